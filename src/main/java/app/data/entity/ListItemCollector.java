package app.data.entity;

import org.json.JSONObject;

/** Adds each sign-in record object to the item's record list. */
public final class ListItemCollector implements w.n.b.l {
    public final StudyStatusItem statusItem;

    /**
     * o must be a JSONObject, or the cast throws. The target record list must already exist.
     */
    @Override
    public final Object k(Object o) {
        StudyStatusItem item = statusItem;
        JSONObject json = (JSONObject) o;
        // SignInInfoParser creates signInRecords before iterating, so this add has a list to go
        // to.
        item.signInRecords.add(new StudyStatusItem.StatusTip(json));
        return null;
    }

    public ListItemCollector(StudyStatusItem statusItem) {
        this.statusItem = statusItem;
    }
}
