/*
 * Same as ItemListAdder, but each term is filled through JsonItemFiller: one new term per JSON
 * object, appended to the shared list, with null as the result.
 */
package app.detail;

import kotlin.jvm.functions.Function1;

import app.data.entity.Lesson;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ItemListAdder2 implements Function1<JSONObject, Object> {

    public final ArrayList<Lesson.Term> list;

    public ItemListAdder2(final ArrayList<Lesson.Term> arrayList) {
        this.list = arrayList;
    }

    @Override
    public final Object invoke(final JSONObject json) {
        Lesson.Term term = new Lesson.Term();
        new JsonItemFiller(json).accept(term);
        list.add(term);
        return null;
    }
}
