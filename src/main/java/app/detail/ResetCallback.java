package app.detail;

import com.meldano.putonghua.layer.SYMDetail;

import app.consumer.ValueCallback2;

/**
 * A single shared instance that holds no state. It calls the given listener's onDetailLoaded with false
 * and null.
 */
public final class ResetCallback implements ValueCallback2 {

    public static final ResetCallback INSTANCE = new ResetCallback();

    public ResetCallback() {
    }

    @Override
    public final void accept(final Object obj) {
        SYMDetail.SYMDetailListener listener = (SYMDetail.SYMDetailListener) obj;
        listener.onDetailLoaded(false, null);
    }
}
