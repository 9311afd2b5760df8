package app.index.adapter

import app.data.entity.SpecialListItem
import app.recycler.ItemData
import org.json.JSONObject

/**
 * Special list item rendered by IndexAdapter2 as the index_special row.
 */
class SpecialItem(json: JSONObject) : SpecialListItem(json), ItemData {
    val viewType = IndexAdapter2.ItemType.index_special
    override fun getItemViewType(): Enum<*> = viewType
}
