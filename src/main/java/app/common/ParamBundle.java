/*
 * Collects parameters in a JSON object plus parallel key and value lists kept in insertion order,
 * filled through the chainable put.
 */
package app.common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamBundle {
	public JSONObject json = new JSONObject();

	public List<String> keys = new ArrayList<>();
	public List<Object> values = new ArrayList<>();

	public ParamBundle put(String key, Object value) {
		try {
			this.json.put(key, value);
			// Reached only when the JSON put succeeds, so both lists grow together and stay
			// index-aligned.
			this.keys.add(key);
			this.values.add(value);
		} catch (JSONException e) {}
		return this;
	}
}
