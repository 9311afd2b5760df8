package app.common;

/**
 * Told when a download cannot complete (no space, no body, a failed request or a local file
 * error); the message is shown to the user.
 */
public interface DownloadListener {
    void onFailure(String error);
}
