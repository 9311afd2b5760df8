package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import v.a0.a;

/**
 * The root is itself an ImageView; imageTwo is a second ImageView.
 */
public final class DualImageBinding implements a {
    public final ImageView root;
    public final ImageView imageTwo;

    public DualImageBinding(ImageView root, ImageView imageTwo) {
        this.root = root;
        this.imageTwo = imageTwo;
    }

    @Override
    public View b() {
        return root;
    }
}
