package app.callback

import com.meldano.putonghua.adapter.AdapterRealTestDetail
import com.meldano.putonghua.adapter.AdapterRealTestDetail.ItemType
import app.recycler.JsonUtils
import org.json.JSONObject

/**
 * Appends one adapter entity per item in input order. Null items are skipped.
 */
class RealTestItemMapper(
    private val types: MutableList<JsonUtils>
) : Function1<JSONObject?, Unit> {

    override fun invoke(json: JSONObject?) {
        // 仅当 style 是已知类型名时回调
        fun JSONObject.enumIs(callback: (JSONObject) -> Unit) {
            val style = optString("style") ?: return
            // Unknown or missing styles are skipped, so enumOf below always finds a match.
            if (ItemType.values().map { it.name }.contains(style)) callback(this)
        }

        // Only called after enumIs; for other names, enumValueOf throws IllegalArgumentException.
        fun JSONObject.enumOf() = enumValueOf<ItemType>(this.optString("style"))

        json?.apply {
            enumIs {
                types.add(
                    when (enumOf()) {
                        ItemType.Head -> AdapterRealTestDetail.Entity.Head(it)
                        ItemType.Top -> AdapterRealTestDetail.Entity.Top(it)
                        ItemType.Title -> AdapterRealTestDetail.Entity.Title(it)
                        ItemType.ItemTitle -> AdapterRealTestDetail.Entity.ItemTitle(it)
                        ItemType.Word -> AdapterRealTestDetail.Entity.Word(it)
                        ItemType.Term -> AdapterRealTestDetail.Entity.Term(it)
                        ItemType.Essay -> AdapterRealTestDetail.Entity.Essay(it)
                        ItemType.Prop -> AdapterRealTestDetail.Entity.Prop(it)
                        ItemType.Play -> AdapterRealTestDetail.Entity.Play(it)
                    }
                )
            }
        }
    }
}
