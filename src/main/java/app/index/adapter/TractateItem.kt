/*
 * Empty LyricInfo used as a recycler item of AdapterTestReport's test_tractate type, with no
 * stored viewType field.
 */
package app.index.adapter

import app.data.entity.LyricInfo
import app.recycler.ItemData
import com.meldano.putonghua.adapter.AdapterTestReport

class TractateItem : LyricInfo(), ItemData {
    override fun getItemViewType() = AdapterTestReport.ItemType.test_tractate
}
