package app.recycler

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import org.json.JSONObject

/**
 * Stores [value] as JSON text under the string key [key]; a null value removes the key.
 */
suspend fun DataStore<Preferences>?.setField2(key: String, value: JSONObject?) {
    val store = this ?: return
    val prefKey = stringPreferencesKey(key)
    store.edit { prefs ->
        if (value == null) prefs.remove(prefKey) else prefs[prefKey] = value.toString()
    }
}
