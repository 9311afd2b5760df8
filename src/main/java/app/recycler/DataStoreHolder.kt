package app.recycler

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/**
 * The DataStore that DataStoreHelper.getDataStore2 hands out, and the last preferences read from
 * it; App clears both when the process starts.
 */
object DataStoreHolder {
    @JvmField
    var instance: DataStore<Preferences>? = null

    @JvmField
    var cache: Preferences? = null
}
