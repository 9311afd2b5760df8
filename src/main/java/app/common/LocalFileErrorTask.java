/*
 * Runnable that reports a local file read/write failure to its listener, cast to
 * ApkDownloadCallback.
 */
package app.common;

import app.callback.ApkDownloadCallback;

public final class LocalFileErrorTask implements Runnable {
	public final DownloadListener listener;

	@Override
	public void run() {
		((ApkDownloadCallback)this.listener).onFailure("本地文件读写错误");
	}

	public LocalFileErrorTask(DownloadListener listener) {
		this.listener = listener;
	}
}
