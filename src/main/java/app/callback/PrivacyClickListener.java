/*
 * Opens the fixed privacy address through Router when clicked, using the login screen's activity;
 * the clicked view is not read.
 */
package app.callback;

import android.view.View;

import app.common.Router;

import com.meldano.putonghua.main.AcyLogin;

public final class PrivacyClickListener implements View.OnClickListener {

    public final AcyLogin login;

    @Override
    public final void onClick(View view) {
        Router.openScheme(login.activity, "https://app.example/privacy");
    }

    public PrivacyClickListener(AcyLogin activity) {
        login = activity;
    }
}
