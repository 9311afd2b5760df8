/*
 * Builds a list item with icon, title, link and an event name read from the key "event_name",
 * after the base constructor; a null object leaves all four null.
 */
package app.data.entity;

import org.json.JSONObject;

public class EventCard extends BaseItem {
    public String icon;
    public String title;
    public String url;
    public String eventName;

    public EventCard(JSONObject jo) {
        super(jo);
        if (jo == null) { return; }

        icon = jo.optString("icon");
        title = jo.optString("title");
        url = jo.optString("url");
        eventName = jo.optString("event_name");
    }
}
