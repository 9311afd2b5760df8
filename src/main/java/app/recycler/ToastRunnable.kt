/*
 * Shows a toast when run. It cancels any toast held in Toaster and creates a fresh one from the
 * application. It then copies Toaster's default options, applies the caller's option block on top,
 * and styles and shows the toast. Toaster.toast is shared state that each run replaces, and
 * nothing is shown when Toaster.application is null.
 */
package app.recycler

import android.os.Build
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

internal class ToastRunnable(
    private val option: (ToastOptions.() -> Unit),
    private val duration: Int,
    private val message: CharSequence
) : Runnable {

    @Suppress("DEPRECATION")
    override fun run() {
        (Toaster.toast ?: Toaster.application?.let { Toast.makeText(it, "", Toast.LENGTH_SHORT) }
            ?.also { Toaster.toast = it })?.cancel()

        // Cleared before recreation so that a null application leaves no stale toast behind.
        Toaster.toast = null
        Toaster.toast = Toaster.application?.let { Toast.makeText(it, "", Toast.LENGTH_SHORT) }

        Toaster.toast?.also { baseToast ->
            val options = Toaster.optionsLazy.value.let {
                ToastOptions().apply {
                    gravity = it.gravity
                    xOffset = it.xOffset
                    yOffset = it.yOffset
                    verticalMargin = it.verticalMargin
                    horizontalMargin = it.horizontalMargin
                    textSize = it.textSize
                    textColor = it.textColor
                    background = it.background
                }
            }.apply {
                option()
            }

            // A missing application gives 0, which counts as an older target.
            val od = Toaster.application?.applicationInfo?.targetSdkVersion ?: 0

            // The toast view is styled only unless both the device and the target SDK are 30 or newer
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || od < Build.VERSION_CODES.R) {
                baseToast.setGravity(options.gravity, options.xOffset, options.yOffset)

                // The toast's view may be null, in which case only the gravity is applied.
                baseToast.view?.also { toastLayout ->
                    toastLayout.setPadding(0, 0, 0, 0)
                    toastLayout.background = options.background

                    toastLayout.findViewById<TextView>(android.R.id.message)?.also { txView ->
                        txView.setTextColor(options.textColor)
                        // textSize is taken as raw pixels, not scaled sp.
                        txView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            options.textSize
                        )
                        txView.setPadding(0, 0, 0, 0)
                        (txView.layoutParams as ViewGroup.MarginLayoutParams)
                            .apply {
                                // Reassigning the layout params afterwards makes the view apply
                                // the new margins.
                                setMargins(
                                    options.horizontalMargin,
                                    options.verticalMargin,
                                    options.horizontalMargin,
                                    options.verticalMargin
                                )
                            }
                            .also { txView.layoutParams = it }
                    }
                }
            }

            // Duration and text are set last, after styling, and then the toast is shown.
            baseToast.duration = duration
            baseToast.setText(message)
            baseToast.show()
        }
    }
}
