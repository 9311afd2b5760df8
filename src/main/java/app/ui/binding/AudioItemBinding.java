/*
 * Binds the audition playback card, a CardView root holding a progress bar and two material
 * buttons. The static inflate builds the layout and finds these views by id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.meldano.putonghua.widget.AudioProgressBar;

public final class AudioItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AudioProgressBar progressBar;

  @NonNull
  public final MaterialButton buttonOne;

  @NonNull
  public final MaterialButton buttonTwo;

  /**
   * Keeps the root and the three widgets in final fields; getRoot returns the card itself.
   */
  public AudioItemBinding(@NonNull CardView rootView, @NonNull AudioProgressBar progressBar,
      @NonNull MaterialButton buttonOne, @NonNull MaterialButton buttonTwo,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** Inflates layout dialog_audition_play (the audition playback card). */
  @NonNull
  public static AudioItemBinding inflate(@NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout params; the root is
    // added afterwards by addView when the caller asks for that.
    View root = inflater.inflate(com.meldano.putonghua.R.layout.dialog_audition_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is cast to CardView and each child to its widget type, so the layout's root and
    // these ids must keep those classes or a ClassCastException is thrown here.
    return new AudioItemBinding((CardView) root,
        (AudioProgressBar) root.findViewById(com.meldano.putonghua.R.id.audition_progress),
        (MaterialButton) root.findViewById(com.meldano.putonghua.R.id.audition_close),
        (MaterialButton) root.findViewById(com.meldano.putonghua.R.id.audition_next),
        (TextView) root.findViewById(com.meldano.putonghua.R.id.audition_text));
  }
}
