/*
 * Binds an error page: a LinearLayout root holding three inner layouts, a PyError view, four text
 * views and three plain views. inflate builds the layout, attaches it if asked, then looks up each
 * child by numeric id. It either returns a binding holding every child or throws, naming the id
 * that was absent. The constructor only stores references, so the @NonNull fields are checked only
 * when a binding comes from inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meldano.putonghua.widget.PyError;

public final class ErrorPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final LinearLayout layoutTwo;

  @NonNull
  public final LinearLayout layoutThree;

  @NonNull
  public final PyError errorView;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final View viewOne;

  @NonNull
  public final View viewTwo;

  @NonNull
  public final View viewThree;

  public ErrorPageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutOne,
      @NonNull LinearLayout layoutTwo, @NonNull LinearLayout layoutThree,
      @NonNull PyError errorView, @NonNull TextView textOne, @NonNull TextView textTwo,
      @NonNull TextView textThree, @NonNull TextView textFour, @NonNull View viewOne,
      @NonNull View viewTwo, @NonNull View viewThree) {
    this.rootView = rootView;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.layoutThree = layoutThree;
    this.errorView = errorView;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.viewOne = viewOne;
    this.viewTwo = viewTwo;
    this.viewThree = viewThree;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attaching, if requested, is done by addView just
    // below.
    View root = inflater.inflate(2131427436, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The labeled block lets any failed lookup jump to the throw with one break, skipping the
    // constructor call at its end.
    missingId: {
      id = 2131230887;
      LinearLayout layoutOne = (LinearLayout) root.findViewById(id);
      if (layoutOne == null) {
        break missingId;
      }

      id = 2131230888;
      LinearLayout layoutTwo = (LinearLayout) root.findViewById(id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = 2131230889;
      LinearLayout layoutThree = (LinearLayout) root.findViewById(id);
      if (layoutThree == null) {
        break missingId;
      }

      id = 2131231618;
      // The cast happens before the null check, so a view of another class under this id throws
      // ClassCastException rather than reaching the missing-view message.
      PyError errorView = (PyError) root.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = 2131231669;
      TextView textOne = (TextView) root.findViewById(id);
      if (textOne == null) {
        break missingId;
      }

      id = 2131231691;
      TextView textTwo = (TextView) root.findViewById(id);
      if (textTwo == null) {
        break missingId;
      }

      id = 2131231700;
      TextView textThree = (TextView) root.findViewById(id);
      if (textThree == null) {
        break missingId;
      }

      id = 2131231711;
      TextView textFour = (TextView) root.findViewById(id);
      if (textFour == null) {
        break missingId;
      }

      id = 2131231752;
      View viewOne = root.findViewById(id);
      if (viewOne == null) {
        break missingId;
      }

      id = 2131231757;
      View viewTwo = root.findViewById(id);
      if (viewTwo == null) {
        break missingId;
      }

      id = 2131231762;
      View viewThree = root.findViewById(id);
      if (viewThree == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view; the root itself is cast to
      // LinearLayout.
      return new ErrorPageBinding((LinearLayout) root, layoutOne, layoutTwo, layoutThree,
          errorView, textOne, textTwo, textThree, textFour, viewOne, viewTwo, viewThree);
    }
    // Turns the numeric id into its full resource name so the message says which view is absent.
    String resourceName = root.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
