/*
 * Holds typed references to the seven TextViews of the acy_about layout and its LinearLayout root.
 * Both inflate overloads end in bind. bind looks the views up one id at a time in a fixed order
 * and stops at the first missing one by throwing the exception that missing builds. The
 * constructor runs only when every view was found, so a binding returned by bind never has a null
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.meldano.putonghua.R;

/**
 * Binding of acy_about (AcyAbout): the version text and the six tappable rows.
 */
public final class AcyAboutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView first;

    @NonNull
    public final TextView second;

    @NonNull
    public final TextView third;

    @NonNull
    public final TextView fourth;

    /**
     * This public constructor stores its arguments as given and checks nothing. The non-null
     * guarantee holds only for instances that come from bind.
     */
    public AcyAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvVersion, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView first, @NonNull TextView second, @NonNull TextView third, @NonNull TextView fourth) {
        this.rootView = rootView;
        this.tvVersion = tvVersion;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates acy_about into parent's layout params; attaches it only when attachToParent is set. */
    @NonNull
    public static AcyAboutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the view is not attached here. parent still supplies the layout
        // params, and attaching happens below only on request.
        View root = inflater.inflate(R.layout.acy_about, parent, false);
        // When attachToParent is true, parent must be non-null, or addView cannot be called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Inflates acy_about without a parent (an Activity's content). */
    @NonNull
    public static AcyAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Binds an inflated acy_about; a missing view throws, naming its id. */
    @NonNull
    public static AcyAboutBinding bind(@NonNull View rootView) {
        // id holds the id being searched, so every throw reports exactly the lookup that failed.
        // When several views are absent, the order of the lookups below decides which one is
        // reported.
        int id;
        id = R.id.tv_version;
        // findViewById is generic, so the result is cast to TextView on assignment. A view of an
        // unrelated class under this id throws ClassCastException instead of returning null.
        TextView tvVersion = rootView.findViewById(id);
        if (tvVersion == null) {
            throw missing(rootView, id);
        }
        id = R.id.title_text;
        TextView titleText = rootView.findViewById(id);
        if (titleText == null) {
            throw missing(rootView, id);
        }
        id = R.id.subtitle_text;
        TextView subtitleText = rootView.findViewById(id);
        if (subtitleText == null) {
            throw missing(rootView, id);
        }
        id = R.id.first;
        TextView first = rootView.findViewById(id);
        if (first == null) {
            throw missing(rootView, id);
        }
        id = R.id.second;
        TextView second = rootView.findViewById(id);
        if (second == null) {
            throw missing(rootView, id);
        }
        id = R.id.third;
        TextView third = rootView.findViewById(id);
        if (third == null) {
            throw missing(rootView, id);
        }
        id = R.id.fourth;
        TextView fourth = rootView.findViewById(id);
        if (fourth == null) {
            throw missing(rootView, id);
        }
        // The root cast comes after all child lookups have succeeded. A layout whose top view is
        // not a LinearLayout throws ClassCastException here.
        return new AcyAboutBinding((LinearLayout) rootView, tvVersion, titleText, subtitleText, first, second, third, fourth);
    }

    /**
     * This builds the exception but does not throw it, so each call site can write throw
     * missing(...) and the compiler sees that branch end. The message is the fixed prefix followed
     * by the resource name of id.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
