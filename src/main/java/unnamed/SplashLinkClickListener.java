/*
 * Opens the agreement page (selector 0) or the privacy page (selector 1) from the splash activity.
 * host must be an AcySplash. Any other selector throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import com.meldano.putonghua.main.AcySplash;

import app.common.Router;

/**
 * AcySplash
 */
public final class SplashLinkClickListener implements View.OnClickListener {
    public final int selector;
    public final Object host;

    public SplashLinkClickListener(int selector, Object host) {
        this.selector = selector;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int flag = AcySplash.DEFAULT_FLAG;
        switch(selector) {
            case 0:
                // The activity field of the splash host is the context for routing, not the
                // clicked view's context.
                Router.openScheme(((AcySplash) host).activity, "https://site.example/agreement");
                break;
            case 1:
                Router.openScheme(((AcySplash) host).activity, "https://site.example/privacy");
                break;
            default:
                throw (null);
        }

    }
}
