package app.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter with one kind of row, made by [factory]; its holders bind through ItemViewHolder.
 */
open class JsonListLoader<T>(private val factory: (ViewGroup) -> RecyclerView.ViewHolder) : BaseListAdapter<T>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = factory(parent)

    fun setData(list: List<T>?) = setNullableItemsAndNotify(list?.toMutableList())

    fun addData(list: List<T>?, withFooter: Boolean) {
        if (list != null) appendData(list, withFooter)
    }

    /** A failed load ends the loading state; a failed first page also empties the list. */
    fun onLoadFailed(reset: Boolean) {
        if (reset) setNullableItemsAndNotify(null)
        finishLoading(false)
    }
}
