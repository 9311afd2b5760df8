package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.meldano.putonghua.R;

/**
 * Binding of holder_account_group: the card its holder fills with one view per item.
 */
public final class HolderAccountGroupBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public HolderAccountGroupBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates holder_account_group into parent's layout params; attaches it only when attachToParent is set. */
    @NonNull
    public static HolderAccountGroupBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.holder_account_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds an inflated holder_account_group; a missing view throws, naming its id. */
    @NonNull
    public static HolderAccountGroupBinding bind(@NonNull View rootView) {
        return new HolderAccountGroupBinding((LinearLayout) rootView);
    }

}
