/*
 * Draws a ring split into a progress arc and a remainder arc in proportion to progress and
 * remaining, or one background-colored full ring when both are zero.
 */
package com.meldano.putonghua.layer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.detail.CircleRectProvider
import app.detail.Dp5Provider
import app.detail.StrokePaintProvider

class CircleView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : View(context, attr, 0) {

    private val paint: Paint by lazy(StrokePaintProvider)
    /** Half the ring's stroke, the inset CircleRectProvider leaves around the ring. */
    val dp5: Float by lazy(Dp5Provider)
    private val rectF: RectF by lazy(CircleRectProvider(this))

    private val backgroundColor = Color.parseColor("#f6f7f9")
    private val progressColor = Color.parseColor("#FFD970")
    private val remainColor = Color.parseColor("#FF767D")

    /**
     * Setting these does not trigger a redraw; callers must invalidate the view themselves.
     */
    var progress = 0
    var remaining = 0

    override fun onDraw(canvas: Canvas?) {
        // Both values being zero would make the share below 0/0, so this case draws a single
        // background circle instead.
        if (progress == 0 && remaining == 0) {
            // background
            paint.color = backgroundColor
            canvas?.drawArc(rectF, 0f, 360f, false, paint)
        } else {
            // progress
            val progressDegrees = progress.toFloat() / (progress + remaining) * 360f
            paint.color = progressColor
            // Starting at -90 degrees puts the arc's start at the top of the ring.
            canvas?.drawArc(rectF, -90f, progressDegrees, false, paint)

            // remain
            paint.color = remainColor
            // The remainder starts where the progress arc ends and covers the rest, so the two
            // arcs together always span 360 degrees.
            canvas?.drawArc(rectF, progressDegrees - 90, 360f - progressDegrees, false, paint)
        }
        super.onDraw(canvas)
    }
}
