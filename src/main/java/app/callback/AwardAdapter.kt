/*
 * Binds AwardItem rows through JsonListLoader and creates every view holder with the supplied
 * listener factory.
 */
package app.callback

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.JsonListLoader
import com.meldano.putonghua.main.AcRankingMyReward

class AwardAdapter(
    owner: AcRankingMyReward,
    listener: (ViewGroup) -> RecyclerView.ViewHolder,
) : JsonListLoader<AwardItem>(listener)
