package app.detail;

import com.meldano.putonghua.layer.SYMDetail;
import com.meldano.putonghua.main.App;

import app.consumer.ValueCallback2;
import app.eval.result.ViewUtils;

/**
 * Handles a message result by resetting the loading, record and replay views and showing the
 * message as a toast.
 */
public final class SymDetailUpdateCallback implements ValueCallback2 {

    public final SYMDetail detail;

    public SymDetailUpdateCallback(final SYMDetail symDetail) {
        this.detail = symDetail;
    }

    @Override
    public final void accept(final Object obj) {
        SYMDetail detail = this.detail;
        String message = (String) obj;
        ViewUtils.resetViews(detail.loadingView, detail.recordView, detail.replayView);
        App.toast(message);
        // Clears submitting before the listener is told, through ResetCallback. The listener is
        // skipped when it is null.
        detail.submitting = false;
        SYMDetail.SYMDetailListener listener = detail.listener;
        ResetCallback callback = ResetCallback.INSTANCE;
        if (listener != null) {
            callback.accept(listener);
        }
    }
}
