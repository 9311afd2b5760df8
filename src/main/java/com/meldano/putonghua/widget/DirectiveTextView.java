/*
 * Draws marked-up passage text as a grid of fixed-width cells, each with an optional pinyin band
 * above the character, plus a centered heading, error colors from evaluation results and a
 * highlighted timed line. setContent parses the markup into three lists: segments are the drawn
 * cells, wordIndices are the cells that are read aloud, and lines are the timed groups.
 * layoutLines then gives each cell a Rect and groups cell indices into rows, which onDraw and the
 * tap hit test read. Layout needs a width, so setContent lays out only when the width is nonzero,
 * and onSizeChanged lays out otherwise. Vertical drags and flings scroll the content within
 * contentHeight.
 */
package com.meldano.putonghua.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import app.eval.result.EvalEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 带拼音的指挥棒TextView
 */
public class DirectiveTextView extends View {

    /**
     * Set in init and used by dpToPx, so dpToPx only works once init has stored it.
     */
    public Context context;

    /**
     * 单词及标记默认字体大小（dp）
     */
    private static final float DEFAULT_CHAR_TEXT_SIZE = 16;

    /**
     * 状态栏字体默认大小（dp）
     */
    private static final float DEFAULT_HEAD_TEXT_SIZE = 16;

    /**
     * 拼音默认大小
     */
    private static final float DEFAULT_PINYIN_TEXT_SIZE = 9;

    /**
     * 空白的高，拼音的上边距（dp）
     */
    private static final float DEFAULT_PINYIN_MARGIN = 0;

    /**
     * 行间距（dp）
     */
    private static final float DEFAULT_LINE_MARGIN = 10;

    /**
     * 每个字所占的宽度
     */
    public float cellWidth;

    /**
     * 文字的高度
     * 文字的baseLine
     */
    public float charHeight, charBaseline;

    /**
     * 状态栏字体的baseline
     */
    public float headBaseline;

    /**
     * 拼音的高度，拼音的baseline
     */
    public float pinyinHeight, pinyinBaseline;

    /**
     * 行与行的边距
     */
    public float lineSpacing;

    /**
     * 总行数
     */
    public int lineCount;

    /**
     * 字间距
     */
    public float cellSpacing;

    /**
     * 平时字体画笔
     */
    public Paint textPaint;

    /**
     * 时间轴变色，重新画字所用画笔
     */
    public Paint timelinePaint;

    /**
     * 状态栏字体
     */
    public Paint headPaint;

    /**
     * 状态栏文字
     */
    public String headText;

    /**
     * 头文字颜色
     */
    public int headColor = 0xFF222222;


    /**
     * 文字默认颜色
     */
    public int textColor = 0xFF222222;

    /**
     * 错字变色
     */
    public int errorColor = 0xFFFF0000;

    /**
     * 多字变色
     */
    public int warnColor = 0xFF999999;

    /**
     * 时间轴变色
     */
    public int timelineColor = 0xFFEE6822;

    /**
     * 时间轴开关，默认关闭
     */
    public boolean timeLineEnable = false;

    /**
     * 当前时间轴的一行
     */
    public int activeLineIndex = -1;

    /**
     * 是否显示拼音，默认显示
     */
    public boolean showPinyin = true;

    /**
     * 错字提示，统一显示
     */
    public boolean showErrors;

    /**
     * 顶部外边距
     */
    public int topMargin;

    /**
     * 底部外边距
     */
    public int bottomMargin;

    /**
     * 两边外边距
     */
    public int leftMargin;

    /**
     * 原始文字
     */
    public String rawContent;

    /**
     * 带单词拼音信息的集合
     */
    public ArrayList<Word> segments = new ArrayList<>();

    /**
     * 考生朗读信息集合（过滤换行\t等等标记）
     */
    public ArrayList<Integer> wordIndices = new ArrayList<>();

    /**
     * 带同步时间轴的集合
     */
    public ArrayList<Line> lines = new ArrayList<>();

    /**
     * 尺寸改变或者内容改变，分割文字
     */
    public ArrayList<ArrayList<Integer>> rows = new ArrayList<>();

    /**
     * 自定义接口
     */
    public ClickListener listener;

    /**
     * Drives flings; computeScroll adds its current Y to the scroll position on each frame.
     */
    public Scroller scroller;

