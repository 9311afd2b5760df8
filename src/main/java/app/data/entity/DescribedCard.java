/*
 * Builds a list item with icon, title, description and link after the base constructor; a null
 * object leaves all four null, and a missing key reads as an empty string.
 */
package app.data.entity;

import org.json.JSONObject;

public class DescribedCard extends BaseItem {
    public String icon;
    public String title;
    public String describe;
    public String url;

    public DescribedCard(JSONObject jo) {
        super(jo);
        if (jo == null) { return; }

        icon = jo.optString("icon");
        title = jo.optString("title");
        describe = jo.optString("describe");
        url = jo.optString("url");
    }
}
