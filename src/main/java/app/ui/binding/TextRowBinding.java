/*
 * Holds a LinearLayout root with four text views and a divider view. BindingDialog builds it from
 * the iUpdateContent, iUpdateLater, iUpdateTitle and tv_title text views and the viewLine view, in
 * that order, so textView1 to textView4 follow those ids.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public final class TextRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView textView1;

  @NonNull
  public final AppCompatTextView textView2;

  @NonNull
  public final AppCompatTextView textView3;

  @NonNull
  public final AppCompatTextView textView4;

  @NonNull
  public final View divider;

  public TextRowBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView textView1,
      @NonNull AppCompatTextView textView2, @NonNull AppCompatTextView textView3,
      @NonNull AppCompatTextView textView4, @NonNull View divider) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the LinearLayout, which BindingDialog sets as its content view.
    return rootView;
  }
}
