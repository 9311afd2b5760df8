/*
 * Requests the next page of a word section when its card's control is tapped. It switches the
 * card's two layouts into the loading state through the fragment and builds a JSON body of
 * wordType, type and page_index. It then posts that body to collection.getPageContent.
 * PageLoadCallback gets the word view, both layouts and the section item, while ErrorToastCallback
 * gets only the two layouts.
 */
package app.find

import android.view.View
import app.common.ApiResponse
import app.eval.result.ViewUtils
import app.ui.binding.PYWordCardBinding
import org.json.JSONException
import org.json.JSONObject

class LoadMoreClickListener(
    val parent: CollectFragment,
    val holder: SiteItem,
    val binding: PYWordCardBinding
) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(parent) {
            /* loading */
            toggleVisibility(true, this@LoadMoreClickListener.binding.firstLayout, this@LoadMoreClickListener.binding.secondLayout)
            // keys and values record, in order, each field that was put without a JSONException. A
            // field whose put throws is left out of both lists and of the body.
            val keys = ArrayList<Any?>()
            val values = ArrayList<Any?>()
            JSONObject()
                .run {
                    holder.wordType.let { t ->
                        try {
                            put("wordType", t)
                            keys.add("wordType")
                            values.add(t)
                        } catch (ignored: JSONException) {
                        }
                    }
                    (type ?: 0).plus(1).let { t ->
                        try {
                            put("type", t)
                            keys.add("type")
                            values.add(t)
                        } catch (ignored: JSONException) {
                        }
                    }
                    holder.nextPage.let { t ->
                        try {
                            put("page_index", t)
                            keys.add("page_index")
                            values.add(t)
                        } catch (ignored: JSONException) {
                        }
                    }
                    ViewUtils.postRequest(
                        "collection.getPageContent",
                        this,
                        PageLoadCallback<ApiResponse>(this@with, this@LoadMoreClickListener.binding.pyWord, this@LoadMoreClickListener.binding.firstLayout, this@LoadMoreClickListener.binding.secondLayout, holder),
                        ErrorToastCallback<String>(this@with, this@LoadMoreClickListener.binding.firstLayout, this@LoadMoreClickListener.binding.secondLayout)
                    )
                }
        }
    }
}
