/*
 * Lays children out left to right and wraps them onto new rows set verticalSpace apart.
 * spreadSpace computes the horizontal gap from the first row so that its children span the full
 * width. onMeasure and onLayout repeat the same row walk with that gap, so the measured height
 * matches the placement. Both gaps default to 10 dp and can be changed from XML attributes or the
 * setters.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.common.AppUtils2;

import com.meldano.putonghua.R;

public class FlowLayout extends ViewGroup {

    public int horizontalSpace;
    public int verticalSpace;

    public FlowLayout(Context context) {
        super(context);
        init(null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Reads indices 0 and 1 of the styled attributes as the horizontal and vertical gap; zero or
     * missing values keep the 10 dp default.
     */
    public final void init(AttributeSet attrs) {
        horizontalSpace = AppUtils2.dpToPx(10);
        verticalSpace = AppUtils2.dpToPx(10);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.b);
            int horizontal = a.getDimensionPixelSize(0, 0);
            if (horizontal > 0) {
                horizontalSpace = horizontal;
            }
            int vertical = a.getDimensionPixelSize(1, 0);
            if (vertical > 0) {
                verticalSpace = vertical;
            }
            a.recycle();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int count = getChildCount();
        int space = spreadSpace(width);

        int x = 0;
        int y = 0;
        int line = 0;

        for (int index = 0; index < count; ++index) {
            View view = getChildAt(index);
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            // A row only breaks when the child itself would pass the right edge; the gap after it
            // is not counted.
            int xx = x + w;
            if (xx > width) {
                // The next row starts below the tallest child of the row just finished.
                y = y + line + verticalSpace;
                view.layout(0, y, 0 + w, y + h);
                x = 0 + w + space;
                line = h;
            } else {
                view.layout(x,
                        y,
                        xx,
                        y + h);
                x = x + w + space;

                if (h > line) {
                    line = h;
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        for (int index = 0; index < getChildCount(); ++index) {
            measureChild(getChildAt(index), widthMeasureSpec, heightMeasureSpec);
        }
        // Rows are counted with the same spacing that onLayout uses.
        int space = spreadSpace(width);
        int x = 0;
        int y = 0;
        int line = 0;
        for (int index = 0; index < getChildCount(); ++index) {
            View view = getChildAt(index);
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();

            // Same break rule as onLayout; line tracks the tallest child in the current row.
            if (x + w > width) {
                y += (line + verticalSpace);
                x = 0 + w + space;
                line = h;
            } else {
                x += w;
                x += space;
                if (h > line) {
                    line = h;
                }
            }
        }
        // The height is the finished rows plus the last row plus one pixel; with no children it is
        // 1.
        setMeasuredDimension(width, y + line + 1);
    }

    /** Spreads the first row's children over the full width; every row keeps that spacing. */
    private int spreadSpace(int width) {
        int count = getChildCount();
        int space = horizontalSpace;

        if (count > 1) {
            int cut = 0;
            int childWidthSum = 0;

            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int w = child.getMeasuredWidth();
                // Example: width 300, gap 10 and children 80 wide: three fit (ending at 90, 180
                // and 270), the fourth would reach 350, so the gap becomes (300 - 240) / 2 = 30.
                if ((cut + w) > width) {
                    // With one child in the row there is no gap to spread, and when every child
                    // fits on one row the loop ends without a break, keeping horizontalSpace.
                    if (i > 1) {
                        space = (width - childWidthSum) / (i - 1);
                    }
                    break;
                }
                childWidthSum += w;
                cut += (w + space);
            }
        }
        return space;
    }

    /**
     * Sets the base gap, which spreadSpace replaces whenever the first row overflows with two or
     * more children on it; requestLayout re-runs measure and layout.
     */
    public void setMinHorizontalSpace(int space) {
        this.horizontalSpace = space;
        this.requestLayout();
    }

    public void setVerticalSpace(int space) {
        this.verticalSpace = space;
        this.requestLayout();
    }
}
