/*
 * Groups dialog builders and dialogs, whose dialog classes implement LifecycleEventObserver with
 * empty callbacks. The core is AbsDialog. Its init makes the window full-screen, transparent and
 * edge-to-edge with a dim behind it. setContentView wraps the caller's view in a full-size
 * FrameLayout that dismisses on outside taps, and show and dismiss run animators on that view.
 * Gravity may be set before or after the content view, because it is stored and reapplied.
 * DialogIOS adds a card-style content with a header, a title and two buttons, while the picker and
 * progress classes mostly delegate to their platform bases.
 */
package com.evvelio.alibx

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StyleRes
import androidx.cardview.widget.CardView
import java.text.NumberFormat
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class IDialog {

   /**
    * Base for the alert builders. create() keeps the built dialog in the dialog property so it can
    * still be reached after creation.
    */
   open class AbsAlertDialogBuilder<T, B : AlertDialog.Builder> protected constructor(context: Context) : AlertDialog.Builder(context), LifecycleEventObserver {

        var dialog: AlertDialog? = null

        override fun create(): AlertDialog {
            val s = super.create()
            s.requestWindowFeature(1)
            this.dialog = s
            return s
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        }

    }

    open class DialogItems<T>(context: Context) : AbsAlertDialogBuilder<T, DialogItems<T>>(context) {

        override fun create(): AlertDialog {
            val items: List<T>? = null
            setItems(items.orEmpty().map { it.toString() }.toTypedArray(), DialogInterface.OnClickListener { _, _ -> })
            val s = super.create()
            s.listView?.post { }
            return s
        }

    }

    open class DialogSingleChoiceBuilder<T>(context: Context) : AbsAlertDialogBuilder<T, DialogSingleChoiceBuilder<T>>(context) {

        override fun create(): AlertDialog {
            val items: List<T>? = null
            setSingleChoiceItems(items.orEmpty().map { it.toString() }.toTypedArray(), 0, DialogInterface.OnClickListener { _, _ -> })
            setPositiveButton(null, DialogInterface.OnClickListener { _, _ -> })
            setNegativeButton(null, DialogInterface.OnClickListener { _, _ -> })

            val s = super.create()
            s.listView?.post { }
            return s
        }

    }

    open class DialogMultiChoiceBuilder<T>(context: Context) : AbsAlertDialogBuilder<T, DialogMultiChoiceBuilder<T>>(context) {

        override fun create(): AlertDialog {
            val items: List<T>? = null
            setMultiChoiceItems(items.orEmpty().map { it.toString() }.toTypedArray(), null, DialogInterface.OnMultiChoiceClickListener { _, _, _ -> })
            setPositiveButton(null, DialogInterface.OnClickListener { _, _ -> })
            setNegativeButton(null, DialogInterface.OnClickListener { _, _ -> })

            val s = super.create()
            s.listView?.post { }
            return s
        }

    }

    open class Dialog(context: Context) : IDialog.AbsDialog<Dialog>(context, themeResId = -1)

    /**
     * T is the concrete subclass, so setGravity can return this with that type for chaining.
     */
    open class AbsDialog<T : AppCompatDialog>(context: Context, @StyleRes themeResId: Int) : AppCompatDialog(context, themeResId), LifecycleEventObserver {

        /**
         * JvmName renames the generated setter so it does not clash on the JVM with the
         * setContentView(View) override. It is assigned only at the end of setContentView, and
         * while it is null show() refuses to open.
         */
        @set:JvmName("setContentViewField")
        var contentView: View? = null
        /**
         * Full-window container that becomes the real content view. Its click listener handles
         * taps outside the caller's view and dismisses only when both cancel flags are true.
         */
        val rootLayout = FrameLayout(this.context).apply {
            this.layoutParams = FrameLayout.LayoutParams(-1, -1)
            setOnClickListener {
                if (cancelableFlag && canceledOnTouchOutsideFlag) dismissAction(this@AbsDialog)
            }
        }
        /**
         * Mirrors of the platform cancel flags, needed because outside taps are handled by
         * rootLayout rather than the window. The setCancelable and setCanceledOnTouchOutside
         * overrides keep them in sync.
         */
        var cancelableFlag = true
        var canceledOnTouchOutsideFlag = true

        private var _gravity: Int? = null
        /**
         * When true, dismiss ignores dismissAnimator and closes at once.
         */
        var dismissImmediately = false
        /**
         * Runs on outside taps and defaults to dismiss(), so any dismiss animation still applies.
         */
        var dismissAction: (AppCompatDialog) -> Unit = { dismiss() }

        /**
         * Target of the show and dismiss animations: the caller's view if one is set, otherwise
         * the window decor.
         */
        val decorView: View?
            get() = contentView ?: window?.decorView

        init {
            // A transparent background with width and height -1 makes the window cover the screen,
            // with only the 0.5 dim darkening what lies behind it. Assigning flags replaces any
            // existing window flags instead of adding to them.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            window?.attributes?.also {
                it.width = -1
                it.height = -1
                it.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                it.dimAmount = 0.5f
            }
            window?.decorView?.setPadding(0, 0, 0, 0)
            requestWindowFeature(1)
            window?.also {
                // Lets the content draw under transparent status and navigation bars. On API 29
                // and above it also stops the system from adding a contrast scrim to the
                // navigation bar.
                WindowCompat.setDecorFitsSystemWindows(it, false)
                it.statusBarColor = 0
                it.navigationBarColor = 0
                if (Build.VERSION.SDK_INT >= 29) {
                    it.isNavigationBarContrastEnforced = false
                }
            }
        }

        /**
         * Falls back to an instant dismiss in three cases, checked in order: dismissImmediately is
         * set, there is no view, or there is no animator. Otherwise the real dismiss runs in
         * onAnimationEnd, so the window stays open until the animator finishes. With the default
         * null dismissAnimator the dialog closes at once.
         */
        override fun dismiss() {
            if (dismissImmediately)
                return super.dismiss()
            val view = decorView ?: return super.dismiss()
            val anim = dismissAnimator?.invoke(view) ?: return super.dismiss()
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // super@AbsDialog calls the platform dismiss. A plain dismiss() here would
                    // re-enter this override and start another animation.
                    super@AbsDialog.dismiss()
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            anim.start()
        }

        @Suppress("UNCHECKED_CAST")
        open fun setGravity(gravity: Int): T {
            this._gravity = gravity
            val lp = contentView?.layoutParams ?: return this as T
            if (lp is FrameLayout.LayoutParams) lp.gravity = gravity
            return this as T
        }

        /** 显示动画 */
        var showAnimator: (View) -> AnimatorSet = FadeInAnimatorProvider

        /** 退出动画, 提供null, 表示无动画, 覆盖消失行为 */
        var dismissAnimator: ((View) -> AnimatorSet?)? = null

        /**
         * Default show animation: alpha goes from 0 to 1 over 300 ms with deceleration.
         */
        object FadeInAnimatorProvider: (View) -> AnimatorSet {
            override fun invoke(view: View) = AnimatorSet().also {
                it.play(ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f))
                it.interpolator = DecelerateInterpolator()
                it.duration = 300L
            }
        }

        /** status bar 是否为浅色 */
        var lightStatusBars = true

		override fun create() {
			super.create()
		}

        /**
         * Without a content view it shows a toast and returns without opening the dialog.
         */
        override fun show() {
            if (contentView == null) {
                Toast.makeText(context, "\u53ea\u652f\u6301\u81ea\u5b9a\u4e49view\u4f7f\u7528", Toast.LENGTH_SHORT).show()
                return
            }
            // The view is hidden before the window appears and revealed in a post after layout.
            // This keeps it from flashing at full opacity before the fade starts from alpha 0.
            decorView?.visibility = View.INVISIBLE
            super.show()
            val view = decorView ?: return
            view.post {
                view.visibility = View.VISIBLE
                showAnimator(view).start()
            }
            if (lightStatusBars) window?.also {
                WindowInsetsControllerCompat(it, it.decorView).also { ct ->
                    ct.isAppearanceLightStatusBars = false
                    ct.isAppearanceLightNavigationBars = false
                }
            }
        }

        /**
         * Replaces any previous content by clearing rootLayout first. The view gets an empty click
         * listener so taps on it never reach rootLayout's dismiss handler. It defaults to full
         * width and wrap-content height so gravity can place it vertically. A view that already
         * has a parent is not added, and a stored gravity is applied by casting its params to
         * FrameLayout.LayoutParams.
         */
        override fun setContentView(view: View) {
            rootLayout.removeAllViews()
            view.setOnClickListener { }
            if (view.layoutParams == null) view.layoutParams = FrameLayout.LayoutParams(-1, -2)
            if (view.parent == null) rootLayout.addView(view)
            this._gravity?.let {
                (view.layoutParams as FrameLayout.LayoutParams).gravity = it
            }
            super.setContentView(rootLayout)
            contentView = view
        }

        override fun setContentView(layoutResID: Int) {
            // Inflates against rootLayout without attaching, so the XML layout params become
            // FrameLayout params that the gravity cast accepts. It then delegates to the View
            // overload.
            val inflater = LayoutInflater.from(context).inflate(layoutResID, rootLayout, false)
            setContentView(inflater)
        }

        override fun setCancelable(flag: Boolean) {
            super.setCancelable(flag)
            cancelableFlag = flag
        }

        override fun setCanceledOnTouchOutside(cancel: Boolean) {
            super.setCanceledOnTouchOutside(cancel)
            canceledOnTouchOutsideFlag = cancel
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        }
    }

    /**
     * block runs first, before the content is attached and before the header, title, both buttons
     * and divider are forced to GONE. Any visibility set inside block is therefore overwritten, so
     * change it after construction.
     */
    class DialogIOS(context: Context, block: DialogIOS.() -> Unit = {}) : IDialog.Dialog(context) {

        // 50 dp rounded to pixels. For example, density 2.0 gives 100.5, which truncates to 100.
        val buttonHeight = (Resources.getSystem().displayMetrics.density * 50 + 0.5f).toInt()

        // Created on first access, which may happen inside block before init attaches it.
        val dialogContent by lazy {
            IOSDialogContent(this.context)
        }

        init {
            block()
            this.setContentView(dialogContent)
            dialogContent.headerView.visibility = View.GONE
            dialogContent.titleView.visibility = View.GONE
            dialogContent.rightButton.visibility = View.GONE
            dialogContent.leftButton.visibility = View.GONE
            dialogContent.divider.visibility = View.GONE
        }

        override fun setTitle(title: CharSequence?) {
            super.setTitle(title)

        }

        class IOSDialogContent @JvmOverloads constructor(
            context: Context,
            attrs: AttributeSet? = null
        ) : CardView(context) {

            /**
             * Adding 0.5 before callers truncate with toInt rounds to the nearest pixel. For
             * example, 44 dp at density 3 gives 132.5, which becomes 132 px.
             */
            fun dpToPx(value: Float): Float =
                value * Resources.getSystem().displayMetrics.density + 0.5f

            val buttonSize = dpToPx(44f).toInt()
            val dividerHeight = dpToPx(0.5f).toInt()
            /**
             * Half the button height, used both as the top padding and as the margin above the
             * horizontal divider.
             */
            val topPadding = buttonSize / 2
            val cornerRadius = dpToPx(10f)
            val titleTextSize = 15f
            val buttonTextSize = 12f
            val headerView by lazy {
                TextView(context).apply {
                    gravity = Gravity.CENTER
                    textSize = titleTextSize
                }
            }
            val titleView by lazy {
                TextView(context).apply {
                    gravity = Gravity.CENTER
                }
            }
            val rightButton by lazy {
                TextView(context).apply {
                    // Width 0 with weight 1, so the two buttons split the row's remaining width
                    // equally.
                    layoutParams = LinearLayout.LayoutParams(0, -1, 1f)
                    gravity = Gravity.CENTER
                    textSize = buttonTextSize
                }
            }
            val leftButton by lazy {
                TextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(0, -1, 1f)
                    gravity = Gravity.CENTER
                    textSize = buttonTextSize
                }
            }
            /**
             * Vertical separator between the buttons. dividerHeight serves as its width, and it
             * fills the row's height.
             */
            val divider by lazy {
                View(context).apply {
                    layoutParams = LinearLayout.LayoutParams(dividerHeight, -1)
                    setBackgroundColor(0xffb3b3b3.toInt())
                }
            }

            /**
             * Stacks from top to bottom: header, title, a full-width line with topPadding above
             * it, then a row buttonSize high holding leftButton, divider and rightButton.
             */
            init {
                setCardBackgroundColor(0xE6F9F9F9.toInt())
                radius = cornerRadius
                elevation = 0f

                val rootView = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER
                    setPadding(0, topPadding, 0, 0)
                    addView(headerView)
                    addView(titleView)

                    addView(View(context).apply {
                        layoutParams = LinearLayout.LayoutParams(-1, dividerHeight).apply {
                            topMargin = topPadding
                        }
                        setBackgroundColor(0xffb3b3b3.toInt())
                    })

                    addView(LinearLayout(context).apply {
                        val params = LinearLayout.LayoutParams(-1, buttonSize)
                        layoutParams = params

                        orientation = LinearLayout.HORIZONTAL
                        addView(leftButton)
                        addView(divider)
                        addView(rightButton)
                    })
                }

                addView(rootView)
            }
        }
    }

    /**
     * show() throws NullPointerException if either the positive or the negative button is missing
     * after the platform show.
     */
    open class DialogDatePicker protected constructor(context: Context) : DatePickerDialog(context), LifecycleEventObserver {

        override fun show() {
            super.show()
            getButton(DialogInterface.BUTTON_POSITIVE) ?: throw NullPointerException()
            getButton(DialogInterface.BUTTON_NEGATIVE) ?: throw NullPointerException()
        }

        override fun getDatePicker(): DatePicker = super.getDatePicker()

        override fun updateDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
            super.updateDate(year, monthOfYear, dayOfMonth)
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        }

    }

    /**
     * Constructed with no time-set listener, at hour 0 and minute 0, in 12-hour mode.
     */
    open class DialogTimePicker protected constructor(context: Context) : TimePickerDialog(context, null, 0, 0, false), LifecycleEventObserver {

        override fun show() {
            super.show()
            getButton(DialogInterface.BUTTON_POSITIVE) ?: throw NullPointerException()
            getButton(DialogInterface.BUTTON_NEGATIVE) ?: throw NullPointerException()
        }

        override fun updateTime(hourOfDay: Int, minuteOfHour: Int) {
            super.updateTime(hourOfDay, minuteOfHour)
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        }

    }

    /**
     * Its overrides only forward to ProgressDialog.
     */
    open class DialogProgress protected constructor(context: Context) : ProgressDialog(context), LifecycleEventObserver {

        override fun show() {
            super.show()
        }


        override fun setProgressNumberFormat(format: String?){super.setProgressNumberFormat(format)}
        override fun setProgressPercentFormat(format: NumberFormat?){super.setProgressPercentFormat(format)}
        override fun setProgressDrawable(d: Drawable?){super.setProgressDrawable(d)}
        override fun setIndeterminateDrawable(d: Drawable?){super.setIndeterminateDrawable(d)}
        override fun setMax(max: Int){super.setMax(max)}
        override fun incrementProgressBy(diff: Int){super.incrementProgressBy(diff)}
        override fun incrementSecondaryProgressBy(diff: Int){super.incrementSecondaryProgressBy(diff)}

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        }

    }

}
