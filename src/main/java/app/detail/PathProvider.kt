/*
 * Returns a fresh, empty android.graphics.Path on every invoke.
 */
package app.detail

import android.graphics.Path

object PathProvider : (() -> Path) {
    override fun invoke(): Path {
        return Path()
    }
}
