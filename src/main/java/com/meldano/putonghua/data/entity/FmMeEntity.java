/*
 * Defines row entities that are each built straight from a JSON object. Every constructor first
 * calls the BaseRVEntity constructor, so style and vStyle are set, then copies its own keys. A
 * null object leaves all fields at their defaults. TestEntity and SettingEntity hold nested rows,
 * which are parsed into TestItemEntity lists through optJSONArrayOrNull.
 */
package com.meldano.putonghua.data.entity;

import java.util.List;

import org.json.JSONObject;

public class FmMeEntity {

    public static class TopEntity extends BaseRVEntity{
        public String name;
        public String image;
        public String id;
        public String right;
        public String right_url;
        public String url;
        public int unread;

        public TopEntity(JSONObject obj) {
            // super(obj) runs first and already accepts null; the check after it stops this
            // constructor before it reads any keys.
            super(obj);
            if (obj == null) return;
            this.name = obj.optString("name");
            this.image = obj.optString("image");
            this.id = obj.optString("id");
            this.right = obj.optString("right");
            this.right_url = obj.optString("right_url");
            this.url = obj.optString("url");
            // optInt gives 0 when "unread" is missing, so a missing key reads as zero unread.
            this.unread = obj.optInt("unread");
        }
    }

    public static class NoVIPEntity extends BaseRVEntity {
        public String icon;
        public String title;
        public String button;
        public String url;

        public NoVIPEntity(JSONObject obj) {
            super(obj);
            if (obj == null) return;
            this.icon = obj.optString("icon");
            this.title = obj.optString("title");
            this.button = obj.optString("button");
            this.url = obj.optString("url");
        }
    }

    public static class VIPEntity extends BaseRVEntity {
        public String icon;
        public String url;
        public String time;
        public String title;
        public String describe;

        public VIPEntity(JSONObject obj) {
            super(obj);
            if (obj == null) return;
            this.icon = obj.optString("icon");
            this.url = obj.optString("url");
            this.time = obj.optString("time");
            this.title = obj.optString("title");
            this.describe = obj.optString("describe");
        }
    }

    public static class TestEntity extends BaseRVEntity {

        public List<TestItemEntity> items;

        public TestEntity(JSONObject obj) {
            super(obj);
            // TestItemEntity::new takes one JSONObject, so it matches ParseCallback2 and selects
            // that overload. items is null when obj is null or has no "items" array, and entries
            // that are not objects are skipped.
            this.items = optJSONArrayOrNull(obj, "items", TestItemEntity::new);
        }
    }

    public static class SettingEntity extends BaseRVEntity {

        public List<TestItemEntity> items;

        public SettingEntity(JSONObject obj) {
            super(obj);
            // Settings rows reuse TestItemEntity, so each setting carries the same icon, title,
            // describe and url keys.
            this.items = optJSONArrayOrNull(obj, "items", TestItemEntity::new);
        }
    }

    public static class TestItemEntity extends BaseRVEntity {
        public String icon;
        public String title;
        public String describe;
        public String url;

        public TestItemEntity(JSONObject obj) {
            super(obj);
            if (obj == null) return;
            this.icon = obj.optString("icon");
            this.title = obj.optString("title");
            this.describe = obj.optString("describe");
            this.url = obj.optString("url");
        }
    }

    /**
     * Reads the same four keys as TestItemEntity but is a separate type, so code can tell the two
     * apart by class.
     */
    public static class CheckEntity extends BaseRVEntity{
        public String icon;
        public String title;
        public String describe;
        public String url;

        public CheckEntity(JSONObject obj) {
            super(obj);
            if (obj == null) return;
            this.icon = obj.optString("icon");
            this.title = obj.optString("title");
            this.describe = obj.optString("describe");
            this.url = obj.optString("url");
        }
    }

    public static class ListEntity extends BaseRVEntity{
        public String icon;
        public String title;
        public String event_name;
        public String url;

        public ListEntity(JSONObject obj) {
            super(obj);
            if (obj == null) return;
            this.icon = obj.optString("icon");
            this.title = obj.optString("title");
            this.url = obj.optString("url");
            // event_name is read after the link keys; each key is read independently, so this
            // order has no effect.
            this.event_name = obj.optString("event_name");
        }
    }
}
