/*
 * Click handler that closes the UpdateDialog it was built with, whichever view was clicked.
 */
package app.detail;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final UpdateDialog dialog;

    public DismissClickListener(final UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
