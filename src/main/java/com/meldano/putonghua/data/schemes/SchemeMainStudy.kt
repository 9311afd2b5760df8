package com.meldano.putonghua.data.schemes

import android.content.Context
import android.content.Intent
import app.common.Router
import com.meldano.putonghua.main.AcyMain
import com.meldano.putonghua.main.App

class SchemeMainStudy(
    context: Context
) : Router.SchemeHandler(context) {
    override fun entry(intent: Intent) {
        (App.AppHelper.getTopActivity() as? AcyMain)?.let {
            it.binding.tabLayout.getTabAt(1)?.select()
            it.showTab(1)
        } ?: let {
            // AcyMain selects the tab named by the "tab" extra, also when it comes back to the top.
            Router.startActivity(cc, Intent(cc, AcyMain::class.java).putExtra("tab", 1))
        }
    }
}
