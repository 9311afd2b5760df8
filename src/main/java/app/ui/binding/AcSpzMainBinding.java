/*
 * Holds typed references to the six views of the ac_spz_main layout and its FrameLayout root.
 * inflate inflates the layout and passes it to bind, which looks each view up by id through find
 * and casts it. The private constructor only stores what bind found, so every instance comes from
 * bind with all fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.evvelio.alibx.StateLayout;
import com.meldano.putonghua.R;

/**
 * Rare-word challenge home: the rules text, the start button and yesterday's players.
 * Layout: ac_spz_main.
 */
public final class AcSpzMainBinding implements ViewBinding {
    public final FrameLayout root;
    public final StateLayout state;
    public final ImageView image;
    public final TextView tvContent;
    public final TextView tvStart;
    public final TextView tvYdayTitle;
    public final RecyclerView rv;

    private AcSpzMainBinding(FrameLayout root, StateLayout state, ImageView image, TextView tvContent, TextView tvStart, TextView tvYdayTitle, RecyclerView rv) {
        this.root = root;
        this.state = state;
        this.image = image;
        this.tvContent = tvContent;
        this.tvStart = tvStart;
        this.tvYdayTitle = tvYdayTitle;
        this.rv = rv;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static AcSpzMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies layout params here. The view is added to parent by hand when
     * attachToParent is true, and that case needs a non-null parent.
     */
    public static AcSpzMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.ac_spz_main, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static AcSpzMainBinding bind(View view) {
        StateLayout state = (StateLayout) find(view, R.id.state);
        ImageView image = (ImageView) find(view, R.id.image);
        TextView tvContent = (TextView) find(view, R.id.tvContent);
        TextView tvStart = (TextView) find(view, R.id.tvStart);
        TextView tvYdayTitle = (TextView) find(view, R.id.tvYdayTitle);
        RecyclerView rv = (RecyclerView) find(view, R.id.rv);
        // Casting the given view to FrameLayout is the root type check; a root of another type
        // throws ClassCastException.
        return new AcSpzMainBinding((FrameLayout) view, state, image, tvContent, tvStart, tvYdayTitle, rv);
    }

    /**
     * Returns the view with this id under root, or throws NullPointerException naming the id's
     * resource, so a view missing from the layout fails at bind time.
     */
    static View find(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
