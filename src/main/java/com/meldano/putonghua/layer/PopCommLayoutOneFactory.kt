/*
 * Lazy initializer for PopComm's mode 1 layout, returning a freshly inflated, parentless buttons
 * card each time it is invoked.
 */
package com.meldano.putonghua.layer

import android.content.Context
import android.view.LayoutInflater
import app.ui.binding.CardButtonsBinding

internal class PopCommLayoutOneFactory(private val context: Context) : () -> CardButtonsBinding {
  override fun invoke(): CardButtonsBinding =
      CardButtonsBinding.inflate(LayoutInflater.from(context), null, false)
}
