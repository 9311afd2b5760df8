/*
 * Creates a new Paint for RadarView on each call, configured by kind: 0 for the line paint and 1
 * for the filled shape. Any other kind throws a NullPointerException.
 */
package com.meldano.putonghua.layer

import android.graphics.Paint
import app.eval.result.ViewUtils

class RadarPaintFactory(private val kind: Int) : () -> Paint {

    override fun invoke(): Paint {
        when (kind) {
            0 -> {
                val paint = Paint()
                paint.isAntiAlias = true
                // No style is set here, so the paint keeps Paint's default FILL. RadarView
                // switches the style itself before each use.
                paint.strokeWidth = ViewUtils.dpToPxF(1F)
                paint.color = 0xFFCEE6FF.toInt()
                return paint
            }
            1 -> {
                val secondPaint = Paint()
                secondPaint.style = Paint.Style.FILL
                secondPaint.isAntiAlias = true
                secondPaint.color = 0x667FBEFF
                return secondPaint
            }
            else -> throw NullPointerException()
        }
    }

    companion object {
        /**
         * These shared instances are factories, not paints, and each invoke returns a fresh Paint.
         */
        @JvmField val STROKE_PAINT = RadarPaintFactory(0)
        @JvmField val FILL_PAINT = RadarPaintFactory(1)
    }
}
