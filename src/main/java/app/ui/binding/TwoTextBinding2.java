/*
 * Holds two AppCompatTextViews for a layout whose root is itself a text view; the constructor
 * stores both as given, with no lookup.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Both root and child are AppCompatTextViews. getRoot() returns rootView, not textView.
 */
public final class TwoTextBinding2 implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  /**
   * The second text view; nothing here checks that it sits inside rootView.
   */
  @NonNull
  public final AppCompatTextView textView;

  public TwoTextBinding2(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
