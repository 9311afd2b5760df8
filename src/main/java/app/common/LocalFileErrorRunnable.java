/*
 * Runnable that casts its listener to ApkDownloadCallback and reports a local file read/write
 * failure to it.
 */
package app.common;

import app.callback.ApkDownloadCallback;

public final class LocalFileErrorRunnable implements Runnable {
	public final DownloadListener listener;

	@Override
	public void run() {
		((ApkDownloadCallback)this.listener).onFailure("本地文件读写错误");
	}

	public LocalFileErrorRunnable(DownloadListener callback) {
		this.listener = callback;
	}
}
