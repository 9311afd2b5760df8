/*
 * Bundles a LinearLayout root with an AudioBar, a NavigationBar, a StateLayout and a SYMDetail so
 * callers reach them through one object; getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.meldano.putonghua.layer.AudioBar;
import com.meldano.putonghua.layer.SYMDetail;
import com.meldano.putonghua.widget.NavigationBar;
import com.evvelio.alibx.StateLayout;

import androidx.viewbinding.ViewBinding;

public final class AudioSymBinding implements ViewBinding {

    public final LinearLayout root;
    public final AudioBar audioBar;
    public final NavigationBar navigationBar;
    public final StateLayout stateLayout;
    public final SYMDetail symDetail;

    /**
     * Arguments are stored as given with no null or type checks, so callers must pass the views in
     * this parameter order.
     */
    public AudioSymBinding(LinearLayout linearLayout, AudioBar audioBar, NavigationBar navigationBar, StateLayout stateLayout, SYMDetail sYMDetail) {
        root = linearLayout;
        this.audioBar = audioBar;
        this.navigationBar = navigationBar;
        this.stateLayout = stateLayout;
        this.symDetail = sYMDetail;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
