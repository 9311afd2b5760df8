/*
 * Wraps an EventCard built from a JSONObject as a recycler item tagged with AccountAdapter's
 * account_index_list view type.
 */
package app.index.adapter

import app.data.entity.EventCard
import app.recycler.ItemData
import org.json.JSONObject

class AccountListItem(json: JSONObject) : EventCard(json), ItemData {
    val viewType = AccountAdapter.ViewType.account_index_list
    override fun getItemViewType(): Enum<*> = viewType
}
