/*
 * Click handler for an ad item. An item without showBefore opens its url at once through Router,
 * and login is asked for when requiresLogin is set. An item with showBefore first sends its adId
 * and index to find.before, and AdActionHandler, holding the item and context, acts on the answer.
 */
package app.callback

import android.view.View
import app.ad.popup.AdActionHandler
import app.ad.popup.AdInfo
import app.ad.popup.AppStringForwarder
import app.ad.popup.UnitLambda
import app.common.Router
import app.eval.result.ViewUtils
import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

class MessageItemClickListener(
    private val adapterHolder: Context,
    private val item: AdInfo
) : View.OnClickListener {
    override fun onClick(view: View) {
        val msgList = adapterHolder
        val popDis = UnitLambda
        if (!item.showBefore) {
            Router.openWithOptionalLogin(msgList, item.url, item.requiresLogin)
        } else {
            // Ask the server first, then act on its answer
            val keys = ArrayList<String>()
            val values = ArrayList<Any?>()
            val json = JSONObject()
            val id = item.adId
            // A JSONException from put is swallowed, so the request still goes out without that
            // field.
            try {
                json.put("id", id)
                keys.add("id")
                values.add(id)
            } catch (e: JSONException) {
            }
            // The item's index is sent under the key type.
            val type = item.index
            try {
                json.put("type", type)
                keys.add("type")
                values.add(type)
            } catch (e: JSONException) {
            }
            ViewUtils.request("find.before", json, AdActionHandler(item, msgList, popDis), AppStringForwarder)
        }
    }
}
