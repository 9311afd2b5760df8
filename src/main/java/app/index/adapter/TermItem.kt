package app.index.adapter

import app.data.entity.GridPageItem
import app.recycler.TypedItem
import com.meldano.putonghua.adapter.AdapterTestReport

/**
 * Grid page item shown in the test report with the test_term view type.
 */
class TermItem : GridPageItem(), TypedItem {
    val viewType = AdapterTestReport.ItemType.test_term
    override fun getItemViewType() = viewType
}
