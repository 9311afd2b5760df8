/*
 * Opens the url of a DescribedCard source on click. Selectors 0 and 1 behave identically, and any
 * other throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import app.common.Router;
import app.data.entity.DescribedCard;


public final class UrlClickListener implements View.OnClickListener {
    public final int selector;
    public final Object source;

    public UrlClickListener(int selector, Object source) {
        this.selector = selector;
        this.source = source;
    }

    @Override
    public final void onClick(View view) {
        switch(selector) {
            case 0:
                Router.openScheme(view.getContext(), ((DescribedCard) source).url);
                break;
            case 1:
                Router.openScheme(view.getContext(), ((DescribedCard) source).url);
                break;
            default:
                throw (null);
        }

    }
}
