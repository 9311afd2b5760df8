/*
 * Parses the ranking header block: its own title, subtitle and background, then walks the items
 * array and routes each child by style into the user card, the stats slots or the previous-week
 * banner. Children with other styles are ignored, and a later child with the same style overwrites
 * the fields set by an earlier one.
 */
package app.callback

import app.data.entity.BaseItem
import app.recycler.JsonUtils
import org.json.JSONObject

class RankTopItem(json: JSONObject?) : BaseItem(json) {

    var title: String? = null
    var subtitle: String? = null

    var background: String? = null

    /**
     * Filled from the "rank_user_info" child; buttonUrl reads the button_url key.
     */
    var nickname: String? = null
    var avatar: String? = null
    var button: String? = null
    var buttonUrl: String? = null
    var firstTitle: String? = null
    var firstSubtitle: String? = null
    var secondTitle: String? = null
    var secondSubtitle: String? = null

    /**
     * Only the third stats slot carries a level.
     */
    var thirdTitle: String? = null
    var thirdSubtitle: String? = null
    var level: String? = null

    /**
     * The fourth stats slot has no title; it has subtitle, icon and url instead.
     */
    var fourthSubtitle: String? = null
    var fourthIcon: String? = null
    var fourthUrl: String? = null

    /**
     * Filled from the "rank_user_prev_week" child.
     */
    var prevWeekButton: String? = null
    var prevWeekButtonUrl: String? = null
    var prevWeekBackground: String? = null

    init {
        if (json != null) {
            // Missing keys give empty strings from optString.
            title = json.optString("title")
            subtitle = json.optString("subtitle")
            background = json.optString("background")

            val itemsJson = json.optJSONArray("items")
            if (itemsJson != null) {
                // A null child has a null style, so no branch runs for it.
                JsonUtils.forEachObject(itemsJson) { json2 ->
                    when (json2?.optString("style")) {
                        "rank_user_info" -> {
                            nickname = json2?.optString("nickname")
                            avatar = json2?.optString("avatar")
                            button = json2?.optString("button")
                            buttonUrl = json2?.optString("button_url")
                        }

                        "rank_user_data" -> json2?.optJSONArray("items")?.let { dataArray ->
                            // each data entry fills a fixed slot given by its position
                            JsonUtils.forEachObjectIndexed(dataArray) { index, data ->
                                when (index) {
                                    // Slot 0 of the data array; an array of two entries fills only
                                    // the first and second slots and leaves the third and fourth
                                    // null.
                                    0 -> {
                                        firstTitle = data?.optString("title")
                                        firstSubtitle = data?.optString("subtitle")
                                    }
                                    1 -> {
                                        secondTitle = data?.optString("title")
                                        secondSubtitle = data?.optString("subtitle")
                                    }
                                    2 -> {
                                        thirdTitle = data?.optString("title")
                                        thirdSubtitle = data?.optString("subtitle")
                                        level = data?.optString("level")
                                    }
                                    // Index 3 is the last slot read; a fifth or later entry
                                    // changes nothing.
                                    3 -> {
                                        fourthSubtitle = data?.optString("subtitle")
                                        fourthIcon = data?.optString("icon")
                                        fourthUrl = data?.optString("url")
                                    }
                                }
                            }
                        }
                        "rank_user_prev_week" -> {
                            prevWeekButton = json2?.optString("button")
                            prevWeekButtonUrl = json2?.optString("button_url")
                            prevWeekBackground = json2?.optString("background")
                        }
                    }
                }
            }
        }
    }
}
