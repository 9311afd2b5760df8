/*
 * Binds a phone number to the account in two steps: the fetch button sends the trimmed number to
 * the "code" request, and the bind button sends number, code and platform 1 to "account_binding".
 * Both paths first check the fields, so the number must be exactly 11 characters and the code at
 * least 4. Each request gets a response handler built with this activity, and the public flags and
 * static accessors expose the views and state to code outside the class. The isCounting and
 * lastSendTime fields drive a 60-second resend countdown in countdownHandler. Two text watchers
 * turn the bind button green once both fields are long enough, and the code watcher also clicks
 * it.
 */
package com.meldano.putonghua.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.callback.BindPhoneCodeResponseHandler;
import app.callback.BindPhoneResponseHandler;
import app.common.AppUtils2;
import app.common.BindView;
import app.common.ViewBindingActivity;
import app.eval.result.ViewUtils;

import com.meldano.putonghua.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AcyAccountBindPhone extends ViewBindingActivity {
    @BindView(R.id.tv_title)
    private TextView tvTitle;
    @BindView(R.id.et_number)
    private EditText etNumber;
    @BindView(R.id.et_code)
    private EditText etCode;
    @BindView(R.id.btn_fetch)
    private TextView btnFetch;
    @BindView(R.id.btn_bind)
    private TextView btnBind;

    @BindView(R.id.root)
    private View root;

    /**
     * lastSendTime is in milliseconds and is compared with System.currentTimeMillis in the
     * countdown.
     */
    public boolean isSendingCode;
    public boolean isCounting;
    public long lastSendTime;

    /**
     * isBinding is true only when the "is_binding" extra equals "1"; otherwise the title becomes
     * "bind phone number".
     */
    public boolean isBinding;
    public boolean isSendingBind;

    public static TextView getFetchButton(AcyAccountBindPhone activity) {
        return activity.btnFetch;
    }

    public static EditText getNumberInput(AcyAccountBindPhone activity) {
        return activity.etNumber;
    }

    public static EditText getCodeInput(AcyAccountBindPhone activity) {
        return activity.etCode;
    }

    public static TextView getBindButton(AcyAccountBindPhone activity) {
        return activity.btnBind;
    }

    public static View getRoot(AcyAccountBindPhone activity) {
        return activity.root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the extra is absent, and TextUtils.equals then returns
        // false.
        String isBindingStr = getIntent().getStringExtra("is_binding");
        if (TextUtils.equals(isBindingStr, "1")) {
            isBinding = true;
        }
        setContentView(R.layout.acy_bind_phone);

        if (!isBinding) {
            tvTitle.setText("绑定手机号");
        }

        btnFetch.setOnClickListener(buttonClickListener);
        btnBind.setOnClickListener(buttonClickListener);

        etNumber.addTextChangedListener(phoneTextWatcher);
        etCode.addTextChangedListener(codeTextWatcher);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending countdown messages so the handler doesn't update the fetch button after
        // the screen is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnFetch) {
                // While the countdown runs, fetch clicks are ignored.
                if (isCounting) {
                    return;
                }

                // 获取手机号
                String mobile = etNumber.getText().toString().trim();
                if (!validatePhone(AcyAccountBindPhone.this, mobile)) {
                    return;
                }

                // Focus moves to the code field even when the request below is skipped because one
                // is already pending.
                etCode.requestFocus();

                // 一次请求获取验证码
                if (isSendingCode) {
                    return;
                }
                isSendingCode = true;

                // 发送请求
                ArrayList<String> names = new ArrayList<>();
                ArrayList<Object> values = new ArrayList<>();
                JSONObject param = new JSONObject();
                // JSONObject.put throws only for a null key or a non-finite number, so these catch
                // blocks don't run for these values.
                try {
                    param.put("mobile", mobile);
                    names.add("mobile");
                    values.add(mobile);
                } catch (JSONException e) {

                }
                ViewUtils.request("code", param, new BindPhoneCodeResponseHandler(AcyAccountBindPhone.this));
            } else if (v == btnBind) {
                // 获取手机号
                String mobile = etNumber.getText().toString().trim();
                if (!validatePhone(AcyAccountBindPhone.this, mobile)) {
                    return;
                }

                // 获取验证码
                String code = etCode.getText().toString().trim();
                if (!validateCode(code)) {
                    return;
                }

                // Clearing focus and hiding the keyboard happen before the isSendingBind check, so
                // they run on every valid click.
                root.requestFocus();
                AppUtils2.hideKeyboard(activity, root);

                if (isSendingBind) {
                    return;
                }
                isSendingBind = true;

                ArrayList<String> names = new ArrayList<>();
                ArrayList<Object> values = new ArrayList<>();
                JSONObject param = new JSONObject();
                try {
                    param.put("mobile", mobile);
                    names.add("mobile");
                    values.add(mobile);
                } catch (JSONException e) {

                }
                try {
                    param.put("code", code);
                    names.add("code");
                    values.add(code);
                } catch (JSONException e) {

                }
                try {
                    param.put("platform", 1);
                    names.add("platform");
                    values.add(1);
                } catch (JSONException e) {

                }
                ViewUtils.request("account_binding", param, new BindPhoneResponseHandler(AcyAccountBindPhone.this));
            }
        }
    };

    /**
     * Checks only emptiness and length. For example, "138 0013 8000" keeps its inner spaces after
     * trim, has 13 characters and is rejected with the "enter a valid phone number" toast.
     */
    public static boolean validatePhone(AcyAccountBindPhone activity, String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            AppUtils2.showToast("请输入手机号");
            return false;
        } else if (mobile.length() != 11) {
            AppUtils2.showToast("请输入有效的手机号");
            return false;
        }
        return true;
    }

    /**
     * "123" is rejected and "1234" passes, and any content is accepted once it is 4 characters or
     * longer.
     */
    private boolean validateCode(String code) {
        if (TextUtils.isEmpty(code) || code.length() < 4) {
            AppUtils2.showToast("请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * Message 100 drives the countdown. If the code was sent 23.4 s ago, delta is 23, left is 37
     * and the button shows "(37s)" followed by the resend text. The handler then posts itself
     * again after 500 ms, so the label updates about twice a second. Once 60 s have passed, it
     * restores the fetch text and the opaque blue color 0xFF0A84FF and ends isCounting.
     */
    @SuppressLint("HandlerLeak")
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                long now = System.currentTimeMillis();
                int delta = (int) ((now - lastSendTime) / 1000);
                final int gap = 60;
                if (delta >= gap) {
                    isCounting = false;
                    btnFetch.setText("获取验证码");
                    btnFetch.setTextColor(0xFF0A84FF);
                } else {
                    int left = gap - delta;
                    btnFetch.setText(new StringBuilder("(").append(left).append("s)重新获取").toString());
                    sendEmptyMessageDelayed(100, 500);
                }
            }
        }
    };

    public TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the color changes here; automatic submission happens only in the code watcher.
            if (s.length() >= 11 && etCode.getText().length() >= 4) {
                btnBind.setBackgroundResource(R.drawable.shape_button_green);
            } else {
                btnBind.setBackgroundResource(R.drawable.shape_button_gray);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // performClick runs buttonClickListener, so a number of 12 characters still reaches
            // validatePhone and is rejected there. Each edit that leaves 4 or more characters
            // clicks again, and isSendingBind stops repeat requests.
            if (s.length() >= 4) {
                btnBind.setBackgroundResource(R.drawable.shape_button_green);
                if (etNumber.getText().length() >= 11) {
                    btnBind.performClick();
                }
            } else {
                btnBind.setBackgroundResource(R.drawable.shape_button_gray);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
