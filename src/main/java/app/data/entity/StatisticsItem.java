/*
 * Reads a description and a statistics value, both as strings; json must not be null.
 */
package app.data.entity;

import app.ui.style.StyleBase;

import org.json.JSONObject;

public class StatisticsItem extends StyleBase {
    public String describe;
    public String statistics;

    @Override
    public void parseJson(JSONObject json) {
        describe = json.optString("describe");
        statistics = json.optString("statistics");
    }

}
