package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

/**
 * Binding whose root is a MaterialCardView holding a RecyclerView. b() returns the card itself.
 */
public final class CardDialogBinding implements v.a0.a {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public CardDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View b() {
    return rootView;
  }
}
