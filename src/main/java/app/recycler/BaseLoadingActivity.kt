/*
 * Base activity that owns a loading dialog built entirely in code, plus a main-looper handler used
 * to close it. The dialog is built on first access of dialog. dismissLoading cancels pending
 * callbacks, then either closes the dialog at once or posts the close so it stays up at least 300
 * ms after showStartTime. onCreate sets the content view only when binding is non-null, then calls
 * initView; onDestroy closes the dialog without delay.
 */
package app.recycler

import android.animation.LayoutTransition
import android.app.Dialog
import android.content.res.Resources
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
import v.a0.a
import v.b.c.k

abstract class BaseLoadingActivity<VB : a> : k(), BindingHolder<VB> {

    // 默认不创建ViewBinding
    override val binding: VB? by lazy<VB?> { layoutInflater.let { null } }
    /**
     * Bound to the main looper, so posted dismissals run on the UI thread whichever thread calls
     * dismissLoading.
     */
    val handler by lazy { Handler(Looper.getMainLooper()) }
    val dialog: Dialog by lazy {
        DIALOG_STYLE.let {
            val margin = 5f.dpToPx().toInt()
            Dialog(this).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setCanceledOnTouchOutside(false)
                window?.setBackgroundDrawable(GradientDrawable().apply { shape = GradientDrawable.RECTANGLE; cornerRadius = 5f.dpToPx(); setColor(0xcc000000.toInt()) })
                setContentView(LinearLayout(this@BaseLoadingActivity).apply {
                    minimumWidth = 70f.dpToPx().toInt()
                    minimumHeight = 70f.dpToPx().toInt()
                    orientation = LinearLayout.VERTICAL
                    // Animates the layout when the hidden message text is later made visible.
                    layoutTransition = LayoutTransition()
                    gravity = Gravity.CENTER
                    setPadding(10f.dpToPx().toInt(), margin, 10f.dpToPx().toInt(), margin)

                    addView(ProgressBar(context), 40f.dpToPx().toInt(), 40f.dpToPx().toInt())
                    addView(TextView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(-2, -2)
                        // Standard id, so code holding the dialog can look up this label and show
                        // a message.
                        id = android.R.id.text1
                        setTextColor(0xffe9e9e9.toInt())
                        textSize = 13f
                        gravity = Gravity.CENTER_HORIZONTAL
                        text = "Loading..."
                        visibility = View.GONE
                    })
                })
            }
        }
    }
    private val showRunnable = Runnable { dialog.show() }
    private val dismissRunnable = Runnable { dialog.dismiss() }
    var showStartTime = 0L
    companion object { 
        const val DIALOG_STYLE: Int = 0
    }

    /**
     * Adds 0.5 so a later toInt() rounds to nearest: with density 2.75, 5f gives 14.25 and toInt()
     * yields 14. It uses the system density, not the activity's resources.
     */
    fun Float.dpToPx() = Resources.getSystem().displayMetrics.density * this + 0.5f

    @Synchronized
    fun dismissLoading(withAnimation: Boolean) {
        // Drops any pending show or dismiss, so only the outcome chosen here runs.
        handler.removeCallbacks(showRunnable)
        handler.removeCallbacks(dismissRunnable)
        if (!withAnimation) {
            dialog.dismiss()
            return
        }
        // Waits out the rest of 300 ms since showStartTime: a dialog shown 120 ms ago gets a 180
        // ms delay, while 300 ms or more, or a showStartTime still at 0, gets no delay.
        when (System.currentTimeMillis() - showStartTime) {
            in -0x7fffffff..299L -> 300 - (System.currentTimeMillis() - showStartTime) // 不到300ms
            else -> 0
        }.also {
            handler.postDelayed(dismissRunnable, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding?.also { binding -> setContentView(binding.b()) }
        initView()
    }

    override fun onDestroy() {
        // Closes the dialog immediately and clears pending callbacks before the activity is torn
        // down.
        dismissLoading(false)
        super.onDestroy()
    }
}
