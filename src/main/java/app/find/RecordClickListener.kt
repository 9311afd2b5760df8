/*
 * Handles a test button tap. With microphone permission already granted, it shows that button's
 * tip. Otherwise it shows an explanation dialog whose confirm action, a StartRecordRunnable, asks
 * the fragment to request the permission.
 */
package app.find

import com.google.android.material.button.MaterialButton
import com.hjq.permissions.XXPermissions
import com.meldano.putonghua.layer.DialogCommonTip2
import com.meldano.putonghua.main.AcRealTest

class RecordClickListener(
    val helper: RealTestWebFragment,
    val button: AcRealTest.Entity.Button
) : Function1<MaterialButton, Unit> {

    override fun invoke(view: MaterialButton) {
        if (XXPermissions.isGranted(view.context, "android.permission.RECORD_AUDIO")) {
            helper.showTip(button)
        } else {
            DialogCommonTip2(helper.parentActivity).apply {
                setContent(
                    "申请授权",
                    "需要获取麦克风权限才能正常使用测试功能",
                    "授权",
                    StartRecordRunnable(this@RecordClickListener)
                )
            }.show()
        }
    }
}
