/*
 * Draws a colored divider strip above each list row except adapter position 0, reserving space
 * through item offsets. getItemOffsets opens the gap and onDraw paints into it, so both rely on
 * the same topOffset. An optional extra bottom gap follows the last adapter item.
 */
package app.recycler

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

internal class DividerDecoration(
    @ColorInt color: Int,
    private val topOffset: Int,
    private val bottomOffset: Int,
    private val adapter: BaseListAdapter<*>?,
    private val startInset: Int?,
    private val defaultInset: Int,
    private val endInset: Int?
) : RecyclerView.ItemDecoration() {

    private val dividerPaint: Paint = Paint().apply {
        isAntiAlias = true
        this.color = color
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        parent.getChildAdapterPosition(view).let {
            if (it != 0)
                outRect.top = topOffset
            if (bottomOffset > 0) {
                // The last index comes from the adapter's items; for example, five items give
                // position 4.
                if (it == ((adapter?.items?.size ?: 0) - 1))
                    outRect.bottom = bottomOffset
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        for (i in 0 until parent.childCount) {
            parent.getChildAt(i).also { child ->
                if (parent.getChildAdapterPosition(child) == 0) return@also
                // The strip runs from topOffset above the child's top down to its top, which is
                // exactly the gap reserved in getItemOffsets.
                val topPos = child.top - topOffset.toFloat()
                val bottomPos = child.top.toFloat()
                // Each horizontal inset falls back to defaultInset when that side's inset is null.
                c.drawRect(
                    parent.paddingLeft + (startInset ?: defaultInset).toFloat(),
                    topPos,
                    parent.width.toFloat() - parent.paddingRight - (endInset ?: defaultInset).toFloat(),
                    bottomPos,
                    dividerPaint
                )
            }
        }
    }
}
