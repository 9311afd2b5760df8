package com.meldano.putonghua;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** What the main screen's tests share: waiting for a reload, finding a text. */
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

    /** The first TextView under [v] that shows [text], or null. */
    public static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
