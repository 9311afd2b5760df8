/*
 * Opens the fixed agreement address through Router when clicked, using the login screen's
 * activity; the clicked view itself is never read.
 */
package app.callback;

import android.view.View;

import app.common.Router;

import com.meldano.putonghua.main.AcyLogin;

public final class AgreementClickListener implements View.OnClickListener {

    public final AcyLogin login;

    @Override
    public final void onClick(View view) {
        Router.openScheme(login.activity, "https://app.example/agreement");
    }

    public AgreementClickListener(AcyLogin activity) {
        login = activity;
    }
}
