package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import v.a0.a;

/**
 * Only the FrameLayout root is kept as a field; b() returns it.
 */
public final class FrameTextBinding implements a {
    public final FrameLayout root;

    public FrameTextBinding(FrameLayout root, TextView textOne, TextView textTwo, LinearLayout firstLayout,
            TextView textThree) {
        this.root = root;
    }

    @Override
    public View b() {
        return root;
    }
}
