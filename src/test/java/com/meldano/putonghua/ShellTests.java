package com.meldano.putonghua;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.UserSession;
import stubs.server.Store;

/** What the main screen's tests share: a fresh user of the stand-in, logged in on the app. */
public final class ShellTests {
    private ShellTests() {
    }

    /** A new user on the stand-in, with the app's session set to it as a login would. */
    public static Store.User login(String name) {
        Store store = TestSupport.server().store;
        Store.User user;
        synchronized (store) {
            user = store.createUser(name);
        }
        UserSession session = UserSession.getInstance();
        session.setUserId(user.id);
        session.setName(user.name);
        session.setToken(user.token);
        return user;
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
