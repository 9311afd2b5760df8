/*
 * Models for home-screen sections, each filled from one JSON object through parse. The Style_
 * constants are the style keys that tell sections apart, and FmTestEntity switches on Style_Score.
 * Each parse copies strings with optString and builds nested lists only from non-empty arrays,
 * skipping entries that are not objects. As a result, list fields stay null when their array is
 * missing or empty. EntityLogin differs by taking two objects, one for the member and one for the
 * guide.
 */
package com.meldano.putonghua.data.entity;

import com.meldano.putonghua.data.recyclerview.BaseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeEntity {

    /**
     * Matched in FmTestEntity.dispatchItem to build a Score row.
     */
    public static final String Style_Score = "index_score";
    public static final String Style_Difficulty = "index_difficulty";
    public static final String Style_Check = "index_check";
    public static final String Style_Special = "index_special";
    public static final String Style_Login = "style_login";

    /**
     * Difficulty section holding a list of cards, where each card has its own list of links,
     * giving two levels of nesting.
     */
    public static class EntityDifficulty extends BaseEntity {
        public String title;
        public ArrayList<CardItem> items;


        @Override
        public void parse(JSONObject data) {
            title = data.optString("title");
            JSONArray items = data.optJSONArray("items");
            // An empty array is treated like a missing one, so callers must null-check items
            // rather than test for an empty list.
            if (items != null && items.length() > 0) {
                this.items = new ArrayList<CardItem>();
                for (int i = 0; i < items.length(); i++) {
                    // optJSONObject returns null for entries that are not objects, such as a
                    // number or a string, so those are skipped and the list can be shorter than
                    // the array.
                    JSONObject jo = items.optJSONObject(i);
                    if (jo == null)
                        continue;
                    CardItem item = new CardItem();
                    item.style = jo.optString("style");
                    item.title = jo.optString("title");
                    item.url = jo.optString("url");
                    item.text_color = jo.optString("text_color");
                    item.button_color = jo.optString("button_color");
                    item.background = jo.optString("background");
                    JSONArray arr = jo.optJSONArray("items");
                    // Each card's inner list follows the same rule: it is null unless the card's
                    // "items" array has at least one entry.
                    if (arr != null && arr.length() > 0) {
                        item.items = new ArrayList<Item>();
                        for (int j = 0; j < arr.length(); j++) {
                            JSONObject jj = arr.optJSONObject(j);
                            if (jj == null)
                                continue;
                            Item item1 = new Item();
                            item1.id = jj.optString("id");
                            item1.title = jj.optString("title");
                            item1.style = jj.optString("style");
                            item1.url = jj.optString("url");
                            item.items.add(item1);
                        }
                    }
                    // The card is added even without inner entries, so a card whose items is null
                    // can appear in the list.
                    this.items.add(item);
                }
            }
        }

        public static class Item {
            public String id, title, style, url;
        }

        public static class CardItem {
            public String style, title, url, text_color, button_color, background;
            public ArrayList<Item> items;

            public Object subHolder;
        }
    }

    /**
     * Flat section of four strings; missing keys become empty strings.
     */
    public static class EntityCheck extends BaseEntity {
        public String title, describe, url, icon;

        @Override
        public void parse(JSONObject data) {
            title = data.optString("title");
            describe = data.optString("describe");
            url = data.optString("url");
            icon = data.optString("icon");
        }
    }

    /**
     * The two lists are read independently, so either one can be null while the other is filled.
     */
    public static class EntitySpecial extends BaseEntity {
        public String title;
        public ArrayList<BasisItem> basis_items;
        public ArrayList<SpecialItem> special_items;

        @Override
        public void parse(JSONObject data) {
            title = data.optString("title");
            JSONArray basis_items = data.optJSONArray("basis_items");
            if (basis_items != null && basis_items.length() > 0) {
                this.basis_items = new ArrayList<>();
                for (int i = 0; i < basis_items.length(); i++) {
                    JSONObject jsonObject = basis_items.optJSONObject(i);
                    if (jsonObject == null)
                        continue;
                    // BasisItem also carries describe and text_color, which the special items do
                    // not read.
                    BasisItem item = new BasisItem();
                    item.style = jsonObject.optString("style");
                    item.title = jsonObject.optString("title");
                    item.describe = jsonObject.optString("describe");
                    item.url = jsonObject.optString("url");
                    item.text_color = jsonObject.optString("text_color");
                    item.icon = jsonObject.optString("icon");
                    this.basis_items.add(item);
                }
            }
            JSONArray special_items = data.optJSONArray("special_items");
            if (special_items != null && special_items.length() > 0) {
                this.special_items = new ArrayList<>();
                for (int i = 0; i < special_items.length(); i++) {
                    JSONObject jsonObject = special_items.optJSONObject(i);
                    if (jsonObject == null)
                        continue;
                    SpecialItem item = new SpecialItem();
                    item.style = jsonObject.optString("style");
                    item.title = jsonObject.optString("title");
                    item.url = jsonObject.optString("url");
                    item.icon = jsonObject.optString("icon");
                    this.special_items.add(item);
                }
            }
        }


        public static class BasisItem {
            public String style, title, describe, url, text_color, icon;
        }

        public static class SpecialItem {
            public String style, title, url, icon;
        }
    }

    /**
     * parse fills only the title, describe, test and numbers fields; guideTitle, guideUrl and the
     * three mem fields are left as they were, which is null on a new instance.
     */
    public static class EntityScore extends BaseEntity {
        public String title;
        public String describe;
        public String current_test_title;
        public String current_test_number;
        public String current_test_unit;
        public String current_test_level;
        public String test_record_title;
        public String test_record_url;
        public String test_start_title;
        public String test_start_url;
        public String guideTitle;
        public String guideUrl;
        public String memName;
        public String memImage;
        public String memUrl;

        public ArrayList<NumberItem> numbers;

        @Override
        public void parse(JSONObject data) {
            title = data.optString("title");
            describe = data.optString("describe");
            current_test_title = data.optString("current_test_title");
            current_test_number = data.optString("current_test_number");
            current_test_unit = data.optString("current_test_unit");
            current_test_level = data.optString("current_test_level");
            test_record_title = data.optString("test_record_title");
            test_record_url = data.optString("test_record_url");
            test_start_title = data.optString("test_start_title");
            test_start_url = data.optString("test_start_url");
            JSONArray numbers = data.optJSONArray("numbers");
            // For example, an array like [{"title":"a","number":"1"}, 7] yields one item, because
            // the bare 7 is not an object and is skipped.
            if (numbers != null && numbers.length() > 0) {
                this.numbers = new ArrayList<NumberItem>();
                for (int i = 0; i < numbers.length(); i++) {
                    JSONObject jsonObject = numbers.optJSONObject(i);
                    if (jsonObject == null)
                        continue;
                    NumberItem item = new NumberItem();
                    item.title = jsonObject.optString("title");
                    item.number = jsonObject.optString("number");
                    this.numbers.add(item);
                }
            }

        }

        public static class NumberItem {
            public String title, number;

            public NumberItem() {
            }

            /**
             * Takes number first and title second, the same order as FmTestEntity.NumberItem's
             * constructor.
             */
            public NumberItem(String number, String title) {
                this.title = title;
                this.number = number;
            }
        }
    }

    /**
     * Login-prompt section built from two separate objects rather than one.
     */
    public static class EntityLogin extends BaseEntity {
        public String guideTitle;
        public String guideUrl;
        public String memName;
        public String memImage;
        public String memUrl;

        /**
         * A two-argument method, not an override of the single-argument parse; either argument may
         * be null, and a null one leaves its fields untouched.
         */
        public void parse(JSONObject data, JSONObject content) {
            if (data != null) {
                memName = data.optString("name");
                memImage = data.optString("image");
                memUrl = data.optString("url");
            }
            if (content != null) {
                guideTitle = content.optString("title");
                guideUrl = content.optString("url");
            }

        }
    }
}
