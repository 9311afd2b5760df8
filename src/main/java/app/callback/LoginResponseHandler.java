/*
 * Handles the login reply. Any server message is toasted. On code 200 with a data object, it
 * registers push and saves the user's token, id, mobile, name, gender and portrait to the session.
 * It then broadcasts cmd_login, opens an optional url and closes the login screen. Unlike the
 * other handlers, it keeps no in-flight flag to reset.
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

import com.meldano.putonghua.main.AcyLogin;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseHandler implements ResponseListener {

    public final AcyLogin login;

    public LoginResponseHandler(AcyLogin activity) {
        login = activity;
    }

    @Override
    public void onSuccess(byte[] body) {
        int code = -1;
        String msg = null;
        JSONObject data = null;
        try {
            String text = new String(body, StandardCharsets.UTF_8);
            JSONObject json = new JSONObject(text);
            // A body that is not JSON or has no int code leaves code at -1 and msg null, so
            // nothing is shown or saved.
            code = json.getInt("code");
            msg = json.optString("msg");
            json.optString("data");
            data = json.optJSONObject("data");
            if (data == null) json.optJSONArray("data");
        } catch (JSONException e) {
            // ignore
        }
        if (!TextUtils.isEmpty(msg)) {
            AppUtils2.showToast(msg);
        }
        if (code == 200 && data != null) {
            PushRegistrar.registerPush(login.activity);

            UserSession.getInstance().setToken(data.optString("token"));
            UserSession.getInstance().setUserId(data.optString("id"));
            UserSession.getInstance().setMobile(data.optString("is_mobile"));
            UserSession.getInstance().setName(data.optString("name"));
            UserSession.getInstance().setGender(data.optString("gender"));
            UserSession.getInstance().setPortrait(data.optString("image"));

            // The cmd_login command carries login=true and is sent before any url is opened,
            // unlike the phone login, which sends it only when no url is given.
            Bundle bundle = new Bundle();
            bundle.putBoolean("login", true);
            CommandBus.send(login.activity, "cmd_login", bundle);

            String url = data.optString("url");
            if (!TextUtils.isEmpty(url)) {
                Router.openScheme(login.activity, url);
            }

            login.finish();
        }
    }

    @Override
    public void onError(String message) {
        AppUtils2.showToast(message);
    }
}
