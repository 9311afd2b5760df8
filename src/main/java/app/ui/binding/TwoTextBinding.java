package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import v.a0.a;

/**
 * The root is itself a TextView; secondaryText is a second, separate TextView.
 */
public final class TwoTextBinding implements a {
    public final TextView root;
    public final TextView secondaryText;

    public TwoTextBinding(TextView root, TextView secondaryText) {
        this.root = root;
        this.secondaryText = secondaryText;
    }

    @Override
    public View b() {
        return root;
    }
}
