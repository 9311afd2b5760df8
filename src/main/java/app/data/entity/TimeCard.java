/*
 * Holds a card with icon, link, time text, title and description that parseJson reads; time stays
 * the string the JSON gives, with no date parsing.
 */
package app.data.entity;

import app.ui.style.StyleBase;

import org.json.JSONObject;

public class TimeCard extends StyleBase {
    public String icon;
    public String url;
    public String time;
    public String title;
    
    public String describe;

    @Override
    public void parseJson(JSONObject jo) {
        icon = jo.optString("icon");
        url = jo.optString("url");
        time = jo.optString("time");
        title = jo.optString("title");
        describe = jo.optString("describe");
    }
}
