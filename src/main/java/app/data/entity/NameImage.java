/*
 * Holds a name and an image link that parseJson reads; a missing key gives an empty string.
 */
package app.data.entity;

import app.ui.style.StyleBase;

import org.json.JSONObject;

public class NameImage extends StyleBase {
    public String name;
    public String image;

    @Override
    public void parseJson(JSONObject jo) {
        name = jo.optString("name");
        image = jo.optString("image");
    }
}
