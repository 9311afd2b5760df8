package app.common

import app.consumer.LoadStateListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Passes each flag unchanged to the layout. A null layout is accepted here, but then any callback
 * throws NullPointerException.
 */
class RefreshLayoutAdapter(smartRefreshLayout: SmartRefreshLayout?) :
    LoadStateListener {
    val layout: SmartRefreshLayout?
    override fun onLoadMoreEnabled(z: Boolean) {
        layout!!.setNoMoreData(z)
    }

    override fun onLoading(z: Boolean) {
        layout!!.finishLoadMore(z)
    }

    override fun onRefreshing(z: Boolean) {
        layout!!.finishRefresh(z)
    }

    init {
        layout = smartRefreshLayout
    }
}
