/*
 * Refresh and load-more result callbacks, each with an empty default.
 */
package app.recycler

interface BoolStateListener {
    /** 没有更多数据 */
    fun onNoMoreData(noMore: Boolean) { }

    /** 加载更多结束 */
    fun onLoadMoreFinished(success: Boolean) { }

    /** 刷新结束 */
    fun onRefreshFinished(success: Boolean) { }
}
