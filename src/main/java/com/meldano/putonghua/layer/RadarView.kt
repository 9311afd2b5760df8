/*
 * Draws a four-axis radar chart. It has crosshair axes, a solid outer circle, three dashed rings
 * at one, two and three quarters of the radius, and a filled quadrilateral. Each vertex of the
 * quadrilateral sits on one axis at the fraction value/maximum of the radius. Paints and the path
 * come lazily from RadarPaintFactory and RadarPathFactory. The same stroke paint is changed again
 * and again inside onDraw. Assigning the value fields does not trigger a redraw on its own.
 */
package com.meldano.putonghua.layer

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import app.eval.result.ViewUtils

class RadarView constructor(context: Context, attrs: AttributeSet)
    : android.view.View(context, attrs) {

    /**
     * Each numbered pair is a value and its maximum. word is the top axis, prop the right, sassy
     * the bottom and term the left.
     */
    var word1 = 0f

    var word2 = 0f

    var term1 = 0f

    var term2 = 0f

    var sassy1 = 0f

    var sassy2 = 0f

    var prop1 = 0f

    var prop2 = 0f

    private val linePaint: Paint by ViewUtils.lazy(RadarPaintFactory.STROKE_PAINT)

    private val fillPaint: Paint by ViewUtils.lazy(RadarPaintFactory.FILL_PAINT)

    private val shapePath: Path by ViewUtils.lazy(RadarPathFactory)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            val x: Float = width.toFloat()
            val y: Float = height.toFloat()
            // For example, with a 400x300 view the radius is 150. With word1 = 3 and word2 = 4 the
            // top vertex lands at y = 150 - 0.75 * 150 = 37.5.
            val radius = Math.min(width, height)/2f
            // The previous frame leaves the dash effect and the 0.5dp width on this shared paint,
            // so both are reset here before the solid axes are drawn.
            p1.pathEffect = null
            p1.strokeWidth = ViewUtils.dpToPxF(1F)
            p1.style = Paint.Style.FILL
            canvas.drawLine(x / 2f, 0f, x / 2f, y, p1)
            canvas.drawLine(0f, y / 2f, x, y / 2f, p1)

            p1.style = Paint.Style.STROKE
            // Inset by half a dp so the 1dp stroke stays inside the view bounds instead of being
            // clipped at the edge.
            canvas.drawCircle(width / 2F, height / 2F, radius - ViewUtils.dpToPx(1F) / 2F, p1)

            p1.strokeWidth = ViewUtils.dpToPxF(0.5F)
            p1.pathEffect = DashPathEffect(floatArrayOf(ViewUtils.dpToPxF(2F), ViewUtils.dpToPxF(2F)), 0F)
            canvas.drawCircle(width / 2F, height / 2F, radius / 4 * 1, p1)
            canvas.drawCircle(width / 2F, height / 2F, radius / 4 * 2, p1)
            canvas.drawCircle(width / 2F, height / 2F, radius / 4 * 3, p1)

            // The shape is skipped unless all four maximums are non-zero, which avoids division by
            // zero. The values themselves are not checked, so a value above its maximum puts a
            // vertex outside the outer circle.
            if (word2 != 0F && term2 != 0F && sassy2 != 0F && prop2 != 0F) {
                // The shared path is reset so points from the previous draw do not build up.
                path.reset()
                path.moveTo(
                        x / 2, // 上
                        y / 2 - word1 / word2 * radius)
                path.lineTo(
                        x / 2 + prop1 / prop2 * radius, // 右
                        y / 2)
                path.lineTo(
                        x / 2, // 下
                        y / 2 + sassy1 / sassy2 * radius)
                path.lineTo(
                        x / 2 - term1 / term2 * radius, // 左
                        y / 2)
                path.close()
                canvas.drawPath(path, p2)
            }
        }
    }

    /**
     * These getters just return the lazily created paints and path, so each access hands back the
     * same object.
     */
    private val p1: Paint
        get() {
            return linePaint
        }

    private val p2: Paint
        get() {
            return fillPaint
        }

    private val path: Path
        get() {
            return shapePath
        }
}
