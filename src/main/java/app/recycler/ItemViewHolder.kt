package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of the enum-typed adapters: keeps the bound item and hands it, with the holder's view,
 * to the binder.
 */
open class ItemViewHolder<ITEM, out V : View>(
    val layout: V,
    private val binder: (ItemViewHolder<ITEM, V>, V, ITEM) -> Unit,
) : RecyclerView.ViewHolder(layout) {

    var item: ITEM? = null

    var itemList: List<ITEM>? = null

    open fun bind(items: List<ITEM>, position: Int) {
        itemList = items
        val current = items[position]
        item = current
        binder(this, layout, current)
    }

    open fun onAttached() {}

    open fun onDetached() {}
}
