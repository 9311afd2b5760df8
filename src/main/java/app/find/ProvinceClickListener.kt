/*
 * Handles a tap on the province card by opening a wheel picker over the SearchQuery's provinces.
 * The picker starts on the option whose name matches the province text now shown. Picking an
 * option stores its id and name on that text view and reloads the site list.
 */
package app.find

import android.view.View
import com.meldano.putonghua.layer.PopWheel

class ProvinceClickListener(
    private val info: SearchQuery,
    private val owner: SiteListFragment.SitesIndexCallback
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Does nothing when there are no provinces.
        val datas = info.provinces?.takeIf { it.isNotEmpty() } ?: return
        val rs = datas.map { it.name }
        // default position
        var position = rs.indexOf(owner.fragment.binding.contentText.text.toString())
        // With no match, the last option marked selected wins; if
        // none is marked, position stays -1.
        if (position < 0) {
            for ((i, d) in datas.withIndex()) if (d.selected) position = i
        }
        val context = owner.fragment.context ?: return
        PopWheel(
            context,
            "选择考试省份",
            position,
            datas
        ) {
            owner.fragment.binding.contentText.run {
                // The tag carries the id that loadSites later sends as the province parameter.
                tag = it.id
                text = it.name
            }
            owner.fragment.loadSites(true)
        }.showPopupWindow()
    }
}
