/*
 * Holds a paged list of items and keeps RecyclerView and a LoadStateListener in step with it.
 * setItems or resetItems replace the list and restart paging at page 1. appendItems adds one more
 * page and advances the page counter, and finishLoading reports a failed refresh or load-more.
 * Every change to the list also updates pageInfo.count, so that PageInfo.isAllLoaded can tell the
 * listener whether more data remains. Binding is left to the callback stored in each
 * BindingViewHolder.
 */
package app.consumer

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class PagedAdapter<E> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both known kinds build a new empty ArrayList; any other kind throws.
     */
    internal class ListFactory(private val kind: Int) : Function0<ArrayList<Any?>> {
        companion object {
            val DEFAULT_LIST_FACTORY = ListFactory(0)
            val NEW_LIST_FACTORY = ListFactory(1)
        }

        override fun invoke(): ArrayList<Any?> {
            return when (kind) {
                0 -> ArrayList<Any?>()
                1 -> ArrayList<Any?>()
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * 加载状态监听,主要是为了将数据实时传递到View层做显示状态### 请在数据集变更前及时响应 ###
     */
    var listener: LoadStateListener? = null
    @set:JvmName("setItemList")
    var items: MutableList<@JvmSuppressWildcards E> = mutableListOf()
    var pageInfo: PageInfo = PageInfo()

    protected val selectedItems by lazy(ListFactory.NEW_LIST_FACTORY)
    protected val pendingItems by lazy(ListFactory.DEFAULT_LIST_FACTORY)

    private val helper by lazy { PagingHelper(this) }

    /**
     * 替换数据并刷新整个列表
     * @param data
     */
    fun resetItems(data: MutableList<@JvmSuppressWildcards E>, flag: Boolean = false) {
        // flag is not read. The whole list is redrawn only after setItems has reported the new
        // state.
        setItems(data)
        notifyDataSetChanged()
    }

    /**
     * 添加数据
     * @param items
     */
    fun appendItems(items: List<@JvmSuppressWildcards E>) {
        this.items.addAll(items)
        // The new rows start where the old list ended: 20 old items and 5 new ones give an insert
        // at position 20 with a count of 5.
        notifyItemRangeInserted(this.items.size - items.size, items.size)
        pageInfo.page++
        pageInfo.count = this.items.size

        listener?.onNoMoreData(pageInfo.isAllLoaded())
        listener?.onLoadMoreFinished(true)
    }

    /**
     * 结束刷新或加载更多的状态
     */
    fun finishLoading(refresh: Boolean) {
        listener?.apply {
            if (refresh) {
                onRefreshFinished(false)
                // A failed refresh with nothing on screen also tells the listener there is no more
                // to load.
                if (this@PagedAdapter.items.size == 0)
                    onNoMoreData(true)
            } else onLoadMoreFinished(false)
        }
    }

    /**
     * 设置或更新数据项
     * @param items
     */
    fun setItems(items: MutableList<@JvmSuppressWildcards E>) {
        // The given list is kept as the same object, so later appendItems calls add to the
        // caller's list.
        this.items = items
        pageInfo.page = 1
        pageInfo.count = this.items.size
        listener?.onRefreshFinished(true)
        listener?.onNoMoreData(pageInfo.isAllLoaded())
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder must be a BindingViewHolder; any other type fails this cast.
        val bindingHolder = holder as BindingViewHolder<E, ViewBinding>
        bindingHolder.itemList = items
        bindingHolder.item = items[position]
        bindingHolder.bindViewHolder.invoke(bindingHolder, bindingHolder.vb, bindingHolder.item!!)
    }
}
