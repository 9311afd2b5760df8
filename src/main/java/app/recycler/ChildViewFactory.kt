/*
 * Returns the layout's first child, or null when it has none.
 */
package app.recycler

import android.view.View
import com.evvelio.alibx.StateLayout

class ChildViewFactory(private val layout: StateLayout) : () -> View? {
    override fun invoke(): View? {
        if (layout.childCount <= 0) return null
        return layout.getChildAt(0)
    }
}
