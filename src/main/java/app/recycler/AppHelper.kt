package app.recycler

import android.content.Context
import android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
import android.os.Handler
import android.os.Looper

internal object AppHelper {

    private val store by lazy { y.d0(AppHelper.cache) }

    internal val cache by lazy { y.d0.a() }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * With no context the result is true, because the fallback flag is nonzero.
     */
    fun isDebuggable(context: Context?): Boolean {
        return (context?.applicationInfo?.flags?.and(
            FLAG_DEBUGGABLE
        ) ?: FLAG_DEBUGGABLE) != 0
    }
}
