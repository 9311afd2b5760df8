/*
 * Supplies the lazy initializer for PopAd's binding. It inflates the two-icon layout without a
 * parent, looks up both image views and wraps them with the root.
 */
package com.meldano.putonghua.layer

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import app.ui.binding.TwoIconRowBinding
import com.meldano.putonghua.R

internal class PopAdBindingFactory(private val context: Context) : () -> TwoIconRowBinding {
  override fun invoke(): TwoIconRowBinding {
    val root = LayoutInflater.from(context).inflate(R.layout.pop_two_icon_row_layout, null, false)
    val imageOne = root.findViewById<ImageView>(R.id.imageOne)
    // This fails when the binding is built and names the missing ID, instead of returning a
    // binding that holds a null view.
    if (imageOne == null) {
      val missingId = root.resources.getResourceName(R.id.imageOne)
      throw NullPointerException("Missing required view with ID: $missingId")
    }
    val ivCover = root.findViewById<ImageView>(R.id.ivCover)
    if (ivCover == null) {
      val missingId = root.resources.getResourceName(R.id.ivCover)
      throw NullPointerException("Missing required view with ID: $missingId")
    }
    // The cast throws if the layout's root is not a LinearLayout.
    return TwoIconRowBinding(
      root as LinearLayout,
      imageOne,
      ivCover,
    )
  }
}
