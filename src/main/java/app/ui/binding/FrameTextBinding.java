package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Only the FrameLayout root is kept as a field; getRoot() returns it.
 */
public final class FrameTextBinding implements ViewBinding {
    public final FrameLayout root;

    public FrameTextBinding(FrameLayout root, TextView textOne, TextView textTwo, LinearLayout firstLayout,
            TextView textThree) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
