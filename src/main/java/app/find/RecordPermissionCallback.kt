package app.find

import com.meldano.putonghua.layer.DialogCommon
import com.meldano.putonghua.main.AcRealTest

class RecordPermissionCallback(
    private val helper: RealTestWebFragment,
    private val button: AcRealTest.Entity.Button
) : e.h.a.b {
    override fun a(permissions: MutableList<String>?, alwaysDenied: Boolean) {
        // Only when alwaysDenied is true does confirm pass the permission name to e.h.a.e.d;
        // otherwise confirm asks again through requestRecordPermission.
        if (alwaysDenied) {
            DialogCommon(
                helper.hostActivity,
                "麦克风权限被拒绝"
            ) {
                it.dismiss()
                e.h.a.e.d(helper.hostActivity, "android.permission.RECORD_AUDIO")
            }.apply {
                vb.btnConfirm.text = "手动授权"
            }.show()
        } else {
            DialogCommon(
                helper.hostActivity,
                "麦克风权限被拒绝"
            ) {
                it.dismiss()
                helper.requestRecordPermission(button)
            }.apply {
                vb.btnConfirm.text = "重新授权"
            }.show()
        }
    }

    /**
     * The tip opens here, just as it does when the permission is already held.
     */
    override fun b(permissions: MutableList<String>?, all: Boolean) {
        helper.showTip(button)
    }
}
