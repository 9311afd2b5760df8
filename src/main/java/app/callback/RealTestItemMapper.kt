/*
 * Turns one JSON item of a real test detail into its adapter entity and appends it to the shared
 * item list. The item's style string picks the entity. Only the names of ItemType constants are
 * accepted, and each constant maps to exactly one entity class, which is built from the same JSON
 * object. Null items are dropped without error, and so are items whose style is missing or
 * unknown.
 */
package app.callback

import com.meldano.putonghua.adapter.AdapterRealTestDetail.ItemType
import com.meldano.putonghua.adapter.`AdapterRealTestDetail$Entity$Essay`
import com.meldano.putonghua.adapter.`AdapterRealTestDetail$Entity$Head`
import com.meldano.putonghua.adapter.`AdapterRealTestDetail$Entity$ItemTitle`
import com.meldano.putonghua.adapter.`AdapterRealTestDetail$Entity$Play`
import com.meldano.putonghua.adapter.`AdapterRealTestDetail$Entity$Prop`
import com.meldano.putonghua.adapter.`AdapterRealTestDetail$Entity$Term`
import com.meldano.putonghua.adapter.`AdapterRealTestDetail$Entity$Title`
import com.meldano.putonghua.adapter.`AdapterRealTestDetail$Entity$Top`
import com.meldano.putonghua.adapter.`AdapterRealTestDetail$Entity$Word`
import app.recycler.ItemData
import org.json.JSONObject

class RealTestItemMapper(
    private val types: MutableList<ItemData>
) : Function1<JSONObject?, Unit> {

    override fun invoke(json: JSONObject?) {
        // 仅当 style 是已知类型名时回调
        fun JSONObject.enumIs(callback: (JSONObject) -> Unit) {
            // optString returns an empty string rather than null for a missing key, so a missing
            // style fails the name check below instead of returning here.
            val style = optString("style") ?: return
            // Checking the constant names first keeps enumValueOf from throwing. For example, a
            // style of "foo" is skipped instead of raising an error.
            if (ItemType.values().map { it.name }.contains(style)) callback(this)
        }

        fun JSONObject.enumOf() = enumValueOf<ItemType>(this.optString("style"))

        json?.apply {
            enumIs {
                types.add(
                    when (enumOf()) {
                        ItemType.test_detail_head -> `AdapterRealTestDetail$Entity$Head`(it)
                        ItemType.test_detail_top -> `AdapterRealTestDetail$Entity$Top`(it)
                        ItemType.test_detail_title -> `AdapterRealTestDetail$Entity$Title`(it)
                        ItemType.test_detail_item_title -> `AdapterRealTestDetail$Entity$ItemTitle`(it)
                        ItemType.test_detail_items_word -> `AdapterRealTestDetail$Entity$Word`(it)
                        ItemType.test_detail_items_term -> `AdapterRealTestDetail$Entity$Term`(it)
                        ItemType.test_detail_items_essay -> `AdapterRealTestDetail$Entity$Essay`(it)
                        ItemType.test_detail_items_prop -> `AdapterRealTestDetail$Entity$Prop`(it)
                        ItemType.test_detail_play -> `AdapterRealTestDetail$Entity$Play`(it)
                    }
                )
            }
        }
    }
}
