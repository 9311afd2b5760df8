/*
 * Lazy initializer for PopComm's mode 2 layout, returning a freshly inflated, parentless text card
 * each time it is invoked.
 */
package com.meldano.putonghua.layer

import android.content.Context
import android.view.LayoutInflater
import app.ui.binding.CardTextBinding

internal class PopCommLayoutTwoFactory(private val context: Context) : () -> CardTextBinding {
  override fun invoke(): CardTextBinding =
      CardTextBinding.inflate(LayoutInflater.from(context), null, false)
}
