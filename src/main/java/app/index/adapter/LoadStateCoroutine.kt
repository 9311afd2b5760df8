/*
 * Reads one Boolean preference from a DataStore into a shared holder by waiting for the first
 * Preferences snapshot and handing it to LoadStateCoroutineBody.
 */
package app.index.adapter

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class LoadStateCoroutine(
    private val dataStore: DataStore<Preferences>,
    private val key: Preferences.Key<*>,
    private val holder: Ref.ObjectRef<Any?>
) {
    /**
     * first suspends until the predicate returns true; the body always returns true, so this
     * completes on the first emission and returns that snapshot.
     */
    suspend operator fun invoke(scope: CoroutineScope): Preferences =
        dataStore.data.first { LoadStateCoroutineBody(key, holder)(it) }
}
