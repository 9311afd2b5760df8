/*
 * Supplies the style lookup and list parsing shared by the JSON-built items. A subclass
 * constructor calls the JSON constructor first, which maps the object's "style" string to its
 * position in the fixed style table so that each item carries a number. parseList turns the JSON
 * array under a key into a list through a parser the caller supplies.
 */
package app.data.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseItem {
    /**
     * Position in this list is the style number, so inserting or reordering entries changes the
     * number that existing styles map to.
     */
    public static final ArrayList<String> styleList = new ArrayList<>(Arrays.asList(
            "account_top_login",
            "account_index_novip",
            "account_index_test",
            "account_index_list",
            "account_index_list",
            "account_index_setting",
            "index_check",
            "account_top",
            "index_special",
            "index_difficulty",
            "index_score",
            "index_main_tool_box",
            "account_index_vip",
            "rank_list",
            "rank_top",
            "index_main_tool",
            "notice_message_time",
            "notice_message_item",
            "collect_item_word",
            "collect_item_words",
            "sites_list_title",
            "sites_list_item",
            "activity_list_item"
    ));
    public String style;
    /**
     * Stays -1 when the JSON is null or its style is not in the table; a missing style reads as ""
     * and also stays -1.
     */
    public int styleIndex = -1;

    public BaseItem() {
    }

    public BaseItem(JSONObject json) {
        if (json != null) {
            style = json.optString("style");
            if (styleList.contains(style)) {
                styleIndex = styleList.indexOf(style);
            }
        }
    }

    /**
     * Returns null for a null object or when the key holds no array, and an empty list for an
     * empty array; non-object elements and null parser results are skipped.
     */
    public static <T> List<T> parseList(JSONObject json, String key, ItemParser<T> parser) {
        if (json == null) {
            return null;
        }
        ArrayList<T> result = null;
        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    T t = parser.parse(item);
                    if (t != null) {
                        result.add(t);
                    }
                }
            }
        }
        return result;
    }

    // returns -2 for an unknown style
    public static int styleIndexOf(String style) {
        if (styleList.contains(style)) {
            return styleList.indexOf(style);
        }
        return -2;
    }

    public interface ItemParser<T> {

        T parse(JSONObject json);
    }
}
