package app.callback

import com.meldano.putonghua.main.AcRankingReward
import org.json.JSONObject

class RankingRewardLambda(private val adapter: AcRankingReward.RewardAdapter) : (Int, JSONObject?) -> Unit {
    override fun invoke(index: Int, it: JSONObject?) {
        // Only indices 0 and 1 are bound, to ly1 and ly2; later entries are ignored.
        when (index) {
            0 -> adapter.outer.bindRankItem(adapter.outer.vb.ly1, RewardItem(it))
            1 -> adapter.outer.bindRankItem(adapter.outer.vb.ly2, RewardItem(it))
        }
    }

}
