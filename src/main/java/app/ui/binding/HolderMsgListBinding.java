/*
 * Holds the root LinearLayout, a CardView and two TextViews of the holder_msg_time layout. inflate
 * builds the layout, optionally adds it to parent and passes it to bind. bind resolves each child
 * through find and casts it to its field's type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.meldano.putonghua.R;

/**
 * One message: its card with title and text.
 * Layout: holder_msg_time.
 */
public final class HolderMsgListBinding implements ViewBinding {
    /**
     * The fields carry no null annotations, but a binding made by bind holds only non-null views
     * because find throws first.
     */
    public final LinearLayout root;
    public final CardView cardView;
    public final TextView tvContent;
    public final TextView tvTitle;

    public HolderMsgListBinding(LinearLayout root, CardView cardView, TextView tvContent, TextView tvTitle) {
        this.root = root;
        this.cardView = cardView;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and attachToParent false, so the root gets no layout params from a
     * container and is not attached.
     */
    public static HolderMsgListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HolderMsgListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.holder_msg_time, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static HolderMsgListBinding bind(View view) {
        // The card is looked up under the id id_btnClose. Renaming that id in the layout makes
        // bind throw the missing-view exception.
        CardView cardView = (CardView) find(view, R.id.id_btnClose);
        TextView tvContent = (TextView) find(view, R.id.tv_content);
        TextView tvTitle = (TextView) find(view, R.id.tv_title);
        return new HolderMsgListBinding((LinearLayout) view, cardView, tvContent, tvTitle);
    }

    /**
     * Package-private and returns a plain View, leaving the cast to the caller. A view of the
     * wrong type therefore fails with ClassCastException at the call site, not here.
     */
    static View find(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
