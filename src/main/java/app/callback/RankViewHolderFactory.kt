package app.callback

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meldano.putonghua.main.AcRanking

class RankViewHolderFactory(
    private val owner: AcRanking.ListHolder.ItemBinder
) : (ViewGroup) -> RecyclerView.ViewHolder {
    /**
     * Every view type gets a RankingHolder created through owner.ranking.
     */
    override fun invoke(p1: ViewGroup): RecyclerView.ViewHolder =
        owner.ranking.RankingHolder(p1)
}
