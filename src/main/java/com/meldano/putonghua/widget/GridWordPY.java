/*
 * Draws a list of GridEntity entries as a ruled grid, each cell holding its pinyin over its
 * characters, and turns taps into cell indices. setData picks the column count from the longest
 * title and derives the row count, which onMeasure turns into the height. onDraw computes
 * cellWidth from the current width, and touch handling reuses it to map a tap to an entry.
 * Character colours come from colorOf, fed by resultOf per character, and differ from normal only
 * while showErrors is set.
 */
package com.meldano.putonghua.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.data.entity.GridEntity;
import app.eval.result.EvalEntity;

import java.util.List;

/**
 * Grid of words with their pinyin above them, as GridWord lays them out (10 columns when every
 * title is one character, else 5). With showErrors on, each character takes the colour of its
 * evaluation result (GridEntity.info for a one-character entry, infos per character otherwise):
 * red for a pronunciation error, grey for a character not read as written (漏读/增读/回读), dark
 * otherwise. A tap on a cell reports its index and entry.
 */
public class GridWordPY extends View {

    /** Told about a tap on a cell. */
    public interface EventListener {
        void onClick(int index, GridEntity entity);
    }

    public Paint linePaint;
    public Paint textPaint;
    public Paint pinyinPaint;
    public int gridColor = 0xFF1A0000;
    public int normalColor = 0xFF222222;
    public int pinyinColor = 0xFF666666;
    public int wrongColor = 0xFFFF3B30;
    public int skippedColor = 0xFF999999;

    /**
     * Set in onDraw from the view width; it stays 0 until the first draw, and taps are ignored
     * until then.
     */
    public float cellWidth;
    public int rowHeight;
    public int columnCount = 5;
    public int rowCount = 0;
    public float charSize;
    public float pinyinSize;

    private List<GridEntity> data;
    private boolean showErrors;
    private EventListener listener;
    private float downX;
    private float downY;
    private final int touchSlop;

    public GridWordPY(Context context) {
        this(context, null);
    }

