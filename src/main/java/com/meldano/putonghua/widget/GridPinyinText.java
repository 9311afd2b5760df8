/*
 * Parses a marked-up string into grid cells, each holding one character and optional pinyin, lays
 * the cells out in fixed-width columns, and draws the pinyin above each character. setContent
 * clears the old state and runs formatString to build cells. layout then assigns each cell a Rect
 * and groups cell indices into rows; it runs immediately if the view already has a width,
 * otherwise from onMeasure. onMeasure derives the height from contentHeight, capped by maxLines,
 * and onDraw paints every positioned cell. All these steps use the lineHeight computed from font
 * metrics in init, and setErrorListMapOriginContent attaches results to cells so onDraw can colour
 * them when showErrors is set.
 */
package com.meldano.putonghua.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.eval.result.EvalEntity.WordItem;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 支持拼音显示和指定行数显示的自定义控件
 */

public class GridPinyinText extends View {


    /**
     * One grid slot. bounds stays null until layout positions it. Text "\n" marks a row break and
     * "\t" is a blank padding slot, and neither carries pinyin.
     */
    public class PinyinCell {
        public String pinyin;
        public String text;
        public WordItem errorInfo;
        public Rect bounds;

        public PinyinCell(String pinyin, String text) {
            this.pinyin = pinyin;
            this.text = text;
        }
    }

    public interface TextListener {

    }

    public Context context;
    public TextListener listener;
    /**
     * Every cell gets this same column width, whatever its text is.
     */
    public float cellWidth;
    public float lineHeight;
    public float charTextHeight;
    public float pinyinTextHeight;
    public float charAscent;
    public float pinyinAscent;
    public float pinyinTextSize;
    public float charTextSize;
    public float horizontalSpacing;//两个字之间的水平距离
    public float verticalSpacing;//相邻行间距离
    /**
     * Set by layout to half of the width left over after the whole columns, so the grid is centred
     * horizontally.
     */
    public int leftOffset;//基线其实位置
    public int lineCount;//内容共有多少行
    public int maxLines;//显示区域允许显示的最大行数
    public int contentHeight;//实际内容高度
    public int normalColor = 0xFF222222;
    public int wrongColor = Color.RED;
    public int rightColor = 0xFF999999;
    public boolean showErrors;//是否显示错误

    public Paint paint;
    public ArrayList<PinyinCell> cells = new ArrayList<>();
    /**
     * Holds the cells that either carry pinyin or are punctuation, in content order; getLRCText
     * joins their text.
     */
    public ArrayList<Integer> charIndices = new ArrayList<>();
    /**
     * Each entry lists the cell indices of one visual row, excluding "\n" cells; onTouchEvent
     * reads it by row number.
     */
    public ArrayList<ArrayList<Integer>> rows = new ArrayList<>(); //每一行的索引，用户坐标测定；
    public int topPadding;//上内间距
    public int bottomPadding;//下内间距
    public String content;

    public GridPinyinText(Context context) {
        super(context);
        init(context);
    }

    public GridPinyinText(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until content exists and the view has been given a size.
        if (cells.isEmpty() || getWidth() == 0 || getHeight() == 0) return;
        for (int i = 0; i < cells.size(); i++) {
            PinyinCell cell = cells.get(i);
            if (cell.text.equals("\n")) {
                continue;
            }
            // Cells that layout has not yet given bounds are skipped rather than drawn at an
            // unknown position.
            if (null == cell.bounds) continue;
            if (showErrors) {
                if (cell.errorInfo != null) {
                    // Colour precedence is a dp message, then a pronunciation error, then normal;
                    // cells without errorInfo, or any cell when showErrors is off, use
                    // normalColor.
                    if (cell.errorInfo.hasDpMessage())
                        paint.setColor(rightColor);
                    else if (cell.errorInfo.hasPronunciationError())
                        paint.setColor(wrongColor);
                    else
                        paint.setColor(normalColor);
                }else {
                    paint.setColor(normalColor);
                }
            } else {
                paint.setColor(normalColor);
            }
            paint.setTextSize(pinyinTextSize);
            // The paint is centre-aligned, so x is the cell's middle. The baseline at top +
            // pinyinAscent puts the tallest pinyin glyph flush with the cell top.
            canvas.drawText(cell.pinyin, cell.bounds.left + cellWidth / 2, cell.bounds.top + pinyinAscent, paint);

            paint.setTextSize(charTextSize);
            // The character baseline is the bottom of the pinyin band plus the character ascent,
            // so the two bands stack inside lineHeight with no gap.
            canvas.drawText(cell.text, cell.bounds.left + cellWidth / 2, cell.bounds.top + pinyinTextHeight + 0 + charAscent, paint);
        }
    }

