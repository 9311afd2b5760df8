package com.meldano.putonghua.main

import com.google.android.material.tabs.TabLayout
import e.g.a.b.a0.e.b

object AcCollectTabNamer : b {
    override fun a(tab: TabLayout.g, i: Int) {
        // i is the page position; only 0 and 1 are valid.
        val tabs = arrayOf("读错字词", "收藏字词")
        tab.b(tabs[i])
    }
}
