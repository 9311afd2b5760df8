/*
 * On each timer tick, replaces the adapter's rows with the ranking's remaining users.
 */
package app.callback

import com.meldano.putonghua.main.ItemBinder
import app.recycler.JsonListLoader
import com.evvelio.alibx.ITimer

class RankRefreshLambda(
    private val adapter: JsonListLoader<RankListItem.Items>,
    itemBinder: ItemBinder,
    private val rankList: RankListItem
) : (ITimer) -> Unit {
    override fun invoke(timer: ITimer) {
        // A null otherUsers clears the list with an empty one.
        adapter.setItems(rankList.otherUsers ?: mutableListOf())
    }
}
