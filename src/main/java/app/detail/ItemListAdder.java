package app.detail;

import app.data.entity.Lesson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Parses each JSON object into a new Lesson.Term and appends it. The list keeps call order, and
 * obj must be a JSONObject.
 */
public final class ItemListAdder implements w.n.b.l {

    public final ArrayList list;

    public ItemListAdder(final ArrayList arrayList) {
        this.list = arrayList;
    }

    @Override
    public final Object k(final Object obj) {
        ArrayList list = this.list;
        JSONObject json = (JSONObject) obj;
        Lesson.Term term = new Lesson.Term();
        new JsonEntryFiller(json).accept(term);
        list.add(term);
        return null;
    }
}
