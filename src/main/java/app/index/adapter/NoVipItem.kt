/*
 * Wraps a ButtonLinkCard built from a JSONObject as a recycler item tagged with AccountAdapter's
 * account_index_novip view type.
 */
package app.index.adapter

import app.data.entity.ButtonLinkCard
import app.recycler.ItemData
import org.json.JSONObject

class NoVipItem(json: JSONObject) : ButtonLinkCard(json), ItemData {
    val viewType = AccountAdapter.ViewType.account_index_novip
    override fun getItemViewType(): Enum<*> = viewType
}
