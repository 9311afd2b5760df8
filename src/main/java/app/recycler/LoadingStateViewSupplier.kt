/*
 * Asks StateLayout.createStateView for a LOADING state view, passing an ErrorStateViewSupplier,
 * which produces LoadingView instances.
 */
package app.recycler

import android.view.View
import com.evvelio.alibx.StateLayout

class LoadingStateViewSupplier(
    private val stateLayout: StateLayout
) : () -> View {
    override fun invoke(): View =
        StateLayout.createStateView(stateLayout, StateLayout.State.LOADING, ErrorStateViewSupplier(stateLayout))
}
