/*
 * Returns a new anti-aliased stroke Paint, 10 dp wide in pixels, on each call.
 */
package app.detail

import android.graphics.Paint
import app.common.AppUtils2

object StrokePaintProvider : (() -> Paint) {
    override fun invoke(): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = AppUtils2.dpToPxFloat(10f)
        }
    }
}
