package app.recycler

import androidx.viewbinding.ViewBinding

interface ViewBindingHolder<VB: ViewBinding> {
    /**
     * Implementers build their views here. VB is bounded by ViewBinding.
     */
    fun initView()
}
