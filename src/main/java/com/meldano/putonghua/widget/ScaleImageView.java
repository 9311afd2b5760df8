/*
 * Image view that keeps a width-to-height ratio read as "w:h" from its styled attribute. It takes
 * the height from the width when the width is usable, otherwise the width from the height, and
 * falls back to normal measuring when there is no ratio.
 */
package com.meldano.putonghua.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.meldano.putonghua.R;

public class ScaleImageView extends AppCompatImageView {
    public float widthRatio, heightRatio;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The ratio is read from styleable index 0. A missing value, or one without a colon or
        // without exactly two parts, leaves both ratios at 0. A non-numeric part makes parseFloat
        // throw NumberFormatException.
        String ratio = null;
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ScaleImageView);
            ratio = attributes.getString(0);
            attributes.recycle();
        }
        if (!TextUtils.isEmpty(ratio) && ratio.contains(":")) {
            String[] val = ratio.split(":");
            if (val.length == 2) {
                widthRatio = Float.parseFloat(val[0]);
                heightRatio = Float.parseFloat(val[1]);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both ratios at 0 means no ratio was given, so the normal ImageView measuring is used.
        if (widthRatio == 0 && heightRatio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width takes priority when it is AT_MOST or a positive EXACTLY. Example: width 320 at
        // 16:9 gives height 320*9/16 = 180. With an UNSPECIFIED width and height 90, the width
        // becomes 90*16/9 = 160. If neither size can be used, the normal measuring is used.
        if (widthMode == MeasureSpec.AT_MOST || (widthMode == MeasureSpec.EXACTLY && widthSize > 0)) {
            setMeasuredDimension(widthSize, (int)(widthSize * heightRatio/ widthRatio));
        } else if (heightMode == MeasureSpec.AT_MOST || (heightMode == MeasureSpec.EXACTLY && heightSize > 0)) {
            setMeasuredDimension((int)(heightSize * widthRatio/heightRatio), heightSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
