/*
 * Reads one grid event from JSON as five string fields and two counts, where optInt yields 0 for a
 * missing or non-numeric value.
 */
package app.data.entity;

import org.json.JSONObject;

public class EventItem extends BaseItem {
    public String title;
    public String describe;
    public String url;
    public String icon;
    public String eventName;
    /**
     * wordNumber and wordsNumber come from separate keys, and each defaults to 0.
     */
    public int wordNumber;
    public int wordsNumber;

    public EventItem(JSONObject json) {
        super(json);
        if (json == null)
            return;
        title = json.optString("title");
        describe = json.optString("describe");
        url = json.optString("url");
        icon = json.optString("icon");
        eventName = json.optString("event_name");
        wordNumber = json.optInt("word_number");
        wordsNumber = json.optInt("words_number");
    }

}
