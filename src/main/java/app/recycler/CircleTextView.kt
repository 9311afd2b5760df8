/*
 * Text view that draws a filled, antialiased circle in color behind its text.
 */
package app.recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CircleTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private val paint by lazy { Paint() }
    var color: Int = Color.RED

    override fun onDraw(canvas: Canvas?) {
        paint.color = color
        paint.isAntiAlias = true
        // 半径取宽度的一半
        var arc = width.toFloat() / 2f
        // Drawn before super.onDraw so the text lands on top. A 100 px wide view gets radius 50
        // centered at (50, 50).
        canvas?.drawCircle(arc, arc, arc, paint)
        super.onDraw(canvas)
    }
}
