/*
 * Base item type: StyleRegistry sets style, and subclasses override parseJson to read their own
 * fields.
 */
package app.ui.style;

import org.json.JSONObject;

public class StyleBase {

    public StyleRegistry.StyleInfo style;

    public void parseJson(JSONObject obj) {

    }
}
