/*
 * Picks the ranking screen's holder per row type: a header for the top block and a plain row for
 * everything else.
 */
package app.callback

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.PushRegistrar
import app.data.entity.BaseItem
import com.meldano.putonghua.main.AcRanking

/**
 * The ranking rows; the ranking screen makes their holders.
 */
class ResultAdapter(
    private val owner: AcRanking
) : PushRegistrar.MultiTypeAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the rank_top style index, including rank_list, gets ItemHolder.
        return if (viewType == BaseItem.styleIndexOf("rank_top")) {
            owner.HeaderHolder(parent)
        } else {
            owner.ItemHolder(parent)
        }
    }
}
