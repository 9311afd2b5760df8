/*
 * Callback that copies the "title", "value" and "maxValue" strings of a time object into a
 * StudyStatusItem's time fields.
 */
package app.data.entity;

import app.consumer.ValueCallback2;

import org.json.JSONObject;

public final class ValueInfoParser implements ValueCallback2 {
    public final StudyStatusItem statusItem;

    @Override
    public final void accept(Object o) {
        StudyStatusItem item = statusItem;
        // Throws ClassCastException when given anything other than a JSONObject.
        JSONObject json = (JSONObject) o;
        item.timeTitle = json.optString("title");
        item.timeValue = json.optString("value");
        item.maxValue = json.optString("maxValue");
    }

    public ValueInfoParser(StudyStatusItem statusItem) {
        this.statusItem = statusItem;
    }
}
