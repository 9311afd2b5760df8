/*
 * Holds an icon, title and link that parseJson reads, each an empty string when its key is absent;
 * jo must not be null.
 */
package app.data.entity;

import app.ui.style.StyleBase;

import org.json.JSONObject;

public class LinkInfo extends StyleBase {
    public String icon;
    public String title;
    public String url;

    @Override
    public void parseJson(JSONObject jo) {
        icon = jo.optString("icon");
        title = jo.optString("title");
        url = jo.optString("url");
    }
}
