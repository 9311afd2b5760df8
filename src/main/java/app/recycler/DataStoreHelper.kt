/*
 * Declares the app's Preferences DataStore on Context. It also returns that store through
 * DataStoreHolder, caching the first instance there.
 */
package app.recycler

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The delegate gives one store per process for this name. Its scope runs on the IO dispatcher, and
 * the SupervisorJob keeps one failed child from cancelling the scope.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = StoreTags.tag, scope = CoroutineScope(Dispatchers.IO + SupervisorJob()))

object DataStoreHelper {
    /** The app's DataStore, kept in DataStoreHolder once first asked for. */
    @JvmStatic
    fun getDataStore2(context: Context): DataStore<Preferences>? =
        DataStoreHolder.instance ?: context.dataStore.also { DataStoreHolder.instance = it }
}
