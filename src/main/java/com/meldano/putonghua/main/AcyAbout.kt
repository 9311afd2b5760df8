/*
 * Shows the app version and connects each row to a click listener. Five rows share
 * AboutClickListener and are told apart only by the integer passed with each one. The remaining
 * row uses CacheClearClickListener.
 */
package com.meldano.putonghua.main

import android.os.Bundle
import android.view.LayoutInflater

import app.callback.CacheClearClickListener
import app.common.ViewBindingActivity
import app.data.AppConfig
import app.ui.binding.AcyAboutBinding

import unnamed.AboutClickListener

/*---------------------------------- 关于我们 ----------------------------------*/
class AcyAbout : ViewBindingActivity<AcyAboutBinding>() {

    override fun createBinding(inflater: LayoutInflater): AcyAboutBinding =
        AcyAboutBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vb = binding
        vb.tvVersion.text = AppConfig.getVersionName()
        // The indexes do not follow the view names: first gets 4 and fourth gets 2, so any change
        // must keep each row paired with its index.
        vb.titleText.setOnClickListener(AboutClickListener(0, this))
        vb.subtitleText.setOnClickListener(AboutClickListener(1, this))
        vb.fourth.setOnClickListener(AboutClickListener(2, this))
        vb.second.setOnClickListener(CacheClearClickListener(this))
        vb.third.setOnClickListener(AboutClickListener(3, this))
        vb.first.setOnClickListener(AboutClickListener(4, this))
    }

    companion object {
        /** Read by AboutClickListener at each click. */
        const val DEFAULT_FLAG = 0
    }
}
