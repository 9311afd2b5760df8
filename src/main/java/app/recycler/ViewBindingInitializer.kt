package app.recycler

import v.a0.a

/**
 * 初始化视图
 */
interface ViewBindingInitializer<VB: a> {
    /**
     * Implementers build their views here. VB is bounded by a.
     */
    fun initView()
}
