/*
 * Base type for list-row entities. It reads a row's "style" string from JSON and maps it to that
 * string's position in the STYLE table, which gives an int view type. Subclasses call the JSON
 * constructor first, then read their own keys. The static optJSONArrayOrNull helpers turn a JSON
 * array into a list by calling a callback on each object, skipping entries that are not objects
 * and any null result. They return null, rather than an empty list, when the object or array is
 * absent.
 */
package com.meldano.putonghua.data.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Intro:
 *    RecyclerView基类
 */
public class BaseRVEntity {

    /**
     * Order matters here: a style's view type is its index in this list, so inserting or
     * reordering entries renumbers every later style. "account_index_list" appears twice, and
     * indexOf returns the first match, so it maps to 3.
     */
    public static final ArrayList<String> STYLE = new ArrayList<>(Arrays.asList(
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
            "activity_list_item"));

    public String style;
    public int vStyle = -1;

    /**
     * 返回"style"对应的index
     */
    public static int styleI(String style) {
        // Unknown styles give -2, while the vStyle field stays at -1 when the constructor finds no
        // match. For example, "rank_top" gives 14.
        return STYLE.contains(style) ? STYLE.indexOf(style) : -2;
    }

    /**
     * optJSONArrayOrNull 的解析回调
     */
    public interface ParseCallback<T extends BaseRVEntity> {
        T callback(String style, JSONObject obj);
    }

    /**
     * optJSONArrayOrNull 的解析回调2
     */
    public interface ParseCallback2<T> {
        T callback(JSONObject obj);
    }

    public static <T extends BaseRVEntity> List<T> optJSONArrayOrNull(
            JSONObject obj,
            String key,
            ParseCallback<T> callback) {
        if (obj == null) return null;
        JSONArray array = obj.optJSONArray(key);
        if (array == null) return null;
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) continue;
            // The callback gets the item's "style" so it can pick a subtype. Returning null drops
            // the item from this list, and some callers use that to collect items elsewhere.
            T entity = callback.callback(item.optString("style"), item);

            if (entity == null) continue;
            list.add(entity);
        }
        return list;
    }

    public static <T> List<T> optJSONArrayOrNull(
            JSONObject obj,
            String key,
            ParseCallback2<T> callback) {
        if (obj == null) return null;
        // A missing key, or a value that is not an array, makes optJSONArray return null, so the
        // delegate returns null too.
        return optJSONArrayOrNull(obj.optJSONArray(key), callback);
    }

    public static <T> List<T> optJSONArrayOrNull(
            JSONArray array,
            ParseCallback2<T> callback) {
        if (array == null) return null;
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) continue;
            T entity = callback.callback(obj);

            if (entity == null) continue;
            list.add(entity);
        }
        return list;
    }

    public BaseRVEntity() {
    }

    public BaseRVEntity(JSONObject obj) {
        if (obj == null) return;
        this.style = obj.optString("style");
        // A style that is not in STYLE leaves vStyle at its default of -1.
        if (STYLE.contains(this.style)) {
            this.vStyle = STYLE.indexOf(this.style);
        }
    }
}
