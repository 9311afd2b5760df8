/*
 * Builds a themed block: a title, a link, and text, button and background colours kept as raw
 * strings, plus nested entries built from the "items" array through parseList with the
 * SimpleCardItem constructor.
 */
package app.data.entity;

import java.util.List;

import org.json.JSONObject;

public class ThemedBlock extends BaseItem {
    public String title;
    public String url;
    public String textColor;
    public String buttonColor;
    public String background;
    public List<SimpleCardItem> items;

    public ThemedBlock(JSONObject jo) {
        super(jo);
        // A null object stops here, so items stays null along with the string fields.
        if (jo == null) { return; }

        title = jo.optString("title");
        url = jo.optString("url");
        textColor = jo.optString("text_color");
        buttonColor = jo.optString("button_color");
        background = jo.optString("background");

        items = parseList(jo, "items", SimpleCardItem::new);
    }
}
