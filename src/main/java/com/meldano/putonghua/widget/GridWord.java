/*
 * Draws a bordered table of GridEntity titles in row-major order, colouring rows alternately.
 * setData picks 10 columns when no title is longer than one character and 5 otherwise, then
 * derives rowCount by ceiling division. onMeasure sets the height to rowCount fixed-height rows
 * plus 2px for the border, and onDraw recomputes cellWidth from the current width before drawing
 * grid lines and centred titles.
 */
package com.meldano.putonghua.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.data.entity.GridEntity;

import java.util.List;

public class GridWord extends View {
    public Paint linePaint;
    public Paint textPaint;
    public Context context;
    public int textSize;
    public float textHeight;
    public float textAscent;

    public int gridColor = 0xFF1A0000;

    public float cellWidth;
    public int rowHeight;
    public List<GridEntity> data;

    /**
     * These 5×3 defaults apply until setData replaces them from non-null data.
     */
    public int columnCount = 5;
    public int rowCount = 3;
    public int evenRowColor = 0xff222222;
    public int oddRowColor = 0xff0a84ff;

    public GridWord(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The row height is 34.5dp converted to pixels and truncated to an int.
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34.5f, context.getResources().getDisplayMetrics());
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(gridColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        float[] metricsArr = measureFontSize(textPaint);
        textHeight = metricsArr[0];
        textAscent = metricsArr[1];
    }

    /**
     * Returns {height, ascent}: |top| + bottom spans the glyph box and |top| is the offset from
     * the box top to the baseline.
     */
    private float[] measureFontSize(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return new float[]{Math.abs(fm.top) + fm.bottom, Math.abs(fm.top)};
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (null == data || data.isEmpty()) return;
        // Subtracting 2 keeps a 1px margin on each side for the border lines, which start at x=1.
        // For example, width 302 with 5 columns gives cellWidth 60 and vertical lines at 1, 61, …,
        // 301.
        cellWidth = (float) (getWidth() - 2) / columnCount;
        // The <= bound draws rowCount+1 horizontal lines, so the bottom border is included.
        for (int indx = 0; indx <= rowCount; indx++) {
            canvas.drawLine(1, 1 + rowHeight * indx, getWidth() - 1, 1 + rowHeight * indx, linePaint);
        }

        for (int indx = 0; indx <= columnCount; indx++) {
            canvas.drawLine(1 + indx * cellWidth, 1, 1 + indx * cellWidth, getHeight() - 1, linePaint);
        }
        for (int rowIndx = 0; rowIndx < rowCount; rowIndx++) {
            // Rows 0, 2, 4… use evenRowColor, and the others use oddRowColor.
            if (rowIndx % 2 == 0) textPaint.setColor(evenRowColor);
            else textPaint.setColor(oddRowColor);
            for (int columnIndx = 0; columnIndx < columnCount; columnIndx++) {
                int totalIndx = rowIndx * columnCount + columnIndx;
                // Slots past the end of the data in the last row stay empty.
                if (totalIndx >= data.size()) continue;
                GridEntity entity = data.get(totalIndx);
                if(TextUtils.isEmpty(entity.title)) continue;
                // The text box is centred vertically in the row by offsetting (rowHeight -
                // textHeight)/2 and adding the ascent to reach the baseline. x is the cell centre
                // because the paint is centre-aligned.
                canvas.drawText(entity.title, 1 + columnIndx * cellWidth + cellWidth / 2, rowIndx * rowHeight + (rowHeight - textHeight) / 2 + textAscent, textPaint);
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Only the width comes from the parent's spec; the height is always rowCount rows plus
        // 2px.
        int measuredHeight = rowCount * rowHeight + 2;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setData(List<GridEntity> data) {
        this.data = data;
        if (null != data) {
            int maxCharacterCount = 0;
            for (int i = 0; i < this.data.size(); i++) {
                GridEntity entity = this.data.get(i);
                if (TextUtils.isEmpty(entity.title)) continue;
                int length = entity.title.length();
                if (length > maxCharacterCount) maxCharacterCount = length;
            }
            // Titles of at most one character, including the case where every title is empty,
            // switch the grid to 10 narrower columns.
            if (maxCharacterCount <= 1) {
                columnCount = 10;
            } else {
                columnCount = 5;
            }

            // This is a ceiling division: 23 items in 5 columns give 4 + 1 = 5 rows, while 20 give
            // 4. An empty list gives 0 rows, and null data keeps the previous counts.
            rowCount = this.data.size() / columnCount;
            rowCount += this.data.size() % columnCount > 0 ? 1 : 0;
        }
        // The height follows rowCount, so a new layout pass and a redraw are needed.
        requestLayout();
        invalidate();
    }
}
