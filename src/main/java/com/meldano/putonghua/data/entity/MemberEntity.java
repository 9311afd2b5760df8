/*
 * Models for the membership purchase page, each parsed through StyleBase.parseJson, plus string
 * keys naming the three row styles.
 */
package com.meldano.putonghua.data.entity;

import android.graphics.Color;

import app.ui.style.StyleBase;

import org.json.JSONObject;

public class MemberEntity {
    public static final String Buy_Image = "buy_image";
    public static final String Buy_Item = "buy_item";
    public static final String Record_Item = "record_item";

    public static class Image extends StyleBase {
        public String image;

        @Override
        public void parseJson(JSONObject data) {
            super.parseJson(data);
            image = data.optString("image");
        }
    }

    public static class Item extends StyleBase {
        public String id, title, price, price_colour, title_colour, tag, button;
        public int colorPrice;
        public int colorTitle;
        /**
         * Starts selected, and parseJson does not change it.
         */
        public boolean uiSelect = true;

        @Override
        public void parseJson(JSONObject data) {
            super.parseJson(data);
            id = data.optString("id");
            price = data.optString("price");
            title = data.optString("title");
            tag = data.optString("tag");
            price_colour = data.optString("price_colour");
            title_colour = data.optString("title_colour");
            button = data.optString("button");
            // Color.parseColor throws IllegalArgumentException for an empty or unrecognised
            // string, and optString yields an empty string for a missing key, so an item without a
            // valid price_colour or title_colour aborts parsing; a valid value looks like
            // "#FF3300".
            colorPrice = Color.parseColor(this.price_colour);
            colorTitle = Color.parseColor(this.title_colour);
        }
    }

    public static class Record extends StyleBase {
        public String id, title, state, describe, state_name;

        @Override
        public void parseJson(JSONObject data) {
            super.parseJson(data);
            id = data.optString("id");
            title = data.optString("title");
            state = data.optString("state");
            describe = data.optString("describe");
            state_name = data.optString("state_name");
        }
    }
}
