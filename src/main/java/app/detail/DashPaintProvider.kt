/*
 * Builds a new anti-aliased stroke Paint, 1 dp wide in a fixed colour, whose dash pattern is the
 * DashLineView's dashOn and dashOff lengths at phase 0. The lengths are read on each invoke, so
 * later changes apply to the next Paint.
 */
package app.detail

import android.graphics.DashPathEffect
import android.graphics.Paint
import app.eval.result.ViewUtils
import com.meldano.putonghua.layer.DashLineView

class DashPaintProvider(private val dashLine: DashLineView) : (() -> Paint) {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = 0xFFEEEEEE.toInt()
            strokeWidth = ViewUtils.dpToPxF(1F)
            pathEffect = DashPathEffect(floatArrayOf(dashLine.dashOn, dashLine.dashOff), 0F)
        }
    }
}
