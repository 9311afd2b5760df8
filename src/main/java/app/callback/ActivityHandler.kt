package app.callback

import android.app.Activity

/**
 * Implementers get the Activity only on attach, so detach takes no argument.
 */
interface ActivityHandler {
    fun onActivityAttached(activity: Activity)
    fun onActivityDetached()
}
