/*
 * Reads a banner from JSON: the base constructor sets the style first, then four string fields are
 * copied, each empty when its key is missing.
 */
package app.data.entity;

import org.json.JSONObject;

public class BannerEntity extends BaseItem {
    public String icon;
    public String background;
    public String title;
    public String url;

    public BannerEntity(JSONObject json) {
        super(json);
        if (json == null)
            return;
        background = json.optString("background");
        title = json.optString("title");
        url = json.optString("url");
        icon = json.optString("icon");
    }
}
