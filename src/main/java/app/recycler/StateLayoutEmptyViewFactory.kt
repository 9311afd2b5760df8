/*
 * Creates a new EmptyView of the given StateLayout with its context on each call.
 */
package app.recycler

import android.view.View
import com.evvelio.alibx.StateLayout

class StateLayoutEmptyViewFactory(private val layout: StateLayout)  : () -> View {
    override fun invoke(): View {
        return layout.EmptyView(layout.context)
    }
}
