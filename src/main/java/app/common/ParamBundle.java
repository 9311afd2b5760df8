package app.common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamBundle {
	public JSONObject json = new JSONObject();

	public List<String> keys = new ArrayList<>();
	public List<Object> values = new ArrayList<>();

	public ParamBundle put(String param1String, Object param1Object) {
		try {
			this.json.put(param1String, param1Object);
			this.keys.add(param1String);
			this.values.add(param1Object);
		} catch (JSONException jSONException) {}
		return this;
	}
}
