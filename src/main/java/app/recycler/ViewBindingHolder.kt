package app.recycler

import v.a0.a

interface ViewBindingHolder<VB: a> {
    /**
     * Implementers build their views here. VB is bounded by a.
     */
    fun initView()
}
