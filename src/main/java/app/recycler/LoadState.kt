package app.recycler

/**
 * Paging state of a BaseListAdapter: batches loaded and rows held.
 */
class LoadState {
    var page: Int = 1
    var total: Int = 0

    /**
     * As PageInfo.isAllLoaded: true once the list is complete, i.e. empty or ending on a short page
     * (fewer than 20 rows), which the refresh layout shows as "no more data".
     */
    fun isAllLoaded(): Boolean = total == 0 || total % PAGE_SIZE != 0

    companion object {
        const val PAGE_SIZE = 20
    }
}
