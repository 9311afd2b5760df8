package app.common

import app.recycler.BoolStateListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Visibility goes to setNoMoreData, selection to finishLoadMore and loading to finishRefresh,
 * the same calls RefreshLayoutAdapter makes. A null layout throws on the first callback.
 */
class RefreshStateAdapter(smartRefreshLayout: SmartRefreshLayout?) :
    BoolStateListener {
    val smartRefreshLayout: SmartRefreshLayout?
    public override fun onVisibilityChanged(z: Boolean) {
        smartRefreshLayout!!.setNoMoreData(z)
    }

    public override fun onSelectionChanged(z: Boolean) {
        smartRefreshLayout!!.finishLoadMore(z)
    }

    public override fun onLoadingChanged(z: Boolean) {
        smartRefreshLayout!!.finishRefresh(z)
    }

    init {
        this.smartRefreshLayout = smartRefreshLayout
    }
}
