/*
 * Image view that shows a LoadingDrawable tinted light grey. It starts the animation when the view
 * is attached or becomes visible and stops it when it is detached or hidden, so the drawable only
 * runs while it can be seen.
 */
package com.meldano.putonghua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.LoadingDrawable;

public class Waiting extends AppCompatImageView {
    public LoadingDrawable loader;

    public Waiting(Context context, AttributeSet attrs) {
        super(context, attrs);

        loader = new LoadingDrawable();
        loader.paint.setColor(0xFFEEEEEE);
        this.setImageDrawable(loader);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loader.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loader.stop();
    }

    /**
     * This runs for visibility changes of this view or of any ancestor, and visibility is the new
     * state of changedView, which may be that ancestor.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == View.VISIBLE) {
            loader.start();
        } else {
            loader.stop();
        }
    }

    /**
     * Only the tint of the drawable's paint changes; the drawable keeps running or stopped as it
     * was.
     */
    public void setColor(int color) {
        if (loader != null) {
            this.loader.paint.setColor(color);
        }
    }
}
