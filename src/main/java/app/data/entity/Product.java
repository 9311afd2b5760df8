package app.data.entity;

import android.graphics.Color;

import app.ui.style.StyleBase;

import org.json.JSONObject;

/**
 * Color.parseColor throws IllegalArgumentException for a string it can't parse. The string fields
 * are set first, so they are already filled when that happens.
 */
public class Product extends StyleBase {
    public String id;
    public String price;
    public String title;
    public String tag;
    public String button;
    public String priceColour;
    public String titleColour;

    public int priceColorValue;
    public int titleColorValue;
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


        // If this throws, titleColorValue keeps its old value.
        priceColorValue = Color.parseColor(priceColour);
        titleColorValue = Color.parseColor(titleColour);
    }
}
