package app.callback

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.BaseItemAdapter
import app.data.entity.BaseItem

class ResultAdapter(
    private val owner: ResultHost
) : BaseItemAdapter() {

    /**
     * Only the rank_top style index gets a TopHolder. Every other view type, including unknown
     * ones, gets a ListHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == BaseItem.styleIndexOf("rank_top")) {
            owner.host.TopHolder(parent)
        } else {
            owner.host.ListHolder(parent)
        }
    }
}
