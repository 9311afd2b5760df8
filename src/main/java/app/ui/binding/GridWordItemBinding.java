/*
 * Inflates item_grid_word and exposes its inner LinearLayout, two TextViews, a divider View and a
 * GridWord through one object. The static inflate looks the five children up one after another and
 * builds the binding only when all of them are present. Otherwise it throws a NullPointerException
 * naming the first missing ID. getRoot returns the outer LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldano.putonghua.R;
import com.meldano.putonghua.widget.GridWord;

import androidx.viewbinding.ViewBinding;

public final class GridWordItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout firstLayout;
    public final TextView textOne;
    public final TextView textTwo;
    /**
     * Typed as plain View, so any view class may fill the divider slot.
     */
    public final View divider;
    public final GridWord gridWord;

    public GridWordItemBinding(LinearLayout root, LinearLayout firstLayout, TextView textOne,
            TextView textTwo, View divider, GridWord gridWord) {
        this.root = root;
        this.firstLayout = firstLayout;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.divider = divider;
        this.gridWord = gridWord;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * parent must be non-null when attach is true. Inflating with attach false keeps the layout's
     * own LinearLayout as the returned view; inflating straight into parent would return parent
     * and break the cast below.
     */
    public static GridWordItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.item_grid_word, parent, false);
        if (attach) parent.addView(view);
        // Checks run in the order first_layout, text_label, text_view, divider, grid_word; with
        // both divider and grid_word gone, the message names divider. The view is already added
        // above, so an exception leaves it in parent.
        LinearLayout firstLayout = view.findViewById(R.id.first_layout);
        if (firstLayout != null) {
            // text_label fills textOne and text_view fills textTwo.
            TextView textOne = view.findViewById(R.id.text_label);
            if (textOne != null) {
                TextView textTwo = view.findViewById(R.id.text_view);
                if (textTwo != null) {
                    View divider = view.findViewById(R.id.divider);
                    if (divider != null) {
                        GridWord gridWord = view.findViewById(R.id.grid_word);
                        if (gridWord != null) {
                            return new GridWordItemBinding((LinearLayout) view, firstLayout, textOne, textTwo, divider, gridWord);
                        }
                        String resId = view.getResources().getResourceName(R.id.grid_word);
                        throw new NullPointerException("Missing required view with ID: ".concat(resId));
                    }
                    String resId = view.getResources().getResourceName(R.id.divider);
                    throw new NullPointerException("Missing required view with ID: ".concat(resId));
                }
                String resId = view.getResources().getResourceName(R.id.text_view);
                throw new NullPointerException("Missing required view with ID: ".concat(resId));
            }
            String resId = view.getResources().getResourceName(R.id.text_label);
            throw new NullPointerException("Missing required view with ID: ".concat(resId));
        }
        String resId = view.getResources().getResourceName(R.id.first_layout);
        throw new NullPointerException("Missing required view with ID: ".concat(resId));
    }
}
