/*
 * Handles the phone login reply. It clears loginRequested and toasts any server message. On code
 * 200 with a data object, it registers push and saves six user fields to the session. It then
 * either opens the returned url or broadcasts cmd_login, and finally closes the screen.
 */
package app.callback;

import android.os.Bundle;
import android.text.TextUtils;

import app.common.AppUtils2;
import app.common.CommandBus;
import app.common.PushRegistrar;
import app.common.ResponseListener;
import app.common.Router;
import app.data.UserSession;

import com.meldano.putonghua.main.AcyLoginPhone;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginResponseHandler implements ResponseListener {

    public final AcyLoginPhone phone;

    public PhoneLoginResponseHandler(AcyLoginPhone activity) {
        phone = activity;
    }

    @Override
    public void onSuccess(byte[] body) {
        phone.loginRequested = false;
        int code = -1;
        String msg = null;
        JSONObject data = null;
        try {
            String text = new String(body, StandardCharsets.UTF_8);
            JSONObject json = new JSONObject(text);
            code = json.getInt("code");
            msg = json.optString("msg");
            json.optString("data");
            // data must be a JSON object; an array or absent value leaves it null and skips the
            // whole success branch.
            data = json.optJSONObject("data");
            if (data == null) json.optJSONArray("data");
        } catch (JSONException e) {
            // ignore
        }
        if (!TextUtils.isEmpty(msg)) {
            AppUtils2.showToast(msg);
        }
        if (code == 200 && data != null) {
            PushRegistrar.registerPush(phone.activity);

            // Each optString yields an empty string for a missing key, so the session receives
            // empty text rather than null.
            UserSession.getInstance().setToken(data.optString("token"));
            UserSession.getInstance().setUserId(data.optString("id"));
            UserSession.getInstance().setMobile(data.optString("is_mobile"));
            UserSession.getInstance().setName(data.optString("name"));
            UserSession.getInstance().setGender(data.optString("gender"));
            UserSession.getInstance().setPortrait(data.optString("image"));

            String url = data.optString("url");
            // Opening a url and sending cmd_login exclude each other here, unlike
            // LoginResponseHandler, which does both.
            if (!TextUtils.isEmpty(url)) {
                Router.openScheme(phone.activity, url);
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("login", true);
                CommandBus.send(phone.activity, "cmd_login", bundle);
            }
            // finish runs on either path.
            phone.finish();
        }
    }

    @Override
    public void onError(String message) {
        phone.loginRequested = false;
        AppUtils2.showToast(message);
    }
}
