/*
 * Gives only the last adapter item a 12dp bottom offset and every other item zero, where the last
 * position is found from the owner's adapter item count.
 */
package app.find

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.eval.result.ViewUtils

/**
 * RecyclerView decoration that adds 12dp bottom spacing to the last item.
 */
class BottomSpaceDecoration(
    private val owner: TestFragment
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position reports NO_POSITION (-1), which counts as last only when
        // the item list is empty (0 - 1 = -1).
        val isLast = position == owner.adapter.items.size - 1
        outRect.bottom = if (isLast) ViewUtils.dpToPx(12f) else 0
    }
}
