/*
 * A GridListItem parsed from JSON and tagged with IndexAdapter's index_main_tool view type.
 */
package app.index.adapter

import app.data.entity.GridListItem
import app.recycler.ItemData
import org.json.JSONObject

class MainToolItem(json: JSONObject): GridListItem(json), ItemData
{
    override fun getItemViewType(): Enum<*> = IndexAdapter.ViewType.index_main_tool
}
