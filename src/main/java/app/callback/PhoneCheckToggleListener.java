/*
 * Toggles the phone login screen's checkbox on each click and sets its background from the new
 * state, the same way the login screen's listener does.
 */
package app.callback;

import android.view.View;
import android.widget.CheckedTextView;


import com.meldano.putonghua.main.AcyLoginPhone;

public final class PhoneCheckToggleListener implements View.OnClickListener {

    public final AcyLoginPhone phone;

    @Override
    public final void onClick(View view) {
        CheckedTextView checked = phone.binding.checkedText;
        checked.setChecked(!checked.isChecked());
        CheckedTextView target = phone.binding.checkedText;
        // Read after the flip, so the drawable matches the new state.
        target.setBackgroundResource(target.isChecked() ? 0x7f0d0037 : 0x7f0d0035);
    }

    public PhoneCheckToggleListener(AcyLoginPhone activity) {
        phone = activity;
    }
}
