package app.recycler

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity

/**
 * How a toast looks: the defaults in Toaster.optionsLazy, copied and adjusted per toast.
 */
class ToastOptions {
    var gravity: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    var xOffset: Int = 0
    var yOffset: Int = 0
    var verticalMargin: Int = 24
    var horizontalMargin: Int = 36
    var textSize: Float = 42f
    var textColor: Int = Color.WHITE
    var background: Drawable? = GradientDrawable().apply {
        setColor(0xCC000000.toInt())
        cornerRadius = 24f
    }

    /** Both offsets at once. */
    var offset: Int
        get() = yOffset
        set(value) {
            xOffset = value
            yOffset = value
        }
}
