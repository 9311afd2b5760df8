package app.detail

import android.graphics.RectF
import com.meldano.putonghua.layer.CircleView

class CircleRectProvider(private val circleView: CircleView) : (() -> RectF) {
    override fun invoke(): RectF {
        // Insets the bounds by dp5 on each side. For example, width 100 with dp5 10 gives left 10
        // and right 90.
        // dp5 is CircleView's own inset (private there), from the same Dp5Provider.
        val dp5 = Dp5Provider()
        return RectF(
            dp5,
            dp5,
            circleView.width.toFloat() - dp5,
            circleView.height.toFloat() - dp5
        )
    }
}
