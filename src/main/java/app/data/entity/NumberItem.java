/*
 * A number and title pair, built either from two strings, which leaves style null and styleIndex
 * -1, or from JSON through the base style lookup.
 */
package app.data.entity;

import org.json.JSONObject;

public class NumberItem extends BaseItem {
    public String number;
    public String title;

    public NumberItem(String num, String s) {
        number = num;
        title = s;
    }

    public NumberItem(JSONObject json) {
        super(json);
        if (json == null)
            return;
        number = json.optString("number");
        title = json.optString("title");
    }

}
