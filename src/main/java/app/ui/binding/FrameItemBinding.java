/*
 * Holds a FrameLayout root with two text views and an image view, stored as given by the
 * constructor with no lookup or checks; getRoot returns the FrameLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

public final class FrameItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView textView2;

  /**
   * The argument order is text, image, text; swapping the two text views compiles but binds them
   * the wrong way round.
   */
  public FrameItemBinding(@NonNull FrameLayout rootView, @NonNull TextView textView1,
      @NonNull AppCompatImageView imageView, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.imageView = imageView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
