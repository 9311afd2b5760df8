/*
 * Callback that fills a StudyStatusItem's sign-in part from JSON: the title, plus a fresh list
 * with one StatusTip per element of "value".
 */
package app.data.entity;

import app.consumer.ValueCallback2;
import app.recycler.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SignInInfoParser implements ValueCallback2 {
    public final StudyStatusItem statusItem;

    @Override
    public final void accept(Object o) {
        StudyStatusItem item = statusItem;
        // The argument must be a JSONObject, or the cast throws ClassCastException.
        JSONObject json = (JSONObject) o;
        item.signInTitle = json.optString("title");
        JSONArray array = json.optJSONArray("value");
        if (array != null) {
            // The list must exist before forEach, because ListItemCollector adds to it without
            // creating it.
            item.signInRecords = new ArrayList<>();
            JsonUtils.Companion.forEach(array, new ListItemCollector(item));
        }
    }

    public SignInInfoParser(StudyStatusItem statusItem) {
        this.statusItem = statusItem;
    }
}
