/*
 * Parses a UTF-8 JSON envelope with code, msg and data fields into public fields. On any JSON
 * error, parsing stops and the fields already set keep their values; code stays -1 if it was never
 * read.
 */
package app.common;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
	public String body;

	public int code = -1;

	public String msg;

	public JSONObject data;

	public ApiResponse(byte[] bytes) {
		try {
			this.body = new String(bytes, StandardCharsets.UTF_8);
			JSONObject json = new JSONObject(this.body);
			this.code = json.getInt("code");
			this.msg = json.getString("msg");
			json.optString("data");
			this.data = json.optJSONObject("data");
			if (this.data == null) {
				json.optJSONArray("data");
			}
		} catch (JSONException e) {}
	}
}
