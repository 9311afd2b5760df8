/*
 * Fills a card with a title and two lists, parsed from the "basis_items" and "special_items"
 * arrays. Each object's string fields are copied into a plain holder.
 */
package app.data.entity;

import app.ui.style.StyleBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasisListItem extends StyleBase {
    public String title;
    public ArrayList<BasisItem> basisItems;
    public ArrayList<SpecialItem> specialItems;

    @Override
    public void parseJson(JSONObject json) {
        title = json.optString("title");
        JSONArray basisArr = json.optJSONArray("basis_items");
        // When the array is missing or empty the list stays null rather than empty, so readers
        // must check for null.
        if (basisArr != null && basisArr.length() > 0) {
            basisItems = new ArrayList<>();
            for (int i = 0; i < basisArr.length(); i++) {
                // Elements that are not objects are skipped, so the list can be shorter than the
                // array.
                JSONObject group = basisArr.optJSONObject(i);
                if (group != null) {
                    BasisItem item = new BasisItem();
                    String style = group.optString("style");
                    item.title = group.optString("title");
                    item.describe = group.optString("describe");
                    item.url = group.optString("url");
                    item.textColor = group.optString("text_color");
                    item.icon = group.optString("icon");
                    basisItems.add(item);
                }
            }
        }
        JSONArray specialArr = json.optJSONArray("special_items");
        if (specialArr != null && specialArr.length() > 0) {
            specialItems = new ArrayList<>();
            for (int i = 0; i < specialArr.length(); i++) {
                JSONObject group = specialArr.optJSONObject(i);
                if (group != null) {
                    SpecialItem item = new SpecialItem();
                    String style = group.optString("style");
                    item.title = group.optString("title");
                    item.url = group.optString("url");
                    item.icon = group.optString("icon");
                    specialItems.add(item);
                }
            }
        }
    }

    /**
     * Holder for one basis entry; every field comes from optString, so each is empty, never null,
     * once parsed.
     */
    public static class BasisItem {
        public String title;
        public String describe;
        public String url;
        public String textColor;
        public String icon;
    }

    /**
     * Holder for one special entry, shaped like BasisItem without the description and text colour.
     */
    public static class SpecialItem {
        public String title;
        public String url;
        public String icon;
    }
}
