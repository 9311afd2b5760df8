/*
 * Groups a user row's avatar, icon, and title, subtitle and time text under a LinearLayout root
 * returned by getRoot, so row code can fill them through fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class UserRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  /**
   * Each argument goes straight into the field of the same name; no lookups or null checks happen
   * here.
   */
  public UserRowBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView avatarImage,
      @NonNull ImageView iconImage, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
