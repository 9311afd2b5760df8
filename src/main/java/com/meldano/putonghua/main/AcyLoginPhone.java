/*
 * Runs the phone-number login form, where secondInput takes the phone number, firstInput takes the
 * verification code, titleText requests a code and subtitleText submits the login. Two text
 * watchers switch subtitleText between two background drawables depending on the input lengths,
 * and the code watcher can submit by itself. A Handler message loop counts down the resend label
 * from lastCodeSentTime. Both network calls go through ViewUtils.post, and the codeRequested and
 * loginRequested flags stop a second post.
 */
package com.meldano.putonghua.main;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;

import com.meldano.putonghua.R;
import com.meldano.putonghua.widget.NavigationBar;

import app.callback.PhoneAgreementClickListener;
import app.callback.PhoneCheckToggleListener;
import app.callback.PhoneCodeResponseHandler;
import app.callback.PhoneLoginResponseHandler;
import app.callback.PhonePrivacyClickListener;
import app.common.AppUtils2;
import app.common.ViewBindingActivity;
import app.data.AppConfig;
import app.eval.result.ViewUtils;
import app.recycler.SpannableBuilder;
import app.ui.binding.EditFormBinding;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AcyLoginPhone extends ViewBindingActivity<EditFormBinding> {
	/**
	 * lastCodeSentTime holds the millisecond time the countdown measures from. countingDown blocks
	 * new code requests while it is true.
	 */
	public long lastCodeSentTime;
	public boolean countingDown;
	public boolean codeRequested, loginRequested;
	
	// Binds the layout views, failing on the first one that is missing
	@Override public EditFormBinding createBinding(LayoutInflater inflater) {
		View view = inflater.inflate(2131427384, null, false);
		int id = 2131230841;
		TextView titleText = (TextView) view.findViewById(2131230841);
		if (titleText != null) {
			id = 2131230850;
			TextView subtitleText = (TextView) view.findViewById(2131230850);
			if (subtitleText != null) {
				id = 2131230904;
				AppCompatCheckedTextView checkedText = (AppCompatCheckedTextView) view.findViewById(2131230904);
				if (checkedText != null) {
					id = 2131231007;
					EditText firstInput = (EditText) view.findViewById(2131231007);
					if (firstInput != null) {
						id = 2131231009;
						EditText secondInput = (EditText) view.findViewById(2131231009);
						if (secondInput != null) {
							id = 2131231071;
							NavigationBar navigationBar = (NavigationBar) view.findViewById(2131231071);
							if (navigationBar != null) {
								LinearLayout formLayout = (LinearLayout) view;
								id = 2131231624;
								AppCompatTextView actionText = (AppCompatTextView) view.findViewById(2131231624);
								if (actionText != null) {
									return new EditFormBinding(formLayout, titleText, subtitleText, checkedText, firstInput, secondInput,
											navigationBar, formLayout, actionText);
								}
							}
						}
					}
				}
			}
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding.titleText.setOnClickListener(clickListener);
		binding.subtitleText.setOnClickListener(clickListener);
		binding.secondInput.addTextChangedListener(phoneTextWatcher);
		binding.firstInput.addTextChangedListener(codeTextWatcher);
		int color = Color.parseColor("#0a84ff");
		SpannableBuilder builder = SpannableBuilder.with(binding.actionText);
		builder.commit();
		builder.setFlags(0);
		builder.setText("我已阅读并同意");
		builder.commit();
		builder.setFlags(0);
		builder.setText("《用户协议》");
		builder.span(color, false, new PhoneAgreementClickListener(this));
		builder.commit();
		builder.setFlags(0);
		builder.setText("和");
		builder.commit();
		builder.setFlags(0);
		builder.setText("《隐私政策》");
		builder.span(color, false, new PhonePrivacyClickListener(this));
		builder.commit();
		builder.setFlags(0);
		builder.setText("，未注册的手机号验证后将自动注册");
		builder.build();
		binding.checkedText.setOnClickListener(new PhoneCheckToggleListener(this));
	}
	@Override public void onDestroy() {
		super.onDestroy();
		// Drops any pending message 100, so the countdown cannot touch views after the activity is
		// destroyed.
		countdownHandler.removeCallbacksAndMessages(null);
	}
	// Message 100 ticks the resend countdown
	@SuppressLint("HandlerLeak") public Handler countdownHandler = new Handler() {
		@Override public void handleMessage(Message msg) {
			if (msg.what == 100) {
				// Integer division truncates to whole seconds, so 14.9 s elapsed gives 14 and the
				// label shows (46s).
				int interval = (int) ((System.currentTimeMillis()-lastCodeSentTime) / 1000);
				// Example: at 15 s the label reads (45s)重新获取. Once the 60 s have passed, the label
				// and color reset and countingDown clears.
				if (interval >= 60) {
					countingDown = false;
					binding.titleText.setText("获取验证码");
					binding.titleText.setTextColor(0xff0a84ff);
				}
				else {
					String text = "(" + (60-interval) + "s)重新获取";
					binding.titleText.setText(text);
					// The handler re-polls every 500 ms, so the label changes about once per
					// second even if a message runs late.
					sendEmptyMessageDelayed(100, 500);
				}
			}
		}
	};
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			if (v == binding.titleText) {
				// Code requests are ignored while the countdown is active.
				if (countingDown) {
					return;
				}
				String mobile = binding.secondInput.getText().toString().trim();
				if (!validatePhone(AcyLoginPhone.this, mobile)) {
					return;
				}
				// Focus moves to the code field even when no new request is sent.
				binding.firstInput.requestFocus();
				// The flag is set before posting, so repeated taps send no second "code" request
				// while it stays true.
				if (!codeRequested) {
					codeRequested = true;
					ArrayList<String> keys = new ArrayList<>();
					ArrayList<Object> values = new ArrayList<>();
					JSONObject json = new JSONObject();
					try {
						json.put("mobile", mobile);
						keys.add("mobile");
						values.add(mobile);
					} catch (JSONException e) {}
					ViewUtils.post("code", json, new PhoneCodeResponseHandler(AcyLoginPhone.this));
				}
			}
			else if (v == binding.subtitleText) {
				// The submit path checks the consent box, then the phone number, then a code of at
				// least 4 characters, stopping at the first failure.
				if (!binding.checkedText.isChecked()) {
					AppUtils2.showToast("请先阅读并勾选同意后再登录");
					AcyLogin.shakelr(binding.actionText);
					return;
				}
				String mobile = binding.secondInput.getText().toString().trim();
				if (!validatePhone(AcyLoginPhone.this, mobile)) {
					return;
				}
				String code = binding.firstInput.getText().toString().trim();
				if (TextUtils.isEmpty(code) || code.length() < 4) {
					AppUtils2.showToast("请输入验证码");
					return;
				}
				// Focus moves to the form root so the keyboard can be hidden before the request
				// goes out.
				binding.formLayout.requestFocus();
				AppUtils2.hideKeyboard(activity, binding.formLayout);
				// This guards against duplicate "login" posts, including the automatic click from
				// codeTextWatcher.
				if (!loginRequested) {
					loginRequested = true;
					ArrayList<String> keys = new ArrayList<>();
					ArrayList<Object> values = new ArrayList<>();
					JSONObject json = new JSONObject();
					try {
						json.put("mobile", mobile);
						keys.add("mobile");
						values.add(mobile);
					} catch (JSONException e) {}
					try {
						json.put("code", code);
						keys.add("code");
						values.add(code);
					} catch (JSONException e) {}
					Integer platform = 1;
					try {
						json.put("platform", platform);
						keys.add("platform");
						values.add(platform);
					} catch (JSONException e) {}
					String device = AppConfig.getDeviceId();
					try {
						json.put("device", device);
						keys.add("device");
						values.add(device);
					} catch (JSONException e) {}
					ViewUtils.post("login", json, new PhoneLoginResponseHandler(AcyLoginPhone.this));
				}
			}
		}
	};
	public TextWatcher phoneTextWatcher = new TextWatcher() {
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override public void afterTextChanged(Editable s) {}
		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The active background needs both an 11-character phone and a 4-character code. With
			// a 10-character phone it stays on shape_radius_blue8.
			if (s.length() >= 11 && binding.firstInput.getText().length() >= 4) {
				binding.subtitleText.setBackgroundResource(R.drawable.shape_radius_blue3);
			}
			else {
				binding.subtitleText.setBackgroundResource(R.drawable.shape_radius_blue8);
			}
		}
	};
	public TextWatcher codeTextWatcher = new TextWatcher() {
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override public void afterTextChanged(Editable s) {}
		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			// This watcher switches on blue3 from the code length alone. When the phone field
			// already has 11 characters, it also submits, and that submit still runs every check
			// in the click listener.
			if (s.length() >= 4) {
				binding.subtitleText.setBackgroundResource(R.drawable.shape_radius_blue3);
				if (binding.secondInput.getText().length() >= 11) {
					binding.subtitleText.performClick();
				}
			}
			else {
				binding.subtitleText.setBackgroundResource(R.drawable.shape_radius_blue8);
			}
		}
	};
	/**
	 * Checks only for a non-empty value of exactly 11 characters. For example, "1380013800" (10
	 * characters) fails with the invalid-number toast.
	 */
	public static boolean validatePhone(AcyLoginPhone phone, String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			AppUtils2.showToast("请输入手机号");
			return false;
		}
		if (mobile.length() != 11) {
			AppUtils2.showToast("请输入有效的手机号");
			return false;
		}
		return true;
	}
}
