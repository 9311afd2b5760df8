package app.find

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.consumer.PagedAdapter
import app.data.entity.BaseItem

/**
 * Selects the correct ViewHolder for a collected item based on getItemViewType().
 */
class CollectAdapter(
    private val source: CollectFragment
) : PagedAdapter<BaseItem>() {

    override fun getItemViewType(position: Int): Int =
        items[position].styleIndex

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only "collect_item_word" gets ZiHolder; every other view type, including unknown ones,
        // gets CiHolder.
        return if (viewType == BaseItem.styleIndexOf("collect_item_word")) {
            source.ZiHolder(parent)
        } else {
            source.CiHolder(parent)
        }
    }
}
