/*
 * Holds a title, a description and a state name that parseJson reads; the key "state_name" maps to
 * stateName, and jo must not be null.
 */
package app.data.entity;

import app.ui.style.StyleBase;

import org.json.JSONObject;

public class StateInfo extends StyleBase {
    public String title;
    public String describe;
    public String stateName;

    @Override
    public void parseJson(JSONObject jo) {
        jo.optString("id");
        title = jo.optString("title");
        jo.optString("state");
        describe = jo.optString("describe");
        stateName = jo.optString("state_name");
    }
}
