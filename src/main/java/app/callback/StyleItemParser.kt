/*
 * Converts each report JSON entry into a typed row chosen by its "style" field and appends it to
 * items, ignoring unknown styles. Word and term rows also get evaluation entities built from the
 * local record's recordings.
 */
package app.callback

import app.data.entity.LocalTestRecord
import app.eval.result.EvalEntity
import app.index.adapter.TermItem
import app.index.adapter.TestDetailHeader
import app.index.adapter.TractateItem
import app.index.adapter.TestWordItem
import app.recycler.ItemData
import com.meldano.putonghua.adapter.AdapterTestReport
import org.json.JSONObject

class StyleItemParser(
    private val items: MutableList<ItemData>,
    private val factory: LocalTestRecord,
) : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        val style = it.optString("style")
        // Checking the names first keeps valueOf from throwing on an unexpected style, and such
        // entries add nothing.
        if (AdapterTestReport.ItemType.values().map { it.name }.contains(style)) {
            val item: ItemData = when (AdapterTestReport.ItemType.valueOf(style)) {
                // The header row only parses its JSON and gets no recording.
                AdapterTestReport.ItemType.test_detail_head -> TestDetailHeader().apply {
                    parseJson(it)
                }

                AdapterTestReport.ItemType.test_word -> TestWordItem().apply {
                    parseJson(it)
                    // Pairs the word row with the record's audioWord; the term row below uses
                    // audioTerm the same way.
                    this.xfEntity = EvalEntity(factory.audioWord)
                }

                AdapterTestReport.ItemType.test_term -> TermItem().apply {
                    parseJson(it)
                    this.xfEntity = EvalEntity(factory.audioTerm)
                }

                AdapterTestReport.ItemType.test_tractate -> TractateItem().apply {
                    parseJson(it)
                    // Tractate items take the essay recording through evalEntity, not xfEntity.
                    this.evalEntity = EvalEntity(factory.audioEssay)
                }
            }
            items.add(item)
        }
    }
}
