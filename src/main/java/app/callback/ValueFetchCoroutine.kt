/*
 * Suspends until the DataStore emits its first preferences snapshot, then returns it. vGet is left
 * untouched when the key's value is missing or not a String.
 */
package app.callback

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.first
import kotlin.jvm.internal.Ref

// 取首个偏好快照，键对应的值为字符串时写入 vGet
suspend fun <T> fetchValue2(
    dataStore: DataStore<Preferences>,
    keyGet: Preferences.Key<T>,
    vGet: Ref.ObjectRef<Any>
): Preferences = dataStore.data.first { preferences ->
    preferences[keyGet].let { if (it is String) vGet.element = it }
    // Returning true lets first accept the very first emission.
    true
}
