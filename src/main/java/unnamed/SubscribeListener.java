/*
 * Value callback driving the loading indicator of an AcRealTestStep host. Selector 0 shows it and
 * selector 1 dismisses it, so a pair on the same host can bracket a piece of work. The received
 * value is ignored.
 */
package unnamed;

import com.meldano.putonghua.main.AcRealTestStep;

import app.common.LoadingDialog;
import app.consumer.ValueCallback2;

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

    @Override
    public final void accept(Object it) {
        AcRealTestStep activity;
        switch(selector) {
            case 0:
                activity = (AcRealTestStep) host;
                int flag = LoadingDialog.DEFAULT_FLAG;
                // Shown with a null first argument and false, the arguments this class always
                // passes.
                activity.showLoading(null, false);
                break;
            case 1:
                activity = (AcRealTestStep) host;
                activity.dismissLoading(true);
                break;
            default:
                // Any selector other than 0 or 1 throws a NullPointerException when a value
                // arrives.
                throw (null);
        }

    }
}
