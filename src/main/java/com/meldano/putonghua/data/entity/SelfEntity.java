/*
 * Models for account-page rows. Each row is a StyleBase subclass whose parseJson first lets the
 * base read its part, then copies its own strings with optString. The constants are the style keys
 * for those rows. AccountTest and AccountSetting build lists of TestItem from an "items" array,
 * skipping non-object entries and leaving the list null when the array is missing or empty.
 */
package com.meldano.putonghua.data.entity;

import app.ui.style.StyleBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelfEntity {
    public static final String Account_Member = "account_member";
    public static final String Account_Index_Vip = "account_index_vip";
    public static final String Account_Index_Test = "account_index_test";
    public static final String Account_Index_List = "account_index_list";
    public static final String Account_Index_Setting = "account_index_setting";
    public static final String Account_Index_Novip = "account_index_novip";

    /**
     * Because this class is named List, the name hides java.util.List inside SelfEntity; the file
     * uses ArrayList, and java.util.List would need its full name here.
     */
    public static class List extends StyleBase {
        public String icon;
        public String title;
        public String url;

        @Override
        public void parseJson(JSONObject data) {
            // Calls the base first, as every parseJson in this file does, so base fields are set
            // before the row's own.
            super.parseJson(data);
            icon = data.optString("icon");
            title = data.optString("title");
            url = data.optString("url");
        }
    }

    public static class Member extends StyleBase {
        public String name;
        public String image;

        @Override
        public void parseJson(JSONObject data) {
            super.parseJson(data);
            name = data.optString("name");
            image = data.optString("image");
        }
    }

    public static class AccountVip extends StyleBase {
        public String icon;
        public String url;
        public String time;
        public String title;
        public String describe;

        @Override
        public void parseJson(JSONObject data) {
            super.parseJson(data);
            icon = data.optString("icon");
            url = data.optString("url");
            time = data.optString("time");
            title = data.optString("title");
            describe = data.optString("describe");
        }
    }

    public static class AccountNoVip extends StyleBase {
        public String icon;
        public String title;
        public String button;
        public String url;

        @Override
        public void parseJson(JSONObject data) {
            super.parseJson(data);
            icon = data.optString("icon");
            title = data.optString("title");
            button = data.optString("button");
            url = data.optString("url");
        }
    }

    /**
     * Plain holder rather than a StyleBase, filled by its own parse; AccountTest and
     * AccountSetting both use it.
     */
    public static class TestItem {
        public String icon;
        public String title;
        public String describe;
        public String url;

        public void parse(JSONObject jsonObject) {
            icon = jsonObject.optString("icon");
            title = jsonObject.optString("title");
            describe = jsonObject.optString("describe");
            url = jsonObject.optString("url");
        }

    }

    public static class AccountTest extends StyleBase {
        public ArrayList<TestItem> items;

        @Override
        public void parseJson(JSONObject data) {
            super.parseJson(data);
            JSONArray items = data.optJSONArray("items");
            // A missing or empty "items" array leaves the list null, and non-object entries are
            // skipped.
            if (items != null && items.length() > 0) {
                this.items = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject jsonObject = items.optJSONObject(i);
                    if (jsonObject == null) continue;
                    TestItem item = new TestItem();
                    item.parse(jsonObject);
                    this.items.add(item);
                }
            }
        }
    }

    public static class AccountSetting extends StyleBase {
        public ArrayList<TestItem> items;

        @Override
        public void parseJson(JSONObject data) {
            super.parseJson(data);
            // Reads "items" exactly as AccountTest does, so both rows share the TestItem layout.
            JSONArray items = data.optJSONArray("items");
            if (items != null && items.length() > 0) {
                this.items = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject jsonObject = items.optJSONObject(i);
                    if (jsonObject == null) continue;
                    TestItem item = new TestItem();
                    item.parse(jsonObject);
                    this.items.add(item);
                }
            }
        }
    }
}
