/*
 * Turns each JSON entry of a test preview into a list row chosen by its "style" field, skipping
 * null entries and unknown styles. Each test-type row is also stored on AcyTestStep, so that
 * screen can read the most recent word, term, essay and proposition items.
 */
package app.callback

import com.meldano.putonghua.adapter.AdapterTestPreview
import com.meldano.putonghua.main.AcyTestPreview
import com.meldano.putonghua.main.AcyTestStep
import app.recycler.ItemData
import org.json.JSONObject

class PreviewItemBuilder(
    private val activity: AcyTestPreview,
    private val list: MutableList<ItemData>
) : (JSONObject?) -> Unit {

    override fun invoke(it: JSONObject?) {
        it?.apply {
            val style = optString("style")
            // Checking the names first keeps valueOf from throwing IllegalArgumentException. The
            // match is exact and case-sensitive, so "test_word" is accepted but "TEST_WORD" adds
            // no row.
            if (AdapterTestPreview.ItemType.values().map { it.name }.contains(style)) {
                val item: ItemData = when (AdapterTestPreview.ItemType.valueOf(style)) {
                    AdapterTestPreview.ItemType.head -> {
                        AdapterTestPreview.Entity.Head()
                    }

                    AdapterTestPreview.ItemType.test_word -> {
                        val item = AdapterTestPreview.Entity.WordEntity(this)
                        // A later test_word entry overwrites this shared reference, so the last
                        // one parsed wins.
                        AcyTestStep.wordItem = item
                        item
                    }

                    AdapterTestPreview.ItemType.test_term -> {
                        val item = AdapterTestPreview.Entity.TermEntity(this)
                        AcyTestStep.termItem = item
                        item
                    }

                    AdapterTestPreview.ItemType.test_tractate -> {
                        val item = AdapterTestPreview.Entity.TractateEntity(this)
                        AcyTestStep.essayItem = item
                        item
                    }

                    AdapterTestPreview.ItemType.test_proposition -> {
                        // Only the proposition entity also receives the activity's isDirTest flag.
                        val item =
                            AdapterTestPreview.Entity.PropositionEntity(
                                this,
                                activity.isDirTest
                            )
                        AcyTestStep.reviewItem = item
                        item
                    }
                }
                list.add(item)
            }

        }

    }
}
