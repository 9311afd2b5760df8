/*
 * Extends the test report adapter so that a "score" payload refreshes the header's ranking number
 * after the normal bind.
 */
package app.callback

import android.view.View
import app.index.adapter.TestDetailHeader
import app.recycler.ItemData
import app.recycler.ItemViewHolder
import app.ui.binding.ReportHeaderBinding
import com.meldano.putonghua.adapter.AdapterTestReport
import androidx.lifecycle.LifecycleOwner
import com.meldano.putonghua.main.AcyTestDetail

class ScoreRankAdapter(
    owner: AcyTestDetail,
    lifecycleOwner: LifecycleOwner,
) : AdapterTestReport(lifecycleOwner) {

    override fun onBindViewHolder(
        holder: ItemViewHolder<ItemData, out View>,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        super.onBindViewHolder(holder, position, payloads)
        // Full binds and other payloads stop after the base bind; the "score" payload must target
        // the header, since any other holder fails the cast.
        if (payloads.contains("score")) {
            (holder as AdapterTestReport.DetailHeadHolder).run {
                val item =
                    item as TestDetailHeader?
                if (item != null) {
                    val viewBinding = vb
                    with(viewBinding as ReportHeaderBinding) {
                        // A rank of "-1" shows the progress bar and hides the number; any other
                        // value, such as "12", hides the bar and shows the text.
                        progressBar.visibility = if (item.rank == "-1") View.VISIBLE else View.GONE
                        tvRankingNum.visibility = if (item.rank != "-1") View.VISIBLE else View.GONE
                        tvRankingNum.text = item.rank
                    }
                }
            }
        }
    }
}
