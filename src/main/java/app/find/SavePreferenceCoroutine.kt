/*
 * Writes the value in a single DataStore edit transaction. Because T is reified, the branch is
 * chosen from the static type at the call site, not from the runtime value.
 */
package app.find

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Stores [value] under [key], using the preference key type that matches [T];
 * any other type is stored as its string form.
 */
@Suppress("UNCHECKED_CAST")
suspend inline fun <reified T> savePreference(
    dataStore: DataStore<Preferences>,
    key: String,
    value: T
) {
    // edit suspends the caller until the change has been persisted.
    dataStore.edit { prefs ->
        when (T::class) {
            Boolean::class -> prefs[booleanPreferencesKey(key)] = value as Boolean
            Int::class -> prefs[intPreferencesKey(key)] = value as Int
            Long::class -> prefs[longPreferencesKey(key)] = value as Long
            Double::class -> prefs[doublePreferencesKey(key)] = value as Double
            Float::class -> prefs[floatPreferencesKey(key)] = value as Float
            else -> prefs[stringPreferencesKey(key)] = value.toString()
        }
    }
}
