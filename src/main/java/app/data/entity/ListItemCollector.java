package app.data.entity;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Adds each sign-in record object to the item's record list. */
public final class ListItemCollector implements Function1<JSONObject, Unit> {
    public final StudyStatusItem statusItem;

    /**
     * json must be a record object. The target record list must already exist.
     */
    @Override
    public final Unit invoke(JSONObject json) {
        StudyStatusItem item = statusItem;
        // SignInInfoParser creates signInRecords before iterating, so this add has a list to go
        // to.
        item.signInRecords.add(new StudyStatusItem.StatusTip(json));
        return Unit.INSTANCE;
    }

    public ListItemCollector(StudyStatusItem statusItem) {
        this.statusItem = statusItem;
    }
}
