/*
 * Holds the adapter's item list with its paging state in loadState, and reports refresh and
 * load-more results to an optional listener. setItems replaces the list and sets page to 1,
 * appendData adds rows and advances the page, and finishLoading reports failures. Binding and
 * attach callbacks cast every holder to ItemViewHolder, so subclasses must only create that type.
 */
package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<E>: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: BoolStateListener? = null
    /**
     * Renames the property setter so it does not clash on the JVM with the setItems(MutableList)
     * function below.
     */
    @set:JvmName("setItemList")
    var items: MutableList<E> = mutableListOf()
    var loadState = LoadState()
    val pendingChanges = lazy { arrayListOf<E>() }
    val pendingPayloads = lazy { arrayListOf<Any>() }

    val helper = lazy { ItemHolder(this) }

    fun appendData(data: List<E>, withFooter: Boolean = false) {
        items.addAll(data)
        // The new rows go in after the old ones; withFooter also rebinds the last old row, e.g.
        // 10 old items plus 5 new with a footer rebinds item 9.
        notifyItemRangeInserted(items.size - data.size, data.size)
        if (withFooter) notifyItemChanged(items.size - data.size - 1)
        // Each successful append counts as one more loaded page.
        loadState.page++
        loadState.total = items.size
        listener?.onNoMoreData(loadState.isAllLoaded())
        listener?.onLoadMoreFinished(true)
    }

    fun appendIfNotEmpty(list: List<E>?) {
        // A null or empty list changes nothing: no page increment and no listener calls.
        if (!list.isNullOrEmpty()) appendData(list, false)
    }

    open fun onBindViewHolder(
        holder: ItemViewHolder<E, out View>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a full bind happens here, so calls with payloads do nothing unless a subclass
        // overrides this.
        if (payloads.isEmpty())
            holder.bind(items, position)
    }

    fun finishLoading(refresh: Boolean) {
        listener?.apply {
            when (refresh) {
                true -> {
                    onRefreshFinished(false)
                    // An empty list has no more data to load.
                    if (items.size == 0)
                        onNoMoreData(true)
                }
                // A failed load-more is reported as unfinished.
                false -> onLoadMoreFinished(false)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Does not notify the RecyclerView; use setItemsAndNotify for that.
     */
    fun setItems(items: MutableList<E>) {
        // The list is kept by reference, so later appends also modify the caller's list.
        this.items = items
        loadState.page = 1
        loadState.total = items.size
        listener?.onRefreshFinished(true)
        listener?.onNoMoreData(loadState.isAllLoaded())
    }

    fun setItemsAndNotify(data: MutableList<E>) {
        setItems(data)
        notifyDataSetChanged()
    }

    fun setNullableItemsAndNotify(list: MutableList<E>?) {
        setItemsAndNotify(list ?: mutableListOf())
    }

    /**
     * Throws ClassCastException if a subclass created a holder that is not an ItemViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder<E, out View>).bind(items, position)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as ItemViewHolder<*, *>)
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as ItemViewHolder<*, *>)
        holder.onDetached()
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Forwards to the typed overload, which is the one subclasses override.
        onBindViewHolder(holder as ItemViewHolder<E, out View>, position, payloads)
    }

}
