/*
 * Builds a white title bar in code: a square back button at the start, a bold single-line title
 * centred in the bar, and a right-hand action frame that starts hidden. A back click resolves the
 * hosting Activity from the view's context and passes it to eventListener; with no listener set,
 * the activity is finished instead. Screens reach the child views through the public final fields
 * to set text, visibility or click handlers.
 */
package com.meldano.putonghua.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldano.putonghua.R;

/**
 * Title bar of the older screens: a back arrow, the centred title and an optional right action
 * (rightView holding rightText), hidden until a screen shows it.
 */
public class NavigationBar extends FrameLayout {

    /** What the back arrow does; by default the host activity handles it as a Back press. */
    public interface Listener {
        /**
         * Runs only when a listener is set but does not override onBack; with no listener at all,
         * the click finishes the activity instead.
         */
        default void onBack(Activity activity) {
            activity.onBackPressed();
        }
    }

    public final ImageView backView;
    public final TextView titleView;
    public final FrameLayout rightView;
    public final TextView rightText;
    /**
     * Read when the click happens, so it can be set or replaced at any time after construction;
     * null means the click finishes the activity.
     */
    public Listener eventListener;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // One 48dp size serves as the back button's width and height, the right frame's height and
        // the bar's minimum height; at density 2 that is 96 px.
        int height = dp(48);

        backView = new ImageView(context);
        backView.setImageResource(R.mipmap.icon_back_grey);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        addView(backView, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
        backView.setOnClickListener(v -> {
            Activity activity = findActivity();
            // A context that wraps no Activity, such as the application context, makes the click
            // do nothing.
            if (activity == null) return;
            if (eventListener != null) {
                eventListener.onBack(activity);
            } else {
                activity.finish();
            }
        });

        titleView = new TextView(context);
        titleView.setTextColor(0xff222222);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine();
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        rightView = new FrameLayout(context);
        rightView.setPadding(dp(12), 0, dp(12), 0);
        // Starts GONE, so the bar shows no right action until a screen makes rightView visible.
        rightView.setVisibility(GONE);
        rightText = new TextView(context);
        rightText.setTextColor(0xff0a84ff);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // rightView is a FrameLayout, so these params with CENTER centre the text inside its 12dp
        // side padding.
        rightView.addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));

        setMinimumHeight(height);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setEventListener(Listener listener) {
        this.eventListener = listener;
    }

    private Activity findActivity() {
        Context context = getContext();
        // Unwraps nested ContextWrapper layers until an Activity is found or the chain ends at a
        // context that is not a wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private int dp(int value) {
        // Converts dp to pixels for the current display, truncating toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
