/*
 * Builds a profile menu entry after the base constructor: id, name, image, a main link, a
 * right-side link and an unread count.
 */
package app.data.entity;

import org.json.JSONObject;

public class ProfileEntry extends BaseItem {
    public String id;
    public String image;
    public String name;
    public String rightUrl;
    public String url;
    public int unread;

    public ProfileEntry(JSONObject jo) {
        super(jo);
        if (jo == null) { return; }

        name = jo.optString("name");
        image = jo.optString("image");
        id = jo.optString("id");
        jo.optString("right");
        rightUrl = jo.optString("right_url");
        url = jo.optString("url");
        // optInt gives 0 when "unread" is missing or not numeric.
        unread = jo.optInt("unread");
    }
}
