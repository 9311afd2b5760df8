/*
 * Holds one award row built from JSON; a null object leaves all five fields null.
 */
package app.callback

import app.data.entity.BaseItem
import org.json.JSONObject

class AwardItem(json: JSONObject?) : BaseItem(json) {

    var icon: String? = null
    var title: String? = null
    var subtitle: String? = null
    var awards: String? = null
    var background: String? = null

    init {
        // Missing keys become empty strings through optString, not null.
        json?.run {
            title = optString("title")
            icon = optString("icon")
            subtitle = optString("subtitle")
            awards = optString("awards")
            background = optString("background")
        }
    }
}
