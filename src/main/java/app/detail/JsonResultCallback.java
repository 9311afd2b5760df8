/*
 * Copies values from the held JSON object into each Lesson.Word passed to accept, through that
 * word's parse method.
 */
package app.detail;

import app.consumer.ValueCallback2;
import app.data.entity.Lesson;

import org.json.JSONObject;

public final class JsonResultCallback implements ValueCallback2<Lesson.Word> {

    public final JSONObject json;

    @Override
    public final void accept(Lesson.Word word) {
        word.parse(json);
    }

    public JsonResultCallback(JSONObject json) {
        this.json = json;
    }
}
