package app.callback

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meldano.putonghua.main.ItemBinder

class RankViewHolderFactory(
    private val owner: ItemBinder
) : (ViewGroup) -> RecyclerView.ViewHolder {
    /**
     * Every view type gets a user holder created through owner.ranking.
     */
    override fun invoke(parent: ViewGroup): RecyclerView.ViewHolder =
        owner.ranking.UserHolder(parent)
}
