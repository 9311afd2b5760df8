package app.sdk.pay;

/**
 * The outcome of a PayTask. May be called on a worker thread.
 */
public interface PayCallback {
    void onResult(boolean success);
}
