/*
 * Shows a dialog whose content is inflated from the dialog_center layout and wrapped in a
 * TextRowBinding held in binding. The constructor needs five views in that layout and throws as
 * soon as one is absent. show() then sizes the window, either to full width or narrowed by
 * marginDp. marginDp is read only inside show(), so it must be set before each show() call to take
 * effect.
 */
package app.detail;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.common.AppUtils2;
import app.recycler.DrawableUtils;
import app.ui.binding.TextRowBinding;

import com.meldano.putonghua.R;

public class BindingDialog<VB extends ViewBinding> extends AppCompatDialog {
    public VB binding;
    /**
     * Side margin in dp; 0 means the window fills the screen width.
     */
    public float marginDp;

    /**
     * Looks up the views one by one and sets id before each lookup, so the exception names the
     * first view that is missing.
     */
    public BindingDialog(Context context, Factory<VB> factory) {
        super(context, R.style.Dialog_Frame);
        View view = getLayoutInflater().inflate(R.layout.dialog_center, null, false);
        int id = R.id.iUpdateContent;
        AppCompatTextView textView = (AppCompatTextView) view.findViewById(R.id.iUpdateContent);
        if (textView != null) {
            id = R.id.iUpdateLater;
            AppCompatTextView textView2 = (AppCompatTextView) view.findViewById(R.id.iUpdateLater);
            if (textView2 != null) {
                id = R.id.iUpdateTitle;
                AppCompatTextView textView3 = (AppCompatTextView) view.findViewById(R.id.iUpdateTitle);
                if (textView3 != null) {
                    id = R.id.tv_title;
                    AppCompatTextView textView4 = (AppCompatTextView) view.findViewById(R.id.tv_title);
                    if (textView4 != null) {
                        id = R.id.viewLine;
                        View lineView = view.findViewById(R.id.viewLine);
                        if (lineView != null) {
                            // The layout's root must be a LinearLayout, or this cast throws
                            // ClassCastException.
                            LinearLayout linearLayout = (LinearLayout) view;
                            this.binding = (VB) new TextRowBinding(linearLayout, textView, textView2, textView3, textView4, lineView);
                            setContentView(linearLayout);
                            return;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // -1 is MATCH_PARENT; the height -2 passed below is WRAP_CONTENT.
        int width = -1;
        // A non-zero margin leaves that many dp free on each side of the screen.
        if (this.marginDp != 0.0f) {
            // For example, marginDp 16 passes 32 to dpToPx and subtracts the result from the
            // screen width.
            width = AppUtils2.getScreenWidth(getContext()) - DrawableUtils.INSTANCE.dpToPx(this.marginDp * 2.0f);
        }
        window.setLayout(width, -2);
    }

    public interface Factory<VB extends ViewBinding> {
    }
}
