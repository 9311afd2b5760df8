/*
 * Click handler that dismisses the dialog held in the owner's dialog field, not the owner itself.
 */
package app.detail;

import android.view.View;

public class DismissOnClick implements View.OnClickListener {
    public final PlaybackDialog owner;

    public DismissOnClick(PlaybackDialog playbackDialog) {
        this.owner = playbackDialog;
    }

    @Override
    public void onClick(View view) {
        this.owner.dialog.dismiss();
    }
}
