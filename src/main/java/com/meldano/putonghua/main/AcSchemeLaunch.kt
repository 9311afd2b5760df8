/*
 * Opens a push or scheme link and then closes itself. Without a login it starts AcyMain in a new
 * task. Otherwise it reads a JSON string from the URI's "data" query parameter, or else from the
 * "data" extra, and passes its "u" field to Router.openScheme. finish runs after both paths and
 * after any caught Exception.
 */
package com.meldano.putonghua.main

import android.content.Intent
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.common.AppUtils2
import app.common.Router
import app.common.ViewBindingActivity
import app.data.UserSession
import org.json.JSONObject

class AcSchemeLaunch : ViewBindingActivity<ViewBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // 通过Scheme跳转
            val user = UserSession.getInstance()
            if (!user.isLoggedIn()) {
                val intent = Intent(this, AcyMain::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } else {
                val dataS = intent?.data?.let {
                    it.getQueryParameter("data")
                }
                val dataC = intent?.getStringExtra("data")
                println("push scheme 跳转 $dataS")
                println("push click 跳转 $dataC")
                AppUtils2.logDebug("$dataS $dataC")
                val data = dataS ?: dataC
                if (data != null) {
                    // Invalid JSON throws JSONException, which the catch below prints; a missing
                    // "u" gives an empty string.
                    val scheme = JSONObject(data).optString("u")
                    Router.openScheme(activity, scheme)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        finish()
    }
}
