/*
 * Shows the combined size of the app's internal cache directory and, when external storage is
 * mounted, its external cache directory in a confirmation popup, and deletes those directories
 * once the user confirms.
 */
package app.callback

import android.os.Environment
import android.view.View
import app.eval.result.deleteDir
import app.eval.result.dirSize
import com.meldano.putonghua.layer.PopComm
import com.meldano.putonghua.main.AcyAbout

class CacheClearClickListener(private val activity: AcyAbout) : View.OnClickListener {
    override fun onClick(view: View) {
        // 清除缓存
        val cache = StringBuilder().let { sb ->
            val cacheBytes = with(activity) {
                var cacheBytes = cacheDir.dirSize()
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) cacheBytes += externalCacheDir.dirSize()
                // The mounted check here is repeated before deletion, so an unmounted external
                // cache is neither counted nor deleted.
                cacheBytes / 1024
            }
            // Megabytes with one decimal: 1536 KB shows as 1.5M.
            sb.append(String.format("%.1fM", cacheBytes / 1024.0)).toString()
        }
        PopComm(activity, "缓存大小${cache}，确定要清除吗？",
            {
                // The popup is dismissed before the directories are deleted.
                it.dismiss()
                with(activity) {
                    cacheDir.deleteDir()
                    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) externalCacheDir.deleteDir()
                }
            }).showPopupWindow()
    }
}
