/*
 * Handles the reply to a phone login code request. It clears codeRequested and reads the status
 * code. On 200 it marks the countdown as running, stamps the send time and relabels the title text
 * in grey. It then posts message 100 to the countdown handler after 500 ms.
 */
package app.callback;

import app.common.AppUtils2;
import app.common.ResponseListener;

import com.meldano.putonghua.main.AcyLoginPhone;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCodeResponseHandler implements ResponseListener {

    public final AcyLoginPhone phone;

    public PhoneCodeResponseHandler(AcyLoginPhone activity) {
        phone = activity;
    }

    @Override
    public void onSuccess(byte[] body) {
        phone.codeRequested = false;

        int code = -1;
        try {
            String text = new String(body, StandardCharsets.UTF_8);
            JSONObject json = new JSONObject(text);
            // A missing msg throws only after code is set, so the countdown still starts; a body
            // that cannot be parsed keeps -1.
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
            phone.countingDown = true;
            phone.lastCodeSentTime = System.currentTimeMillis();
            phone.binding.titleText.setText("(60s)重新获取");
            phone.binding.titleText.setTextColor(0xFF999999);
            phone.countdownHandler.sendEmptyMessageDelayed(100, 500);
        }
    }

    @Override
    public void onError(String message) {
        phone.codeRequested = false;
        AppUtils2.showToast(message);
    }
}
