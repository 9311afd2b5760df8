/*
 * Exposes the single TextView of a heading row inside a LinearLayout. inflate inflates the layout,
 * attaches it only when asked and hands the view to bind, which finds the title and builds the
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.meldano.putonghua.R;

/**
 * A heading in the test-site list.
 * Layout: holder_site_title.
 */
public final class HolderSiteTitleBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView tvTitle;

    /**
     * Reached only through bind, after the title lookup has succeeded.
     */
    private HolderSiteTitleBinding(LinearLayout root, TextView tvTitle) {
        this.root = root;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static HolderSiteTitleBinding inflate(LayoutInflater inflater) {
        // A null parent means the root's layout_* attributes are dropped during inflation.
        return inflate(inflater, null, false);
    }

    public static HolderSiteTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is added by hand afterwards, so the returned value is always the heading row
        // itself.
        View view = inflater.inflate(R.layout.holder_site_title, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static HolderSiteTitleBinding bind(View view) {
        TextView tvTitle = (TextView) find(view, R.id.tvTitle);
        // A root of any type other than LinearLayout throws ClassCastException at this cast.
        return new HolderSiteTitleBinding((LinearLayout) view, tvTitle);
    }

    static View find(View root, int id) {
        View v = root.findViewById(id);
        // A missing tvTitle fails here, naming the id, rather than surfacing later as a null
        // field.
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
