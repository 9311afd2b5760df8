/*
 * Opens the fixed privacy address through Router when clicked, using the phone login screen's
 * activity; the clicked view is ignored.
 */
package app.callback;

import android.view.View;

import app.common.Router;

import com.meldano.putonghua.main.AcyLoginPhone;

public final class PhonePrivacyClickListener implements View.OnClickListener {

    public final AcyLoginPhone phone;

    @Override
    public final void onClick(View view) {
        Router.openScheme(phone.activity, "https://app.example/privacy");
    }

    public PhonePrivacyClickListener(AcyLoginPhone activity) {
        phone = activity;
    }
}
