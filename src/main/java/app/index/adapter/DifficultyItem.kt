package app.index.adapter

import app.data.entity.BlockList
import app.recycler.TypedItem
import org.json.JSONObject

/**
 * Block list rendered by IndexAdapter, not AccountAdapter, as the index_difficulty row.
 */
class DifficultyItem(json: JSONObject) : BlockList(json), TypedItem {
    val viewType = IndexAdapter.ViewType.index_difficulty
    override fun getItemViewType() = viewType
}
