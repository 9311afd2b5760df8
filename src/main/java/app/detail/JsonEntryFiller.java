/*
 * Fills a Lesson.Term from the JSON object given at construction by calling the term's parse
 * method.
 */
package app.detail;

import app.consumer.ValueCallback2;
import app.data.entity.Lesson;

import org.json.JSONObject;

public final class JsonEntryFiller implements ValueCallback2 {

    public final JSONObject json;

    public JsonEntryFiller(final JSONObject jsonObject) {
        this.json = jsonObject;
    }

    @Override
    public final void accept(final Object obj) {
        // Any argument that is not a Lesson.Term throws ClassCastException.
        Lesson.Term term = (Lesson.Term) obj;
        term.parse(json);
    }
}
