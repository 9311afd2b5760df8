/*
 * Click listener for a section's load-more control. It puts the binding's two layouts into the
 * loading state, builds a request from the section's wordType, a type one above the fragment's,
 * and the section's next page, then posts it. WordListCallback handles the page and
 * ErrorToastCallback the failure. Both receive the same two layouts, so either result can reset
 * the loading state.
 */
package app.find

import android.view.View
import app.common.ApiResponse
import app.eval.result.ViewUtils
import app.ui.binding.PYWordItemBinding
import org.json.JSONException
import org.json.JSONObject

class LoadMoreClickListener2(private val owner: CollectFragment,
                             private val state: SectionItem,
                             private val binding: PYWordItemBinding) : View.OnClickListener {

    override fun onClick(view: View) {
        val g: CollectFragment = owner
        val b: SectionItem = state
        val d = binding.firstLayout
        val e = binding.secondLayout
        val f = binding.pyWord
        val j: SectionItem = state
        // This runs before the request is posted, so the loading state shows while the request is
        // in flight.
        g.toggleVisibility(true, d, e)
        val keys: MutableList<String> = ArrayList<String>()
        val values: MutableList<Any?> = ArrayList<Any?>()
        val params = JSONObject()
        val h = b.wordType
        try {
            params.put("wordType", h)
            keys.add("wordType")
            values.add(h)
        } catch (e: JSONException) {
        }
        // A null fragment type counts as 0, so the request sends type 1; a type of 2 sends 3.
        var i = g.type
        if (i == null) i = 0
        i++
        try {
            params.put("type", i)
            keys.add("type")
            values.add(i)
        } catch (e: JSONException) {
        }
        // The page index comes from the section, so each section pages on its own.
        val nextPage = j.nextPage
        try {
            params.put("page_index", nextPage)
            keys.add("page_index")
            values.add(nextPage)
        } catch (e: JSONException) {
        }
        ViewUtils.postRequest("collection.getPageContent", params,
                WordListCallback<ApiResponse>(g, f, d, e, j),
                ErrorToastCallback<String>(g, d, e))
    }

}
