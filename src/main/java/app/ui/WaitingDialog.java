/*
 * A full-width, borderless dialog holding a grey spinner that the user cannot dismiss. Its content
 * is set in the constructor, so the spinner exists as soon as the dialog is built.
 */
package app.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.meldano.putonghua.R;
import com.meldano.putonghua.widget.Waiting;

import androidx.appcompat.app.AppCompatDialog;

public class WaitingDialog extends AppCompatDialog {

    public Waiting spinner;

    public WaitingDialog(Context context, int theme) {
        super(context, theme);
        // With the decor background removed, only the layout's own drawing is visible.
        getWindow().getDecorView().setBackground(null);

        getWindow().getAttributes().width = LinearLayout.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = LinearLayout.LayoutParams.WRAP_CONTENT;

        setContentView(R.layout.dialog_waiting);
        spinner = (Waiting)findViewById(R.id.spinner);
        spinner.setColor(0xFF666666);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
