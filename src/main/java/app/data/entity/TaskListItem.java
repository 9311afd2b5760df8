/*
 * Parses a task list: title, subtitle and time as strings, and one NamedItem per object in "items"
 * that keeps only its title.
 */
package app.data.entity;

import app.ui.style.StyleBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskListItem extends StyleBase {
    public String title;
    public String subtitle;
    /**
     * Created at construction and only appended to, so a second parseJson call adds to the earlier
     * tasks.
     */
    public ArrayList<NamedItem> tasks = new ArrayList<>();
    public String time;

    @Override
    public void parseJson(JSONObject json) {
        title = json.optString("title");
        subtitle = json.optString("subtitle");
        String number = json.optString("number");
        String score = json.optString("score");
        // time is a string here, unlike the int time in GridPageItem and WordItem.
        time = json.optString("time");
        JSONArray itemArr = json.optJSONArray("items");
        if (itemArr != null && itemArr.length() > 0) {
            for (int i = 0; i < itemArr.length(); i++) {
                JSONObject item = itemArr.optJSONObject(i);
                // Non-object elements are skipped.
                if (item != null) {
                    NamedItem task = new NamedItem();
                    String id = item.optString("id");
                    task.title = item.optString("title");
                    String t2 = item.optString("time");
                    tasks.add(task);
                }
            }
        }
    }

    public TaskListItem() {
    }

    /**
     * Parses at once, so json must not be null.
     */
    public TaskListItem(JSONObject json) {
        parseJson(json);
    }

}
