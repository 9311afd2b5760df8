package com.meldano.putonghua;

import androidx.recyclerview.widget.RecyclerView;

/** What the main screen's tests share: waiting for a reload. */
public final class ShellTests {
    private ShellTests() {
    }

    /** Runs [action] (a reload) and waits until [adapter] hears of new rows. */
    public static void reloadAndWait(RecyclerView.Adapter<?> adapter, Runnable action) {
        boolean[] changed = {false};
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changed[0] = true;
            }
        };
        adapter.registerAdapterDataObserver(observer);
        action.run();
        TestSupport.await(() -> changed[0]);
        adapter.unregisterAdapterDataObserver(observer);
    }
}
