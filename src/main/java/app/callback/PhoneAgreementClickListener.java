/*
 * Opens the fixed agreement address through Router when clicked, using the phone login screen's
 * activity; the clicked view itself is ignored.
 */
package app.callback;

import android.view.View;

import app.common.Router;

import com.meldano.putonghua.main.AcyLoginPhone;

public final class PhoneAgreementClickListener implements View.OnClickListener {

    public final AcyLoginPhone phone;

    @Override
    public final void onClick(View view) {
        Router.openScheme(phone.activity, "https://app.example/agreement");
    }

    public PhoneAgreementClickListener(AcyLoginPhone activity) {
        phone = activity;
    }
}
