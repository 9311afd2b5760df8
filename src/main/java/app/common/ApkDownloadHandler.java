/*
 * Streams an APK download from an OkHttp response into a file and reports to a DownloadListener
 * that it casts to ApkDownloadCallback. Every listener call is posted to ViewUtils.mainHandler, so
 * service and UI work runs on the main thread while the copy runs on OkHttp's thread. The response
 * is checked first for free space, then for status and body, and then copied in 8 KB chunks with
 * throttled progress updates. When the copy ends, the saved APK is offered to the package
 * installer, the progress notification is cancelled and the service stops itself.
 */
package app.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.meldano.putonghua.main.ApkUpdateService;

import app.callback.ApkDownloadCallback;
import app.eval.result.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ApkDownloadHandler
		implements Callback
{
	
	public final DownloadListener listener;
	
	/**
	 * Bytes available for the download, compared with 1.5 times the declared content length before
	 * anything is written.
	 */
	public final long freeSpace;
	
	public final File file;
	
	public ApkDownloadHandler(DownloadListener listener, long freeSpace, File file)
	{
		this.listener = listener;
		this.freeSpace = freeSpace;
		this.file = file;
	}
	
	@Override
	public void onResponse(Call call, Response response) throws IOException {
		FileOutputStream out = null;
		try {
			String contentLength = response.header("content-length");
			// Stays -1 when the content-length header is absent or is not a valid int, which
			// switches progress reporting to the simulated mode below.
			int contentLen = -1;
			try {
				if (!TextUtils.isEmpty(contentLength)) {
					contentLen = Integer.parseInt(contentLength);
				}
			} catch (Exception e) {
			}

			// 空间不足
			if ((long)(contentLen * 1.5f) > freeSpace) {
				// The check needs 1.5 times the declared length free: a 20,000,000-byte download
				// requires more than 30,000,000 bytes. With no length, -1 * 1.5 casts to -1, so
				// the check passes for any non-negative freeSpace.
				ViewUtils.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							((ApkDownloadCallback)listener).onFailure("存储空间不足");
						}
					}
				});

				return;
			}

			ResponseBody responseBody = response.body();
			if (responseBody == null || !response.isSuccessful()) {
				ViewUtils.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							((ApkDownloadCallback)listener).onFailure("下载失败");
						}
					}
				});

				return;
			}

			// Opens in append mode, so the bytes go after any existing content of the file instead
			// of replacing it.
			out = new FileOutputStream(file, true);
			InputStream in = responseBody.byteStream();
			long lastReportTime = System.currentTimeMillis();

			int bytesReceived, count = 0;
			float progress = 0;
			byte[] buffer = new byte[8192];
			do
			{
				bytesReceived = in.read(buffer);
				if (bytesReceived == -1) break;
				out.write(buffer, 0, bytesReceived);
				count += bytesReceived;
				long now = System.currentTimeMillis();
				// Progress is reported at most once per 500 ms; chunks that arrive faster are
				// written but skip the report.
				if (now - lastReportTime < 500L) continue;
				// without a content length, report a simulated progress capped at 95%
				float reported = contentLen > 0 ? count / (contentLen * 1.0f) : progress;
				// With a known length the real fraction is used, for example 4,000,000 of
				// 10,000,000 bytes gives 0.4. Otherwise the simulated value from before this step
				// is used, so the reports run 0, 0.05, 0.10 and so on, held at 0.95.
				progress += 0.05f;
				if (progress >= 0.95f) {
					progress = 0.95f;
				}

				// Copied into a final local because the posted Runnable can only capture
				// effectively final values.
				final float finalProgress = reported;
				ViewUtils.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							ApkUpdateService.updateProgressNotification(((ApkDownloadCallback)listener).service, false, "正在下载...", finalProgress);
						}
					}
				});

				lastReportTime = now;
			}
			while (true);

			ViewUtils.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						ApkDownloadCallback callback = (ApkDownloadCallback)listener;
						// The installer is launched only if a file exists at the service's
						// download directory plus the callback's fileName; this path is built
						// separately from the file field.
						File apkFile = new File(callback.service.downloadDir.getAbsolutePath(), callback.fileName);
						if (apkFile.exists()) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Uri uri;
							// From API 24 a file URI cannot be passed to another app, so a
							// FileProvider content URI with a read grant is used; older versions
							// pass the plain file URI.
							if (Build.VERSION.SDK_INT >= 24) {
								uri = FileProvider.getUriForFile(callback.service.context, "com.meldano.putonghua.FileProvider", apkFile);
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							} else {
								uri = Uri.fromFile(apkFile);
							}
							intent.setDataAndType(uri, "application/vnd.android.package-archive");
							callback.service.startActivity(intent);
						}
						ApkUpdateService service = callback.service;
						if (service.notificationBuilder != null) {
							// Notification id 10000 is cancelled only when the service has a
							// notification builder.
							service.notificationManager.cancel(10000);
						}
						callback.service.stopSelf();
					}
				}
			});

			out.close();
			in.close();

			response.close();
		} catch (Exception exception) {
			// Any exception during setup or copying is reported as the generic download-failure
			// message through onFailure.
			this.onFailure(call, new IOException());
		} finally {
			// The finally block closes the output stream and the response on every path, including
			// the early returns above.
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			response.close();
		}
	}
	
	@Override
	public void onFailure(Call call, IOException e) {
		ViewUtils.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					((ApkDownloadCallback)listener).onFailure("下载失败");
				}
			}
		});
	}
}
