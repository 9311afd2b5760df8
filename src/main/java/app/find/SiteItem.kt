/*
 * Builds one site entry from a JSON object. It reads title, count, wordType, nextPage and a color,
 * and turns each object in the items array into a parsed Lesson.Term in options. Property
 * initializers and init blocks run in the order declared.
 */
package app.find

import android.graphics.Color
import app.data.entity.BaseItem
import app.data.entity.Lesson
import app.recycler.JsonUtils
import org.json.JSONObject

class SiteItem(
    json: JSONObject?
) : BaseItem(json) {

    var options: MutableList<Lesson.Term>? = null
    var title: String? = json?.optString("title")
    /**
     * Opaque default, kept when color is missing or Color.parseColor rejects it.
     */
    var color: Int = 0xFFFFCC3F.toInt()

    init {
        if (json != null) {
            try {
                color = Color.parseColor(json.optString("color"))
            } catch (e: Exception) {
            }
        }
    }

    var count: String? = json?.optString("count")
    var wordType: String? = json?.optString("wordType")

    init {
        json?.optJSONArray("items")?.let { array ->
            JsonUtils.forEachObject(array) {
                (options ?: ArrayList<Lesson.Term>().also {
                    options = it
                })?.apply {
                    add(Lesson.Term().apply {
                        this.parse(it)
                    })
                }
            }
        }
    }

    /**
     * optInt gives 0 for a missing or non-numeric value, and a null json also gives 0.
     */
    var nextPage = json?.optInt("nextPage") ?: 0
}
