/*
 * A singleton that shows toasts. It wraps the message, duration and options block in a
 * ToastRunnable, then runs it at once on the main thread or posts it there from any other thread.
 */
package app.recycler

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object Toaster {

    /**
     * Bound to the main looper and created on first use only.
     */
    val mainHandler = lazy { Handler(Looper.getMainLooper()) }
    val optionsLazy = lazy { ToastOptions() }

    var application: Application? = null

    var toast: Toast? = null

    fun show(
        msg: CharSequence,
        duration: Int = Toast.LENGTH_SHORT,
        option: ToastOptions.() -> Unit = {},
    ) {
        val runnable = ToastRunnable(option, duration, msg)
        // Toasts must be shown from the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.value.post(runnable)
            return
        }
        runnable.run()
    }

}
