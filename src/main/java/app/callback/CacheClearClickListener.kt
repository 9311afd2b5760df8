package app.callback

import android.os.Environment
import android.view.View
import app.util.deleteDir
import app.util.dirSize
import com.meldano.putonghua.layer.PopComm
import com.meldano.putonghua.main.AcyAbout

class CacheClearClickListener(private val activity: AcyAbout) : View.OnClickListener {
    override fun onClick(view: View) {
        // 清除缓存
        val cache = StringBuilder().let { sb ->
            val cacheBytes = with(activity) {
                var cacheBytes = cacheDir.dirSize()
                // External cache counts only while storage is mounted, matching the delete below.
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) cacheBytes += externalCacheDir.dirSize()
                cacheBytes / 1024
            }
            // The digits after the dot are leftover kilobytes, not tenths. For example, 1536 KB
            // shows as 1.512M.
            sb.append("${(cacheBytes / 1024).toInt()}.${(cacheBytes % 1024).toInt()}M").toString()
        }
        PopComm(activity, "缓存大小${cache}，确定要清除吗？",
            {
                // The popup is closed first, then both caches are deleted.
                it.g()
                with(activity) {
                    cacheDir.deleteDir()
                    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) externalCacheDir.deleteDir()
                }
            }).G()
    }
}
