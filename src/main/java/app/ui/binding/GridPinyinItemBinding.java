/*
 * Holds a LinearLayout root with an AudioProgressBar, a TextView and a GridPinyinText, laid out
 * like the audio grid item but with GridPinyinText in the last slot; getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldano.putonghua.widget.AudioProgressBar;
import com.meldano.putonghua.widget.GridPinyinText;

import androidx.viewbinding.ViewBinding;

public final class GridPinyinItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final AudioProgressBar audioProgress;
    public final TextView textView;
    public final GridPinyinText gridPinyin;

    /**
     * Arguments are stored as given; no lookup or null check runs.
     */
    public GridPinyinItemBinding(LinearLayout root, AudioProgressBar audioProgress, TextView textView,
            GridPinyinText gridPinyin) {
        this.root = root;
        this.audioProgress = audioProgress;
        this.textView = textView;
        this.gridPinyin = gridPinyin;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
