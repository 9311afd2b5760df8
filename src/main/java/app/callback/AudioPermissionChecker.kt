package app.callback

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import app.account.AccountUpdater
import app.common.Router
import app.common.ViewBindingActivity
import com.meldano.putonghua.main.AcRealTestAudition
import com.meldano.putonghua.main.AcyTestPreview

/**
 * Gets the microphone permission before a test screen is opened.
 */
class AudioPermissionChecker(
    private val target: AcyTestPreview
) : Runnable {

    override fun run() {
        with(this.target) {
            // 用户拒绝过后直接点击去设置处理
            if (Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(android.Manifest.permission.RECORD_AUDIO)) {
                (activity as ViewBindingActivity<*>).openAppSettings()
            }
            // 申请录音权限
            else {
                // The callback is stored before requesting, so the result for request code 1001
                // can reach it. A denial the system no longer asks about opens the app settings.
                permissionCallback = ViewBindingActivity.PermissionCallback { _, grantResults ->
                    // 申请成功进行相应操作
                    if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // isDirTest picks the audition screen over the step screen.
                        if (isDirTest) Router.startActivity(activity, Intent(activity, AcRealTestAudition::class.java))
                        // The mock test goes through the usage check, as a tap with the permission does.
                        else AccountUpdater().requestUpdate(activity, AccountUpdater.AccountType.TYPE_QZ, TestPreviewListener(this))
                    } else if (grantResults.size == 1 && Build.VERSION.SDK_INT >= 23 && !activity.shouldShowRequestPermissionRationale(android.Manifest.permission.RECORD_AUDIO)) {
                        // The system no longer asks, so the user is sent to app settings.
                        (activity as ViewBindingActivity<*>).openAppSettings()
                    }
                }
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.RECORD_AUDIO), 1001)
            }
        }
    }
}
