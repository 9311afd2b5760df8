package app.callback

import android.Manifest
import android.app.Activity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.meldano.putonghua.layer.DialogCommon

class PermissionDenyHandler(
    private val handler: ActivityHandler,
    private val hostActivity: Activity,
    private val dialogActivity: Activity,
) : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, isAll: Boolean) {
        handler.onActivityDetached()
    }

    /**
     * If isNever is true, confirming reopens nothing here and instead opens the app's permission
     * settings for RECORD_AUDIO. Otherwise confirming calls handler.onActivityAttached again. In both cases the
     * dialog cannot be cancelled, and the cancel button finishes hostActivity.
     */
    override fun onDenied(deniedPermissions: MutableList<String>, isNever: Boolean) {
        if (isNever) run {
            DialogCommon(dialogActivity, "麦克风权限被拒绝", {
                it.dismiss()
                XXPermissions.startPermissionActivity(dialogActivity, Manifest.permission.RECORD_AUDIO)
            }).run {
                setCancelable(false)
                vb.leftButton.setOnClickListener {
                    dismiss()
                    hostActivity.finish()
                }
                vb.rightButton.text = "手动授权"
                show()
            }
            return
        }
        DialogCommon(dialogActivity, "麦克风权限被拒绝", {
            it.dismiss()
            handler.onActivityAttached(hostActivity)
        }).run {
            setCancelable(false)
            vb.leftButton.setOnClickListener {
                dismiss()
                hostActivity.finish()
            }
            vb.rightButton.text = "重新授权"
            show()
        }
    }

}
