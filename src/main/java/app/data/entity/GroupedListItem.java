/*
 * Parses a list of groups, each with display strings and colours and an optional nested list of
 * sub-items taken from the group's own "items" array.
 */
package app.data.entity;

import app.ui.style.StyleBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupedListItem extends StyleBase {
    public String title;
    public ArrayList<GroupItem> groups;

    @Override
    public void parseJson(JSONObject json) {
        title = json.optString("title");
        JSONArray groupArr = json.optJSONArray("items");
        // groups stays null for a missing or empty array.
        if (groupArr != null && groupArr.length() > 0) {
            groups = new ArrayList<>();
            for (int i = 0; i < groupArr.length(); i++) {
                JSONObject group = groupArr.optJSONObject(i);
                // Non-object group elements are skipped, and so are non-object nested elements
                // further down.
                if (group != null) {
                    GroupItem item = new GroupItem();
                    String style = group.optString("style");
                    item.title = group.optString("title");
                    item.url = group.optString("url");
                    item.textColor = group.optString("text_color");
                    item.buttonColor = group.optString("button_color");
                    item.background = group.optString("background");
                    // The nested array uses the same key "items" one level down.
                    JSONArray itemArr = group.optJSONArray("items");
                    if (itemArr != null && itemArr.length() > 0) {
                        item.subItems = new ArrayList<>();
                        for (int k = 0; k < itemArr.length(); k++) {
                            JSONObject its = itemArr.optJSONObject(k);
                            if (its != null) {
                                // Only the title of each nested element is kept on the sub-item.
                                SubItem sub = new SubItem();
                                String id = its.optString("id");
                                sub.title = its.optString("title");
                                String s = its.optString("style");
                                String u = its.optString("url");

                                item.subItems.add(sub);
                            }
                        }
                    }
                    groups.add(item);
                }
            }
        }
    }

    /**
     * extra is not set by parseJson.
     */
    public static class GroupItem {
        public String title;
        public String url;
        public String textColor;
        public String buttonColor;
        public String background;
        /**
         * Null when the group has no nested items, so check it before iterating.
         */
        public ArrayList<SubItem> subItems;
        public Object extra;
    }

    public static class SubItem {
        public String title;
    }
}
