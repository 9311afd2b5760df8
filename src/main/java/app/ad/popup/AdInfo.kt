/*
 * Holds one ad entry parsed from JSON, together with the index it was given. The fields are filled
 * once, at construction. With a null JSON object they keep their defaults of null strings and
 * false flags.
 */
package app.ad.popup

import app.data.entity.BaseItem
import org.json.JSONObject

class AdInfo(json: JSONObject?, var index: Int) : BaseItem(json) {
    var adId: String? = null
    var url: String? = null
    var title: String? = null
    var content: String? = null
    var icon: String? = null

    var eventName: String? = null
    var showBefore = false
    var requiresLogin = false

    init {
        if (json != null) {
            this.adId = json.optString("id")
            this.title = json.optString("title")
            this.content = json.optString("content")
            this.url = json.optString("url")
            this.icon = json.optString("icon")
            this.eventName = json.optString("event_name")
            // The before and login keys are read as booleans, and a missing key gives false.
            this.showBefore = json.optBoolean("before")
            this.requiresLogin = json.optBoolean("login")
        }
    }
}
