/*
 * Reads a single image string from JSON; json must not be null.
 */
package app.data.entity;

import app.ui.style.StyleBase;

import org.json.JSONObject;

public class ImageItem extends StyleBase {
    public String image;

    @Override
    public void parseJson(JSONObject json) {
        image = json.optString("image");
    }

}
