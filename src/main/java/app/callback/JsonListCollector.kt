/*
 * Appends each non-null JSON object it receives to the shared list and skips nulls.
 */
package app.callback

import org.json.JSONObject

class JsonListCollector(
    private val items: MutableList<JSONObject>
) : Function1<JSONObject?, Unit> {
    override fun invoke(json: JSONObject?) {
        json?.let { items.add(it) }
    }
}
