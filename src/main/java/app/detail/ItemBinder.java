/*
 * Turns one JSON object into a callback that fills any Lesson.Word it is given; ItemCollector uses
 * one for each array element.
 */
package app.detail;

import app.consumer.ValueCallback2;
import app.data.entity.Lesson;

import org.json.JSONObject;

public final class ItemBinder implements ValueCallback2<Lesson.Word> {
    public final JSONObject json;

    @Override
    public final void accept(Lesson.Word item) {
        item.parse(json);
    }

    public ItemBinder(JSONObject json) {
        this.json = json;
    }
}
