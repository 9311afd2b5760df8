/*
 * Collects words: each JSON object passed to invoke becomes a new Lesson.Word, is filled through
 * ItemBinder and is appended to the list given at construction. The return value is always null.
 */
package app.detail;

import app.data.entity.Lesson;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class ItemCollector implements Function1<JSONObject, Object> {
    public final ArrayList<Lesson.Word> items;

    @Override
    public final Object invoke(JSONObject from) {
        Lesson.Word to = new Lesson.Word();
        new ItemBinder(from).accept(to);
        items.add(to);
        return null;
    }

    public ItemCollector(ArrayList<Lesson.Word> items) {
        this.items = items;
    }
}
