package app.data.entity;

import org.json.JSONObject;

/**
 * Not a StyleBase or BaseItem. parse requires a non-null jo.
 */
public class IconInfo {
    public String icon;
    public String title;
    public String describe;
    public String url;

    public void parse(JSONObject jo) {
        icon = jo.optString("icon");
        title = jo.optString("title");
        describe = jo.optString("describe");
        url = jo.optString("url");
    }
}
