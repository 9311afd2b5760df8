package app.common;

/**
 * Receives either the raw response body bytes or a readable error message.
 */
public interface ResponseListener {
	void onSuccess(byte[] data);
	void onError(String message);
}
