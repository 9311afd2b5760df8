/*
 * Wraps a LinkCard built from a JSONObject as a recycler item tagged with AccountAdapter's
 * index_check view type.
 */
package app.index.adapter

import app.data.entity.LinkCard
import app.recycler.ItemData
import org.json.JSONObject

class IndexCheckItem(json: JSONObject) : LinkCard(json), ItemData {
    val viewType = AccountAdapter.ViewType.index_check
    override fun getItemViewType(): Enum<*> = viewType
}
