/*
 * Reads a binding entry's title, description, icon and link from JSON as strings; a null object
 * leaves every field null.
 */
package app.data.entity;

import app.ui.style.StyleBase;

import org.json.JSONObject;

public class BindingItem extends StyleBase {
    public String title;
    public String describe;
    public String icon;
    public String url;

    @Override
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        title = json.optString("title");
        describe = json.optString("describe");
        String binding = json.optString("is_binding");
        icon = json.optString("icon");
        url = json.optString("url");
    }

}
