/*
 * Item model that reads title from its JSON; a null JSON leaves title null.
 */
package app.callback

import app.data.entity.BaseItem
import org.json.JSONObject

class TitledJsonModel(json: JSONObject?) : BaseItem(json) {
    var title: String? = json?.optString("title")
}
