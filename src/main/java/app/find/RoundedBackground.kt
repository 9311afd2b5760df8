/*
 * Styles a GradientDrawable as a white tag with a half-dp outline in the given color and 2dp
 * rounded corners.
 */
package app.find

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import app.eval.result.ViewUtils

class RoundedBackground(val strokeColor: Int) : (Any) -> Unit {
    override fun invoke(drawable: Any) {
        (drawable as GradientDrawable).run {
            setColor(Color.WHITE)
            setStroke(ViewUtils.dpInt(.5f), strokeColor)
            cornerRadius = ViewUtils.dp(2f)
        }
    }
}
