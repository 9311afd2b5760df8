/*
 * Shows a closing message with a single close button. However the dialog goes away, its dismiss
 * listener finishes the current test step when a listener is set.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.callback.TestStepListener;

import com.meldano.putonghua.R;

import androidx.appcompat.app.AppCompatDialog;

public class FinishDialog extends AppCompatDialog {

    /**
     * Declares no methods; a listener set here must also be a TestStepListener, because onDismiss
     * casts it to reach its step.
     */
    public interface FinishListener {
    }

    public TextView messageView;
    public TextView closeButton;

    public String message;
    public FinishListener listener;

    public FinishDialog(Context context, int theme) {
        super(context, theme);
    }

    public static FinishDialog create(Context context) {
        return new FinishDialog(context, R.style.DialogStyle);
    }

    /**
     * Dismissing here also triggers the dismiss listener set in onCreate.
     */
    public View.OnClickListener closeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_finished);

        messageView = (TextView) findViewById(R.id.message);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(closeListener);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // A dismiss listener rather than a cancel listener, so the close button, back and outside
        // touch all end the step.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    ((TestStepListener)listener).step.finish();
                }
            }
        });
    }
}
