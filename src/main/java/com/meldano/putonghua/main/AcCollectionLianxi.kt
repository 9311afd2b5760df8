/*
 * Opens AcySYMDetail in collection mode and sets its navigation title from the bundle's "type"
 * plus a fixed suffix.
 */
package com.meldano.putonghua.main

import android.os.Bundle
import app.ui.binding.AudioSymBinding

class AcCollectionLianxi : AcySYMDetail() {

    override fun onCreate(bundle: Bundle?) {
        // Set before super.onCreate so the flag is already true while the parent's onCreate runs.
        isCollectionMode = true
        super.onCreate(bundle)

        (binding as AudioSymBinding).navigationBar.setTitle(paramBundle.json.run {
            // optString returns an empty string when "type" is missing, so every value except "1"
            // falls to the else title.
            val type = optString("type")
            return@run when (type) {
                "1" -> "读错字词"
                else -> "收藏字词"
            }
        } + "强化训练")
    }
}
