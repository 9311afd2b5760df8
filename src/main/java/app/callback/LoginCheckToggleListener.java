package app.callback;

import android.view.View;
import android.widget.CheckedTextView;


import com.meldano.putonghua.main.AcyLogin;

/**
 * Flips the login screen's checkbox on each click and swaps its background to one of two
 * drawables, chosen by the new checked state.
 */
public final class LoginCheckToggleListener implements View.OnClickListener {

    public final AcyLogin login;

    @Override
    public final void onClick(View view) {
        CheckedTextView checked = login.binding.checkedText;
        checked.setChecked(!checked.isChecked());
        CheckedTextView target = login.binding.checkedText;
        // The state is read again after the flip, so the background matches the value just set.
        target.setBackgroundResource(target.isChecked() ? 0x7f0d0037 : 0x7f0d0035);
    }

    public LoginCheckToggleListener(AcyLogin activity) {
        login = activity;
    }
}
