/*
 * Declares a factory that builds one item view holder per call for the given parent.
 */
package app.recycler

import android.view.View
import android.view.ViewGroup

/**
 * 创建ViewHolder的Factory Method
 */
interface ViewHolderFactory {
    fun createViewHolder(parent: ViewGroup): ItemViewHolder<out ItemData, View>
}
