/*
 * Holds the views of a list page: a LinearLayout root with a text view, a NavigationBar, a
 * RecyclerView and a StateLayout. The constructor stores them without lookup, and getRoot returns
 * the LinearLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldano.putonghua.widget.NavigationBar;
import com.evvelio.alibx.StateLayout;

public final class ListPageBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * No view is checked for null here, despite the annotations; callers must pass views that were
   * already found.
   */
  public ListPageBinding2(@NonNull LinearLayout rootView, @NonNull TextView textView,
      @NonNull NavigationBar navigationBar, @NonNull RecyclerView recyclerView,
      @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.textView = textView;
    this.navigationBar = navigationBar;
    this.recyclerView = recyclerView;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
