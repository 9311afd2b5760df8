/*
 * Handles the server reply to an account-cancellation request. Any msg, or a fixed error text for
 * an unreadable reply, is toasted. Code 200 clears UserSession, sends "cmd_login" with no extras,
 * and returns to AcyMain.
 */
package app.callback;

import android.content.Intent;
import android.text.TextUtils;

import com.meldano.putonghua.main.AcyCancelAccount;
import com.meldano.putonghua.main.AcyMain;

import app.common.AppUtils2;
import app.common.CommandBus;
import app.common.ResponseListener;
import app.data.UserSession;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelAccountResponse implements ResponseListener {
    public final AcyCancelAccount activity;

    public CancelAccountResponse(AcyCancelAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(byte[] bytes) {
        // Reset on both the success and the error path, so another request can be made whatever
        // the outcome.
        activity.requesting = false;
        int code = -1;
        String message = null;
        try {
            String jStr = new String(bytes, StandardCharsets.UTF_8);
            JSONObject jRet = new JSONObject(jStr);
            code = jRet.getInt("code");
            message = jRet.optString("msg");
            jRet.optString("data");
            if(jRet.optJSONObject("data") == null) {
                jRet.optJSONArray("data");
            }
        } catch (JSONException e) {
            // Only a parse failure replaces the message; code stays -1, so the session is kept.
            message = "服务器返回数据失败";
        }
        if(!TextUtils.isEmpty(message)) {
            AppUtils2.showToast(message);
        }
        if(code == 200) {
            //注销账户成功, 清除用户信息
            UserSession.getInstance().clearSession();
            //向首页发送登出消息
            CommandBus.send(activity.activity, "cmd_login", null);
            //重启到首页
            Intent intent = new Intent(activity.activity, AcyMain.class);
            // Together, CLEAR_TOP and SINGLE_TOP close every activity above an existing AcyMain,
            // including this cancellation screen, and hand the intent to that instance instead of
            // creating a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.activity.startActivity(intent);
        }
    }

    @Override
    public void onError(String s) {
        activity.requesting = false;
        AppUtils2.showToast(s);
    }
}
