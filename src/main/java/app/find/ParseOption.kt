package app.find

import org.json.JSONObject

/**
 * One province of the picker (sites.index options[]): its id (sent as "province"), its name, and
 * whether it is the one to preselect.
 */
data class ParseOption(
    val id: String?,
    val name: String?,
    val selected: Boolean,
) {
    /** The wheel shows the name. */
    override fun toString(): String = name.orEmpty()

    companion object {
        @JvmField
        val PARSER: (JSONObject) -> ParseOption = { json ->
            ParseOption(json.optString("id"), json.optString("name"), json.optBoolean("selected"))
        }
    }
}
