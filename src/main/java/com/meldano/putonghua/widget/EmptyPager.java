/*
 * Full-area placeholder that inflates the empty-state layout into itself; being clickable, it
 * consumes taps so they do not reach views beneath it.
 */
package com.meldano.putonghua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.meldano.putonghua.R;

public class EmptyPager extends FrameLayout {

    public EmptyPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.layout_empty, this);
    }
}
