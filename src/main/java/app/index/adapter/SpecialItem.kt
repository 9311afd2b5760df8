package app.index.adapter

import app.data.entity.SpecialListItem
import app.recycler.TypedItem
import org.json.JSONObject

/**
 * Special list item rendered by IndexAdapter as the index_special row.
 */
class SpecialItem(json: JSONObject) : SpecialListItem(json), TypedItem {
    val viewType = IndexAdapter.ViewType.index_special
    override fun getItemViewType() = viewType
}
