/*
 * Shows a sliding confirmation panel for cancelling the account, which closes on its cancel button
 * or on a tap on root. The OK button sends an account_cancel request only after the notice
 * checkbox is ticked, sends it only once, and passes the reply to CancelAccountResponse. Closing
 * takes two steps: the first finish call plays the slide-out animation, and the animation's end
 * calls finish again to really close.
 */
package com.meldano.putonghua.main;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.meldano.putonghua.R;

import app.callback.CancelAccountResponse;
import app.common.AppUtils2;
import app.common.BindView;
import app.common.ViewBindingActivity;
import app.data.UserSession;
import app.eval.result.ViewUtils;

import org.json.JSONObject;

import java.util.ArrayList;

public class AcyCancelAccount extends ViewBindingActivity {
    @BindView(R.id.root)
    private View root;
    @BindView(R.id.container)
    private View container;
    @BindView(R.id.btn_check)
    private View btnCheck;
    @BindView(R.id.v_check)
    private View vCheck;
    @BindView(R.id.tv_check)
    private TextView tvCheck;

    @BindView(R.id.btn_ok)
    private TextView btnOk;
    @BindView(R.id.btn_cancel)
    private TextView btnCancel;

    public boolean agreed; //是否同意注销
    /**
     * Loaded in onCreate; its listener completes the close that finish starts.
     */
    public Animation exitAnimation;
    /**
     * Once set, clicks and back presses are ignored, and the next finish call closes the activity
     * for real.
     */
    public boolean finishing;
    /**
     * Set on the first accepted OK tap and not cleared in this class, so later taps send no
     * request.
     */
    public boolean requesting;
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // finishing is already true here, so this call reaches super.finish; the zero
            // transition resources stop a second system animation after the slide-out.
            AcyCancelAccount.this.finish();
            AcyCancelAccount.this.overridePendingTransition(0, 0);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (finishing) {
                return;
            }
            if (v == btnCheck) {
                // Each tap flips the agreement, and the check icon, label colour and OK background
                // follow it.
                agreed = !agreed;
                if (agreed) {
                    vCheck.setBackgroundResource(R.drawable.ic_account_check_select);
                    tvCheck.setTextColor(0xFF0A84FF);
                    btnOk.setBackgroundResource(R.drawable.common_button_blue);
                }
                else {
                    vCheck.setBackgroundResource(R.drawable.ic_account_check_unselect);
                    tvCheck.setTextColor(0xFF84C1FF);
                    btnOk.setBackgroundResource(R.drawable.common_button_blue_inactive);
                }
            }
            else if (v == btnCancel || v == root) {
                // A tap on cancel or on root itself closes through the exit animation.
                finish();
            }
            else if (v == btnOk) {
                if (agreed) {
                    if (!requesting) {
                        requesting = true;
                        ArrayList<String> keys = new ArrayList<>();
                        ArrayList<Object> values = new ArrayList<>();
                        JSONObject jResult = new JSONObject();
                        // The request body is an empty JSON object.
                        ViewUtils.requestApi("account_cancel", jResult, new CancelAccountResponse(AcyCancelAccount.this));
                    }
                }
                else {
                    AppUtils2.showToast("请勾选注销注意事项");
                }
            }
        }
    };

    @Override
    public void finish() {
        // First call: mark the screen as finishing and slide the panel out; the real close waits
        // for the animation to end.
        if (!finishing) {
            finishing = true;
            container.startAnimation(exitAnimation);
        }
        else {
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during the exit animation; otherwise the default back handling calls
        // finish, which starts that animation.
        if (finishing) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSession session = UserSession.getInstance();
        // Without a login, the toast shows and the screen closes at once, before the layout,
        // listeners and animations are set (finishing skips the exit animation).
        if (!session.isLoggedIn()) {
            AppUtils2.showToast("请登录!");
            finishing = true;
            finish();
            return;
        }
        setContentView(R.layout.acy_cancel_account);
        root.setOnClickListener(clickListener);
        btnCheck.setOnClickListener(clickListener);
        btnCancel.setOnClickListener(clickListener);
        btnOk.setOnClickListener(clickListener);
        // The panel slides in from the bottom on open; the out animation is loaded now so finish
        // can start it at once.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_bottom_in);
        container.startAnimation(animation);
        exitAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_bottom_out);
        exitAnimation.setAnimationListener(animationListener);
    }
}
