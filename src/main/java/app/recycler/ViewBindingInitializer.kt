package app.recycler

import androidx.viewbinding.ViewBinding

/**
 * 初始化视图
 */
interface ViewBindingInitializer<VB: ViewBinding> {
    /**
     * Implementers build their views here. VB is bounded by ViewBinding.
     */
    fun initView()
}
