package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Keeps the LinearLayout root and one TextView; getRoot() returns the root.
 */
public final class TitleRowBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView textView;

    public TitleRowBinding(LinearLayout root, TextView textView, TextView secondText) {
        this.root = root;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
