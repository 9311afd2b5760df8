/*
 * Creates an ERROR state view through StateLayout.createStateView with a ContentStateViewSupplier,
 * then attaches a RetryClickListener built around that same view before returning it.
 */
package app.recycler

import android.view.View
import com.evvelio.alibx.StateLayout

class RetryStateViewSupplier(
    private val stateLayout: StateLayout
) : () -> View {
    override fun invoke(): View {
        val v = StateLayout.createStateView(stateLayout, StateLayout.State.ERROR, ContentStateViewSupplier(stateLayout))
        v.setOnClickListener(RetryClickListener(v))
        return v
    }
}
