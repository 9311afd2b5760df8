/*
 * Holds a score summary: a count read as an int, with the average and its caption kept as strings.
 */
package app.data.entity;

import app.ui.style.StyleBase;

import org.json.JSONObject;

public class ScoreSummary extends StyleBase {
    public int number;
    public String average;
    public String scoreTitle;

    @Override
    public void parseJson(JSONObject jo) {
        if (jo == null) {
            return;
        }
        // A missing or non-numeric "number" gives 0.
        number = jo.optInt("number");
        average = jo.optString("average");
        scoreTitle = jo.optString("score_title");
    }
}
