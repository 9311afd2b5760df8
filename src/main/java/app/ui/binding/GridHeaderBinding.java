/*
 * Gives typed access to a header made of two ConstraintLayout sections, two images and four text
 * views, all under a LinearLayout root returned by getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class GridHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The numbered names carry no layout meaning in this code, so the order in which callers pass
   * the views decides what each field refers to.
   */
  @NonNull
  public final ConstraintLayout layoutOne;

  @NonNull
  public final ConstraintLayout layoutTwo;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  /**
   * Stores the nine references and does nothing else; there is no lookup or null check here.
   */
  public GridHeaderBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout layoutOne,
      @NonNull ConstraintLayout layoutTwo, @NonNull ImageView imageOne,
      @NonNull ImageView imageTwo, @NonNull TextView textOne, @NonNull TextView textTwo,
      @NonNull TextView textThree, @NonNull TextView textFour) {
    this.rootView = rootView;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
