/*
 * Returns a new StateLayout.LoadingView on the layout's context each time it is invoked.
 */
package app.recycler

import com.evvelio.alibx.StateLayout

class ErrorStateViewSupplier(
    private val stateLayout: StateLayout
) : () -> StateLayout.LoadingView {
    override fun invoke() = stateLayout.LoadingView(stateLayout.context)
}
