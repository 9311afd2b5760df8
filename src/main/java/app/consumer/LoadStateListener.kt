package app.consumer

interface LoadStateListener {
    /**
     * 加载列表，发生更变的回调。<br></br>
     * 此回调一般用于，显示隐藏，空白加载布局<br></br>
     * @param success
     */
    fun onRefreshFinished(success: Boolean)

    /**
     * 加载更多YES or NO
     * @param noMore
     */
    fun onNoMoreData(noMore: Boolean)
    fun onLoadMoreFinished(success: Boolean)
}
