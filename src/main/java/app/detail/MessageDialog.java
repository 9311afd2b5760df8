/*
 * Dialog anchored to the bottom, with a title, a message and one action button. setData can run
 * before or after creation: the values are stored in fields, refreshViews copies them into
 * whichever views exist, and onCreate calls it again once the views are found. The action button
 * runs the Runnable if one is set, otherwise opens the URL through Router, and dismisses in both
 * cases; the close view only dismisses.
 */
package app.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.Router;

import com.google.android.material.button.MaterialButton;
import com.meldano.putonghua.R;

@SuppressWarnings("unused")
public class MessageDialog extends androidx.appcompat.app.AppCompatDialog {

    /**
     * Null until onCreate finds them in the layout.
     */
    public View closeButton;
    public TextView titleView;
    public TextView contentView;
    public MaterialButton actionButton;

    public String title;
    public String content;
    public String buttonText;
    public String url;
    public Runnable action;

    /**
     * action takes precedence over url; with neither set, the button only dismisses.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == closeButton) {
                dismiss();
            } else if (v == actionButton) {
                if (action != null) {
                    action.run();
                } else if (!TextUtils.isEmpty(url)) {
                    Router.openScheme(v.getContext(), url);
                }
                dismiss();
            }
        }
    };

    public static MessageDialog create(Context context) {
        return new MessageDialog(context, 2131820777);
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setData(String title, String content, String buttonText, String url) {
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        this.url = url;
        refreshViews();
    }

    public final void refreshViews() {
        // The null checks let setData run on a dialog that has not been created yet.
        if (titleView != null) {
            titleView.setText(title);
        }
        if (contentView != null) {
            contentView.setText(content);
        }
        if (actionButton != null) {
            actionButton.setText(buttonText);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing the decor background and setting full width with bottom gravity makes the
        // layout span the screen width along its bottom edge.
        getWindow().getDecorView().setBackground(null);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().gravity = Gravity.BOTTOM;

        setContentView(2131427424);
        // Lookups must follow setContentView, or they find nothing. The layout is the common tip
        // layout that DialogCommonTip2 binds too: close image, title, message and go button.
        closeButton = findViewById(R.id.image_view);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_msg);
        actionButton = findViewById(R.id.btn_go);

        closeButton.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);

        refreshViews();
    }
}
