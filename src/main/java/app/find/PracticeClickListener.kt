/*
 * On click, logs a practice-button event to Umeng analytics and then opens the "url" from the held
 * JSON through Router.
 */
package app.find

import android.view.View
import app.common.Router
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject

class PracticeClickListener(
    private val json: JSONObject
) : View.OnClickListener {

    override fun onClick(view: View) {
        MobclickAgent.onEvent(view.context, "zici_practice_btn")
        Router.openScheme(view.context, json.optString("url"))
    }
}
