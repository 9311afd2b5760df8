package com.meldano.putonghua.data.schemes

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.common.Router

class SchemeInterceptors {
    class RealTest(context: Context) : Router.SchemeHandler(context) {

        override fun entry(intent: Intent?) {
            val bundle = intent?.extras

            var args = arrayListOf<String>()
            if (bundle != null) {
                // Every extra is read as a string, so an extra that is not a string becomes
                // "key=null".
                for (key in bundle.keySet().orEmpty()) {
                    args.add(Uri.encode(key) + "=" + Uri.encode(bundle.getString(key)))
                }
            }

            args.add("dir=1")
            val join = TextUtils.join("&", args)
            val url = "putonghua://test/start${if (join.isNullOrBlank()) "" else "?$join"}"
            val uri = Uri.parse(url)
            Router.openScheme(cc, uri.toString())
        }
    }
}
