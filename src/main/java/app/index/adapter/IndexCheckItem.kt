package app.index.adapter

import app.data.entity.LinkCard
import app.recycler.TypedItem
import org.json.JSONObject

/**
 * Link card parsed from JSON, rendered with the index_check view type.
 */
class IndexCheckItem(json: JSONObject) : LinkCard(json), TypedItem {
    val viewType = AccountAdapter.ViewType.index_check
    override fun getItemViewType() = viewType
}
