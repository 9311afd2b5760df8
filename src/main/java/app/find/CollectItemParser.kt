/*
 * Adds a SectionItem or SiteItem according to the JSON "style"; any other style, or null input,
 * adds nothing.
 */
package app.find

import app.data.entity.BaseItem
import org.json.JSONObject

class CollectItemParser(
    private val items: MutableList<BaseItem>
) : (Any?) -> Unit {

    override fun invoke(json: Any?) {
        val obj = json as JSONObject?
        val styleStr = obj?.optString("style")
        when (styleStr) {
            "collect_item_word" -> items.add(SectionItem(obj))
            "collect_item_words" -> items.add(SiteItem(obj))
        }
    }
}
