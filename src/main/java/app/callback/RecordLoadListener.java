/*
 * Connects the member record list's adapter to its screen: a load-more request calls the screen's
 * loadRecords with true, and holder creation is ignored.
 */
package app.callback;

import com.meldano.putonghua.data.recyclerview.BasicAdapter;
import com.meldano.putonghua.main.AcyMemberRecord;

import app.ui.style.InjectViewHolder;

public class RecordLoadListener implements BasicAdapter.AdapterListener {

    public final AcyMemberRecord record;

    public RecordLoadListener(AcyMemberRecord activity) {
        record = activity;
    }

    @Override
    public void onLoadMore() {
        record.loadRecords(true);
    }

    @Override
    public void onHolderCreated(InjectViewHolder holder) {
        // no-op
    }
}
