package app.recycler

/**
 * Default bodies let implementers override only the states they care about.
 */
interface BoolStateListener {
    /** view 出现隐藏 */
    fun onVisibilityChanged(visible: Boolean) { }

    /** view 选中不选 */
    fun onSelectionChanged(selected: Boolean) { }

    /** view 加载状态 */
    fun onLoadingChanged(loading: Boolean) { }
}
