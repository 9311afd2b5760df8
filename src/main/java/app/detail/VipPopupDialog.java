/*
 * Bottom-anchored popup with a title, a subtitle, a close button, a confirm button and an optional
 * VIP button. Texts and links live in fields. setContent stores them and pushes them into the
 * views, and onCreate finds the views and pushes them again, so content set before or after the
 * dialog is created is shown. One click listener serves all three buttons and tells them apart by
 * identity; each button press ends in dismiss().
 */
package app.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.common.Router;

import com.umeng.analytics.MobclickAgent;
import com.meldano.putonghua.R;

public class VipPopupDialog extends androidx.appcompat.app.AppCompatDialog {
    public View.OnClickListener clickListener;
    public View closeButton;
    public TextView confirmButton;
    public String confirmText;
    public String confirmUrl;
    public TextView subtitleView;
    public String subtitleText;
    public TextView titleView;
    public String titleText;
    public TextView vipButton;
    public String vipText;
    public String vipUrl;

    public static VipPopupDialog create(Context context) {
        return new VipPopupDialog(context, R.style.Dialog_Frame);
    }

    /**
     * Each view is null-checked because views are found only in onCreate; a call made before that
     * only keeps the fields.
     */
    public final void refreshViews() {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(this.titleText);
        }
        TextView textView2 = this.subtitleView;
        if (textView2 != null) {
            textView2.setText(this.subtitleText);
        }
        TextView textView3 = this.confirmButton;
        if (textView3 != null) {
            textView3.setText(this.confirmText);
        }
        TextView textView4 = this.vipButton;
        if (textView4 != null) {
            // The VIP button is shown only when both its text and its link are non-empty. 8 is
            // GONE, so the button takes no space, and 0 is VISIBLE.
            if (TextUtils.isEmpty(this.vipText) || TextUtils.isEmpty(this.vipUrl)) {
                this.vipButton.setVisibility(8);
            } else {
                this.vipButton.setVisibility(0);
                this.vipButton.setText(this.vipText);
            }
        }
    }

    /**
     * The links are not shown; they are read only when the matching button is clicked.
     */
    public void setContent(String title, String subtitle, String confirm, String confirmLink, String vip, String vipLink) {
        this.titleText = title;
        this.subtitleText = subtitle;
        this.confirmText = confirm;
        this.confirmUrl = confirmLink;
        this.vipText = vip;
        this.vipUrl = vipLink;
        refreshViews();
    }

    public VipPopupDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comparison is by reference against the views stored in onCreate; a click on any
                // other view does nothing.
                if (view == VipPopupDialog.this.closeButton) {
                    VipPopupDialog.this.dismiss();
                } else if (view == VipPopupDialog.this.confirmButton) {
                    // An empty or null confirm link still dismisses without navigating.
                    if (!TextUtils.isEmpty(VipPopupDialog.this.confirmUrl)) {
                        Router.openScheme(view.getContext(), VipPopupDialog.this.confirmUrl);
                    }
                    VipPopupDialog.this.dismiss();
                } else if (view == VipPopupDialog.this.vipButton) {
                    // The analytics event depends on the title: titles containing 签到 log
                    // signin_vipbtn, and all others, including a null title, log testpop_vipbtn.
                    if (VipPopupDialog.this.titleText == null || !VipPopupDialog.this.titleText.contains("签到")) {
                        MobclickAgent.onEvent(view.getContext(), "testpop_vipbtn");
                    } else {
                        MobclickAgent.onEvent(view.getContext(), "signin_vipbtn");
                    }
                    if (!TextUtils.isEmpty(VipPopupDialog.this.vipUrl)) {
                        Router.openScheme(view.getContext(), VipPopupDialog.this.vipUrl);
                    }
                    VipPopupDialog.this.dismiss();
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the decor background leaves only the layout to draw one. A width of -1 is
        // MATCH_PARENT, a height of -2 is WRAP_CONTENT and gravity 80 is Gravity.BOTTOM.
        getWindow().getDecorView().setBackground(null);
        getWindow().getAttributes().width = -1;
        getWindow().getAttributes().height = -2;
        getWindow().getAttributes().gravity = 80;
        setContentView(R.layout.alertdialog_test);
        this.closeButton = findViewById(R.id.close_btn);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.subtitleView = (TextView) findViewById(R.id.practice_subtitle);
        this.confirmButton = (TextView) findViewById(R.id.submit_btn);
        this.vipButton = (TextView) findViewById(R.id.vip_btn);
        // The layout must contain close_btn, submit_btn and vip_btn, since these are used without
        // a null check.
        this.closeButton.setOnClickListener(this.clickListener);
        this.confirmButton.setOnClickListener(this.clickListener);
        this.vipButton.setOnClickListener(this.clickListener);
        refreshViews();
    }
}
