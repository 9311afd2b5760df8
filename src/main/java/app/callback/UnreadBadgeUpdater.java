/*
 * Takes an ApiResponse and reads the unread count from its data. It shows or hides the main
 * screen's member card and writes the count into its badge, skipping any view that is null.
 */
package app.callback;

import app.common.ApiResponse;
import app.consumer.ValueCallback2;

import com.meldano.putonghua.main.AcyMain;

public final class UnreadBadgeUpdater implements ValueCallback2 {

    public final AcyMain main;

    @Override
    public final void accept(Object object) {
        ApiResponse resp = (ApiResponse) object;
        AcyMain target = main;
        // A missing "unread" (or no data at all) reads as 0, which hides the member card.
        int unread = resp.data == null ? 0 : resp.data.optInt("unread");
        if (target.memberCard != null) {
            target.memberCard.setVisibility(unread > 0 ? 0 : 8);
        }
        if (target.unreadBadge != null) {
            // The badge text is set even when the count is 0.
            target.unreadBadge.setText("" + unread);
        }
    }

    public UnreadBadgeUpdater(AcyMain activity) {
        main = activity;
    }
}
