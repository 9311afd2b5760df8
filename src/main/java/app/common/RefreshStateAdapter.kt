package app.common

import app.recycler.BoolStateListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Visibility goes to y, selection to l and loading to q, the same calls RefreshLayoutAdapter
 * makes. A null layout throws on the first callback.
 */
class RefreshStateAdapter(smartRefreshLayout: SmartRefreshLayout?) :
    BoolStateListener {
    val smartRefreshLayout: SmartRefreshLayout?
    public override fun onVisibilityChanged(z: Boolean) {
        smartRefreshLayout!!.y(z)
    }

    public override fun onSelectionChanged(z: Boolean) {
        smartRefreshLayout!!.l(z)
    }

    public override fun onLoadingChanged(z: Boolean) {
        smartRefreshLayout!!.q(z)
    }

    init {
        this.smartRefreshLayout = smartRefreshLayout
    }
}