    public GridWordPY(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) dp(56);
        charSize = sp(17);
        pinyinSize = sp(12);
        touchSlop = (int) dp(10);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(gridColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(charSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        pinyinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pinyinPaint.setTextSize(pinyinSize);
        pinyinPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    public List<GridEntity> getData() {
        return data;
    }

    public void setData(List<GridEntity> data) {
        this.data = data;
        int maxLength = 0;
        if (data != null) {
            for (GridEntity entity : data) {
                if (entity != null && !TextUtils.isEmpty(entity.title)) {
                    maxLength = Math.max(maxLength, entity.title.length());
                }
            }
        }
        // One-character titles fit ten to a row; any longer title switches the whole grid to five.
        // A null or empty list also gives 10.
        columnCount = maxLength <= 1 ? 10 : 5;
        int size = data == null ? 0 : data.size();
        // Ceiling division: 23 entries at 5 columns give 4 full rows plus 1, so 5 rows; 0 entries
        // give 0 rows.
        rowCount = size / columnCount + (size % columnCount > 0 ? 1 : 0);
        // The height depends on rowCount, so a new layout pass is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public boolean getShowErrors() {
        return showErrors;
    }

    public void setShowErrors(boolean showErrors) {
        this.showErrors = showErrors;
        invalidate();
    }

    public void setEvent(EventListener listener) {
        this.listener = listener;
    }

    /** Colour of one character given its result. */
    public int colorOf(EvalEntity.WordItem result) {
        // A read-mismatch message is checked before a pronunciation error, so a character with
        // both is drawn grey, not red.
        if (!showErrors || result == null) {
            return normalColor;
        }
        if (result.hasDpMessage()) {
            return skippedColor;
        }
        if (result.hasPronunciationError()) {
            return wrongColor;
        }
        return normalColor;
    }

    private EvalEntity.WordItem resultOf(GridEntity entity, int charIndex) {
        // Per-character results win; a one-character entry without infos falls back to info, and a
        // longer title with too few infos gets null, which colorOf shows as normal.
        if (entity.infos != null && charIndex < entity.infos.length) {
            return entity.infos[charIndex];
        }
        return entity.title != null && entity.title.length() == 1 ? entity.info : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Takes the full offered width and ignores the height spec; the 2 extra pixels leave room
        // for the 1-pixel offset of the border lines at top and bottom.
        setMeasuredDimension(width, rowCount * rowHeight + 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn, not even the grid lines, for an empty list or before the view has a
        // width.
        if (data == null || data.isEmpty() || getWidth() == 0) {
            return;
        }
        // The 2 border pixels are taken off before dividing, and every line and cell below is
        // offset by 1 to match.
        cellWidth = (float) (getWidth() - 2) / columnCount;
        for (int row = 0; row <= rowCount; row++) {
            canvas.drawLine(1, 1 + row * rowHeight, getWidth() - 1, 1 + row * rowHeight, linePaint);
        }
        for (int column = 0; column <= columnCount; column++) {
            canvas.drawLine(1 + column * cellWidth, 1, 1 + column * cellWidth, 1 + rowCount * rowHeight, linePaint);
        }
        Paint.FontMetrics charMetrics = textPaint.getFontMetrics();
        Paint.FontMetrics pinyinMetrics = pinyinPaint.getFontMetrics();
        float pinyinHeight = pinyinMetrics.bottom - pinyinMetrics.top;
        float charHeight = charMetrics.bottom - charMetrics.top;
        // Splits the height left after the pinyin and character lines evenly above and below them,
        // centring the pair in the row.
        float padding = (rowHeight - pinyinHeight - charHeight) / 2;
        for (int i = 0; i < data.size(); i++) {
            GridEntity entity = data.get(i);
            if (entity == null || TextUtils.isEmpty(entity.title)) {
                continue;
            }
            int row = i / columnCount;
            int column = i % columnCount;
            float left = 1 + column * cellWidth;
            float top = 1 + row * rowHeight;
            float centerX = left + cellWidth / 2;

            boolean anyWrong = false;
            // One wrong character is enough to turn the whole pinyin line red.
            for (int c = 0; c < entity.title.length(); c++) {
                if (colorOf(resultOf(entity, c)) == wrongColor) {
                    anyWrong = true;
                }
            }
            if (!TextUtils.isEmpty(entity.pinyin)) {
                pinyinPaint.setColor(anyWrong ? wrongColor : pinyinColor);
                // Bars in the pinyin become spaces; pinyinPaint is centre-aligned, so centerX
                // places the text in the middle of the cell.
                canvas.drawText(entity.pinyin.replace("|", " "), centerX, top + padding - pinyinMetrics.top, pinyinPaint);
            }
            float textWidth = textPaint.measureText(entity.title);
            // Characters are drawn one at a time so each can take its own colour; starting half
            // the title width left of centre and advancing by each measured width keeps the whole
            // title centred.
            float x = centerX - textWidth / 2;
            float baseline = top + padding + pinyinHeight - charMetrics.top;
            for (int c = 0; c < entity.title.length(); c++) {
                String ch = String.valueOf(entity.title.charAt(c));
                textPaint.setColor(colorOf(resultOf(entity, c)));
                canvas.drawText(ch, x, baseline, textPaint);
                x += textPaint.measureText(ch);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data, touches are not consumed and pass on to other views.
        if (data == null || data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Claiming the down event is what lets this view receive the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                // A tap counts only if the finger moved less than touchSlop on both axes since
                // ACTION_DOWN.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop
                        && cellWidth > 0) {
                    // Example: with cellWidth 70 and x 150, column is (149 / 70) = 2; the index is
                    // then row times columnCount plus column.
                    int column = (int) ((event.getX() - 1) / cellWidth);
                    int row = (int) ((event.getY() - 1) / rowHeight);
                    int index = row * columnCount + column;
                    // The index check drops taps on the empty cells of a short last row.
                    if (column >= 0 && column < columnCount && row >= 0 && index < data.size()) {
                        // performClick runs before the listener, so a click listener set on the
                        // view also fires for the same tap.
                        performClick();
                        if (listener != null) {
                            listener.onClick(index, data.get(index));
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
