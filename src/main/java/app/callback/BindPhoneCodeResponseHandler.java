/*
 * Handles the reply to a bind-phone code request. It clears the screen's sending flag and reads
 * the status code from the JSON body. On code 200 it starts the resend countdown on the screen.
 */
package app.callback;

import app.common.AppUtils2;
import app.common.ResponseListener;

import com.meldano.putonghua.main.AcyAccountBindPhone;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneCodeResponseHandler implements ResponseListener {

    public final AcyAccountBindPhone phone;

    public BindPhoneCodeResponseHandler(AcyAccountBindPhone activity) {
        phone = activity;
    }

    @Override
    public void onSuccess(byte[] body) {
        // Cleared before parsing, so the flag is reset even when the body cannot be read.
        phone.isSendingCode = false;
        int code = -1;
        try {
            String text = new String(body, StandardCharsets.UTF_8);
            JSONObject json = new JSONObject(text);
            // code is assigned before msg is read, so a body without msg still keeps its code. A
            // body that is not JSON leaves -1, and no countdown starts.
            code = json.getInt("code");
            json.getString("msg");
            json.optString("data");
            if (json.optJSONObject("data") == null) {
                json.optJSONArray("data");
            }
        } catch (JSONException e) {
            // ignore
        }
        if (code == 200) {
            phone.isCounting = true;
            phone.lastSendTime = System.currentTimeMillis();
            AcyAccountBindPhone.getFetchButton(phone).setText("(60s)重新获取");
            AcyAccountBindPhone.getFetchButton(phone).setTextColor(0xFF999999);
            phone.countdownHandler.sendEmptyMessageDelayed(100, 500);
        }
    }

    @Override
    public void onError(String message) {
        phone.isSendingCode = false;
        AppUtils2.showToast(message);
    }
}
