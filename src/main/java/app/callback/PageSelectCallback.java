package app.callback;

import app.recycler.SelectedValueMap;

import com.meldano.putonghua.main.AcyMain;

import w.n.b.l;

/**
 * Sets the map's selected value to the icon at index. The index must lie within tabSelectedIcons.
 * Always returns null.
 */
public final class PageSelectCallback implements l {

    public final int index;
    public final AcyMain main;

    @Override
    public final Object k(Object object) {
        ((SelectedValueMap) object).setSelectedValue(main.tabSelectedIcons[index]);
        return null;
    }

    public PageSelectCallback(AcyMain activity, int index) {
        main = activity;
        this.index = index;
    }
}
