/*
 * Update prompt built on BindingDialog with the shared factory. When created, it blocks dismissal
 * by outside taps, gives the divider a rectangle background shaped by CornerRadiusSetter, fills
 * the version and description text from AppConfig, and wires the two text views to the update and
 * dismiss listeners.
 */
package app.detail;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;

import app.data.AppConfig;
import app.recycler.DrawableUtils;
import app.ui.binding.TextRowBinding;

@SuppressWarnings({"FieldCanBeLocal", "NullableProblems", "rawtypes", "unchecked", "unused"})
public class UpdateDialog extends BindingDialog<TextRowBinding> {

    public UpdateDialog(Context context) {
        super(context, DefaultViewBinder.INSTANCE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置不允许点击外部区域关闭
        setCanceledOnTouchOutside(false);
        int radius = DrawableUtils.dpToPx(15.0F);
        // The block shapes the rectangle drawable before that drawable becomes the divider's
        // background.
        CornerRadiusSetter block = new CornerRadiusSetter(radius);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        block.invoke(drawable);
        binding.divider.setBackground(drawable);
        // The text is set each time the dialog is created, so it shows AppConfig's values at that
        // moment.
        binding.textView4.setText("最新版本 " + AppConfig.appVersion);
        binding.textView3.setText(AppConfig.appDescribe);
        // textView2 (iUpdateLater, worded "立即更新" in dialog_center) starts the update and textView1
        // (iUpdateContent, worded "以后再说") dismisses. Outside taps are disabled, so these are
        // the intended exits.
        binding.textView2.setOnClickListener(new ApkUpdateClickListener(this));
        binding.textView1.setOnClickListener(new DismissClickListener(this));
    }

}
