/*
 * Holds typed, non-null references to the holder_account_top layout's LinearLayout root and five
 * child views: a portrait ImageView, name and id TextViews, a message FrameLayout and an unread
 * TextView. inflate inflates the layout and passes it to bind. bind checks the five ids in order
 * and throws the exception that missing builds at the first absent one. Only after all are found
 * does it call the constructor, so a binding from bind has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.meldano.putonghua.R;

/**
 * Binding of holder_account_top, the mine tab's profile header.
 */
public final class HolderAccountTopBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivPortrait;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvId;

    @NonNull
    public final FrameLayout lyMessage;

    @NonNull
    public final TextView tvUnread;

    /**
     * Stores its arguments without checking them; the non-null guarantee comes only from bind.
     */
    public HolderAccountTopBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPortrait, @NonNull TextView tvName, @NonNull TextView tvId, @NonNull FrameLayout lyMessage, @NonNull TextView tvUnread) {
        this.rootView = rootView;
        this.ivPortrait = ivPortrait;
        this.tvName = tvName;
        this.tvId = tvId;
        this.lyMessage = lyMessage;
        this.tvUnread = tvUnread;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates holder_account_top into parent's layout params; attaches it only when attachToParent is set. */
    @NonNull
    public static HolderAccountTopBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies the layout params at inflation. The view is attached on the next
        // line when asked, and that requires a non-null parent.
        View root = inflater.inflate(R.layout.holder_account_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds an inflated holder_account_top; a missing view throws, naming its id. */
    @NonNull
    public static HolderAccountTopBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so missing names the id that failed. The order is
        // portrait, name, id, message area, unread count, and it decides which view is reported
        // when several are absent.
        int id;
        id = R.id.iv_portrait;
        ImageView ivPortrait = rootView.findViewById(id);
        if (ivPortrait == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_name;
        TextView tvName = rootView.findViewById(id);
        if (tvName == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_id;
        TextView tvId = rootView.findViewById(id);
        if (tvId == null) {
            throw missing(rootView, id);
        }
        id = R.id.ly_message;
        // Cast to FrameLayout on assignment; a view of another layout class under this id throws
        // ClassCastException.
        FrameLayout lyMessage = rootView.findViewById(id);
        if (lyMessage == null) {
            throw missing(rootView, id);
        }
        // The unread TextView is looked up from rootView, not from lyMessage, so it is found
        // wherever it sits in the tree.
        id = R.id.tv_unread;
        TextView tvUnread = rootView.findViewById(id);
        if (tvUnread == null) {
            throw missing(rootView, id);
        }
        // The root cast to LinearLayout runs only after all five child lookups have passed.
        return new HolderAccountTopBinding((LinearLayout) rootView, ivPortrait, tvName, tvId, lyMessage, tvUnread);
    }

    /**
     * Returns the exception so each branch can end with throw missing(...). The message is the
     * fixed prefix plus the resource name of id.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
