package app.callback

import android.Manifest
import android.app.Activity
import com.hjq.permissions.XXPermissions

/**
 * Implementers get the Activity only on attach, so detach takes no argument.
 */
interface ActivityHandler {
    fun onActivityAttached(activity: Activity)
    fun onActivityDetached()

    /**
     * Asks for the microphone; the implementer is the recording screen itself. Granted starts
     * the round (onActivityDetached), denied asks again through onActivityAttached, and "never"
     * leads to the settings page (PermissionDenyHandler).
     */
    fun permission() {
        val activity = this as Activity
        XXPermissions.with(activity)
            .permission(Manifest.permission.RECORD_AUDIO)
            .request(PermissionDenyHandler(this, activity, activity))
    }
}
