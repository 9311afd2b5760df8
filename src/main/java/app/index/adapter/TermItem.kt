/*
 * Empty GridPageItem used as a recycler item tagged with AdapterTestReport's test_term view type.
 */
package app.index.adapter

import app.data.entity.GridPageItem
import app.recycler.ItemData
import com.meldano.putonghua.adapter.AdapterTestReport

class TermItem : GridPageItem(), ItemData {
    val viewType = AdapterTestReport.ItemType.test_term
    override fun getItemViewType() = viewType
}
