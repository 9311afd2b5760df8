/*
 * Holds the splash screen's root FrameLayout and the four views of its consent overlay. The
 * constructor stores exactly the views it is given, with no lookup and no null check, so the
 * caller must supply the matching views. getRoot returns the FrameLayout typed as a plain View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Splash screen: the consent overlay with its text and the cancel and agree buttons.
 */
public final class AcySplashBinding implements ViewBinding {
    public final FrameLayout root;
    public final TextView btnCancel;
    public final TextView btnOk;
    public final LinearLayout flLayer;
    public final TextView tvContent;

    public AcySplashBinding(FrameLayout root, TextView btnCancel, TextView btnOk, LinearLayout flLayer, TextView tvContent) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.flLayer = flLayer;
        this.tvContent = tvContent;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