    /**
     * The ACTION_DOWN position is kept so ACTION_UP can tell a tap from a drag.
     */
    public int downX;
    public int downY;
    public int touchSlop;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // After this size check the method returns true for every event, which keeps the view
        // receiving the rest of the gesture after ACTION_DOWN.
        if (getWidth() <= 0 || getHeight() <= 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // The touch counts as a tap only if it moved less than touchSlop (10dp) on both
                // axes.
                if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                    // The row is found by dividing by the row pitch. For example, with lineHeight
                    // 40, verticalSpacing 30 and topPadding 0, y=85 gives row 1 with top 70, and
                    // 85 lies inside 70..110. y=120 also gives row 1, but it falls in the gap
                    // below that row and is rejected.
                    int row = (int) ((y - topPadding) / (lineHeight + verticalSpacing));
                    if (row < 0 || row >= lineCount) break;
                    int top = (int) ((lineHeight + verticalSpacing) * row + topPadding);
                    if (y > top && y < top + lineHeight) {
                        ArrayList<Integer> indices = rows.get(row);
                        if (indices == null) break;
                        for (int index = 0; index < indices.size(); index++) {
                            int cellIndex = indices.get(index);
                            if (cells.get(indices.get(index)).bounds.contains(x, y)) {
                                break;
                            }
                        }
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        // setContent resets contentHeight to 0, so new content is laid out on the first measure
        // pass that supplies a non-zero width.
        if (measuredWidth > 0 && contentHeight == 0) {
            layout(measuredWidth);
        }

        // With maxLines set, the height is capped at that many rows plus the gaps between them.
        // For example, 2 lines of 40 with spacing 30 give 110 plus padding; shorter content keeps
        // its own contentHeight.
        if (maxLines > 0) {
            int measuredHeight = (int) (maxLines * lineHeight + (maxLines - 1) * verticalSpacing) + topPadding + bottomPadding;
            if (contentHeight > measuredHeight) {
                setMeasuredDimension(measuredWidth, measuredHeight);
            } else {
                setMeasuredDimension(measuredWidth, contentHeight);
            }
        } else {
            setMeasuredDimension(measuredWidth, contentHeight);
        }

    }

    public final void layout(int width) {
        // The number of columns is the largest n where n cells and n-1 gaps fit. For example,
        // width 300 with cell 84 and spacing 0 gives 3 columns and leftOffset (300-252)/2 = 24.
        int columnCount = (int) ((width + horizontalSpacing) / (cellWidth + horizontalSpacing));
        leftOffset = (int) ((width - columnCount * (cellWidth + horizontalSpacing)) / 2);
        if (cells.isEmpty()) {
            contentHeight = 0;
            this.lineCount = 0;
            return;
        }
        // lineCount counts the row currently being filled, starting at 1, and grows each time a
        // row closes.
        int lineCount = 1;
        int cellOffset = 0;

        //按列数排布单元格，遇到换行符或行满时换行，并记录每一行的单元格索引
        ArrayList<Integer> indices = new ArrayList<>();
        for (int charIndx = 0; charIndx < cells.size(); charIndx++) {
            PinyinCell cell = cells.get(charIndx);

            if (cell.text.equals("\n")) {
                // A break closes the row only when it already has cells, so leading or repeated
                // '#' markers never create empty rows.
                if (cellOffset != 0) {
                    lineCount++;
                    rows.add(indices);
                    indices = new ArrayList<>();
                    cellOffset = 0;
                }
            } else {
                int left = (int) ((cellWidth + horizontalSpacing) * cellOffset + leftOffset);
                // lineCount-1 is the index of the row being filled, which sets the row's vertical
                // offset.
                int top = (int) ((lineHeight + verticalSpacing) * (lineCount - 1)) + topPadding;
                cell.bounds = new Rect(left, top, (int) (left + cellWidth), (int) (top + lineHeight));

                indices.add(charIndx);
                cellOffset++;
                // A full row closes at once, so when the last cell fills a row, lineCount already
                // counts an empty next row.
                if (cellOffset == columnCount) {
                    lineCount++;
                    rows.add(indices);
                    indices = new ArrayList<>();
                    cellOffset = 0;
                }
            }
            // After the last cell, the unfinished row is stored. The rows.isEmpty() check still
            // records one entry, possibly empty, when content holds only breaks.
            if (charIndx == cells.size() - 1 && (cellOffset != 0 || rows.isEmpty())) {
                rows.add(indices);
            }

        }
        // This removes the empty row counted when the content ends exactly on a row boundary. For
        // example, 6 cells in 3 columns reach lineCount 3 with cellOffset 0, which is corrected to
        // 2.
        if (cellOffset == 0 && lineCount > 1) lineCount--;
        this.lineCount = lineCount;
        // contentHeight is the sum of all rows, the gaps between them, and the top and bottom
        // padding.
        contentHeight = (int) (lineHeight * lineCount + verticalSpacing * (lineCount - 1)) + topPadding + bottomPadding;
    }


    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 返回测定的字体高度及前进疆距离Y坐标的距离{height,ascent}
     */
    public final float[] measureFont(Paint pnt) {
        // FontMetrics.top is negative above the baseline, so |top| + bottom covers the full glyph
        // extent and |top| is the offset from a box's top to its baseline.
        Paint.FontMetrics fm = pnt.getFontMetrics();
        return new float[]{Math.abs(fm.top) + fm.bottom, Math.abs(fm.top)};
    }

    /**
     * Sizes are fixed in dp and converted with the display density. Metrics are read at the
     * character size first and then at the pinyin size, which leaves the paint at pinyin size;
     * onDraw resets the size before each text it draws.
     */
    public final void init(Context context) {
        this.context = context;
        cellWidth = dpToPx(28);
        charTextSize = dpToPx(16);
        horizontalSpacing = dpToPx(0);
        verticalSpacing = dpToPx(10);
        topPadding = (int) dpToPx(0);
        bottomPadding = (int) dpToPx(0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(charTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(normalColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        float[] arr = measureFont(paint);
        charTextHeight = arr[0];
        charAscent = arr[1];
        pinyinTextSize = dpToPx(9);
        paint.setTextSize(pinyinTextSize);
        arr = measureFont(paint);
        pinyinTextHeight = arr[0];
        pinyinAscent = arr[1];

        // Each row holds the pinyin band stacked directly on the character band.
        lineHeight = pinyinTextHeight + 0 + charTextHeight;
        touchSlop = (int) dpToPx(10);
    }

    public String getLRCText() {
        // Returns null rather than an empty string when no pinyin or punctuation cells exist.
        if (charIndices.isEmpty()) return null;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < charIndices.size(); i++) {
            builder.append(cells.get(charIndices.get(i)).text);
        }
        return builder.toString();
    }

    /**
     * Old cells, indices and rows are cleared first, so null or empty content leaves a blank view.
     * A new height requires requestLayout.
     */
    public void setContent(String content) {

        cells.clear();
        charIndices.clear();
        rows.clear();
        contentHeight = 0;

        if (TextUtils.isEmpty(content)) return;
        if (content.length() <= 0) return;
        this.content = content;
        formatString(content);
        if (getWidth() != 0) {
            layout(getWidth());
            requestLayout();
        }
    }

    /**
     * Matches any single Unicode punctuation character.
     */
    public static Pattern ps = Pattern.compile("\\p{P}");

    private void formatString(String html) {
        if (TextUtils.isEmpty(html)) return;
        // Whitespace and line breaks in the source are dropped, so visual breaks can come only
        // from '#'.
        String input = html.replace("\r", "").replace("\n", "").replace(" ", "");
        if (TextUtils.isEmpty(input)) return;

        ArrayList<Integer> pinyinLeftBrackets = new ArrayList<>();
        ArrayList<Integer> pinyinRightBrackets = new ArrayList<>();
        ArrayList<Integer> ignoreAreaStarts = new ArrayList<>();
        ArrayList<Integer> ignoreAreaEnds = new ArrayList<>();
        String brackets = input;
        // Bracket positions are recorded in the same stripped string that the loop below walks, so
        // the indices line up. The nth '[' pairs with the nth ']' by order, and likewise for
        // parentheses.
        for (int i = 0; i < brackets.length(); i++) {
            char c = brackets.charAt(i);
            if (c == '[') ignoreAreaStarts.add(i);
            else if (c == ']') ignoreAreaEnds.add(i);
            else if (c == '(') pinyinLeftBrackets.add(i);
            else if (c == ')') pinyinRightBrackets.add(i);
        }
        // Only the counts are compared; any mismatch aborts parsing and leaves no cells.
        if (ignoreAreaStarts.size() != ignoreAreaEnds.size() || pinyinLeftBrackets.size() != pinyinRightBrackets.size())
            return;
        String derivedString = input;
        int ignoreStartIndx = 0;
        int ignoreEndIndx = 0;
        // '*' gives two blank cells, '#' gives a break, [...] is skipped, punctuation becomes a
        // cell without pinyin, and a character followed by (pinyin) gets that pinyin. For example,
        // "你(ni3)好#[x]。" yields 你/ni3, 好, a break and 。, with charIndices [0, 3].
        for (int i = 0; i < derivedString.length(); i++) {
            char ch = derivedString.charAt(i);
            String curChar = String.valueOf(ch);
            if (curChar.equals("*")) {
                //将‘*’转换成两个全格空格
                cells.add(new PinyinCell("", "\t"));
                cells.add(new PinyinCell("", "\t"));
                continue;
            } else if (curChar.equals("#")) {
                cells.add(new PinyinCell("", "\n"));
                continue;
            } else if (curChar.equals("[")) {
                // The matching ']' is taken by ordinal, and the loop's increment then steps past
                // it.
                i = ignoreAreaEnds.get(ignoreEndIndx++);
                continue;
            } else if (ps.matcher(curChar).find()) {
                PinyinCell pinyinCell = new PinyinCell("", curChar);
                cells.add(pinyinCell);
                charIndices.add(cells.size() - 1);
                continue;
            }
            // A zero char at the end of the string keeps the lookahead in range and simply fails
            // the '(' test.
            char nextChar = derivedString.length() > i + 1 ? derivedString.charAt(i + 1) : 0;
            if (nextChar != '(') {
                PinyinCell pinyinCell = new PinyinCell("", curChar);
                cells.add(pinyinCell);
                continue;
            }

            int start = i + 1;
            // The '(' position is looked up in the recorded list, and the ')' with the same
            // ordinal closes the pinyin; its text lies strictly between them.
            ignoreStartIndx = pinyinLeftBrackets.indexOf(start);
            i = pinyinRightBrackets.get(ignoreStartIndx);//跳到')'处
            String pinyin = derivedString.substring(start + 1, i);
            PinyinCell pinyinCell = new PinyinCell(pinyin, curChar);
            cells.add(pinyinCell);
            ignoreStartIndx++;
            //添加你想要的字符位置，都在这里
            charIndices.add(cells.size() - 1);
        }
    }

    /**
     * 外界分类错误原文映射到解析出来的拼音原文上
     *
     * @param errorContent
     */
    public void setErrorListMapOriginContent(ArrayList<WordItem> errorContent) {
        // The whole list is ignored when it is null or empty, or when it has more items than there
        // are cells.
        if (errorContent == null || errorContent.isEmpty() || cells == null || cells.size() < errorContent.size())
            return;
        int totalCount = cells.size();
        for (int index = 0; index < errorContent.size(); index++) {
            WordItem item = errorContent.get(index);
            // item.index counts every cell, including "\t" and "\n" ones. A result is attached
            // only when the indexed cell's text equals item.word, so mismatched entries are
            // skipped.
            if (item.index < totalCount) {
                PinyinCell cell = cells.get(item.index);
                if (TextUtils.equals(cell.text, item.word)) {
                    cell.errorInfo = item;
                }
            }
        }
    }

    /**
     * A value of 0 or below leaves the height uncapped, since onMeasure checks maxLines > 0.
     */
    public void setLines(int lineCount) {
        maxLines = lineCount;
        requestLayout();
    }

    public void setListener(TextListener listener) {
        this.listener = listener;
    }
}
