/*
 * Holds lazily built shared helpers and checks the debuggable application flag.
 */
package app.recycler

import android.content.Context
import android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient

internal object AppHelper {

    private val store by lazy { AppHelper.cache.build() }

    internal val cache by lazy { OkHttpClient.Builder() }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun isDebuggable(context: Context?): Boolean {
        // A null context or missing application info falls back to the flag itself, giving true.
        return (context?.applicationInfo?.flags?.and(
            FLAG_DEBUGGABLE
        ) ?: FLAG_DEBUGGABLE) != 0
    }
}
