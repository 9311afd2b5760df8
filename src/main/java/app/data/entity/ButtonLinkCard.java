/*
 * Builds a list item with icon, title, button label and link after the base constructor; a null
 * object leaves all four null, and a missing key gives an empty string.
 */
package app.data.entity;

import org.json.JSONObject;

public class ButtonLinkCard extends BaseItem {
    public String icon;
    public String title;
    public String button;
    public String url;

    public ButtonLinkCard(JSONObject jo) {
        super(jo);
        if (jo == null) { return; }

        icon = jo.optString("icon");
        title = jo.optString("title");
        button = jo.optString("button");
        url = jo.optString("url");

    }
}
