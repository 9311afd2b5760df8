/*
 * Sends an account update request of one of two types and turns the reply into either a success
 * callback or the parts of a dialog. requestUpdate sets the shared requesting flag before sending,
 * and both listener callbacks clear it again, so while a request is out further calls on the same
 * instance do nothing. A reply with code 200 calls onSuccess. Any other reply whose data is a JSON
 * object becomes a two-button dialog when it has a non-empty buttons array, and a one-button
 * dialog otherwise.
 */
package app.account;

import android.content.Context;

import app.common.AppUtils2;
import app.common.ResponseListener;
import app.eval.result.ViewUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountUpdater {

    /**
     * Receives the outcome: onSuccess for code 200, or the title, description and button labels
     * and urls read from the reply's data object.
     */
    public interface UpdateCallback {
        void showDoubleButtonDialog(String content,String text1, String text2, String url1, String text3, String url2);
        void showSingleButtonDialog(String content,String text1, String text2, String url);

        void onSuccess();
    }

    /**
     * Set before sending and cleared in both onSuccess and onError of the listener; while it is
     * set, requestUpdate returns at once.
     */
    public boolean requesting;

    public enum AccountType {
        TYPE_QZ, TYPE_XX
    }

    /**
     * With a null accountType neither branch runs, so an empty JSON object is sent as the body.
     */
    public void requestUpdate(Context context,AccountType accountType,UpdateCallback callback) {
        if(requesting) {
            return;
        }

        requesting = true;

        List<String> key = new ArrayList<>();
        List<String> value = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        if (accountType == AccountType.TYPE_QZ) {
            try {
                jsonObject.put("type", "1");
                key.add("type");
                value.add("1");
            } catch (JSONException e) {
            }
        } else if (accountType == AccountType.TYPE_XX) {
            try {
                jsonObject.put("type", "2");
                key.add("type");
                value.add("2");
            } catch (JSONException e) {
            }
        }

        ViewUtils.request("account_number_update", jsonObject, new ResponseListener() {
            @Override
            public void onSuccess(byte[] bytes) {
                requesting = false;
                JSONObject json = null;
                // Stays -1 if the body fails to parse, so a malformed reply takes the non-200
                // path; json is then null too, and no callback fires.
                int code = -1;
                try {
                    String body = new String(bytes, StandardCharsets.UTF_8);
                    JSONObject response = new JSONObject(body);
                    code = response.getInt("code");
                    String msg = response.getString("msg");
                    String data = response.optString("data");
                    json = response.optJSONObject("data");
                    if (json == null) {
                        JSONArray array = response.optJSONArray("data");
                    }
                } catch (JSONException e) {

                }

                if(code == 200) {
                    if(callback != null) {
                        callback.onSuccess();
                    }
                } else if(json != null) {
                    String content = json.optString("title");
                    String describe = json.optString("describe");

                    JSONArray buttons = json.optJSONArray("buttons");

                    // Only the first two entries are read; with one entry, button2 and url2 stay
                    // empty (the Kotlin callbacks take non-null Strings), so no VIP button shows.
                    if(buttons != null && buttons.length() > 0) {
                        String button = null;
                        String url = null;
                        String button2 = "";
                        String url2 = "";

                        for(int index = 0; index < buttons.length(); index ++) {
                            JSONObject button_json = buttons.optJSONObject(index);
                            // An index above 1 matches neither branch, so any later buttons are
                            // read but ignored.
                            if(index == 0) {
                                button = button_json.optString("button");
                                url = button_json.optString("url");
                            } else if(index == 1) {
                                button2 = button_json.optString("button");
                                url2 = button_json.optString("url");
                            }
                        }

                        if(callback != null) {
                            callback.showDoubleButtonDialog(content,describe,button,url,button2,url2);
                        }
                    } else {
                        // Without a buttons array the single label and url come straight from the
                        // data object; optString yields an empty string for a missing key.
                        String button = json.optString("button");
                        String url = json.optString("url");
                        if(callback != null) {
                            callback.showSingleButtonDialog(content,describe,button,url);
                        }
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                requesting = false;
                // On failure only a toast is shown; the callback is never called.
                AppUtils2.showToast(errMsg);
            }
        });
    }
}
