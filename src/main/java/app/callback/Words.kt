/*
 * Models one challenge word with its options and parses it from JSON.
 */
package app.callback

import app.recycler.JsonUtils
import org.json.JSONObject

data class Words(
    val name: String?,
    var ans: Int,
    val options: List<Options>?,
    var state: Int = 0
)

object WordParser : (JSONObject) -> Words {
    override fun invoke(json: JSONObject): Words {
        val optionsJson = json.optJSONArray("options")
        val options = optionsJson?.let { array ->
            JsonUtils.mapToList(array, WordOptionMapper)
        }

        // A missing ans reads as 0, missing options stay null, and state starts at 0.
        return Words(
            name = json.optString("name"),
            ans = json.optInt("ans"),
            options = options,
        )
    }
}
