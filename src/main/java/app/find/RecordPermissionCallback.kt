/*
 * Receives the result of a microphone permission request made for one button. A grant shows that
 * button's tip. A denial shows a dialog whose confirm action depends on whether the denial is
 * permanent.
 */
package app.find

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.meldano.putonghua.layer.DialogCommon
import com.meldano.putonghua.main.AcRealTest

class RecordPermissionCallback(
    private val helper: RealTestWebFragment,
    private val button: AcRealTest.Entity.Button
) : OnPermissionCallback {
    override fun onDenied(permissions: MutableList<String>?, alwaysDenied: Boolean) {
        // Only when alwaysDenied is true does confirm open the app's permission settings;
        // otherwise confirm asks again through requestRecordPermission.
        if (alwaysDenied) {
            // Permanent denial: confirm dismisses the dialog and opens the system permission
            // screen for RECORD_AUDIO.
            DialogCommon(
                helper.parentActivity,
                "麦克风权限被拒绝",
                {
                    it.dismiss()
                    XXPermissions.startPermissionActivity(helper.parentActivity, "android.permission.RECORD_AUDIO")
                }
            ).apply {
                vb.rightButton.text = "手动授权"
            }.show()
        } else {
            // Ordinary denial: confirm dismisses the dialog and requests again for the same
            // button, which can come back here.
            DialogCommon(
                helper.parentActivity,
                "麦克风权限被拒绝",
                {
                    it.dismiss()
                    helper.requestRecordPermission(button)
                }
            ).apply {
                vb.rightButton.text = "重新授权"
            }.show()
        }
    }

    override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
        // The all flag is not checked; any grant callback shows the tip.
        helper.showTip(button)
    }
}
