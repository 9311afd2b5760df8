/*
 * Turns a JSON object's "content" array into a flat list of study rows. parse builds a throwaway
 * FmStudyEntity whose data list is shared with the callback. parseItem adds a Difficulty or a
 * Special for the two known styles and ignores the rest. It returns null, so optJSONArrayOrNull
 * keeps nothing in its own list. Special repeats this pattern on its own "items", sorting children
 * into two lists by style. Difficulty and CardItem read their nested arrays by passing X_2
 * instances to optJSONArrayOrNull.
 */
package com.meldano.putonghua.data.entity;

import C3.X_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FmStudyEntity {

    /**
     * Only parseItem fills this list, and parse returns the list itself rather than a copy.
     */
    public List<BaseRVEntity> data = new ArrayList<>();

    private static BaseRVEntity parseItem(
            FmStudyEntity parent,
            String style,
            JSONObject item) {
        // style comes from optString, so it is never null and the switch cannot throw. Any other
        // style adds nothing.
        switch (style) {
            case "index_difficulty":
                parent.data.add(new Difficulty(item));
                break;
            case "index_special":
                parent.data.add(new Special(item));
                break;
        }
        // Because null is returned, the helper drops the entry from its own result, so each row is
        // added exactly once, to parent.data.
        return null;
    }

    public static List<BaseRVEntity> parse(JSONObject json) {
        final FmStudyEntity parent = new FmStudyEntity();
        // items are collected into parent.data by the callback itself
        BaseRVEntity.optJSONArrayOrNull(json, "content",
                (style, item) -> parseItem(parent, style, item));
        // When json is null or has no "content", the result is an empty list rather than null,
        // because parent.data starts empty.
        return parent.data;
    }

    public static class Item extends BaseRVEntity {
        public String id;
        public String title;
        /**
         * This field hides BaseRVEntity.style. Both end up holding the same value, because
         * super(obj) sets the inherited one from the same "style" key.
         */
        public String style;
        public String url;

        public Item(JSONObject obj) {
            super(obj);
            if (obj == null)
                return;
            this.id = obj.optString("id");
            this.title = obj.optString("title");
            this.style = obj.optString("style");
            this.url = obj.optString("url");
        }
    }

    public static class CardItem extends BaseRVEntity {
        public String title;
        public String url;
        public String button_color;
        public String text_color;
        public String background;
        public List<Item> items;

        public CardItem(JSONObject obj) {
            super(obj);
            if (obj == null)
                return;
            this.title = obj.optString("title");
            this.url = obj.optString("url");
            this.button_color = obj.optString("button_color");
            this.text_color = obj.optString("text_color");
            this.background = obj.optString("background");
            // items stays null when obj has no "items" array.
            this.items = BaseRVEntity.optJSONArrayOrNull(obj, "items", new X_2(3, (byte) 0));
        }
    }

    public static class Difficulty extends BaseRVEntity {
        public String title;
        public List<CardItem> items;

        public Difficulty(JSONObject json) {
            super(json);
            if (json == null) return;
            this.title = json.optString("title");
            // Both title and items stay null for a null json, because the null check comes first.
            this.items = optJSONArrayOrNull(json, "items", new X_2(4, (byte) 0));
        }
    }

    public static class Special extends BaseRVEntity {
        public String title;
        public List<SpecialItem> special_items;
        public List<BasisItem> basis_items;

        /**
         * Used as a ParseCallback through this::parseChild, it receives each child's style and
         * fills the two lists of this instance. It returns null, so the helper's own list stays
         * empty.
         */
        private BaseRVEntity parseChild(
                String style,
                JSONObject item) {
            switch (style) {
                case "index_special_special_v2":
                    // Lists are created lazily, so a Special with no child of a given style keeps
                    // that list null rather than empty.
                    if (this.special_items == null)
                        this.special_items = new ArrayList<>();

                    this.special_items.add(new SpecialItem(item));
                    break;
                case "index_special_basis":
                    if (this.basis_items == null)
                        this.basis_items = new ArrayList<>();

                    this.basis_items.add(new BasisItem(item));
                    break;
            }
            return null;
        }

        public Special(JSONObject json) {
            super(json);
            if (json == null) return;
            this.title = json.optString("title");
            // The returned list is not kept: children land in special_items and basis_items
            // through parseChild. Children with any other style are dropped.
            BaseRVEntity.optJSONArrayOrNull(json, "items", this::parseChild);
        }
    }

    public static class SpecialItem extends BaseRVEntity {
        public String title;
        public String url;
        public String icon;
        public String background;

        public SpecialItem(JSONObject obj) {
            super(obj);
            if (obj == null)
                return;
            // Each key is read independently, so a missing one only leaves its own field as an
            // empty string.
            this.background = obj.optString("background");
            this.title = obj.optString("title");
            this.url = obj.optString("url");
            this.icon = obj.optString("icon");
        }
    }

    public static class BasisItem extends BaseRVEntity {
        public String title;
        public String describe;
        public String text_color;
        public String url;
        public String icon;

        public BasisItem(JSONObject obj) {
            super(obj);
            if (obj == null)
                return;
            this.title = obj.optString("title");
            this.describe = obj.optString("describe");
            this.url = obj.optString("url");
            this.text_color = obj.optString("text_color");
            this.icon = obj.optString("icon");
        }
    }
}
