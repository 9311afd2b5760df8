package app.callback

import android.view.ViewGroup
import com.meldano.putonghua.main.AcRankingMyReward

class HolderFactory(private val activity: AcRankingMyReward) :
    (ViewGroup) -> AcRankingMyReward.MyRewardHolder {

    /**
     * Builds a MyRewardHolder as an inner instance of the screen.
     */
    override fun invoke(parent: ViewGroup): AcRankingMyReward.MyRewardHolder {
        return activity.MyRewardHolder(parent)
    }
}
