package app.callback

import app.data.entity.LocalTestRecord
import app.eval.result.EvalEntity
import app.index.adapter.TermItem
import app.index.adapter.TestDetailHeader
import app.index.adapter.TractateItem
import app.index.adapter.WordItem
import app.ui.style.StyleBase
import com.meldano.putonghua.adapter.AdapterTestReport
import org.json.JSONObject

class StyleItemParser(
    private val items: MutableList<StyleBase>,
    private val factory: LocalTestRecord,
) : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        val style = it.optString("style")
        // Styles not named in ItemType are skipped, since valueOf would throw for them.
        if (AdapterTestReport.ItemType.values().map { it.name }.contains(style)) {
            val item = when (AdapterTestReport.ItemType.valueOf(style)) {
                AdapterTestReport.ItemType.Head -> TestDetailHeader().apply {
                    parseJson(it)
                }

                AdapterTestReport.ItemType.Word -> WordItem().apply {
                    parseJson(it)
                    // Word and Term items take the matching submitted entry from the record as
                    // their xfEntity.
                    this.xfEntity = EvalEntity(factory.submitWord)
                }

                AdapterTestReport.ItemType.Term -> TermItem().apply {
                    parseJson(it)
                    this.xfEntity = EvalEntity(factory.submitTerm)
                }

                AdapterTestReport.ItemType.Tractate -> TractateItem().apply {
                    parseJson(it)
                    // Tractate items take submitTractate through uiExpand, not xfEntity.
                    this.uiExpand = EvalEntity(factory.submitTractate)
                }
            }
            items.add(item)
        }
    }
}
