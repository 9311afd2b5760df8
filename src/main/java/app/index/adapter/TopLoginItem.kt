/*
 * Wraps a ProfileEntry built from a JSONObject as a recycler item tagged with AccountAdapter's
 * account_top_login view type.
 */
package app.index.adapter

import app.data.entity.ProfileEntry
import app.recycler.ItemData
import org.json.JSONObject

class TopLoginItem(json: JSONObject) : ProfileEntry(json), ItemData {
    val viewType = AccountAdapter.ViewType.account_top_login
    override fun getItemViewType(): Enum<*> = viewType
}
