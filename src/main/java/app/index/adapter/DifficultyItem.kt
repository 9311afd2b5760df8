package app.index.adapter

import app.data.entity.BlockList
import app.recycler.ItemData
import org.json.JSONObject

/**
 * Block list rendered by IndexAdapter2, not AccountAdapter, as the index_difficulty row.
 */
class DifficultyItem(json: JSONObject) : BlockList(json), ItemData {
    val viewType = IndexAdapter2.ItemType.index_difficulty
    override fun getItemViewType(): Enum<*> = viewType
}
