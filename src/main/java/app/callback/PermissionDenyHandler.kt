package app.callback

import android.Manifest
import android.app.Activity
import com.meldano.putonghua.layer.DialogCommon
import e.h.a.b
import e.h.a.e_2

class PermissionDenyHandler(
    private val handler: ActivityHandler,
    private val hostActivity: Activity,
    private val dialogActivity: Activity,
) : b {

    override fun b(permissions: MutableList<String>, isAll: Boolean) {
        handler.onActivityDetached()
    }

    /**
     * If isNever is true, confirming reopens nothing here and instead calls e_2.d for
     * RECORD_AUDIO. Otherwise confirming calls handler.onActivityAttached again. In both cases the
     * dialog cannot be cancelled, and the cancel button finishes hostActivity.
     */
    override fun a(deniedPermissions: MutableList<String>, isNever: Boolean) {
        if (isNever) run {
            DialogCommon(dialogActivity, "麦克风权限被拒绝", {
                it.dismiss()
                e_2.d(dialogActivity, Manifest.permission.RECORD_AUDIO)
            }).run {
                setCancelable(false)
                vb.btnCancel.setOnClickListener {
                    dismiss()
                    hostActivity.finish()
                }
                vb.btnConfirm.text = "手动授权"
                show()
            }
            return
        }
        DialogCommon(dialogActivity, "麦克风权限被拒绝", {
            it.dismiss()
            handler.onActivityAttached(hostActivity)
        }).run {
            setCancelable(false)
            vb.btnCancel.setOnClickListener {
                dismiss()
                hostActivity.finish()
            }
            vb.btnConfirm.text = "重新授权"
            show()
        }
    }

}
