/*
 * Implements a function type, so App can call it directly on Toaster's options to center every
 * toast with no offset.
 */
package com.meldano.putonghua.main

import android.view.Gravity
import app.recycler.ToastOptions

object ToastConfigurator : (ToastOptions) -> Unit {
    override fun invoke(options: ToastOptions) {
        options.gravity = Gravity.CENTER
        options.offset = 0
    }
}