    /**
     * computeScroll applies its current Y as an absolute scroll position.
     */
    public Scroller autoScroller;

    /**
     * Full drawn height in pixels, set by layoutLines. Scrolling is limited to 0 through
     * contentHeight minus the view height, and dragging is refused when the content fits.
     */
    public int contentHeight;

    /**
     * Becomes true once a move passes touchSlop and stays true until up or cancel.
     */
    public boolean isDragging;

    /**
     * Reference point for dragging: the target scroll is touchDownScrollY plus how far the finger
     * has moved up from touchDownY.
     */
    public float touchDownY;
    public int touchDownScrollY;

    /**
     * Created on the first move after dragging starts, then recycled and cleared on release.
     */
    public VelocityTracker velocityTracker;
    public int touchSlop;
    public int maxFlingVelocity;

    public DirectiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Sizes are fixed here from dp constants. Each cell is 12dp wider than the 16dp character
     * size, so at density 2 a cell is 56px for a 32px font. The character, pinyin and heading
     * fonts are measured for the heights and baselines that layoutLines and onDraw use.
     */
    public final void init(Context context) {
        this.context = context;
        this.cellWidth = dpToPx(DEFAULT_CHAR_TEXT_SIZE + 12);
        this.charTextSize = dpToPx(DEFAULT_CHAR_TEXT_SIZE);
        this.cellSpacing = dpToPx(0);
        this.lineSpacing = dpToPx(DEFAULT_LINE_MARGIN);
        this.topMargin = (int) dpToPx(40);
        this.bottomMargin = (int) dpToPx(10);

        timelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timelinePaint.setTextSize(charTextSize);
        timelinePaint.setTextAlign(Paint.Align.CENTER);
        timelinePaint.setColor(timelineColor);
        timelinePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(charTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The same textPaint is resized to measure pinyin next, so after init it holds the pinyin
        // size; onDraw sets the size again for every cell.
        float[] textHeightAndBaseline = measureFont(textPaint);
        charHeight = textHeightAndBaseline[0];
        charBaseline = textHeightAndBaseline[1];

        pinyinTextSize = dpToPx(DEFAULT_PINYIN_TEXT_SIZE);
        textPaint.setTextSize(pinyinTextSize);
        float[] pinyinHeightAndBaseline = measureFont(textPaint);
        pinyinHeight = pinyinHeightAndBaseline[0];
        pinyinBaseline = pinyinHeightAndBaseline[1];
        // A line is a pinyin band over a character band with no margin between them. Every line
        // has this height whether or not pinyin is shown.
        lineHeight = pinyinHeight + DEFAULT_PINYIN_MARGIN + charHeight;

        headPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        headPaint.setTextAlign(Paint.Align.CENTER);
        headPaint.setColor(headColor);
        headPaint.setTextSize(dpToPx(DEFAULT_HEAD_TEXT_SIZE));
        headPaint.setFakeBoldText(true);
        float[] headHeightAndBaseline = measureFont(headPaint);
        // Only the baseline is kept, since the heading is drawn at a fixed y inside topMargin.
        headBaseline = headHeightAndBaseline[1];


        //获取系统标准，滚动、滑动等参数
        ViewConfiguration configuration = ViewConfiguration.get(context);
        scroller = new Scroller(context);
        autoScroller = new Scroller(context);
        // Touch slop and maximum fling velocity come already scaled for the screen density.
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * 返回朗读的文字内容
     */
    public String getLRCText() {
        // Joins the text of every read-aloud cell in order. That includes punctuation but not the
        // tab or line-break markers. With nothing to read it returns null rather than an empty
        // string.
        if (wordIndices.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < wordIndices.size(); i++) {
            Word word = segments.get(wordIndices.get(i));
            builder.append(word.text);
        }
        return builder.toString();
    }


    /**
     * 设置头文字
     */
    public void setHeadText(String headText) {
        // Redraws so the heading appears without a relayout.
        this.headText = headText;
        invalidate();
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }


    /**
     * 把文本分成每个单元格
     */
    public final void layoutLines() {
        //屏幕宽度可以显示多少格
        float columnf = ((float) getWidth() + cellSpacing) / (cellWidth + cellSpacing);
        // Counts how many cell-plus-spacing widths fit, adding one spacing to the width so the
        // last cell needs no gap after it. For width 1080, 56px cells and no spacing, 1080/56 =
        // 19.28 gives 19 columns. The left margin is then (1080 - 1064)/2 = 8, which centers them.
        int column = (int) columnf;
        //设置左右边距（保持布局居中）
        leftMargin = (int) ((getWidth() - (cellWidth + cellSpacing) * column) / 2);
        // Returns only after leftMargin is set, so an empty view still has its centering margin.
        if (segments.isEmpty()) {
            contentHeight = 0;
            lineCount = 0;
            return;
        }
        //行数标记位
        int lineNum = 1;
        // Zero-based column of the next cell in the current row; lineNum is one-based.
        int columnNum = 0;
        //行
        ArrayList<Integer> row = new ArrayList<>();
        //遍历每个单元格
        for (int i = 0; i < segments.size(); i++) {
            Word word = segments.get(i);

            // A line break only ends a row. It takes no cell, gets no bounds and is skipped by
            // onDraw.
            if (word.text.equals("\n")) {// 强制换行
                if (columnNum != 0) {// 只有非第一列的时候，才进行强制换行，否则会产生两个连续的换行
                    // 执行换行操作
                    lineNum++;
                    rows.add(row);
                    row = new ArrayList<>();
                    columnNum = 0;
                }
            } else {
                // 如果不是换行符，则继续处理当前内容
                float leftWithCenter = (int) ((cellWidth + cellSpacing) * columnNum + leftMargin);
                int left = (int) leftWithCenter;
                // Row top example: with lineHeight 60, lineSpacing 20 and topMargin 80, lineNum 3
                // starts at 80 + 160 = 240.
                int top = (int) ((lineHeight + lineSpacing) * (lineNum - 1)) + topMargin;
                int right = (int) (leftWithCenter + cellWidth);
                int bottom = (int) (top + lineHeight);
                Rect rect = new Rect(left, top, right, bottom);
                // Bounds are stored on each Word, so drawing, the timeline highlight and the tap
                // hit test all read positions from the segment itself.
                word.bounds = new Rect(rect);

                // Rows hold segment indices, tab cells included, so a row entry maps straight back
                // into segments.
                row.add(i);

                columnNum++;
                // A full row wraps on its own, without a line-break marker.
                if (columnNum == column) {
                    lineNum++;
                    rows.add(row);
                    row = new ArrayList<>();
                    columnNum = 0;
                }
            }

            // The last row is added after the final segment, even when it holds fewer cells than a
            // full row.
            if (i == segments.size() - 1) {
                rows.add(row);
            }
        }
        // contentHeight counts lineCount lines, one gap between each pair and both margins. With
        // the numbers above and bottomMargin 20, two lines give 120 + 20 + 80 + 20 = 240.
        lineCount = lineNum;
        contentHeight = (int) (lineHeight * lineCount + lineSpacing * (lineCount - 1))
                + topMargin + bottomMargin;

    }

    /**
     * Stops both scrollers, so a touch down halts a fling or an auto scroll where it is.
     */
    public final void abortScrolling() {
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (autoScroller != null && !autoScroller.isFinished()) {
            autoScroller.abortAnimation();
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // layoutLines appends to rows without clearing it, so rows is cleared first to avoid
        // doubled entries after a resize.
        rows.clear();
        layoutLines();
    }


    /**
     * 设置内容
     * *：缩进两格
     * #：换行
     * [时间]：时间轴
     * 字(拼音)：带拼音的字
     */
    public void setContent(String string) {
        // All parsed state is dropped first, so empty or unbalanced input leaves a blank view
        // rather than the old text.
        segments.clear();
        wordIndices.clear();
        lines.clear();
        rows.clear();

        if (!TextUtils.isEmpty(string) && string.length() > 0) {
            rawContent = string;

            if (!TextUtils.isEmpty(rawContent)) {
                // Spaces, carriage returns and line feeds carry no meaning in the markup and are
                // removed before parsing, so breaks must be written as # and indents as *.
                String text = rawContent.replace("\r",
                        "").replace("\n", "").replace(" ", "");
                if (!TextUtils.isEmpty(text)) {
                    // Every bracket and parenthesis position is gathered first; later the n-th [
                    // is paired with the n-th ], and likewise for parentheses.
                    ArrayList<Integer> squareBhs = new ArrayList();
                    ArrayList<Integer> rightSquareBhs = new ArrayList();
                    ArrayList<Integer> parBhs = new ArrayList();
                    ArrayList<Integer> rightParBhs = new ArrayList();
                    for (int i = 0, s = text.length(); i < s; i++) {
                        char c = text.charAt(i);
                        if (c == '[') {
                            squareBhs.add(i);
                        } else if (c == ']') {
                            rightSquareBhs.add(i);
                        } else if (c == '(') {
                            parBhs.add(i);
                        } else if (c == ')') {
                            rightParBhs.add(i);
                        }
                    }

                    // Only the counts are compared, not the order. When either kind is unbalanced,
                    // nothing is parsed and the view stays empty.
                    if (squareBhs.size() == rightSquareBhs.size()
                            && parBhs.size() == rightParBhs.size()) {
                        Line lastLine = null;
                        int lastSquareBh = 0;
                        int lastParBh = 0;
                        for (int i = 0, s = text.length(); i < s; i++) {
                            String c = String.valueOf(text.charAt(i));
                            // * becomes two tab cells, an indent two cells wide. They are drawn as
                            // cells but left out of wordIndices, so they are not read.
                            if (c.equals("*")) {
                                segments.add(new Word("", "\t"));
                                segments.add(new Word("", "\t"));
                            } else if (c.equals("#")) {
                                // # becomes a line-break segment, also left out of wordIndices.
                                segments.add(new Word("", "\n"));
                            } else if (c.equals("[")) {
                                // Every cell after this bracket, up to the next bracket, is added
                                // to this Line's words for the timeline highlight.
                                lastLine = new Line();
                                lines.add(lastLine);
                                int rsqBh = rightSquareBhs.get(lastSquareBh);
                                // Everything between this [ and its paired ] is the time text,
                                // such as 01:02.50.
                                String timeText = text.substring(i + 1, rsqBh);
                                lastLine.timeText = timeText;
                                // -1 marks a time text that is neither h:m:s nor m:s.
                                int sec = -1;
                                if (!TextUtils.isEmpty(timeText)) {
                                    String[] timeSplits = timeText.split(":");
                                    try {
                                    // Three parts are hours, minutes and seconds, and two parts
                                    // are minutes and seconds. When seconds carry a fraction, only
                                    // their first two characters are read. So 01:02.50 gives 1·60
                                    // + 2 = 62 seconds, and 1:02:03 gives 3600 + 120 + 3 = 3723.
                                    if (timeSplits.length == 3) {
                                        sec = Integer.parseInt(timeSplits[0]) * 3600
                                                + Integer.parseInt(timeSplits[1]) * 60
                                                + (timeSplits[2].contains(".")
                                                ? Integer.parseInt(timeSplits[2].substring(0, 2))
                                                : Integer.parseInt(timeSplits[2]));
                                    } else if (timeSplits.length == 2) {
                                        sec = Integer.parseInt(timeSplits[0]) * 60
                                                + (timeSplits[1].contains(".")
                                                ? Integer.parseInt(timeSplits[1].substring(0, 2))
                                                : Integer.parseInt(timeSplits[1]));
                                    }
                                    } catch (NumberFormatException e) {
                                        sec = -1;
                                    }
                                }
                                // Stored in milliseconds, so 62 seconds becomes 62000.
                                lastLine.timeMillis = sec * 1000;
                                // A time text that is no time ends the whole parse, so nothing
                                // after this bracket is added; what was parsed before it is kept.
                                // A start at 0:00 is a valid time.
                                if (sec < 0) {
                                    break;// format error
                                }
                                lastSquareBh++;
                                // Jumps to the closing bracket; the loop's increment then moves
                                // past it.
                                i = rsqBh;
                            } else {
                                // Each \p{P} punctuation mark becomes a cell without pinyin and is
                                // still counted as read text.
                                if (punctuationPattern.matcher(c).find()) {
                                    Word word = new Word("", c);
                                    segments.add(word);
                                    if (lastLine != null) {
                                        lastLine.words.add(word);
                                    }
                                } else if (text.length() > i + 1 && text.charAt(i + 1) == '(') {
                                    // Takes the next unused parenthesis pair in order, so 中(zhong)
                                    // yields a Word with text 中 and pinyin zhong. i then jumps to
                                    // the closing parenthesis.
                                    int leftParBh = parBhs.get(lastParBh);
                                    int rightParBh = rightParBhs.get(lastParBh);
                                    String pinyin = text.substring(leftParBh + 1, rightParBh);
                                    Word word = new Word(pinyin, c);
                                    i = rightParBh;
                                    segments.add(word);
                                    if (lastLine != null) {
                                        lastLine.words.add(word);
                                    }
                                    lastParBh++;
                                } else {
                                    Word word = new Word("", c);
                                    segments.add(word);
                                    if (lastLine != null) {
                                        lastLine.words.add(word);
                                    }
                                }
                                // Records the index of the character or punctuation cell just
                                // added, in reading order, for getLRCText and filterErrors.
                                wordIndices.add(segments.size() - 1);
                            }
                        }
                    }
                }
            }
        }
        // 已有宽度时才重新分割文字
        if (getWidth() != 0) {
            // No columns can be computed without a width, so layout is left to onSizeChanged.
            layoutLines();
            invalidate();
        }
    }
    
    /**
     * 行高（拼音高度加文字高度）
     */
    public float lineHeight;

    /**
     * Character and pinyin font sizes in pixels, set in init and applied to the paints before each
     * band is drawn.
     */
    public float charTextSize;
    public float pinyinTextSize;

    /**
     * 获取字体高，baseline
     */
    public final float[] measureFont(Paint paint) {
        // getFontMetrics reports top as a negative offset above the baseline. So the height is
        // bottom + |top|, and the baseline sits |top| below the top of the box.
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return new float[]{metrics.bottom + Math.abs(metrics.top), Math.abs(metrics.top)};
    }


    /**
     * 把每个字的发音打标记
     */
    public void setErrorListMapOriginContent(
            ArrayList<EvalEntity.WordItem> errorMapOriginIndexes) {
        if (errorMapOriginIndexes == null || errorMapOriginIndexes.isEmpty()) {
            return;
        }
        // More evaluation items than segments ends here without marking anything.
        if (segments == null || segments.size() < errorMapOriginIndexes.size()) {
            return;
        }
        int size = segments.size();
        for (int i = 0; i < errorMapOriginIndexes.size(); i++) {
            EvalEntity.WordItem errorWordItem = errorMapOriginIndexes.get(i);
            // Each item's index is used directly as a segment index. Items past the end are
            // skipped, and an item is attached only when its word equals that segment's text.
            int errorIndex = errorWordItem.index;
            if (errorIndex >= size) {
                continue;
            }
            Word segment = segments.get(errorIndex);
            if (TextUtils.equals(segment.text, errorWordItem.word)) {
                segment.match = errorWordItem;
            }
        }

    }

    /**
     * 点完，有哪些提示考错，过滤出来
     */
    public List<EvalEntity.WordItem> filterErrors(
            ArrayList<EvalEntity.WordItem> errorItems) {
        if (errorItems == null || errorItems.isEmpty()) {
            return null;
        }

        ArrayList<EvalEntity.WordItem> errorList = new ArrayList<>();

        int errorItemSize = errorItems.size();
        int cindex = 0;
        // Walks the read-aloud cells in order with a cursor into errorItems. The cursor advances
        // only when the current item's word equals the cell text, so a cell that differs is passed
        // over and the same item is tried on the next cell. For example, items 我, 们 against cells
        // 我, 、, 们 attach to the first and third cells.
        for (int i = 0, size = wordIndices.size(); i < size; i++) {
            int bh = wordIndices.get(i);
            Word length = segments.get(bh);
            if (cindex < errorItemSize) {
                EvalEntity.WordItem errorItem = errorItems.get(cindex);
                if (TextUtils.equals(errorItem.word, length.text)) {
                    // Every matched item is attached for coloring in onDraw, but only items with a
                    // dp message or a pronunciation error are returned.
                    length.match = errorItem;
                    if (errorItem.hasDpMessage() || length.match.hasPronunciationError()) {
                        // Writes the segment index back into the item, the form
                        // setErrorListMapOriginContent reads.
                        errorItem.index = bh;
                        errorList.add(errorItem);
                    }
                    cindex++;
                }
            } else {
                // Stops once every item has been matched.
                break;
            }
        }
        // Returns an empty list when nothing needs reporting; null comes only from null or empty
        // input.
        return errorList;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until there is content and a laid-out size.
        if (segments.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }

        //状态栏
        if (headText != null) {
            // The paint is center aligned, so x is the midpoint of the view width.
            canvas.drawText(headText, getWidth() / 2, headBaseline, headPaint);
        }

        //画文本
        for (int i = 0; i < segments.size(); i++) {
            Word word = segments.get(i);
            String text = word.text;
            // 换行符不绘制
            if (text.equals("\n")) { // 强制换行
                continue;
            }
            // Cells not yet positioned by layoutLines have no bounds and are skipped.
            Rect bounds = word.bounds;
            if (bounds == null) {
                continue;
            }

            // A dp message takes precedence over a pronunciation error. With showErrors off, every
            // cell uses textColor.
            if (showErrors) {
                if (null != word.match) {
                    if (word.match.hasDpMessage()) {
                        textPaint.setColor(warnColor);//多字颜色
                    } else if (word.match.hasPronunciationError()) {
                        textPaint.setColor(errorColor);//错字颜色
                    } else {
                        textPaint.setColor(textColor);//普通字体颜色
                    }
                } else {
                    textPaint.setColor(textColor);//普通字体颜色
                }
            } else {
                textPaint.setColor(textColor);//普通字体颜色
            }

            // One paint draws both bands, so its size is switched for pinyin and for the character
            // on every cell.
            textPaint.setTextSize(pinyinTextSize);//拼音大小
            //拼音
            if (showPinyin) {
                String pinyin = word.pinyin;
                canvas.drawText(pinyin, bounds.left + cellWidth / 2, bounds.top
                        + pinyinBaseline, textPaint);
            }

            // The character baseline sits below the pinyin band at top + pinyinHeight +
            // charBaseline; x is the cell center because the paint is center aligned.
            textPaint.setTextSize(charTextSize);//文字大小
            //文字
            canvas.drawText(text, bounds.left + cellWidth / 2, bounds.top
                    + pinyinHeight + DEFAULT_PINYIN_MARGIN + charBaseline, textPaint);
        }

        //画时间轴变化
        if (timeLineEnable && activeLineIndex != -1) {
            // The active line's words are drawn again over the normal pass in timelineColor.
            // activeLineIndex must index into lines whenever it is not -1 and the timeline is on.
            Line line = lines.get(activeLineIndex);

            for (int i = 0; i < line.words.size(); i++) {
                Word word = line.words.get(i);
                Rect bounds = word.bounds;

                timelinePaint.setTextSize(pinyinTextSize);//拼音大小
                //拼音
                if (showPinyin) {
                    String pinyin = word.pinyin;
                    canvas.drawText(pinyin, bounds.left + cellWidth / 2, bounds.top
                            + pinyinBaseline, timelinePaint);
                }

                timelinePaint.setTextSize(charTextSize);//文字大小
                //文字
                canvas.drawText(word.text, bounds.left + cellWidth / 2, bounds.top
                        + pinyinHeight + DEFAULT_PINYIN_MARGIN + charBaseline, timelinePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored until the view has a size.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running scroll and records where the finger and the scroll
                // position started.
                abortScrolling();
                touchDownY = event.getY();
                touchDownScrollY = getScrollY();
                break;
            case MotionEvent.ACTION_MOVE: {
                //高度不足时，内容不支持拖动
                if (contentHeight <= getHeight()) {
                    // Content that fits the view is not dragged.
                    return false;
                }
                float y = event.getY();
                if (!isDragging) {
                    if (Math.abs(touchDownY - y) >= touchSlop) {
                        isDragging = true;
                        // Resetting the start point when a drag begins keeps the slop distance
                        // from making the content jump.
                        touchDownY = y;
                    }
                } else {
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    }
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }

                    // Moving the finger 30px up from touchDownY scrolls 30px further down than
                    // touchDownScrollY. The result is clamped to 0 through contentHeight minus the
                    // view height.
                    int target = touchDownScrollY + (int) (touchDownY - y);
                    if (target < 0) {
                        target = 0;
                    } else if (target > contentHeight - getHeight()) {
                        target = contentHeight - getHeight();
                    }
                    scrollTo(0, target);
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (isDragging) {
                    isDragging = false;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                        // Velocity is in pixels per second, capped at the system's maximum fling
                        // velocity.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int velocityY = (int) velocityTracker.getYVelocity();
                        if (Math.abs(velocityY) > 500) {
                            // Only releases faster than 500 px/s fling. The scroller's Y runs from
                            // -dis toward 0. For a downward 2000 px/s, dis is 20 and Y goes from
                            // -20 up to at most 0, and computeScroll adds each value to the scroll
                            // position.
                            int dis = velocityY / 100;
                            if (velocityY < 0) {
                                scroller.fling(0, -dis, 0, velocityY, 0, 0, 0, -dis);
                            } else {
                                scroller.fling(0, -dis, 0, velocityY, 0, 0, -dis, 0);
                            }
                            invalidate();
                        }

                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                } else if (listener != null && action == MotionEvent.ACTION_UP) {
                    // A tap is handled only on ACTION_UP with no drag; cancel does nothing here.
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Adds the scroll offset so y is in content coordinates, the same space as the
                    // word bounds.
                    y += getScrollY();
                    // With topMargin 80, lineHeight 60 and lineSpacing 20, y 250 gives row (250 -
                    // 80) / 80 = 2, whose band runs from 240 to 300.
                    int row = (int) ((y - topMargin) / (lineHeight + lineSpacing));
                    if (row < 0 || row >= lineCount) {
                        break;
                    }
                    int top = (int) (topMargin + (lineHeight + lineSpacing) * row);
                    float bottom = top + lineHeight;
                    // Taps in the spacing between lines fall outside the band and hit no word.
                    if (y > top && y < bottom) {
                        ArrayList<Integer> rowWords = rows.get(row);
                        if (rowWords != null) {
                            for (int i = 0; i < rowWords.size(); i++) {
                                Word word = segments.get(rowWords.get(i));
                                if (word.bounds.contains(x, y)) {
                                    EvalEntity.WordItem match = word.match;

                                    if (match != null) {
                                        match.hasPronunciationError();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
        // Claims the whole gesture so the view keeps receiving moves and the up event.
        return true;
    }

    /**
     * Redraws only when the flag actually changes.
     */
    public void setTimeLineEnable(boolean on) {
        if (timeLineEnable != on) {
            timeLineEnable = on;
            invalidate();
        }
    }

    public boolean getTimeLineEnable() {
        return timeLineEnable;
    }

    public interface ClickListener {
    }

    /**
     * Matches one Unicode punctuation character; setContent tests a single character at a time.
     */
    public Pattern punctuationPattern = Pattern.compile("\\p{P}");

    /**
     * One timed span: the time from its [time] tag and the cells that follow until the next tag.
     */
    public class Line {

        public String timeText;

        /**
         * Seconds times 1000, or -1000 when the time text could not be read, in which case parsing
         * stops at this Line.
         */
        public int timeMillis;

        public ArrayList<Word> words = new ArrayList<>();

        public Line() {
        }

    }

    /**
     * One drawn cell: a character, a punctuation mark, a tab or a line break, with optional
     * pinyin.
     */
    public class Word {

        /**
         * Never null for words built by setContent; it is an empty string when there is no pinyin.
         */
        public String pinyin;

        public String text;

        /**
         * Evaluation item attached by filterErrors or setErrorListMapOriginContent; null keeps the
         * default color.
         */
        public EvalEntity.WordItem match;

        /**
         * Cell rectangle in content coordinates; it stays null until layoutLines runs, and always
         * null for line breaks.
         */
        public Rect bounds;

        public Word(String pinyin, String text) {
            this.pinyin = pinyin;
            this.text = text;
        }

    }

    @Override
    public void computeScroll() {
        // Adds the fling's current Y to the scroll position each frame. When that would pass
        // either end, the scroll is pinned there and the fling stops.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();

            int target = getScrollY() + y;
            if (target < 0) {
                scrollTo(0, 0);
                scroller.abortAnimation();
            } else if (target > contentHeight - getHeight()) {
                scrollTo(0, contentHeight - getHeight());
                scroller.abortAnimation();
            } else {
                scrollBy(0, y);
            }
        }
        // invalidate requests another frame, so this keeps running until the auto scroll finishes.
        if (!autoScroller.isFinished() && autoScroller.computeScrollOffset()) {
            scrollTo(0, autoScroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Relies on context, which init sets.
     */
    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
