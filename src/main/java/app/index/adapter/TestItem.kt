/*
 * Wraps an ItemBlock built from a JSONObject as a recycler item tagged with AccountAdapter's
 * account_index_test view type.
 */
package app.index.adapter

import app.data.entity.ItemBlock
import app.recycler.ItemData
import org.json.JSONObject

class TestItem(json: JSONObject) : ItemBlock(json), ItemData {
    val viewType = AccountAdapter.ViewType.account_index_test
    override fun getItemViewType(): Enum<*> = viewType
}
