/*
 * Returns 5 dp converted to pixels, as a float, on each call.
 */
package app.detail

import app.common.AppUtils2

object Dp5Provider : (() -> Float) {
    override fun invoke(): Float {
        return AppUtils2.dpToPxFloat(5f)
    }
}
