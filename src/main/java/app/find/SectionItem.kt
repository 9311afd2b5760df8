/*
 * Reads one word section from JSON: texts via optString, a hex color, the word list and the next
 * page index. A null object leaves every field at its initial value.
 */
package app.find

import android.graphics.Color
import app.data.entity.BaseItem
import app.data.entity.Lesson
import app.recycler.JsonUtils
import org.json.JSONObject

class SectionItem(json: JSONObject?) : BaseItem(json) {
    var title: String? = null
    var color = 0xFFFF0000.toInt()
    var count: String? = null
    var wordType: String? = null
    var items: MutableList<Lesson.Word>? = null
    var nextPage = 0

    init {
        title = json?.optString("title")
        if (json != null) {
            try {
                // A missing key yields an empty string, which parseColor rejects, so the red
                // default is kept.
                color = Color.parseColor(json.optString("color"))
            } catch (ignored: Exception) {
            }
        }
        count = json?.optString("count")
        wordType = json?.optString("wordType")
        json?.optJSONArray("items")?.run {
            JsonUtils.forEachObject(this) {
                // The list is only created for the first object, so a missing or empty items array
                // leaves items null.
                items ?: run { items = ArrayList() }
                items?.add(Lesson.Word().apply { parse(it) })
            }
        }
        nextPage = json?.optInt("nextPage") ?: 0
    }
}
