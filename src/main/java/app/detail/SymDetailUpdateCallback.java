/*
 * Receives a message string for a SYMDetail. It stops the detail's loading animation, toasts the
 * message, clears the loading flag and reports onDetailLoaded(false, null) to the listener.
 */
package app.detail;

import com.meldano.putonghua.layer.SYMDetail;
import com.meldano.putonghua.main.App;

import app.consumer.ValueCallback2;
import app.eval.result.ViewUtils;

public final class SymDetailUpdateCallback implements ValueCallback2<String> {

    public final SYMDetail detail;

    public SymDetailUpdateCallback(final SYMDetail symDetail) {
        this.detail = symDetail;
    }

    @Override
    public final void accept(final String message) {
        // stopLoading is given the animator, the loading view and the replay button together.
        ViewUtils.stopLoading(detail.loadingAnimator, detail.loadingView, detail.replayButton);
        App.toast(message);
        // Clears loading before the listener is told, through ResetCallback. The listener is
        // skipped when it is null.
        detail.loading = false;
        SYMDetail.SYMDetailListener listener = detail.listener;
        ResetCallback callback = ResetCallback.INSTANCE;
        if (listener != null) {
            callback.accept(listener);
        }
    }
}
