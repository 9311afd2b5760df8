/*
 * Holds a row's ConstraintLayout root, one text view and two plain views, and hands the root back
 * through getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DividerRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View viewOne;

  @NonNull
  public final View viewTwo;

  /**
   * Stores the arguments in field order; there is no inflate method, so the caller finds the views
   * first.
   */
  public DividerRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView,
      @NonNull View viewOne, @NonNull View viewTwo) {
    this.rootView = rootView;
    this.textView = textView;
    this.viewOne = viewOne;
    this.viewTwo = viewTwo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
