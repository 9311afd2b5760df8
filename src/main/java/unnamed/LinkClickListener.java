/*
 * selector chooses which url of the RankTopItem opens on click: 0 the button url, 1 the fourth
 * url, 2 the previous-week button url. Any other value throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import app.callback.RankTopItem;
import app.common.Router;


public final class LinkClickListener implements View.OnClickListener {
    public final int selector;
    public final Object source;

    public LinkClickListener(int selector, Object source) {
        this.selector = selector;
        this.source = source;
    }

    @Override
    public final void onClick(View it) {
        switch(selector) {
            case 0:
                Router.openScheme(it.getContext(), ((RankTopItem) source).getButtonUrl());
                break;
            case 1:
                Router.openScheme(it.getContext(), ((RankTopItem) source).getFourthUrl());
                break;
            case 2:
                Router.openScheme(it.getContext(), ((RankTopItem) source).getPrevWeekButtonUrl());
                break;
            default:
                throw (null);
        }

    }
}
