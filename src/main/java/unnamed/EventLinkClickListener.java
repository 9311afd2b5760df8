/*
 * Every case logs an analytics event named by the EventItem's eventName and then opens its url.
 * Case 0 routes through openWithLogin, while cases 1 and 2 both use openScheme in the same way.
 * source must be an EventItem.
 */
package unnamed;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import app.common.Router;
import app.data.entity.EventItem;

public final class EventLinkClickListener implements View.OnClickListener {
    public final int selector;
    public final Object source;

    public EventLinkClickListener(int selector, Object source) {
        this.selector = selector;
        this.source = source;
    }

    @Override
    public final void onClick(View it) {
        switch(selector) {
            case 0:
                MobclickAgent.onEvent(it.getContext(), ((EventItem) source).eventName);
                // This is the only case that routes through openWithLogin instead of openScheme.
                Router.openWithLogin(it.getContext(), ((EventItem) source).url);
                break;
            case 1:
                MobclickAgent.onEvent(it.getContext(), ((EventItem) source).eventName);
                Router.openScheme(it.getContext(), ((EventItem) source).url);
                break;
            case 2:
                MobclickAgent.onEvent(it.getContext(), ((EventItem) source).eventName);
                Router.openScheme(it.getContext(), ((EventItem) source).url);
                break;
            default:
                // Any other selector throws a NullPointerException when clicked.
                throw (null);
        }

    }
}
