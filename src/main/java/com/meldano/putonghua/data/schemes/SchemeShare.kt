/*
 * Opens a PopShare popup filled from the intent's string extras, with the "type" extra reduced to
 * a flag that is true only for "wechatsession".
 */
package com.meldano.putonghua.data.schemes

import android.content.Context
import android.content.Intent
import app.common.Router
import com.meldano.putonghua.layer.PopShare

class SchemeShare(val context: Context) : Router.SchemeHandler(context){
    override fun entry(data: Intent) {
        PopShare(
            context,
            data.getStringExtra("title"),
            data.getStringExtra("desc"),
            data.getStringExtra("link"),
            data.getStringExtra("imgUrl"),
            data.getStringExtra("type") == "wechatsession",
            data.getStringExtra("userName"),
            data.getStringExtra("path"),
            try {
                // A missing miniType gives 0. Text that is not an integer makes toInt throw
                // NumberFormatException, which is caught here and also gives 0; "2" gives 2.
                val miniType = data.getStringExtra("miniType")
                miniType?.toInt() ?: 0
            } catch (e: java.lang.Exception) {
                0
            }
        ).showPopupWindow()
    }
}
