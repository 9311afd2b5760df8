/*
 * Holds one TextView under two names: root for getRoot and tvTime for callers. Both are set to the
 * same inflated object. There is no bind method, so a binding is made only through inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.meldano.putonghua.R;

/**
 * A time heading of the message centre: the layout (holder_msg_list) is the TextView itself.
 */
public final class HolderMsgTimeBinding implements ViewBinding {
    public final TextView root;
    public final TextView tvTime;

    public HolderMsgTimeBinding(TextView root, TextView tvTime) {
        this.root = root;
        this.tvTime = tvTime;
    }

    @Override
    public TextView getRoot() {
        return root;
    }

    public static HolderMsgTimeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.holder_msg_list, parent, false);
        if (attachToParent) parent.addView(view);
        // There is no id lookup: the inflated root is cast straight to TextView, so a layout with
        // another root type throws ClassCastException here. When attachToParent is true, parent
        // must be non-null.
        return new HolderMsgTimeBinding((TextView) view, (TextView) view);
    }
}
