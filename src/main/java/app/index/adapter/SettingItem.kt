/*
 * Wraps an ItemList built from a JSONObject as a recycler item tagged with AccountAdapter's
 * account_index_setting view type.
 */
package app.index.adapter

import app.data.entity.ItemList
import app.recycler.ItemData
import org.json.JSONObject

class SettingItem(json: JSONObject) : ItemList(json), ItemData {
    val viewType = AccountAdapter.ViewType.account_index_setting
    override fun getItemViewType(): Enum<*> = viewType
}
