/*
 * Wraps each JSON object, null included, in an AwardItem and appends it to the list.
 */
package app.callback

import org.json.JSONObject

class ItemAddLambda(private val list: MutableList<AwardItem>) : (JSONObject?) -> Unit {
    override fun invoke(json: JSONObject?) {
        list.add(AwardItem(json))
    }
}
