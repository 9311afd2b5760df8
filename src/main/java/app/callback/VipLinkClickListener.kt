/*
 * On click, opens the JSON object's vipUrl value through the router, using the clicked view's
 * context.
 */
package app.callback

import android.view.View
import app.common.Router
import org.json.JSONObject

class VipLinkClickListener(
    private val json: JSONObject
) : View.OnClickListener {
    override fun onClick(v: View) {
        Router.openScheme(v.context, this.json.optString("vipUrl"))
    }
}
