/*
 * Lays out children left to right in rows and wraps to a new row when the next child would pass
 * the container's right edge. onMeasure takes its width from the parent and measures every child
 * with the parent's specs. It sums the row heights and the vertical gaps into its own height.
 * onLayout repeats the same wrap rule to place children, so the two loops must stay in step or
 * children would fall outside the measured height. Spacing comes from attributes or from the
 * setters, and each setter requests a new layout.
 */
package com.meldano.putonghua.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meldano.putonghua.R;

import app.common.AppUtils2;

public class AutoWrapContainer extends ViewGroup {
    /**
     * 子View之间纵向的间距.
     */
    public int verticalSpace = AppUtils2.dpToPx(10);
    /**
     * 子View之间横向的间距.
     */
    public int horizontalSpace = AppUtils2.dpToPx(10);

    public AutoWrapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AutoWrapContainer);

            // Index 0 is horizontal spacing and index 1 is vertical; a missing or zero value keeps
            // the 10dp default.
            int hspace = a.getDimensionPixelSize(0, 0);
            if (hspace > 0) {
                this.horizontalSpace = hspace;
            }
            int vspace = a.getDimensionPixelSize(1, 0);
            if (vspace > 0) {
                this.verticalSpace = vspace;
            }
            a.recycle();
        }
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 当前ViewGroup的宽度，用于子View超出ViewGroup时，判断是要换行.
        final int width = getWidth();
        //子布局个数
        int childCount = getChildCount();
        //当前水平向位置
        int currentX = 0;
        //当前垂直向位置
        int currentY = 0;
        //当前行高度
        int currentLineHeight = 0;
        for (int index = 0; index < childCount; index++) {
            //子view
            final View childAt = getChildAt(index);
            final int childWidth = childAt.getMeasuredWidth();
            final int childHeight = childAt.getMeasuredHeight();
            //如果currentX + childWidth就是子view的right
            //如果currentX + childWidth > width表示需要换行
            if (currentX + childWidth > width) {
                //更新currentY为子view的top，（第一个View的top为布局起始top，否则就是前一行的bottom）
                currentY += currentLineHeight + verticalSpace;
                // A wrapped row restarts at x 0. A child wider than the whole container takes this
                // branch even as the first child, so it lands one verticalSpace below the top.
                childAt.layout(0, currentY, childWidth + 0, currentY + childHeight);
                //更新currentX，为下一个子View的left
                currentX = childWidth + horizontalSpace + 0;
                //新的一行从当前子View的高度开始记录
                currentLineHeight = childHeight;
            } else {
                // currentX already includes the gap after the previous child. With width 300,
                // spacing 10 and children 120 wide, the second child is placed at x 130 and ends
                // at 250. The third would end at 380, so it wraps.
                childAt.layout(currentX, currentY, currentX + childWidth, currentY + childHeight);
                //更新currentX，为下一个子View的left
                currentX = childWidth + horizontalSpace + currentX;
                if (childHeight > currentLineHeight) {
                    //记录最高的子View高度
                    currentLineHeight = childHeight;
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure fixes the width from widthMeasureSpec; the height it sets is replaced
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //我们将高度置为0
        //解决宽度由父View，高度由里面子View具体数值而定
        int totalHeight = 0;
        //该ViewGroup的宽度
        int width = getMeasuredWidth();
        //子布局个数
        int childCount = getChildCount();
        //当前水平向位置
        int currentX = 0;
        //当前行高度
        int currentLineHeight = 0;
        for (int index = 0; index < childCount; index++) {
            //子view
            final View childAt = getChildAt(index);
            // Each child is measured here because onLayout only reads measured sizes.
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            final int childWidth = childAt.getMeasuredWidth();
            final int childHeight = childAt.getMeasuredHeight();

            if (currentX + childWidth > width) {
                totalHeight += currentLineHeight + verticalSpace;

                currentX = childWidth + horizontalSpace + 0;
                currentLineHeight = childHeight;
            } else {
                currentX = childWidth + horizontalSpace + currentX;

                if (childHeight > currentLineHeight) {
                    //记录最高的子View高度
                    currentLineHeight = childHeight;
                }
            }
        }
        // The last row has no gap after it, so only its height is added.
        totalHeight += currentLineHeight;

        //ViewGroup的宽、高
        int measuredWidth, measuredHeight;
        measuredWidth = width;
        // Adds one extra pixel to the summed height.
        measuredHeight = totalHeight + 1;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * 子View之间水平方向的间距.
     */
    public void setHorizontalSpace(int horizontalSpace) {
        // requestLayout reruns onMeasure and onLayout so the new spacing reaches both the height
        // and the positions.
        this.horizontalSpace = horizontalSpace;
        requestLayout();
    }

    /**
     * 子View之间垂直方向的间距.
     */
    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
        requestLayout();
    }
}
