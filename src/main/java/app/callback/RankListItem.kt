/*
 * Parses a ranking list block: its title and the users in its items array, split by position into
 * a top list and a remainder list. Both lists are created only when needed, so callers must handle
 * null for either one.
 */
package app.callback

import app.data.entity.BaseItem
import app.recycler.JsonUtils
import org.json.JSONObject

class RankListItem(json: JSONObject?) : BaseItem(json) {

    var title: String? = null
    var topUsers: MutableList<Items>? = null
    var otherUsers: MutableList<Items>? = null

    /**
     * One user row; order defaults to 1 and me to false when those keys are missing.
     */
    data class Items(
        var icon: String?,
        var order: Int,
        var me: Boolean,
        var title: String?,
        var avatar: String?,
        var subtitle: String?,
    )

    init {
        if (json != null) {
            title = json.optString("title")

            val itemsJson = json.optJSONArray("items")
            if (itemsJson != null) {
                // Fifteen entries give ten top users and five others; ten or fewer leave
                // otherUsers null, and an empty array leaves both lists null.
                JsonUtils.forEachObjectIndexed(itemsJson) { index: Int, item: JSONObject? ->
                    if (topUsers == null) topUsers = ArrayList()
                    // the first ten entries form the top list, the rest go to the other list
                    if (index < 10) {
                        // A null entry is skipped without adding a row.
                        item?.let {
                            topUsers?.add(
                                Items(
                                    icon = it.optString("icon"),
                                    order = it.optInt("order", 1),
                                    me = it.optBoolean("me", false),
                                    title = it.optString("title"),
                                    avatar = it.optString("avatar"),
                                    subtitle = it.optString("subtitle")
                                )
                            )
                        }
                    } else {
                        // otherUsers exists only once some entry reaches index 10.
                        if (otherUsers == null) otherUsers = ArrayList()
                        item?.let {
                            otherUsers?.add(
                                Items(
                                    icon = it.optString("icon"),
                                    order = it.optInt("order", 1),
                                    me = it.optBoolean("me", false),
                                    title = it.optString("title"),
                                    avatar = it.optString("avatar"),
                                    subtitle = it.optString("subtitle")
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
