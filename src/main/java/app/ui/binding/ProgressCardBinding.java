/*
 * Wraps an existing CardView tree holding an icon, a ProgressBar, two TextViews and a divider
 * View. The static bind searches the supplied root for each child in order and returns a binding
 * only when all five are found. Otherwise it throws a NullPointerException whose message carries
 * the full resource name of the first missing ID. getRoot returns the card.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.meldano.putonghua.R;

import androidx.viewbinding.ViewBinding;

public final class ProgressCardBinding implements ViewBinding {

    public final CardView root;
    public final AppCompatImageView imageView;
    public final ProgressBar progressBar;
    public final TextView textOne;
    public final TextView textTwo;
    /**
     * Typed as plain View, so the divider ID may point at any view class.
     */
    public final View divider;

    public ProgressCardBinding(CardView cardView, AppCompatImageView imageView, ProgressBar progressBar, TextView textView, TextView textView2,  View view) {
        root = cardView;
        this.imageView = imageView;
        this.progressBar = progressBar;
        textOne = textView;
        textTwo = textView2;
        this.divider = view;
    }

    /**
     * Inflates nothing. rootView must be a CardView, but the cast is reached only after every
     * lookup succeeds, so a tree that both lacks a child and has the wrong root reports the
     * missing child.
     */
    public static ProgressCardBinding bind(View rootView) {
        AppCompatImageView imageView = rootView.findViewById(R.id.image_icon);
        if (imageView != null) {
            ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
            if (progressBar != null) {
                // text_progress fills textOne and text_view fills textTwo; with both text_view and
                // progress_divider absent, the error names text_view.
                TextView textOne = rootView.findViewById(R.id.text_progress);
                if (textOne != null) {
                    TextView textTwo = rootView.findViewById(R.id.text_view);
                    if (textTwo != null) {
                        View divider = rootView.findViewById(R.id.progress_divider);
                        if (divider != null) {
                            return new ProgressCardBinding((CardView) rootView, imageView, progressBar, textOne, textTwo, divider);
                        }
                        String resId = rootView.getResources().getResourceName(R.id.progress_divider);
                        throw new NullPointerException("Missing required view with ID: ".concat(resId));
                    }
                    String resId = rootView.getResources().getResourceName(R.id.text_view);
                    throw new NullPointerException("Missing required view with ID: ".concat(resId));
                }
                String resId = rootView.getResources().getResourceName(R.id.text_progress);
                throw new NullPointerException("Missing required view with ID: ".concat(resId));
            }
            String resId = rootView.getResources().getResourceName(R.id.progress_bar);
            throw new NullPointerException("Missing required view with ID: ".concat(resId));
        }
        String resId = rootView.getResources().getResourceName(R.id.image_icon);
        throw new NullPointerException("Missing required view with ID: ".concat(resId));
    }

    @Override
    public View getRoot() {
        return root;
    }

}
