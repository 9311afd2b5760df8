package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import v.a0.a;

/**
 * Keeps the LinearLayout root and one TextView; b() returns the root.
 */
public final class TitleRowBinding implements a {
    public final LinearLayout root;
    public final TextView textView;

    public TitleRowBinding(LinearLayout root, TextView textView, TextView secondText) {
        this.root = root;
        this.textView = textView;
    }

    @Override
    public View b() {
        return root;
    }
}
