/*
 * Collects the views of a page on a FrameLayout root: top and bottom cards, a title, five shaped
 * images, two icons, four layout groups, a frame container, refresh and state layouts, and nine
 * text views. There is no inflate method, so whoever builds it must find every view and pass them
 * in the constructor's exact order. After that, callers reach the views through final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.evvelio.alibx.StateLayout;

public final class PageLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView cardTop;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CardView cardBottom;

  @NonNull
  public final ShapeableImageView imageOne;

  @NonNull
  public final ShapeableImageView imageTwo;

  @NonNull
  public final ShapeableImageView imageThree;

  @NonNull
  public final ShapeableImageView imageFour;

  @NonNull
  public final ShapeableImageView imageFive;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final LinearLayout layoutOne;

  /**
   * layoutTwo and layoutThree are ConstraintLayouts while layoutOne and layoutFour are
   * LinearLayouts, so passing a view of the other kind will not compile.
   */
  @NonNull
  public final ConstraintLayout layoutTwo;

  @NonNull
  public final ConstraintLayout layoutThree;

  @NonNull
  public final LinearLayout layoutFour;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final TextView textSeven;

  @NonNull
  public final TextView textEight;

  /**
   * The only text field typed AppCompatTextView; in the constructor it comes after textEight, not
   * after textSeven.
   */
  @NonNull
  public final AppCompatTextView textNine;

  /**
   * Argument order does not follow the numbering: imageSix precedes iconOne, imageSeven to
   * imageTen follow iconTwo, and textTen sits between textSeven and textEight. Views passed to the
   * wrong slot of a matching type compile but end up in the wrong field, so check each position
   * against the field names below.
   */
  public PageLayoutBinding(@NonNull FrameLayout rootView, @NonNull CardView cardTop,
      @NonNull TextView titleText, @NonNull CardView cardBottom,
      @NonNull ShapeableImageView imageOne, @NonNull ShapeableImageView imageTwo,
      @NonNull ShapeableImageView imageThree, @NonNull ShapeableImageView imageFour,
      @NonNull ShapeableImageView imageFive, @NonNull ImageView imageSix, @NonNull ImageView iconOne,
      @NonNull ImageView iconTwo, @NonNull ImageView imageSeven, @NonNull ImageView imageEight,
      @NonNull ImageView imageNine, @NonNull ImageView imageTen, @NonNull LinearLayout layoutOne,
      @NonNull ConstraintLayout layoutTwo, @NonNull ConstraintLayout layoutThree,
      @NonNull LinearLayout layoutFour, @NonNull LinearLayout layoutFive,
      @NonNull FrameLayout frameContainer, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull StateLayout stateLayout, @NonNull TextView textOne, @NonNull TextView textTwo,
      @NonNull TextView textThree, @NonNull TextView textFour, @NonNull TextView textFive,
      @NonNull TextView textSix, @NonNull TextView textSeven, @NonNull AppCompatTextView textTen,
      @NonNull TextView textEight, @NonNull AppCompatTextView textNine, @NonNull TextView textEleven) {
    this.rootView = rootView;
    this.cardTop = cardTop;
    this.titleText = titleText;
    this.cardBottom = cardBottom;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.layoutThree = layoutThree;
    this.layoutFour = layoutFour;
    this.frameContainer = frameContainer;
    this.refreshLayout = refreshLayout;
    this.stateLayout = stateLayout;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
