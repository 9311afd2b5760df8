/*
 * Gives RecyclerView each item's enum view type as its ordinal. It then turns that ordinal back
 * into the constant through enums to pick the holder that createHolder builds.
 */
package app.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class EnumListAdapter<ENUM : Enum<out ENUM>>(
    val enums: Array<ENUM>
) : BaseListAdapter<ItemData>() {

    final override fun getItemViewType(position: Int): Int {
        return items[position].getItemViewType().ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // enums must be ordered by ordinal, such as the enum's values() array, so that
        // enums[viewType] is the same constant.
        return createHolder(parent, enums[viewType])
    }

    abstract fun createHolder(
        parent: ViewGroup,
        enum: ENUM
    ): ItemViewHolder<out ItemData, View>
}
