/*
 * Shows a message with two styled buttons and reports which one was pressed. Text, colour and
 * background set before the dialog is created are kept in fields and applied in onCreate; when set
 * afterwards, they go straight to the views. A button press calls back with 1 for positive or 2
 * for negative and then dismisses. Cancelling by back or outside touch calls onCancel instead.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldano.putonghua.R;

import androidx.appcompat.app.AppCompatDialog;

public class ActionDialog extends AppCompatDialog {

    /**
     * onButtonClick receives 1 for the positive button and 2 for the negative one.
     */
    public interface ActionCallback {
        void onButtonClick(int which);
        void onCancel();
    }

    public TextView messageView;
    public TextView positiveButton;
    public TextView negativeButton;

    /**
     * Applied only in onCreate, so it must be set before the dialog is first shown.
     */
    public String message;

    public String positiveText;
    public int positiveColor;
    public int positiveBackground;
    public String negativeText;
    public int negativeColor;
    public int negativeBackground;

    public ActionCallback callback;

    /**
     * Compares the clicked view with the two button fields, so it only matches after onCreate has
     * found them; the callback runs before the dialog dismisses.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == positiveButton) {
                if (callback != null) {
                    callback.onButtonClick(1);
                }
                dismiss();
            } else if (v == negativeButton) {
                if (callback != null) {
                    callback.onButtonClick(2);
                }
                dismiss();
            }
        }
    };

    public ActionDialog(Context context, int theme) {
        super(context, theme);
    }

    public static ActionDialog create(Context context) {
        return new ActionDialog(context, R.style.DialogStyle);
    }

    /**
     * Stores the style for onCreate and, if the views already exist, applies it at once;
     * background is a drawable resource id.
     */
    public void setPositiveButton(String text, int textColor, int background) {
        positiveText = text;
        positiveColor = textColor;
        positiveBackground = background;

        if (positiveButton != null) {
            positiveButton.setText(text);
            positiveButton.setTextColor(textColor);
            positiveButton.setBackgroundResource(background);
        }
    }

    public void setNegativeButton(String text, int textColor, int background) {
        negativeText = text;
        negativeColor = textColor;
        negativeBackground = background;

        if (negativeButton != null) {
            negativeButton.setText(text);
            negativeButton.setTextColor(textColor);
            negativeButton.setBackgroundResource(background);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_action);

        messageView = (TextView)findViewById(R.id.message);
        // An empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        positiveButton = findViewById(R.id.positive);
        negativeButton = findViewById(R.id.negative);

        positiveButton.setOnClickListener(clickListener);
        negativeButton.setOnClickListener(clickListener);

        // Colour and background are applied only together with a non-empty text, so a button given
        // empty text keeps the layout's look.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
            positiveButton.setTextColor(positiveColor);
            positiveButton.setBackgroundResource(positiveBackground);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
            negativeButton.setTextColor(negativeColor);
            negativeButton.setBackgroundResource(negativeBackground);
        }

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Button presses dismiss rather than cancel, so this fires only for back or outside touch
        // and never together with onButtonClick.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
