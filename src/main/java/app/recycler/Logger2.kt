package app.recycler

import android.util.Log

/**
 * Debug log; writes only while [debug] is on (App sets it from the debuggable flag).
 */
object Logger2 {
    private const val TAG = "putonghua"

    @JvmField
    var debug = false

    @JvmStatic
    fun d(tag: String, msg: String?) {
        if (debug) Log.d(tag, msg ?: "null")
    }

    @JvmStatic
    fun logI(msg: String) {
        if (debug) Log.i(TAG, msg)
    }

    @JvmStatic
    fun log(msg: Any?) {
        if (debug) Log.d(TAG, msg.toString())
    }
}
