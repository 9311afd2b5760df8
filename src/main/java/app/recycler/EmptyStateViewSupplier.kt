/*
 * Asks StateLayout.createStateView for an EMPTY state view on this layout, passing a
 * StateLayoutEmptyViewFactory bound to the same layout.
 */
package app.recycler

import android.view.View
import com.evvelio.alibx.StateLayout

class EmptyStateViewSupplier(
    private val stateLayout: StateLayout
) : () -> View {
    override fun invoke(): View =
        StateLayout.createStateView(stateLayout, StateLayout.State.EMPTY, StateLayoutEmptyViewFactory(stateLayout))
}
