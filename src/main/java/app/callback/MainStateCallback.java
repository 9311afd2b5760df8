package app.callback;

import app.recycler.SelectedValueMap;

import com.meldano.putonghua.main.AcyMain;

import w.n.b.l;

/**
 * Sets the map's selected value to main.selectedColor as read at call time, not at construction.
 * Returns null.
 */
public final class MainStateCallback implements l {

    public final AcyMain main;

    @Override
    public final Object k(Object object) {
        SelectedValueMap target = (SelectedValueMap) object;
        target.setSelectedValue(main.selectedColor);
        return null;
    }

    public MainStateCallback(AcyMain activity) {
        main = activity;
    }
}
