/*
 * Holds typed references to the views of the item_audio_grid layout: a LinearLayout root, an
 * AudioProgressBar, a TextView and a GridWordPY. The static inflate builds the view tree and
 * attaches it if asked. It then looks up each child by ID and returns a binding only if all three
 * exist. getRoot hands back the root to use as the item's view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldano.putonghua.R;
import com.meldano.putonghua.widget.AudioProgressBar;
import com.meldano.putonghua.widget.GridWordPY;

import androidx.viewbinding.ViewBinding;

public final class AudioGridItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final AudioProgressBar audioProgress;
    public final TextView textView;
    public final GridWordPY gridWordPy;

    public AudioGridItemBinding(LinearLayout root, AudioProgressBar audioProgress, TextView textView,
            GridWordPY gridWordPy) {
        this.root = root;
        this.audioProgress = audioProgress;
        this.textView = textView;
        this.gridWordPy = gridWordPy;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * parent must be non-null when attach is true, since addView is called on it; with attach
     * false the inflater only uses parent to build layout parameters.
     */
    public static AudioGridItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Passing false here and adding the view by hand below keeps the returned view as the
        // layout's own root rather than parent, which the LinearLayout cast at the end depends on.
        View view = inflater.inflate(R.layout.item_audio_grid, parent, false);
        if (attach) parent.addView(view);
        // Lookups run in the order audio_progress, text_view, grid_word_py, and the first absent
        // one decides the exception; a layout lacking both text_view and grid_word_py reports only
        // text_view. The view was already added to parent above, so it stays there after a throw.
        AudioProgressBar audioProgress = view.findViewById(R.id.audio_progress);
        if (audioProgress != null) {
            TextView textView = view.findViewById(R.id.text_view);
            if (textView != null) {
                GridWordPY gridWordPy = view.findViewById(R.id.grid_word_py);
                if (gridWordPy != null) {
                    return new AudioGridItemBinding((LinearLayout) view, audioProgress, textView, gridWordPy);
                }
                // getResourceName gives the full package:type/entry name, so the message
                // identifies exactly which ID was not found.
                String resId = view.getResources().getResourceName(R.id.grid_word_py);
                throw new NullPointerException("Missing required view with ID: ".concat(resId));
            }
            String resId = view.getResources().getResourceName(R.id.text_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resId));
        }
        String resId = view.getResources().getResourceName(R.id.audio_progress);
        throw new NullPointerException("Missing required view with ID: ".concat(resId));
    }
}
