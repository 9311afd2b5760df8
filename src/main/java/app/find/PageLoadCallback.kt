/*
 * Success callback for one page of terms. It parses data.items into Lesson.Term objects, appends
 * them and their item views to the PYWord2, and ends the loading state. It then stores the next
 * page number in the pager; a next page of 0 hides the more view, so no further page can be
 * requested.
 */
package app.find

import android.view.View
import app.common.ApiResponse
import app.consumer.ValueCallback2
import app.data.entity.Lesson
import app.recycler.JsonUtils
import com.meldano.putonghua.widget.PYWord2
import org.json.JSONObject

internal class PageLoadCallback<T>(val owner: CollectFragment?, val wordView: PYWord2?, val moreView: View?, val loadingView: View?, val pager: SiteItem?) : ValueCallback2<T> {
    override fun accept(t: T) {
        val rsp = t as ApiResponse
        val terms: MutableList<Lesson.Term> = ArrayList<Lesson.Term>()
        // A response with no data or no items array leaves terms empty.
        val jsonItems = if (rsp.data != null) rsp.data!!.optJSONArray("items") else null
        if (jsonItems != null) JsonUtils.forEachObject(jsonItems) { obj: JSONObject? ->
            val term = Lesson.Term()
            term.parse(obj)
            terms.add(term)
        }
        val word = wordView!!
        // Each term goes into words and into wordViews, and its view is added, so the three stay in
        // the same order. An empty page changes nothing.
        if (terms.size != 0) {
            // Creates the list lazily on the first non-empty page; later pages append to it.
            if (word.words == null) word.words = ArrayList()
            word.words!!.addAll(terms)
            for (term in terms) {
                val item = word.createItem(term)
                word.wordViews.add(item)
                word.addView(item.root)
            }
        }
        owner!!.toggleVisibility(false, moreView!!, loadingView!!)
        // Missing data sets the next page to 1, so loading can be retried. With data present, a
        // missing nextPage key reads as 0 through optInt, which ends paging.
        pager!!.nextPage = if (rsp.data != null) rsp.data!!.optInt("nextPage") else 1
        if (pager.nextPage == 0) moreView!!.setVisibility(View.GONE)
    }
}
