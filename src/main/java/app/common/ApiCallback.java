/*
 * Adapts an OkHttp callback to a ResponseListener and calls the listener directly on whatever
 * thread OkHttp invokes it, without posting to the main handler. A successful response with a body
 * hands the whole body to onSuccess. A missing body, a non-successful status or a transport
 * failure each produce one onError message. With a null listener every path does nothing.
 */
package app.common;

import java.io.IOException;

import app.eval.result.ViewUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ApiCallback implements Callback {
	public final ResponseListener listener;

	public ApiCallback(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		if (response.isSuccessful()) {
			ResponseBody body = response.body();
			if (body != null) {
				// bytes() reads the entire body into memory and closes it, so the successful path
				// needs no explicit close.
				final byte[] bytes = body.bytes();
				if (bytes != null) {
					if (listener != null) {
						listener.onSuccess(bytes);
					}
				} else if (listener != null) {
					listener.onError("服务器返回数据失败");
				}
			} else {
				if (listener != null) {
					listener.onError("服务器返回数据失败");
				}
			}
		} else {
			response.close();
			if (listener != null) {
				listener.onError(new StringBuilder().append("服务器拒绝访问:").append(response.code()).toString());
			}
		}
	}

	@Override
	public void onFailure(Call call, final IOException exception) {
		if (listener != null) {
			// When the device reports no network, a fixed offline message is sent instead of the
			// exception text; otherwise the exception's toString is appended to the generic
			// failure message.
			if (!AppUtils2.isNetworkAvailable(ViewUtils.context)) {
				listener.onError("你的手机没有连接到网络");
			} else {
				listener.onError(new StringBuilder().append("网络故障，请稍后重试").append(exception.toString()).toString());
			}
		}
	}
}
