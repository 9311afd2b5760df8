/*
 * Tracks paging progress (current page, the server's next index, the loaded count) and decides
 * from them whether more pages remain.
 */
package app.consumer

open class PageInfo {
    var page: Int = 1 // 加载到的页码
    var nextIndex: Int = -1
    var count: Int = 0 // 已加载条数

    /**
     * 分页数据是否已加载完。<br></br>
     * true,代表没有了<br></br>
     */
    fun isAllLoaded(): Boolean {
        // next_index 翻页
        if (count != 0) {
            if (count > 0)
                // With nextIndex set, loading is done once page reaches it. Without it, loading is
                // done when count is not a multiple of 20: for example, 45 is done and 40 is not.
                if (nextIndex > -1 && page >= nextIndex || -1 == nextIndex && count % 20 != 0)
                    return true

            return false
        }
        return true
    }

    fun nextPage(infinite: Boolean): Int {
        if (infinite) {
            return 1
        } else {
            return page + 1
        }
    }
}
