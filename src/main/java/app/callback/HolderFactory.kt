package app.callback

import android.view.ViewGroup
import com.meldano.putonghua.main.AcRankingMyReward

class HolderFactory(private val adapter: AcRankingMyReward.RewardAdapter) :
    (ViewGroup) -> AcRankingMyReward.RewardHolder {

    /**
     * Builds a RewardHolder as an inner instance of the adapter's outer object.
     */
    override fun invoke(parent: ViewGroup): AcRankingMyReward.RewardHolder {
        return adapter.outer.RewardHolder(parent)
    }
}
