/*
 * Groups a FrameLayout root with two MaterialButtons, a LinearLayout, a RecyclerView and a
 * Toolbar; getRoot returns the FrameLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class ButtonListBinding implements ViewBinding {

    public final FrameLayout root;
    public final MaterialButton buttonOne;
    public final MaterialButton buttonTwo;
    public final LinearLayout linearLayout;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    /**
     * The two MaterialButton parameters share a type, so swapping them compiles without complaint;
     * the first becomes buttonOne and the second buttonTwo. Nothing is checked, so a null argument
     * is kept as a null field.
     */
    public ButtonListBinding(FrameLayout frameLayout, MaterialButton materialButton, MaterialButton materialButton2,
                              LinearLayout linearLayout,
                              RecyclerView recyclerView, Toolbar toolbar) {
        root = frameLayout;
        buttonOne = materialButton;
        buttonTwo = materialButton2;
        this.linearLayout = linearLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
