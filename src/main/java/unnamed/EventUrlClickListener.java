/*
 * Both selectors do the same thing: they log an analytics event named by the EventItem's
 * eventName, then open its url with openScheme. Any other selector throws a NullPointerException
 * on click.
 */
package unnamed;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import app.common.Router;
import app.data.entity.EventItem;

public final class EventUrlClickListener implements View.OnClickListener {
    public final int selector;
    public final Object source;

    public EventUrlClickListener(int selector, Object source) {
        this.selector = selector;
        this.source = source;
    }

    @Override
    public final void onClick(View v) {
        switch(selector) {
            case 0:
                MobclickAgent.onEvent(v.getContext(), ((EventItem) source).eventName);
                // The analytics event is recorded before navigation, so it is logged even if
                // opening the url fails.
                Router.openScheme(v.getContext(), ((EventItem) source).url);
                break;
            case 1:
                MobclickAgent.onEvent(v.getContext(), ((EventItem) source).eventName);
                Router.openScheme(v.getContext(), ((EventItem) source).url);
                break;
            default:
                throw (null);
        }

    }
}
