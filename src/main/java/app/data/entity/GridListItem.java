/*
 * Reads a grid's "items" array into EventItem objects through parseList; items is null when the
 * array is missing.
 */
package app.data.entity;

import java.util.List;

import org.json.JSONObject;

public class GridListItem extends BaseItem {
    public List<EventItem> items;

    public GridListItem(JSONObject json) {
        super(json);
        if (json == null)
            return;
        items = BaseItem.parseList(json, "items", EventItem::new);
    }

}
