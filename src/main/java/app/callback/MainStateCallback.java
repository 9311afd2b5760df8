package app.callback;

import app.recycler.SelectedValueMap;

import com.meldano.putonghua.main.AcyMain;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Sets the map's selected value to main.selectedColor as read at call time, not at construction.
 */
public final class MainStateCallback implements Function1<SelectedValueMap<Integer>, Unit> {

    public final AcyMain main;

    @Override
    public final Unit invoke(SelectedValueMap<Integer> object) {
        SelectedValueMap<Integer> target = object;
        target.setSelectedValue(main.selectedColor);
        return Unit.INSTANCE;
    }

    public MainStateCallback(AcyMain activity) {
        main = activity;
    }
}
