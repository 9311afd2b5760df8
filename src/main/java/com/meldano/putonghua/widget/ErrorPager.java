/*
 * A vertical, white, horizontally centred error panel inflated from a layout that contains a retry
 * control. Taps on that control are forwarded to an optional RetryListener set through
 * setEventListener; with no listener set, the tap does nothing.
 */
package com.meldano.putonghua.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meldano.putonghua.R;

public class ErrorPager extends LinearLayout {

    public Context context;
    public View retryButton;
    public RetryListener eventListener;

    public ErrorPager(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Registering the shared listener on the panel itself makes the whole panel clickable.
        // Taps on its background are therefore consumed here, and the identity check in onClick
        // then ignores them.
        setOnClickListener(clickListener);
        LayoutInflater.from(this.context).inflate(R.layout.error_pager, this);
        // The lookup only works after the inflate call above, because the retry view exists only
        // once it is attached to this panel.
        retryButton = findViewById(R.id.retry);
        retryButton.setOnClickListener(clickListener);
    }

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the retry view triggers the callback, and a null eventListener turns the tap
            // into a no-op.
            if (v == retryButton) {
                if (eventListener != null) {
                    eventListener.onRetry();
                }
            }
        }
    };

    public void setEventListener(RetryListener listener) {
        this.eventListener = listener;
    }

    public interface RetryListener {
        void onRetry();
    }
}
