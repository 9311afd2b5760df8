package app.common

import app.recycler.BoolStateListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Each state goes to the SmartRefreshLayout call of the same name, as in RefreshLayoutAdapter. A
 * null layout throws on the first callback.
 */
class RefreshStateAdapter(smartRefreshLayout: SmartRefreshLayout?) :
    BoolStateListener {
    val smartRefreshLayout: SmartRefreshLayout?
    public override fun onNoMoreData(noMore: Boolean) {
        smartRefreshLayout!!.setNoMoreData(noMore)
    }

    public override fun onLoadMoreFinished(success: Boolean) {
        smartRefreshLayout!!.finishLoadMore(success)
    }

    public override fun onRefreshFinished(success: Boolean) {
        smartRefreshLayout!!.finishRefresh(success)
    }

    init {
        this.smartRefreshLayout = smartRefreshLayout
    }
}
