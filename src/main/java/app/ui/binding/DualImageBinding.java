/*
 * Pairs an ImageView that is itself the root with a second ImageView; getRoot returns the first
 * one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class DualImageBinding implements ViewBinding {
    public final ImageView root;
    public final ImageView imageTwo;

    public DualImageBinding(ImageView root, ImageView imageTwo) {
        this.root = root;
        this.imageTwo = imageTwo;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
