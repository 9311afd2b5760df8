/*
 * Supplies a new StateLayout.ErrorView on the layout's own context each time it is invoked.
 */
package app.recycler

import com.evvelio.alibx.StateLayout

class ContentStateViewSupplier(
    private val stateLayout: StateLayout
) : () -> StateLayout.ErrorView {
    override fun invoke() = stateLayout.ErrorView(stateLayout.context)
}
