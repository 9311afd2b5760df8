/*
 * Shows a pinyin syllable as two 20dip text parts side by side, so the leading part and the rest
 * can each be shown in red on their own. setTexts fills the two parts, setErrorS colours the first
 * and setErrorY the second. resetColor sets both parts to a fixed blue, which is neither
 * normalColor nor errorColor.
 */
package com.meldano.putonghua.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PyError extends LinearLayout {
    public Context context;
    public TextView firstView;
    public TextView secondView;
    public String firstText;
    public String secondText;
    public int normalColor = 0xFF101010;
    public int errorColor = Color.RED;

    public PyError(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        firstView = new TextView(this.context);
        firstView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        firstView.setTextColor(normalColor);
        addView(firstView);

        secondView = new TextView(this.context);
        secondView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        secondView.setTextColor(normalColor);
        addView(secondView);
    }

    /**
     * The first part is whatever is passed as first. The second part is pinyin with first.length()
     * leading chars removed, and there is no check that pinyin actually starts with first.
     * Example: ("zhang", "zh") gives "zh" and "ang". A first as long as or longer than pinyin
     * gives an empty second part. An empty first puts the whole of pinyin in the second part. An
     * empty pinyin changes nothing.
     */
    public void setTexts(String pinyin, String first) {
        if (!TextUtils.isEmpty(pinyin) && !TextUtils.isEmpty(first)) {
            firstText = first;
            secondText = pinyin.length() > first.length() ? pinyin.substring(first.length()) : "";
            firstView.setText(firstText);
            secondView.setText(secondText);
        } else if (TextUtils.isEmpty(first) && !TextUtils.isEmpty(pinyin)) {
            // 清空声母
            firstText = "";
            secondText = pinyin;
            firstView.setText("");
            secondView.setText(secondText);
        }
    }

    public void resetColor() {
        firstView.setTextColor(0xFF0A84FF);
        secondView.setTextColor(0xFF0A84FF);
    }

    /**
     * true shows the first part in errorColor and false shows it in normalColor, so this undoes
     * resetColor's blue for that part.
     */
    public void setErrorS(boolean via) {
        if (via) {
            firstView.setTextColor(errorColor);
        } else {
            firstView.setTextColor(normalColor);
        }
    }

    public void setErrorY(boolean via) {
        if (via) {
            secondView.setTextColor(errorColor);
        } else {
            secondView.setTextColor(normalColor);
        }
    }
}
