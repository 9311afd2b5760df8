package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.meldano.putonghua.widget.AudioProgressBar;

import v.a0.a;

/** ViewBinding: 音频进度条 */
public final class AudioProgressBinding implements a {
    /**
     * Wraps one AudioProgressBar inside a FrameLayout root.
     */
    public final FrameLayout root; public final AudioProgressBar progressBar;

    /**
     * Neither argument is null-checked.
     */
    public AudioProgressBinding(FrameLayout root, AudioProgressBar progressBar) { this.root = root; this.progressBar = progressBar; }
    @Override public View b() { return root; }
}
