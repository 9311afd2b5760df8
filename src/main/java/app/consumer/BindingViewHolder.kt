/*
 * A RecyclerView holder that keeps a view binding and a bind callback, and records the item and
 * list the adapter last bound to it.
 */
package app.consumer

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BindingViewHolder<E, VB : ViewBinding>(
    val vb: VB,
    val bindViewHolder: ((holder: BindingViewHolder<*, *>?, binding: VB, item: E) -> Unit)
) : RecyclerView.ViewHolder(vb.root) {

    var itemList: List<@JvmSuppressWildcards E>? = null
        set(v) {
            field = v
        }
    var item: E? = null
        set(v) {
            field = v
        }
}
