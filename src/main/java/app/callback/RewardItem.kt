/*
 * Reward model read from JSON. A null object leaves every field null, while missing keys become
 * empty strings through optString.
 */
package app.callback

import app.data.entity.BaseItem
import app.recycler.JsonUtils
import org.json.JSONObject

class RewardItem(obj: JSONObject?) : BaseItem(obj) {
    var title: String? = null
    var icon: String? = null
    var subtitle: String? = null
    var awards: String? = null
    var background: String? = null
    var items: List<String>? = null

    init {
        obj?.apply {
            title = optString("title")
            icon = optString("icon")
            subtitle = optString("subtitle")
            awards = optString("awards")
            background = optString("background")
            // items stays null when the array is absent; otherwise RewardItemMapper turns each
            // element into a string.
            items = optJSONArray("items")?.let { JsonUtils.toList(it, RewardItemMapper) }
        }
    }
}
