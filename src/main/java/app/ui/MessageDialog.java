/*
 * Shows a fixed message that the user cannot close by back or outside touch, so code must dismiss
 * it. show and dismiss are guarded, so a repeated call in the same state does nothing.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.meldano.putonghua.R;

import androidx.appcompat.app.AppCompatDialog;

public class MessageDialog extends AppCompatDialog {

    public TextView messageView;

    /**
     * Applied only in onCreate, so it must be set before the first show.
     */
    public String message;

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    public static MessageDialog create(Context context) {
        return new MessageDialog(context, R.style.DialogStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);

        messageView = (TextView)findViewById(R.id.message);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        super.dismiss();
    }
}
