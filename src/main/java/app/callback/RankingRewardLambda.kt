/*
 * Binds the reward JSON at index 0 to layout ly1 and the one at index 1 to ly2; any other index is
 * ignored.
 */
package app.callback

import com.meldano.putonghua.main.AcRankingReward
import org.json.JSONObject

class RankingRewardLambda(private val activity: AcRankingReward) : (Int, JSONObject) -> Unit {
    override fun invoke(index: Int, it: JSONObject) {
        when (index) {
            0 -> activity.bindReward(activity.vb.ly1, RewardItem(it))
            1 -> activity.bindReward(activity.vb.ly2, RewardItem(it))
        }
    }

}
