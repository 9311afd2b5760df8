/*
 * Maps style names to the item and view holder classes registered for them, and builds items from
 * JSON by reading their "style" field.
 */
package app.ui.style;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class StyleRegistry {

    /**
     * Starts at 1 and rises by one per register call, so ids follow registration order.
     */
    public int nextId = 1;
    public HashMap<String, StyleInfo> stylesByName = new HashMap<>();
    public HashMap<Integer, StyleInfo> stylesById = new HashMap<>();

    public <E extends StyleBase, H extends InjectViewHolder> StyleRegistry register(String name, Class<E> styleClz, Class<H> holderClz, int viewType) {
        StyleInfo<E, H> styleInfo = new StyleInfo<>();
        styleInfo.id = nextId;
        styleInfo.styleClass = styleClz;
        styleInfo.holderClass = holderClz;
        styleInfo.viewType = viewType;

        // Registering a name again replaces its name entry, but the earlier id stays in
        // stylesById.
        stylesByName.put(name, styleInfo);
        stylesById.put(nextId, styleInfo);
        nextId++;

        // Returns the registry so register calls can be chained.
        return this;
    }

    /**
     * Returns false and leaves style untouched for an empty or unknown name; for a known name,
     * style must not be null.
     */
    public boolean bindStyle(String styleName, StyleBase style) {
        if (!TextUtils.isEmpty(styleName) && stylesByName.containsKey(styleName)) {
            StyleInfo si = stylesByName.get(styleName);
            style.style = si;
            return true;
        }
        return false;
    }

    public <T extends StyleBase> T createStyle(JSONObject json) {
        if (json == null) {
            return null;
        }

        StyleBase result = null;
        // optString gives an empty string when "style" is absent, so such JSON yields null.
        String styleName = json.optString("style");

        if (!TextUtils.isEmpty(styleName) && stylesByName.containsKey(styleName)) {
            StyleInfo si = stylesByName.get(styleName);
            try {
                // Needs an accessible no-argument constructor; style is assigned after parseJson,
                // so parseJson cannot read it.
                result = (StyleBase) si.styleClass.newInstance();
                result.parseJson(json);
                result.style = si;
            } catch (Exception e) {
            }
        }

        // The cast is unchecked, so a caller expecting the wrong subclass gets a
        // ClassCastException at its own assignment, not here.
        return (T) result;
    }

    /**
     * A non-static inner class, so each instance is tied to the registry that created it in
     * register.
     */
    public class StyleInfo<E extends StyleBase, H extends InjectViewHolder> {
        public int id;
        public Class<E> styleClass;
        public Class<H> holderClass;
        public int viewType;
    }

}
