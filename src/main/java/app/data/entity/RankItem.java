/*
 * Reads one ranking row, with the position as an int and the title, time, link and number as
 * strings; json must not be null.
 */
package app.data.entity;

import app.ui.style.StyleBase;

import org.json.JSONObject;

public class RankItem extends StyleBase {

    public int index;
    public String title;
    public String time;
    public String url;
    public String number;

    @Override
    public void parseJson(JSONObject json) {
        // index is 0 when the key is missing or not numeric.
        index = json.optInt("index");
        title = json.optString("title");
        time = json.optString("time");
        url = json.optString("url");
        number = json.optString("number");
        String fullScore = json.optString("full_score");
        String memberTime = json.optString("member_time");
        String memberScore = json.optString("member_score");
    }

}
