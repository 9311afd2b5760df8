package com.meldano.putonghua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A row that slides sideways to reveal what lies to its right (e.g. a delete button). The first
 * child fills the row's width; every further child is laid out to the right of the previous one,
 * outside the row, and is brought into view by scrolling the row left (scrollX from 0 to
 * {@link #getMaxScroll()}).
 */
public class LeftSlideContainer extends FrameLayout {

    private static final int SETTLE_DURATION = 200;

    private final Scroller scroller;
    private int maxScroll;

    public LeftSlideContainer(Context context) {
        this(context, null);
    }

    public LeftSlideContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /** How far the row can slide: the total width of the children after the first. */
    public int getMaxScroll() {
        return maxScroll;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int extra = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
            } else {
                int childWidth = child.getLayoutParams().width;
                int spec = childWidth > 0
                        ? MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY)
                        : childWidth == LayoutParams.MATCH_PARENT
                        ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
                child.measure(spec, exactHeight);
                extra += child.getMeasuredWidth();
            }
        }
        maxScroll = extra;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        if (getScrollX() > maxScroll) {
            scrollTo(maxScroll, 0);
        }
    }

    /** Slides by dx pixels (positive = further open), kept within 0..getMaxScroll(). */
    public void slideBy(int dx) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        int target = Math.max(0, Math.min(maxScroll, getScrollX() + dx));
        scrollTo(target, 0);
    }

    /**
     * Ends a fling: true (a rightward fling) slides back to the start, false (a leftward fling)
     * slides fully open.
     */
    public void finishSlide(boolean toStart) {
        smoothScrollTo(toStart ? 0 : maxScroll);
    }

    /** Ends a slow drag at the nearer edge. */
    public void settle() {
        smoothScrollTo(getScrollX() > maxScroll / 2 ? maxScroll : 0);
    }

    /** True while the hidden part is (partly) shown. */
    public boolean isOpen() {
        return getScrollX() > 0;
    }

    private void smoothScrollTo(int target) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        int start = getScrollX();
        if (start == target) {
            return;
        }
        scroller.startScroll(start, 0, target - start, 0, SETTLE_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
