package app.detail;

import app.data.entity.Lesson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Same as ItemListAdder except that it fills through JsonItemFiller. obj must be a JSONObject.
 */
public final class ItemListAdder2 implements w.n.b.l {

    public final ArrayList list;

    public ItemListAdder2(final ArrayList arrayList) {
        this.list = arrayList;
    }

    @Override
    public final Object k(final Object obj) {
        ArrayList list = this.list;
        JSONObject json = (JSONObject) obj;
        Lesson.Term term = new Lesson.Term();
        new JsonItemFiller(json).accept(term);
        list.add(term);
        return null;
    }
}
