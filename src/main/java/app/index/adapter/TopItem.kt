/*
 * Wraps a ProfileEntry built from a JSONObject as a recycler item tagged with AccountAdapter's
 * account_top view type.
 */
package app.index.adapter

import app.data.entity.ProfileEntry
import app.recycler.ItemData
import org.json.JSONObject

class TopItem(json: JSONObject) : ProfileEntry(json), ItemData {
    val viewType = AccountAdapter.ViewType.account_top
    override fun getItemViewType(): Enum<*> = viewType
}
