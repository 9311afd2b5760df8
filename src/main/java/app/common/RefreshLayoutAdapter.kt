/*
 * Forwards load-state callbacks to the SmartRefreshLayout methods of the same meaning. The layout
 * is stored as given, so a null layout throws NullPointerException at the first callback.
 */
package app.common

import app.consumer.LoadStateListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RefreshLayoutAdapter(smartRefreshLayout: SmartRefreshLayout?) :
    LoadStateListener {
    val layout: SmartRefreshLayout?
    override fun onNoMoreData(noMore: Boolean) {
        layout!!.setNoMoreData(noMore)
    }

    override fun onLoadMoreFinished(success: Boolean) {
        layout!!.finishLoadMore(success)
    }

    override fun onRefreshFinished(success: Boolean) {
        layout!!.finishRefresh(success)
    }

    init {
        layout = smartRefreshLayout
    }
}
