/*
 * Groups a LinearLayout root with an AudioBar, a content LinearLayout, an ErrorPager, a
 * NavigationBar, a LoadingPager and a DYJPracticeDetail; getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.meldano.putonghua.layer.AudioBar;
import com.meldano.putonghua.layer.DYJPracticeDetail;
import com.meldano.putonghua.widget.ErrorPager;
import com.meldano.putonghua.widget.LoadingPager;
import com.meldano.putonghua.widget.NavigationBar;

import androidx.viewbinding.ViewBinding;

public final class PracticeDetailBinding implements ViewBinding {

    public final LinearLayout root;
    public final AudioBar audioBar;
    public final LinearLayout contentLayout;
    public final ErrorPager errorPager;
    public final NavigationBar navigationBar;
    public final LoadingPager loadingPager;
    public final DYJPracticeDetail practiceDetail;

    /**
     * Seven arguments are stored by position without checks. root and contentLayout are both
     * LinearLayouts, so swapping them compiles and changes what getRoot returns.
     */
    public PracticeDetailBinding(LinearLayout root, AudioBar audioBar, LinearLayout contentLayout, ErrorPager errorPager, NavigationBar navigationBar, LoadingPager loadingPager, DYJPracticeDetail practiceDetail) {
        this.root = root;
        this.audioBar = audioBar;
        this.contentLayout = contentLayout;
        this.errorPager = errorPager;
        this.navigationBar = navigationBar;
        this.loadingPager = loadingPager;
        this.practiceDetail = practiceDetail;
    }

    @Override
    public View getRoot() {
        return root;
    }

}
