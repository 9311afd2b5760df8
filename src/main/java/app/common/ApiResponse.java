package app.common;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
	public String body;

	public int code = -1;

	public String msg;

	public JSONObject data;

	public ApiResponse(byte[] paramArrayOfbyte) {
		try {
			this.body = new String(paramArrayOfbyte, StandardCharsets.UTF_8);
			JSONObject jSONObject = new JSONObject(this.body);
			this.code = jSONObject.getInt("code");
			this.msg = jSONObject.getString("msg");
			jSONObject.optString("data");
			this.data = jSONObject.optJSONObject("data");
			if (this.data == null) {
				jSONObject.optJSONArray("data");
			}
		} catch (JSONException jSONException) {}
	}
}
