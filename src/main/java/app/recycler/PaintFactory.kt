/*
 * Function object that returns a new Paint on each call.
 */
package app.recycler

import android.graphics.Paint

object PaintFactory : () -> Paint {
    override fun invoke(): Paint = Paint()
}
