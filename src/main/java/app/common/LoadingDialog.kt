/*
 * Activity base class that owns one loading dialog and shows or hides it through a main-looper
 * Handler. showLoading and dismissLoading each cancel both pending tasks and then post a
 * ShowDismissTask, which touches the dialog on the main thread; a show also records lastShowTime.
 * dismissLoading uses that time, so a delayed dismiss keeps a shown dialog up for 300 ms or more.
 * onDestroy dismisses the dialog at once.
 */
package app.common

import android.animation.LayoutTransition
import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.eval.result.ViewUtils
import app.recycler.DrawableUtils

open class LoadingDialog<VB : ViewBinding> : ViewBindingActivity<VB>() {
    /**
     * Builds a dialog with no title that ignores outside touches, on a rounded background. It
     * holds a spinner and a text view that showLoading later looks up by id.
     */
    val dialog = ViewUtils.lazyValue<Dialog> {
        val verticalPadding = DrawableUtils.dpToPxFloat(5f).toInt()
        val dialog = Dialog(this@LoadingDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        if (window != null) {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.cornerRadius = DrawableUtils.dpToPxFloat(5f)
            drawable.setColor(0xCC000000.toInt())
            window.setBackgroundDrawable(drawable)
        }
        val linearLayout = LinearLayout(this@LoadingDialog)
        linearLayout.minimumWidth = DrawableUtils.dpToPxFloat(70f).toInt()
        linearLayout.minimumHeight = DrawableUtils.dpToPxFloat(70f).toInt()
        // The spinner stands above the text, centered.
        linearLayout.orientation = LinearLayout.VERTICAL
        // Animates the text view's change from GONE to VISIBLE.
        linearLayout.layoutTransition = LayoutTransition()
        linearLayout.gravity = Gravity.CENTER
        linearLayout.setPadding(
            DrawableUtils.dpToPxFloat(10f).toInt(),
            verticalPadding,
            DrawableUtils.dpToPxFloat(10f).toInt(),
            verticalPadding
        )
        val progressBar = ProgressBar(linearLayout.context)
        val spinnerSize = DrawableUtils.dpToPxFloat(40f).toInt()
        linearLayout.addView(progressBar, spinnerSize, spinnerSize)
        val textView = TextView(linearLayout.context)
        textView.layoutParams = LinearLayout.LayoutParams(-2, -2)
        // showLoading finds the message view by this id, so changing it silently stops message
        // updates.
        textView.id = android.R.id.text1
        textView.setTextColor(0xFFE9E9E9.toInt())
        textView.setTextSize(13f)
        textView.gravity = Gravity.CENTER_HORIZONTAL
        textView.text = "Loading..."
        // The text stays hidden until a non-null message arrives and is never hidden again, so
        // later calls with a null message keep showing the previous text.
        textView.visibility = View.GONE
        linearLayout.addView(textView)
        dialog.setContentView(linearLayout)
        dialog
    }
    val handler = ViewUtils.lazyValue { MainHandlerFactory() }
    val showRunnable: Runnable = ShowDismissTask(1, this)
    val dismissRunnable: Runnable = ShowDismissTask(0, this)
    /**
     * Stays 0 until the first show. A delayed dismiss before any show therefore sees a very large
     * shownFor and is posted with no delay.
     */
    var lastShowTime = 0L

    override fun onDestroy() {
        dismissLoading(false)
        super.onDestroy()
    }

    @Synchronized
    fun dismissLoading(delayed: Boolean = true) {
        handler.value.removeCallbacks(showRunnable)
        handler.value.removeCallbacks(dismissRunnable)
        if (delayed) {
            // The delay tops up the time since the last show to 300 ms: shown 120 ms ago means the
            // dismiss runs 180 ms from now.
            val shownFor = System.currentTimeMillis() - lastShowTime
            handler.value.postDelayed(dismissRunnable, if (shownFor < 300) 300 - shownFor else 0L)
            return
        }
        dialog.value.dismiss()
    }

    @Synchronized
    fun showLoading(message: CharSequence?, delayed: Boolean) {
        // The text update is posted even when the dialog is already showing, so an open dialog's
        // message can change. It is queued ahead of the show task, so the text is set before the
        // dialog appears.
        this.handler.value.post(Runnable {
            if (message != null) {
                val textView = this@LoadingDialog.dialog.value.findViewById<TextView>(android.R.id.text1)
                if (textView != null) {
                    textView.visibility = View.VISIBLE
                    textView.text = message
                }
            }
        })
        // When the dialog is already showing, no show is queued and a pending dismiss is left in
        // place, so that dismiss still closes it.
        if (this.dialog.value.isShowing) {
            return
        }
        this.handler.value.removeCallbacks(this.showRunnable)
        this.handler.value.removeCallbacks(this.dismissRunnable)
        // delayed shows after 300 ms; otherwise the show runs on the next loop pass.
        this.handler.value.postDelayed(this.showRunnable, if (delayed) 300 else 0.toLong())
    }

    val mainHandler: Handler
        get() = handler.value

    val loadingDialog: Dialog
        get() = dialog.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    /**
     * Action 0 dismisses and action 1 shows and stamps lastShowTime. The two instances above use
     * exactly these values.
     */
    class ShowDismissTask(val action: Int, val ctx: LoadingDialog<*>) : Runnable {
        override fun run() {
            when (action) {
                0 -> {
                    ctx.dialog.value.dismiss()
                }
                1 -> {
                    ctx.dialog.value.show()
                    ctx.lastShowTime = System.currentTimeMillis()
                }
                else -> throw NullPointerException()
            }
        }
    }
    companion object {
        const val DEFAULT_FLAG = 0
        /**
         * Supplies the Handler on the main looper, so both tasks always run on the UI thread.
         */
        private object MainHandlerFactory: kotlin.jvm.functions.Function0<Handler> {
            override fun invoke(): Handler = Handler(Looper.getMainLooper())
        }
    }
}
