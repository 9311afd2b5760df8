/*
 * Sends a check-in request ("account_checkin") with an empty JSON body and turns the reply into
 * UI. The reply is parsed for code, msg and data. Only a code of 200 with an object in data shows
 * a dialog: a two-button popup if data has a non-empty buttons array, otherwise a single-button
 * message dialog. After that dialog is shown, the "cmd_check_in" command is sent. Any other reply
 * only toasts msg when it is non-empty, and transport failures toast the error text.
 */
package com.meldano.putonghua.data.schemes;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.common.AppUtils2;
import app.common.CommandBus;
import app.common.ResponseListener;
import app.common.Router;
import app.detail.MessageDialog;
import app.detail.VipPopupDialog;
import app.eval.result.ViewUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchemeQianDao extends Router.SchemeHandler {

    public SchemeQianDao(Context context) {
        super(context);
    }

    /**
     * The intent's contents are not read; each routed entry sends one new check-in request.
     */
    @Override
    public void entry(Intent intent) {
        send();
    }

    private void send() {
        List<String> sKeys = new ArrayList<>();
        List<String> sValues = new ArrayList<>();
        JSONObject body = new JSONObject();


        ViewUtils.request("account_checkin", body, new ResponseListener() {

            @Override
            public void onSuccess(byte[] bytes) {
                // These defaults make a failed parse fall through to the non-success branch. For
                // example, if "code" parses as 200 but "msg" is missing, getString throws,
                // respData stays null, message stays null, and nothing is shown.
                int resCode = -1;
                String message = null;
                JSONObject respData = null;
                try {
                    String respStr = new String(bytes, StandardCharsets.UTF_8);
                    JSONObject respJson = new JSONObject(respStr);
                    // getInt and getString throw JSONException when the key is missing or has the
                    // wrong type, which skips the remaining parse steps.
                    resCode = respJson.getInt("code");
                    message = respJson.getString("msg");
                    // 解析成功, data可能是字符串, 可能是对象, 也可能是列表
                    respJson.optString("data");

                    // 数据为对象
                    respData = respJson.optJSONObject("data");
                    // When data is an array or a string, respData stays null, so the dialog branch
                    // below is skipped.
                    if (respData == null) {
                        JSONArray respDataArray = respJson.optJSONArray("data");
                    }

                } catch (JSONException e) {
                    // 解析错误
                }

                // A reply such as code 500 with a non-empty msg takes the else branch and is shown
                // as a toast.
                if (resCode == 200 && respData != null) {

                    String title = respData.optString("title");
                    String describe = respData.optString("describe");
                    JSONArray buttons = respData.optJSONArray("buttons");

                    // The first entry fills the left button and the second fills the right; any
                    // further entries are ignored. With a single entry, rBtn and rbtnUrl stay
                    // null.
                    if (buttons != null && buttons.length() > 0) {

                        String lzBtn = null;
                        String lbtnUrl = null;
                        String rBtn = null;
                        String rbtnUrl = null;
                        for (int idx = 0; idx < buttons.length(); idx++) {
                            JSONObject btn = buttons.optJSONObject(idx);
                            if (idx == 0) {
                                lzBtn = btn.optString("button");
                                lbtnUrl = btn.optString("url");
                            } else if (idx == 1) {
                                rBtn = btn.optString("button");
                                rbtnUrl = btn.optString("url");
                            }
                        }

                        VipPopupDialog dialog = VipPopupDialog.create(cc);
                        dialog.setContent(title, describe, lzBtn, lbtnUrl, rBtn, rbtnUrl);
                        dialog.show();
                    } else {
                        // Without a buttons array, the single button's text and url are read
                        // directly from data; optString yields "" for a missing key.
                        String btnTxt = respData.optString("button");
                        String url = respData.optString("url");
                        MessageDialog dialog = MessageDialog.create(cc);
                        dialog.setData(title, describe, btnTxt, url);
                        dialog.show();
                    }

                    // Sent only on the success path, after either dialog has been shown.
                    CommandBus.send(cc, "cmd_check_in", null);

                } else if (!TextUtils.isEmpty(message)) {
                    AppUtils2.showToast(message);
                }

            }

            @Override
            public void onError(String errMsg) {
                // Transport-level failures show their message directly.
                AppUtils2.showToast(errMsg);
            }
        });
    }


}
