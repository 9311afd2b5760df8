package app.index.adapter

import app.data.entity.ProfileEntry
import app.recycler.TypedItem
import org.json.JSONObject

/**
 * Profile entry parsed from JSON, rendered with the account_top view type.
 */
class TopItem(json: JSONObject) : ProfileEntry(json), TypedItem {
    val viewType = AccountAdapter.ViewType.account_top
    override fun getItemViewType() = viewType
}
