/*
 * Holds the account list style key and a list-row type that copies five string keys from a JSON
 * object in parseJson.
 */
package com.meldano.putonghua.data.entity;

import app.ui.style.StyleBase;

import org.json.JSONObject;

public class AccountEntity {
    public static final String List_item = "account_list";

    public static class ListItem extends StyleBase {
        public String title;
        public String describe;
        public String is_binding;
        public String icon;
        public String url;

        @Override
        public void parseJson(JSONObject obj) {
            // A null object leaves every field unset; a missing key gives optString's empty-string
            // default, never null.
            if (obj == null) return;
            this.title = obj.optString("title");
            this.describe = obj.optString("describe");
            this.is_binding = obj.optString("is_binding");
            this.icon = obj.optString("icon");
            this.url = obj.optString("url");
        }
    }
}
