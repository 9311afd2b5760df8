/*
 * Passes an ApiResponse to first, then calls second with an empty string, so second runs after
 * first has returned.
 */
package app.common;

import app.consumer.ValueCallback2;

public final class ResponseForwarder implements ValueCallback2 {
	public final ValueCallback2 first;
	public final ValueCallback2 second;

	@Override
	public final void accept(Object param1Object) {
		ValueCallback2 first = this.first;
		ValueCallback2 second = this.second;
		first.accept((ApiResponse) param1Object);
		second.accept("");
	}

	public ResponseForwarder(ValueCallback2 param1DataCallback1, ValueCallback2 param1DataCallback2) {
		this.first = param1DataCallback1;
		this.second = param1DataCallback2;
	}
}
