/*
 * Exposes a FrameLayout root holding two LinearLayout groups: lyBuilding, with its title text, and
 * lyResult, with an exit button that is a TextView. inflate inflates the layout, attaches it only
 * when asked and passes it to bind. bind finds the four children in order and builds the binding,
 * and a missing child throws before any binding exists. Which group is visible is left to the
 * caller, which reaches both through these fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.meldano.putonghua.R;

/**
 * Rare-word steps 2 and 3: "结果生成中..." and the result with its exit button.
 * Layout: spz_include_result.
 */
public final class IncludeSpzResultBinding implements ViewBinding {
    public final FrameLayout root;
    public final LinearLayout lyBuilding;
    public final TextView tvBuildTitle;
    public final LinearLayout lyResult;
    public final TextView exitButton;

    /**
     * Private, so each binding comes from bind with all four views already found.
     */
    private IncludeSpzResultBinding(FrameLayout root, LinearLayout lyBuilding, TextView tvBuildTitle, LinearLayout lyResult, TextView exitButton) {
        this.root = root;
        this.lyBuilding = lyBuilding;
        this.tvBuildTitle = tvBuildTitle;
        this.lyResult = lyResult;
        this.exitButton = exitButton;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static IncludeSpzResultBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the caller must add the returned FrameLayout to a container and
        // give it layout params.
        return inflate(inflater, null, false);
    }

    public static IncludeSpzResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; it is attached on the next line when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.spz_include_result, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static IncludeSpzResultBinding bind(View view) {
        // Both groups and their inner views are looked up from the root, so tvBuildTitle and
        // exitButton may sit at any depth below it.
        LinearLayout lyBuilding = (LinearLayout) find(view, R.id.lyBuilding);
        TextView tvBuildTitle = (TextView) find(view, R.id.tvBuildTitle);
        LinearLayout lyResult = (LinearLayout) find(view, R.id.lyResult);
        TextView exitButton = (TextView) find(view, R.id.exitButton);
        // The layout's root must be a FrameLayout for this cast to succeed.
        return new IncludeSpzResultBinding((FrameLayout) view, lyBuilding, tvBuildTitle, lyResult, exitButton);
    }

    static View find(View root, int id) {
        View v = root.findViewById(id);
        // Names the id that is absent, so a layout edit that drops one of the four views fails at
        // bind time.
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
