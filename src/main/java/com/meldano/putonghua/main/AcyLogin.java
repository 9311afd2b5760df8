/*
 * Runs a sliding login panel that offers two ways in, a third-party login through ResultFormatter
 * and a switch to the phone-number screen, and both are gated on the consent checkbox. Clicks go
 * through one shared listener, which is blocked by the finishing and loginInProgress flags. A
 * login result comes back through the MessageBus field and is posted as a "login" request. Closing
 * always runs the exit animation first, and the real finish only happens when that animation ends.
 */
package com.meldano.putonghua.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldano.putonghua.R;
import com.meldano.putonghua.widget.Waiting;

import app.bus.MessageBus;
import app.callback.AgreementClickListener;
import app.callback.LoginCheckToggleListener;
import app.callback.LoginResponseHandler;
import app.callback.PrivacyClickListener;
import app.callback.ShakeCallback;
import app.common.AppUtils2;
import app.common.Router;
import app.common.ViewBindingActivity;
import app.data.AppConfig;
import app.recycler.SpannableBuilder;
import app.eval.result.ViewUtils;
import app.ui.FinishDialog;
import app.ui.binding.WaitingPanelBinding;
import app.wechat.ResultFormatter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AcyLogin extends ViewBindingActivity<WaitingPanelBinding> {
	/**
	 * loginInProgress is set when the third-party login starts and cleared when its result
	 * arrives. finishing is set once the exit animation begins. While either flag is true, clicks
	 * are ignored.
	 */
	public boolean loginInProgress, finishing;
	public Animation exitAnimation;
	
	// Binds the layout views, failing on the first one that is missing
	@Override public WaitingPanelBinding createBinding(LayoutInflater inflater) {
		View view = inflater.inflate(2131427383, null, false);
		// id always holds the last ID looked up, so the exception can name the resource of
		// whichever view was missing.
		int id = 2131230833;
		ImageView imageView = (ImageView) view.findViewById(2131230833);
		if (imageView != null) {
			id = 2131230859;
			LinearLayout firstLayout = (LinearLayout) view.findViewById(2131230859);
			if (firstLayout != null) {
				id = 2131230881;
				LinearLayout secondLayout = (LinearLayout) view.findViewById(2131230881);
				if (secondLayout != null) {
					id = 2131230904;
					AppCompatCheckedTextView checkedText = (AppCompatCheckedTextView) view.findViewById(2131230904);
					if (checkedText != null) {
						id = 2131230923;
						ConstraintLayout container = (ConstraintLayout) view.findViewById(2131230923);
						if (container != null) {
							id = 2131231210;
							FrameLayout frameOne = (FrameLayout) view.findViewById(2131231210);
							if (frameOne != null) {
								// The root view is used twice, as the binding's root and as its
								// frameTwo field, so a click on the area around the panel counts
								// as a click on frameTwo.
								FrameLayout frameTwo = (FrameLayout) view;
								id = 2131231624;
								AppCompatTextView textView = (AppCompatTextView) view.findViewById(2131231624);
								if (textView != null) {
									id = 2131231747;
									FrameLayout frameThree = (FrameLayout) view.findViewById(2131231747);
									if (frameThree != null) {
										id = 2131231759;
										Waiting waiting = (Waiting) view.findViewById(2131231759);
										if (waiting != null) {
											return new WaitingPanelBinding(frameTwo, imageView, firstLayout, secondLayout, checkedText, container, frameOne,
													frameTwo, textView, frameThree, waiting);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// This is reached only when a lookup returned null, with id still set to that failed
		// lookup.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding.frameTwo.setOnClickListener(clickListener);
		binding.imageView.setOnClickListener(clickListener);
		binding.firstLayout.setOnClickListener(clickListener);
		binding.secondLayout.setOnClickListener(clickListener);
		binding.waiting.setColor(0xffeeeeee);
		// The exit animation is loaded once and reused. Fill-after keeps the container at its
		// final position until the activity is actually gone.
		exitAnimation = AnimationUtils.loadAnimation(activity, R.anim.store_out);
		exitAnimation.setFillAfter(true);
		exitAnimation.setAnimationListener(exitAnimationListener);
		binding.container.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.store_in));
		int color = Color.parseColor("#0a84ff");
		// Builds the consent sentence piece by piece, with commit and setFlags(0) before each
		// piece. Only the two bracketed titles get a clickable span, in the same blue.
		SpannableBuilder builder = SpannableBuilder.with(binding.textView);
		builder.commit();
		builder.setFlags(0);
		builder.setText("我已阅读并同意");
		builder.commit();
		builder.setFlags(0);
		builder.setText("《用户协议》");
		builder.span(color, false, new AgreementClickListener(this));
		builder.commit();
		builder.setFlags(0);
		builder.setText("和");
		builder.commit();
		builder.setFlags(0);
		builder.setText("《隐私政策》");
		builder.span(color, false, new PrivacyClickListener(this));
		builder.commit();
		builder.setFlags(0);
		builder.setText("，未注册的手机号验证后将自动注册");
		builder.build();
		binding.frameOne.setOnClickListener(new LoginCheckToggleListener(this));
		// Registered here and unregistered in onDestroy, so results are only delivered while this
		// activity exists.
		loginCallback.register(this);
	}
	@Override public void onDestroy() {
		super.onDestroy();
		loginCallback.unregister();
	}
	@Override public void onBackPressed() {
		// Back presses are dropped once the exit animation is running. Otherwise the default
		// handling calls finish(), which starts that animation.
		if (finishing) {
			return;
		}
		super.onBackPressed();
	}
	/**
	 * finish() is called twice. The first call only sets finishing and starts the exit animation.
	 * The second call, from the animation's end, sees the flag and really closes the activity.
	 */
	@Override public void finish() {
		if (finishing) {
			super.finish();
			return;
		}
		finishing = true;
		binding.container.startAnimation(exitAnimation);
	}
	public Animation.AnimationListener exitAnimationListener = new Animation.AnimationListener() {
		@Override public void onAnimationStart(Animation animation) {}
		@Override public void onAnimationRepeat(Animation animation) {}
		@Override public void onAnimationEnd(Animation animation) {
			// Because finishing is already true here, this call goes straight to super.finish().
			finish();
		}
	};
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			// Taps are ignored during the exit animation and while a third-party login is waiting
			// for its result.
			if (finishing || loginInProgress) {
				return;
			}
			// Without the checkbox ticked, this shows a toast and shakes the consent text instead
			// of logging in.
			if (v == binding.secondLayout) {
				if (!binding.checkedText.isChecked()) {
					AppUtils2.showToast("请先阅读并勾选同意后再登录");
					shakelr(binding.textView);
					return;
				}
				if (ResultFormatter.isWechatInstalled(activity)) {
					ResultFormatter.requestLogin(activity);
					// The flag and the visible frameThree overlay stay in place until
					// loginCallback.onParams clears them.
					loginInProgress = true;
					binding.frameThree.setVisibility(View.VISIBLE);
				}
				else {
					// The message is stored on the dialog and also written to messageView when
					// that view already exists.
					FinishDialog dlg = FinishDialog.create(activity);
					dlg.message = "亲~请安装微信客户端先";
					TextView messageView = dlg.messageView;
					if (messageView != null) {
						messageView.setText("亲~请安装微信客户端先");
					}
					dlg.show();
				}
			}
			if (v == binding.firstLayout) {
				if (!binding.checkedText.isChecked()) {
					AppUtils2.showToast("请先阅读并勾选同意后再登录");
					shakelr(binding.textView);
					return;
				}
				// Opens the phone screen, then finish() slides this panel out instead of closing
				// it at once.
				Intent intent = new Intent(activity, AcyLoginPhone.class);
				Router.startActivity(activity, intent);
				finish();
			}
			else if (v == binding.imageView || v == binding.frameTwo) {
				finish();
			}
		}
	};
	public MessageBus loginCallback = new MessageBus() {
		// Any result, including a null or empty one, clears the in-progress state and hides the
		// overlay. Only a non-empty "code" goes on to a login request.
		@Override public void onParams(Bundle params) {
			loginInProgress = false;
			binding.frameThree.setVisibility(View.GONE);
			if (params != null) {
				String code = params.getString("code");
				if (!TextUtils.isEmpty(code)) {
					ArrayList<String> keys = new ArrayList<>();
					ArrayList<Object> values = new ArrayList<>();
					JSONObject json = new JSONObject();
					try {
						json.put("code", code);
						keys.add("code");
						values.add(code);
					} catch (JSONException e) {}
					// This request sends platform 10, while the phone screen sends platform 1 for
					// the same "login" endpoint.
					Integer platform = 10;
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
					// LoginResponseHandler gets this activity so it can act on the server's reply.
					ViewUtils.post("login", json, new LoginResponseHandler(AcyLogin.this));
				}
			}
		}
	};
	/**
	 * Null views are skipped. Otherwise ShakeCallback is handed a horizontal 20-pixel translation
	 * to apply to the view.
	 */
	public static void shakelr(View v) {
		if (v == null) {
			return;
		}
		TranslateAnimation animation = new TranslateAnimation(0.0F, 20.0F, 0.0F, 0.0F);
		new ShakeCallback(v).accept(animation);
	}
}
