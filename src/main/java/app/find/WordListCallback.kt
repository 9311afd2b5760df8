/*
 * Handles one page of a word list response. The words under data.items are parsed and appended to
 * the PYWord's word list, and each gets its own child view. The page counter is then updated from
 * nextPage.
 */
package app.find

import android.view.View
import app.consumer.ValueCallback2
import app.common.ApiResponse
import app.data.entity.Lesson
import app.recycler.JsonUtils
import com.meldano.putonghua.widget.PYWord

class WordListCallback<T>(
    private val helper: CollectFragment,
    private val wordView: PYWord,
    private val emptyView: View,
    private val footerView: View,
    private val pageState: SectionItem
) : ValueCallback2<T> {

    override fun accept(resp: T) {
        // A response that is not an ApiResponse throws ClassCastException here.
        val s = resp as ApiResponse
        val parsed = ArrayList<Lesson.Word>()
        val items = s.data?.optJSONArray("items")
        if (items != null) {
            JsonUtils.forEachItem(items, ExampleItemCollector(parsed))
        }
        if (parsed.size != 0) {
            // The word list is created on the first non-empty page, so later pages append to it.
            if (wordView.words == null) {
                wordView.words = ArrayList()
            }
            wordView.words?.addAll(parsed)
            for (word in parsed) {
                // Each word gets a holder that is tracked in wordViews and whose root is added to
                // the PYWord.
                val holder = wordView.createItem(word)
                wordView.wordViews.add(holder)
                wordView.addView(holder.root)
            }
        }
        helper.toggleVisibility(false, emptyView, footerView)
        // Missing data falls back to 1. A data object without a nextPage key gives 0 from optInt,
        // which counts as the end.
        pageState.nextPage = s.data?.optInt("nextPage") ?: 1
        // A next page of 0 means there is nothing more to load
        if (pageState.nextPage == 0) {
            emptyView.visibility = View.GONE
        }
    }
}
