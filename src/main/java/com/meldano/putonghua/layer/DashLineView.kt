/*
 * Draws a single straight line through the view's centre: horizontal by default, vertical when
 * vertical is set. It uses a lazily built paint and one reused Path. The path is rebuilt from the
 * current width and height on every draw, so a size change needs no extra handling.
 */
package com.meldano.putonghua.layer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import app.detail.DashPaintProvider
import app.detail.PathProvider
import app.eval.result.ViewUtils

class DashLineView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : View(context, attr, 0) {

    var vertical = false
        set(value) {
            field = value
            // Redrawing lets onDraw rebuild the path in the new direction.
            invalidate()
        }

    private val paint by lazy(DashPaintProvider(this))
    private val path by lazy(PathProvider)
    val dashOn = ViewUtils.dp(4f)
    val dashOff = ViewUtils.dp(3f)


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (vertical) {
            val x = width / 2f
            // Resetting clears the previous frame's segment, which would otherwise accumulate in
            // the shared path.
            path.reset()
            path.moveTo(x, 0f)
            path.lineTo(x, height.toFloat())
        } else {
            val y = height / 2f
            path.reset()
            path.moveTo(0f, y)
            path.lineTo(width.toFloat(), y)
        }
        canvas?.drawPath(path, paint)
    }
}
