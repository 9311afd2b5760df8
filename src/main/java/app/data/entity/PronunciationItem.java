package app.data.entity;

import app.ui.style.StyleBase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of pronunciation_list (styles special_min_item and special_max_item): a title over a wrap
 * of cells, each cell a sound with the url of its lesson.
 */
public class PronunciationItem extends StyleBase {

    public String title;
    public List<Item> items;

    @Override
    public void parseJson(JSONObject json) {
        title = json.optString("title");
        items = new ArrayList<>();
        JSONArray array = json.optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    Item item = new Item();
                    item.title = obj.optString("title");
                    item.url = obj.optString("url");
                    items.add(item);
                }
            }
        }
    }

    /** One cell: the sound shown and the lesson it opens. */
    public static class Item {
        public String title;
        public String url;
    }
}
