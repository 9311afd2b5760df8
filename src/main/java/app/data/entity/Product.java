/*
 * Holds a product row from JSON: id, price, title, tag and button text, plus the price and title
 * colours, both as raw strings and as ARGB ints ready for drawing.
 */
package app.data.entity;

import android.graphics.Color;

import app.ui.style.StyleBase;

import org.json.JSONObject;

/**
 * A colour that is missing (parseColor throws StringIndexOutOfBoundsException for "") or that
 * Color.parseColor can't read keeps the row layout's colour.
 */
public class Product extends StyleBase {
    public String id;
    public String price;
    public String title;
    public String tag;
    public String button;
    public String priceColour;
    public String titleColour;

    /**
     * Opaque ARGB defaults that stay until parseJson reads a valid colour: "#FF0000" becomes
     * 0xFFFF0000, while "#12" is rejected and the default stays.
     */
    public int priceColorValue = 0xFFFF5C00;
    public int titleColorValue = 0xFF222222;
    public boolean visible = true;

    @Override
    public void parseJson(JSONObject jo) {
        id = jo.optString("id");
        price = jo.optString("price");
        title = jo.optString("title");
        tag = jo.optString("tag");
        priceColour = jo.optString("price_colour");
        titleColour = jo.optString("title_colour");
        button = jo.optString("button");

        // Each colour has its own try, so a bad price colour still lets the title colour be read.
        try {
            priceColorValue = Color.parseColor(priceColour);
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
        }
        try {
            titleColorValue = Color.parseColor(titleColour);
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
        }
    }
}
