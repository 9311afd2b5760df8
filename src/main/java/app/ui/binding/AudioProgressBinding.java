/*
 * Pairs an AudioProgressBar with the FrameLayout that wraps it, both given to the constructor;
 * getRoot returns the frame, so the frame is what a parent should add.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.meldano.putonghua.widget.AudioProgressBar;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 音频进度条 */
public final class AudioProgressBinding implements ViewBinding {
    public final FrameLayout root; public final AudioProgressBar progressBar;

    public AudioProgressBinding(FrameLayout root, AudioProgressBar progressBar) { this.root = root; this.progressBar = progressBar; }
    @Override public View getRoot() { return root; }
}
