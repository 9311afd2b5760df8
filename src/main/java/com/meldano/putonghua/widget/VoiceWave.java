/*
 * Draws a row of rounded bars in barColor, then draws the same bars again in waveColor clipped to
 * a share of the width, so the coloured share shows a sound level. setWave sets a target from 0 to
 * 1. Each draw lowers currentLevel by step toward the target and schedules another frame until it
 * gets there, so the level falls gradually. A rise jumps straight to the target. Orientation 1
 * fills from the left and 2 from the right.
 */
package com.meldano.putonghua.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meldano.putonghua.R;

import app.common.AppUtils2;

public class VoiceWave extends View {

    public Context context;
    public RectF barRect; // 音柱
    public RectF clipRect; // 用于剪切时的矩形
    public Paint paint;

    public int barCount = 10; // 音柱个数
    public int barWidth = AppUtils2.dpToPx(5); // 每根音柱宽度
    public int barGap = AppUtils2.dpToPx(4); // 每根音柱间的间距

    public int orientation = 1; // 波形方向, 1 从左到右, 2 从右到左
    public int barColor = Color.WHITE;
    public int waveColor = 0xFF0A84FF;

    public float currentLevel; // 从0-1的, 表示多少的音量了
    public float targetLevel; // 预设值
    public float step = 0.02f; // 每次减少的量

    public float radius = AppUtils2.dpToPxFloat(3.5f);

    /**
     * Styled attribute indexes: 0 barColor, 1 waveColor, 2 orientation, 3 barCount, 4 radius, 5
     * barGap, 6 barWidth. Any attribute that is not given keeps the same default as the field.
     */
    public VoiceWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barRect = new RectF();
        clipRect = new RectF();

        if (attrs != null) {
            TypedArray attributes = this.context.obtainStyledAttributes(attrs, R.styleable.VoiceWave);
            orientation = attributes.getInt(2, 1);
            barCount = attributes.getInt(3, 10);
            radius = attributes.getDimension(4, AppUtils2.dpToPxFloat(3.5f));
            barWidth = attributes.getDimensionPixelSize(6, AppUtils2.dpToPx(5));
            barGap = attributes.getDimensionPixelSize(5, AppUtils2.dpToPx(4));
            barColor = attributes.getColor(0, Color.WHITE);
            waveColor = attributes.getColor(1, 0xFF0A84FF);
            attributes.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        float progress = 0; // 波形进度, 0 到 1
        float w = this.getWidth();
        int h = this.getHeight();

        // Bars start 2px in from the left and are inset 2px from the top and bottom, which fits
        // the 4px that onMeasure adds. Bar i starts at 2 + i*(barWidth+barGap). Example: width 10
        // and gap 8 put the bars at 2, 20 and 38.
        int x = 2;
        int i;
        // 绘制背景音柱
        for (i = 0; i<barCount; i++) {
            // 从左到右绘制
            barRect.set(x, 2, x + barWidth, h - 2);
            x += barWidth + barGap;
            paint.setColor(barColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRoundRect(barRect, radius, radius, paint);
        }

        x = 2;

        canvas.save();

        // 绘制波形
        if (orientation == 2) {
            // 从右到左
            if (currentLevel < targetLevel) {
                // 从0大小到预设值时, 不动画
                currentLevel = targetLevel;
                // A rise snaps currentLevel to the target. The clip keeps the rightmost level*w
                // pixels. Example: w 200 and level 0.3 clip to 140..200.
                progress = 1 - currentLevel;
                clipRect.set(progress * w, 0, w, h);
            } else {
                // A fall drops by step each frame and is clamped at the target. Example: from 0.5
                // toward 0.3 at step 0.02 takes about ten frames.
                currentLevel -= step;
                if (currentLevel < targetLevel) currentLevel = targetLevel;
                progress = 1 - currentLevel;
                clipRect.set(progress * w, 0, w, h);
            }
        } else {
            // Lowering first and then clamping to the target also turns a rise into a jump to the
            // target. The clip keeps the leftmost level*w pixels, for example 0..60 at w 200 and
            // level 0.3.
            currentLevel -= step;
            if (currentLevel < targetLevel) currentLevel = targetLevel;
            progress = currentLevel;
            clipRect.set(0, 0, progress * w, h);
        }

        // 剪切当前要绘制的区域, 也就是波形的区域
        canvas.clipRect(clipRect);

        // 绘制波形
        for (i = 0; i<barCount; i++) {
            // 从左到右绘制
            barRect.set(x, 2, x + barWidth, h - 2);
            x += barWidth + barGap;
            paint.setColor(waveColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRoundRect(barRect, radius, radius, paint);
        }
        canvas.restore(); // 恢复到剪切前的样子
        // Another frame is requested only while the level is still above the target, so the
        // animation stops when it reaches it.
        if (currentLevel > targetLevel) postInvalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view always reports the given sizes plus 4px whatever the measure mode, for the 2px
        // inset on each side.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec) + 4, MeasureSpec.getSize(heightMeasureSpec) + 4);
    }

    /**
     * Values other than 1 and 2 are ignored. No redraw is requested, so the change shows on the
     * next draw.
     */
    public void setOrientation(int v) {
        if (v >= 1 && v<= 2) orientation = v;
    }

    /**
     * The level is clamped to 0..1, for example 1.4 becomes 1. The redraw then moves currentLevel
     * toward it.
     */
    public void setWave(float level) {
        targetLevel = level;
        if (targetLevel > 1) targetLevel = 1;
        else if (targetLevel < 0) targetLevel = 0;
        postInvalidate();
    }
}
