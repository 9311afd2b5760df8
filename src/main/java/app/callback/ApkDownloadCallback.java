/*
 * Handles a failed APK download. It deletes the partial file named fileName from the service's
 * download directory, shows a failure notification with zero progress, and clears the static
 * downloading flag.
 */
package app.callback;

import com.meldano.putonghua.main.ApkUpdateService;

import app.common.DownloadListener;

import java.io.File;

public class ApkDownloadCallback implements DownloadListener {
    public final ApkUpdateService service;
    public final String fileName;

    public ApkDownloadCallback(ApkUpdateService service, String fileName) {
        this.service = service;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(String error) {
        File dd = new File(service.downloadDir.getAbsolutePath(), fileName);
        if(dd.exists()) {
            dd.delete();
        }
        ApkUpdateService.updateProgressNotification(service, true, "下载失败!", 0.0f);
        ApkUpdateService.downloading = false;
    }
}
