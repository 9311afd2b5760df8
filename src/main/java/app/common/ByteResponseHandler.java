/*
 * Turns raw response bytes into an ApiResponse and routes it through ResponseDispatcher: a code of
 * 200 reaches successCallback, and any other code reaches errorCallback as a message. Transport
 * errors go straight to errorCallback.
 */
package app.common;

import app.consumer.ValueCallback2;

public final class ByteResponseHandler implements ResponseListener {
	public final ValueCallback2 successCallback;
	public final ValueCallback2 errorCallback;

	public ByteResponseHandler(ValueCallback2 param1DataCallback1, ValueCallback2 param1DataCallback2) {
		this.successCallback = param1DataCallback1;
		this.errorCallback = param1DataCallback2;
	}

	@Override
	public void onSuccess(byte[] bytes) {
		ApiResponse apiResponse = new ApiResponse(bytes);
		new ResponseDispatcher(this.successCallback, this.errorCallback).accept(apiResponse);
	}

	@Override
	public void onError(String str) {
		this.errorCallback.accept("" + str);
	}
}
