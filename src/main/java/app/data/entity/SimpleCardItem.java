/*
 * Keeps only a title beyond the base style fields; a null json leaves the title null.
 */
package app.data.entity;

import org.json.JSONObject;

public class SimpleCardItem extends BaseItem {
    public String title;

    public SimpleCardItem(JSONObject json) {
        super(json);
        if (json == null)
            return;
        String id = json.optString("id");
        title = json.optString("title");
        String style = json.optString("style");
        String url = json.optString("url");
    }

}
