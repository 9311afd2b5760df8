package unnamed;

import com.meldano.putonghua.main.AcRealTestStep;

import app.common.LoadingDialog;
import app.consumer.ValueCallback2;

import w.n.c.Intrinsics;

/**
 * AcRealTestStep
 */
public final class SubscribeListener<T> implements ValueCallback2<Object> {
    public final int selector;
    public final Object host;

    public SubscribeListener(int selector, Object host) {
        this.selector = selector;
        this.host = host;
    }

    /**
     * Selector 0 shows host's loading dialog and 1 hides it; the value passed in is not otherwise
     * used. host must be AcRealTestStep, and other selectors throw NullPointerException.
     */
    @Override
    public final void accept(Object it) {
        AcRealTestStep activity;
        switch(selector) {
            case 0:
                Intrinsics.d(it, "it");
                activity = (AcRealTestStep) host;
                int flag = LoadingDialog.DEFAULT_FLAG;
                activity.showLoading(null, false);
                break;
            case 1:
                Intrinsics.d(it, "it");
                activity = (AcRealTestStep) host;
                LoadingDialog.hideLoading$default(activity, false, 1, (Object) null);
                break;
            default:
                throw (null);
        }

    }
}
