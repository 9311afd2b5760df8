/*
 * Turns each JSON object it is given into a new Lesson.Term, filled through JsonEntryFiller, and
 * appends it to the list passed at construction; invoke returns null.
 */
package app.detail;

import kotlin.jvm.functions.Function1;

import app.data.entity.Lesson;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ItemListAdder implements Function1<JSONObject, Object> {

    public final ArrayList<Lesson.Term> list;

    public ItemListAdder(final ArrayList<Lesson.Term> arrayList) {
        this.list = arrayList;
    }

    @Override
    public final Object invoke(final JSONObject json) {
        Lesson.Term term = new Lesson.Term();
        new JsonEntryFiller(json).accept(term);
        list.add(term);
        return null;
    }
}
