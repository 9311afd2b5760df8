/*
 * Exposes the views of a share pop-up: a FrameLayout root around a CardView holding the avatar,
 * name, rowOne text and the ivQrcode image, plus the ivClose image and three LinearLayout buttons.
 * inflate inflates the layout, attaches it only when asked and passes it to bind. bind looks up
 * nine children in a fixed order, and the first missing one throws, so no binding is made for an
 * incomplete layout. Every field is final and set once, so callers reach the same views for the
 * life of the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.meldano.putonghua.R;

/**
 * Rare-word result picture (cvRoot, drawn to a file) and its buttons: Moments (badge), a chat (rowThree), save (rowTwo).
 * Layout: pop_spz_img_share.
 */
public final class PopSpzImgShareBinding implements ViewBinding {
    public final FrameLayout root;
    public final CardView cvRoot;
    public final ShapeableImageView avatar;
    public final TextView tvName;
    public final TextView rowOne;
    public final ImageView ivQrcode;
    public final ImageView ivClose;
    public final LinearLayout badge;
    public final LinearLayout rowThree;
    public final LinearLayout rowTwo;

    /**
     * Private; bind is the only caller, and it passes nine views it has already checked.
     */
    private PopSpzImgShareBinding(FrameLayout root, CardView cvRoot, ShapeableImageView avatar, TextView tvName, TextView rowOne, ImageView ivQrcode, ImageView ivClose, LinearLayout badge, LinearLayout rowThree, LinearLayout rowTwo) {
        this.root = root;
        this.cvRoot = cvRoot;
        this.avatar = avatar;
        this.tvName = tvName;
        this.rowOne = rowOne;
        this.ivQrcode = ivQrcode;
        this.ivClose = ivClose;
        this.badge = badge;
        this.rowThree = rowThree;
        this.rowTwo = rowTwo;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static PopSpzImgShareBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the caller must give the root layout params, or add it to a
        // window or container, before it is shown.
        return inflate(inflater, null, false);
    }

    public static PopSpzImgShareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Adding the view after inflation keeps the returned binding tied to the pop-up root
        // rather than to its parent.
        View view = inflater.inflate(R.layout.pop_spz_img_share, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static PopSpzImgShareBinding bind(View view) {
        // Each child is found from the root, so views inside cvRoot, such as avatar and ivQrcode,
        // are reached without first going through cvRoot.
        CardView cvRoot = (CardView) find(view, R.id.cvRoot);
        ShapeableImageView avatar = (ShapeableImageView) find(view, R.id.avatar);
        TextView tvName = (TextView) find(view, R.id.tvName);
        TextView rowOne = (TextView) find(view, R.id.rowOne);
        ImageView ivQrcode = (ImageView) find(view, R.id.ivQrcode);
        ImageView ivClose = (ImageView) find(view, R.id.ivClose);
        // badge, rowThree and rowTwo must all be LinearLayouts in the layout; a different type
        // throws ClassCastException at these casts.
        LinearLayout badge = (LinearLayout) find(view, R.id.badge);
        LinearLayout rowThree = (LinearLayout) find(view, R.id.rowThree);
        LinearLayout rowTwo = (LinearLayout) find(view, R.id.rowTwo);
        // The constructor parameters are in the order of the lookups; the root must be a
        // FrameLayout for this cast to succeed.
        return new PopSpzImgShareBinding((FrameLayout) view, cvRoot, avatar, tvName, rowOne, ivQrcode, ivClose, badge, rowThree, rowTwo);
    }

    static View find(View root, int id) {
        View v = root.findViewById(id);
        // A missing view fails with its id's resource name, so a layout change that drops one of
        // the nine is caught at bind time.
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
