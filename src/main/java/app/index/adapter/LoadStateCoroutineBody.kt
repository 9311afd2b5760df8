/*
 * Predicate for LoadStateCoroutine that copies a Boolean preference into the holder as a side
 * effect.
 */
package app.index.adapter

import androidx.datastore.preferences.core.Preferences
import kotlin.jvm.internal.Ref

internal class LoadStateCoroutineBody(
    private val key: Preferences.Key<*>,
    private val holder: Ref.ObjectRef<Any?>
) {
    suspend operator fun invoke(prefs: Preferences): Boolean {
        val result = prefs[key]
        // A missing key or a non-Boolean value leaves holder.element unchanged.
        if (result is Boolean) {
            holder.element = result
        }
        // Always true, so the caller's first stops at the first snapshot.
        return true
    }
}
