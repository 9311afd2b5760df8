package app.recycler

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * An ItemViewHolder whose view is a binding's root; the binder gets the binding.
 */
open class BaseViewHolderAdapter<ITEM, VB : ViewBinding>(
    val vb: VB,
    binder: (BaseViewHolderAdapter<ITEM, VB>, VB, ITEM) -> Unit,
) : ItemViewHolder<ITEM, View>(vb.root, { holder, _, item ->
    @Suppress("UNCHECKED_CAST")
    binder(holder as BaseViewHolderAdapter<ITEM, VB>, (holder as BaseViewHolderAdapter<ITEM, VB>).vb, item)
}) {
    constructor(vb: VB, binder: (VB, ITEM) -> Unit) : this(vb, { _, binding, item -> binder(binding, item) })
}
