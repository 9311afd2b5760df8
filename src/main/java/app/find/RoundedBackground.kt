package app.find

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import app.eval.result.dp
import app.eval.result.dpFloat

class RoundedBackground(val strokeColor: Int) : (Any) -> Unit {
    /**
     * The argument is cast unchecked and must be a GradientDrawable; it gets a white fill and a
     * half-dp stroke.
     */
    override fun invoke(p1: Any) {
        (p1 as GradientDrawable).run {
            setColor(Color.WHITE)
            setStroke(dp(.5f), strokeColor)
            cornerRadius = dpFloat(2f)
        }
    }
}
