/*
 * Builds a suspend block that, once launched in a coroutine scope, writes one value under the
 * given key into a Preferences DataStore and returns the resulting Preferences. Calling the
 * function itself writes nothing; the write happens only when the returned block runs.
 */
package app.callback

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import kotlin.reflect.KClass

fun FieldSetCoroutine(
    dataStore: DataStore<Preferences>, key: String, value: Any?
): suspend CoroutineScope.() -> Preferences = {
    dataStore.edit { prefs ->
        // the value type is fixed to JSONObject, so it is always stored as a string
        val type: KClass<*> = JSONObject::class
        when (type) {
            Boolean::class -> {
                prefs[booleanPreferencesKey(key)] = value as Boolean
            }
            Int::class -> {
                prefs[intPreferencesKey(key)] = value as Int
            }
            Long::class -> {
                prefs[longPreferencesKey(key)] = value as Long
            }
            Double::class -> {
                prefs[doublePreferencesKey(key)] = value as Double
            }
            Float::class -> {
                prefs[floatPreferencesKey(key)] = value as Float
            }
            else -> {
                // value.toString() turns a null value into the text "null" rather than removing
                // the key, and a JSONObject is stored as its JSON text.
                prefs[stringPreferencesKey(key)] = value.toString()
            }
        }
    }
}
