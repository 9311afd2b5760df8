/*
 * Pairs a TextView that is itself the root with a secondary TextView, so getRoot returns a single
 * text view rather than a container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TwoTextBinding implements ViewBinding {
    public final TextView root;
    public final TextView secondaryText;

    public TwoTextBinding(TextView root, TextView secondaryText) {
        this.root = root;
        this.secondaryText = secondaryText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
