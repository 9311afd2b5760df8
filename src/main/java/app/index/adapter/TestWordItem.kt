/*
 * Empty WordItem used as a recycler item tagged with AdapterTestReport's test_word view type.
 */
package app.index.adapter

import app.data.entity.WordItem
import app.recycler.ItemData
import com.meldano.putonghua.adapter.AdapterTestReport

class TestWordItem : WordItem(), ItemData {
    val viewType = AdapterTestReport.ItemType.test_word
    override fun getItemViewType() = viewType
}
