/*
 * Styles a GradientDrawable with a thin outline in the given color and rounded corners.
 */
package app.index.adapter

import android.graphics.drawable.GradientDrawable
import app.eval.result.ViewUtils

internal class StrokeCornerStyle(
    private val strokeColor: Int,
) : (GradientDrawable) -> Unit {
    override fun invoke(drawable: GradientDrawable) {
        // Stroke is 0.5 dp wide and corner radius is 12 dp, both converted to pixels through
        // ViewUtils.
        drawable.setStroke(ViewUtils.dpToPx(0.5f), strokeColor)
        drawable.cornerRadius = ViewUtils.dpToPxF(12f)
    }
}
