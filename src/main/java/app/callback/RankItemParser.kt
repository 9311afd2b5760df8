/*
 * Turns each ranking JSON object into a top header or a list item by its style and appends it to
 * items; other styles are skipped.
 */
package app.callback

import app.data.entity.BaseItem
import org.json.JSONObject

class RankItemParser(
    private val items: MutableList<BaseItem>
) : (JSONObject?) -> Unit {

    override fun invoke(json: JSONObject?) {
        when (json?.optString("style")) {
            "rank_list" -> items.add(RankListItem(json))
            "rank_top" -> items.add(RankTopItem(json))
            else -> {}
        }
    }
}
