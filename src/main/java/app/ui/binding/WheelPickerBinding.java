/*
 * Holds a picker under a FrameLayout root: three text views and a WheelView, all passed in by the
 * caller and exposed as final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 选择器(三个文本+滚轮) */
public final class WheelPickerBinding implements ViewBinding {
    public final FrameLayout root; public final TextView firstText; public final TextView secondText; public final TextView thirdText; public final WheelView wheelView;

    /**
     * first_text to third_text fill firstText to thirdText in order, and wheel_view becomes
     * wheelView.
     */
    public WheelPickerBinding(FrameLayout root, TextView first_text, TextView second_text, TextView third_text, WheelView wheel_view) { this.root = root; this.firstText = first_text; this.secondText = second_text; this.thirdText = third_text; this.wheelView = wheel_view; }
    @Override public View getRoot() { return root; }
}
