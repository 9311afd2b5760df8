/*
 * Bundles the views of a comment row under a ConstraintLayout root: a card, avatar and icon
 * images, name, content and time text, and a divider. Row code reads them from final fields
 * instead of searching the tree again.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class CommentItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final View divider;

  public CommentItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ShapeableImageView avatarImage, @NonNull ImageView iconImage,
      @NonNull AppCompatTextView nameText, @NonNull TextView contentText,
      @NonNull AppCompatTextView timeText, @NonNull View divider) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.avatarImage = avatarImage;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.contentText = contentText;
    this.timeText = timeText;
    this.divider = divider;
  }

  /**
   * Returns the outermost ConstraintLayout, not cardView, as the view to attach.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
