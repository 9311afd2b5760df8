/*
 * Builds the same five fields as TimeCard, but as a BaseItem filled in its constructor; a null
 * object leaves them null, and time stays an unparsed string.
 */
package app.data.entity;

import org.json.JSONObject;

public class TimedCard extends BaseItem {
    public String url;
    public String icon;
    public String title;
    public String time;
    public String describe;

    public TimedCard(JSONObject jo) {
        super(jo);
        if (jo == null) { return; }

        icon = jo.optString("icon");
        url = jo.optString("url");
        time = jo.optString("time");
        title = jo.optString("title");
        describe = jo.optString("describe");


    }
}
