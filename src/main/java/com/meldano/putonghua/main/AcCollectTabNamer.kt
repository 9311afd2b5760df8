/*
 * Names tab i from a two-entry array. Any position above 1 would throw
 * ArrayIndexOutOfBoundsException.
 */
package com.meldano.putonghua.main

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

object AcCollectTabNamer : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        val tabs = arrayOf("读错字词", "收藏字词")
        tab.text = tabs[i]
    }
}
