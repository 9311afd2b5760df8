/*
 * Sorts notice JSON by style into time headers or message entries in the shared list, and drops
 * other styles and null input.
 */
package app.callback

import app.ad.popup.AdInfo
import org.json.JSONObject

class NoticeMessageParser(
    private val items: MutableList<Any>
) : (JSONObject?) -> Unit {

    override fun invoke(json: JSONObject?) {
        when (json?.optString("style")) {
            "notice_message_time" -> items.add(TitledJsonModel(json))
            "notice_message_item" -> items.add(AdInfo(json, 2))
            else -> {}
        }
    }
}
