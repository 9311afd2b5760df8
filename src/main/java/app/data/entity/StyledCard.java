/*
 * Builds a card item with title, description, link, icon and a text colour kept as the raw
 * "text_color" string; a null object leaves all five null after the base constructor.
 */
package app.data.entity;

import org.json.JSONObject;

public class StyledCard extends BaseItem {
    public String title;
    public String describe;
    public String url;
    public String textColor;
    public String icon;

    public StyledCard(JSONObject jo) {
        super(jo);
        if (jo == null) { return; }

        title = jo.optString("title");
        describe = jo.optString("describe");
        url = jo.optString("url");
        textColor = jo.optString("text_color");
        icon = jo.optString("icon");
    }
}
