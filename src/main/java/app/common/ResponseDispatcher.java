/*
 * Routes a parsed ApiResponse by its code. Exactly 200 sends the response to successCallback. Any
 * other value, including the -1 left by a parse failure, sends errorCallback the server's msg, or
 * a fixed fallback when msg is null or empty.
 */
package app.common;

import android.text.TextUtils;

import app.consumer.ValueCallback2;

public final class ResponseDispatcher implements ValueCallback2 {
	public final ValueCallback2 successCallback;
	public final ValueCallback2 errorCallback;

	@Override
	public final void accept(Object param1Object) {
		ValueCallback2 successCallback = this.successCallback;
		ValueCallback2 errorCallback = this.errorCallback;
		ApiResponse response = (ApiResponse) param1Object;
		if (response.code == 200) {
			successCallback.accept(response);
		} else {
			errorCallback.accept(TextUtils.isEmpty(response.msg) ? "服务器异常!" : response.msg);
		}
	}

	public ResponseDispatcher(ValueCallback2 paramDataCallback, ValueCallback2 paramDataCallback3) {
		this.successCallback = paramDataCallback;
		this.errorCallback = paramDataCallback3;
	}
}
