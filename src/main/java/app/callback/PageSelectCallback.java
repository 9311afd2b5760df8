package app.callback;

import app.recycler.SelectedValueMap;

import com.meldano.putonghua.main.AcyMain;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Sets the map's selected value to the icon at index. The index must lie within tabSelectedIcons.
 */
public final class PageSelectCallback implements Function1<SelectedValueMap<Integer>, Unit> {

    public final int index;
    public final AcyMain main;

    @Override
    public final Unit invoke(SelectedValueMap<Integer> object) {
        object.setSelectedValue(main.tabSelectedIcons[index]);
        return Unit.INSTANCE;
    }

    public PageSelectCallback(AcyMain activity, int index) {
        main = activity;
        this.index = index;
    }
}
