/*
 * Holds eleven views under a FrameLayout root: an ImageView, two LinearLayouts, a checkable text,
 * a ConstraintLayout container, three more FrameLayouts, an AppCompatTextView and a Waiting view.
 * getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldano.putonghua.widget.Waiting;

import androidx.viewbinding.ViewBinding;

public final class WaitingPanelBinding implements ViewBinding {
    public final FrameLayout root;
    public final ImageView imageView;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final AppCompatCheckedTextView checkedText;
    public final ConstraintLayout container;
    public final FrameLayout frameOne;
    public final FrameLayout frameTwo;
    public final AppCompatTextView textView;
    public final FrameLayout frameThree;
    public final Waiting waiting;

    /**
     * Four parameters share the FrameLayout type: root comes first, then frameOne, frameTwo and
     * frameThree at positions seven, eight and ten. Mixing them up compiles and can make getRoot
     * return an inner frame. Nothing is checked for null.
     */
    public WaitingPanelBinding(FrameLayout root, ImageView imageView, LinearLayout firstLayout, LinearLayout secondLayout,
            AppCompatCheckedTextView checkedText, ConstraintLayout container, FrameLayout frameOne, FrameLayout frameTwo,
            AppCompatTextView textView, FrameLayout frameThree, Waiting waiting) {
        this.root = root;
        this.imageView = imageView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.checkedText = checkedText;
        this.container = container;
        this.frameOne = frameOne;
        this.frameTwo = frameTwo;
        this.textView = textView;
        this.frameThree = frameThree;
        this.waiting = waiting;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
