/*
 * Handles the server reply to an account update. A reply with code 200 and a data object has its
 * token, id, mobile flag, name, gender and image copied into UserSession, then "cmd_login" is
 * broadcast with login=true. Any msg is toasted, and the activity finishes after every reply that
 * arrives, while a transport error only resets the flag and toasts.
 */
package app.callback;

import android.os.Bundle;
import android.text.TextUtils;

import com.meldano.putonghua.main.AcyAccountUpdate;

import app.common.AppUtils2;
import app.common.CommandBus;
import app.common.ResponseListener;
import app.data.UserSession;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUpdateResponse implements ResponseListener {
    public final AcyAccountUpdate activity;

    public AccountUpdateResponse(AcyAccountUpdate activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(byte[] response) {
        // Cleared before parsing, so a malformed reply still leaves the activity ready to submit
        // again.
        activity.submitting = false;
        int code = -1;
        String message = null;
        JSONObject jObj = null;
        // If parsing fails, code stays -1 and jObj stays null, so no profile is stored, but the
        // activity still finishes.
        try {
            String jStr = new String(response, StandardCharsets.UTF_8);
            JSONObject jRet = new JSONObject(jStr);
            code = jRet.getInt("code");
            message = jRet.optString("msg");
            jRet.optString("data");
            jObj = jRet.optJSONObject("data");
            if(jObj == null) {
                jRet.optJSONArray("data");
            }
        } catch (JSONException e) {
            //doNothing...
        }
        if(!TextUtils.isEmpty(message)) {
            AppUtils2.showToast(message);
        }
        // A 200 code without a data object stores nothing and sends no login command.
        if(code == 200 && jObj != null) {
            UserSession.getInstance().setToken(jObj.optString("token"));
            UserSession.getInstance().setUserId(jObj.optString("id"));
            UserSession.getInstance().setMobile(jObj.optString("is_mobile"));
            UserSession.getInstance().setName(jObj.optString("name"));
            UserSession.getInstance().setGender(jObj.optString("gender"));
            UserSession.getInstance().setPortrait(jObj.optString("image"));

            Bundle bu = new Bundle();
            bu.putBoolean("login", true);
            CommandBus.send(activity.activity, "cmd_login", bu);
        }

        activity.finish();
    }

    @Override
    public void onError(String error) {
        activity.submitting = false;
        AppUtils2.showToast(error);
    }
}
