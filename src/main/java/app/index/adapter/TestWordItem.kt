package app.index.adapter

import app.data.entity.WordItem
import app.recycler.TypedItem
import com.meldano.putonghua.adapter.AdapterTestReport

/**
 * Word item shown in the test report with the test_word view type.
 */
class TestWordItem : WordItem(), TypedItem {
    val viewType = AdapterTestReport.ItemType.test_word
    override fun getItemViewType() = viewType
}
