/*
 * Handles the reply to a bind-phone request. Any server message is toasted. On code 200 with a
 * data object, the session's token, id, mobile and name are stored, a cmd_change_phone command is
 * sent and the screen closes. Errors only reset the flag and toast the message.
 */
package app.callback;

import android.text.TextUtils;

import app.common.AppUtils2;
import app.common.CommandBus;
import app.common.ResponseListener;
import app.data.UserSession;

import com.meldano.putonghua.main.AcyAccountBindPhone;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneResponseHandler implements ResponseListener {

    public final AcyAccountBindPhone phone;

    public BindPhoneResponseHandler(AcyAccountBindPhone activity) {
        phone = activity;
    }

    @Override
    public void onSuccess(byte[] body) {
        phone.isSendingBind = false;

        String msg = null;
        int code = -1;
        JSONObject data = null;
        try {
            String text = new String(body, StandardCharsets.UTF_8);
            JSONObject json = new JSONObject(text);
            code = json.getInt("code");
            msg = json.optString("msg");
            json.optString("data");
            // optJSONObject gives null when data is absent or is not an object, which blocks the
            // success branch even on code 200.
            data = json.optJSONObject("data");
            if (data == null) json.optJSONArray("data");
        } catch (JSONException e) {
            // ignore
        }

        if (!TextUtils.isEmpty(msg)) {
            AppUtils2.showToast(msg);
        }

        if (code == 200 && data != null) {
            // Keys missing from data arrive as empty strings from optString.
            UserSession.getInstance().setToken(data.optString("token"));
            UserSession.getInstance().setUserId(data.optString("id"));
            UserSession.getInstance().setMobile(data.optString("is_mobile"));
            UserSession.getInstance().setName(data.optString("name"));

            // The session is updated before the command is sent and before the screen finishes.
            CommandBus.send(phone.activity, "cmd_change_phone", null);
            phone.finish();
        }
    }

    @Override
    public void onError(String message) {
        phone.isSendingBind = false;
        AppUtils2.showToast(message);
    }
}
