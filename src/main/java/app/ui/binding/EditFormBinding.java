/*
 * Gives typed access to a form built on a LinearLayout root: title and subtitle texts, a checkable
 * text, two EditText inputs, an inner form LinearLayout and an action text. getRoot returns the
 * root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;

import com.meldano.putonghua.widget.NavigationBar;

import androidx.viewbinding.ViewBinding;

public final class EditFormBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView titleText;
    public final TextView subtitleText;
    public final AppCompatCheckedTextView checkedText;
    public final EditText firstInput;
    public final EditText secondInput;
    public final LinearLayout formLayout;
    public final AppCompatTextView actionText;

    /**
     * firstInput and secondInput share the EditText type, so their order in the call decides which
     * field holds which input. Likewise root and formLayout are both LinearLayouts, and swapping
     * them would change what getRoot returns; nothing is null-checked.
     */
    public EditFormBinding(LinearLayout root, TextView titleText, TextView subtitleText,
            AppCompatCheckedTextView checkedText, EditText firstInput, EditText secondInput,
            NavigationBar actionBar, LinearLayout formLayout, AppCompatTextView actionText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.checkedText = checkedText;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.formLayout = formLayout;
        this.actionText = actionText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
