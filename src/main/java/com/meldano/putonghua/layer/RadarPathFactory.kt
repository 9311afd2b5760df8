/*
 * Supplies a new empty Path on each call, used lazily by RadarView.
 */
package com.meldano.putonghua.layer

import android.graphics.Path

object RadarPathFactory : () -> Path {
    override fun invoke(): Path {
        return Path()
    }
}
