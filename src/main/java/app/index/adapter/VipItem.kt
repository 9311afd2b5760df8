/*
 * Wraps a TimedCard built from a JSONObject as a recycler item tagged with AccountAdapter's
 * account_index_vip view type.
 */
package app.index.adapter

import app.data.entity.TimedCard
import app.recycler.ItemData
import org.json.JSONObject

class VipItem(json: JSONObject) : TimedCard(json), ItemData {
    val viewType = AccountAdapter.ViewType.account_index_vip
    override fun getItemViewType(): Enum<*> = viewType
}
