/*
 * Shows a bottom dialog of up to seven daily sign-in cards laid out in three rows, filling one
 * card from each StatusTip by its list position. Construction inflates the layout, sets the system
 * bar colors and the slide animators, sizes each row from the screen width and then binds the
 * cards. Binding a card whose status is 1 sends an "index.todaySign" request at once. A successful
 * request calls signInSuc, sets that item's status to 2 and plays a GIF in the card, while a
 * failed one shows the message as a toast.
 */
package com.meldano.putonghua.layer

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.FrameThreeListBinding
import app.ui.binding.ProgressCardBinding
import app.common.ApiResponse
import app.common.AppUtils2
import app.consumer.ValueCallback2
import app.data.entity.StudyStatusItem
import app.detail.SignInImageListener
import app.recycler.SystemBarHelper
import app.eval.result.ViewUtils
import com.bumptech.glide.Glide
import com.meldano.putonghua.R
import com.meldano.putonghua.main.App
import com.evvelio.alibx.IDialog
import org.json.JSONObject

// 签到
class PopSignIn(
    context: Context,
    list: List<StudyStatusItem.StatusTip>?,
    private val signInSuc: () -> Unit
) : IDialog.Dialog(context) {
    /**
     * Lazy, so the first read in init performs the inflation; every later access returns the same
     * binding.
     */
    val vb by lazy { inflateDays(ViewUtils.inflater(rootLayout), rootLayout) }

    /** The week layout (pop_sign_in): three rows of day cards (pop_sign_in_day). */
    private fun inflateDays(inflater: LayoutInflater, parent: ViewGroup): FrameThreeListBinding {
        // attachToRoot is false, so setContentView in init is what attaches the view; the layout
        // root must be a FrameLayout or the cast below throws.
        val root = inflater.inflate(R.layout.pop_sign_in, parent, false)
        fun day(id: Int) = ProgressCardBinding.bind(root.findViewById(id))
        // The arguments follow the binding's constructor order: root, the seven day cards, the
        // three rows, then the status text.
        return FrameThreeListBinding(
            root as FrameLayout,
            day(R.id.first_item), day(R.id.second_item), day(R.id.third_item), day(R.id.fourth_item),
            day(R.id.fifth_item), day(R.id.sixth_item), day(R.id.seventh_item),
            root.findViewById<LinearLayout>(R.id.row_one),
            root.findViewById<LinearLayout>(R.id.row_two),
            root.findViewById<LinearLayout>(R.id.row_three),
            root.findViewById<TextView>(R.id.status_text),
        )
    }

    init {
        setContentView(vb.root)
        lightStatusBars = false
        SystemBarHelper.setStatusBarLight(window, false)
        SystemBarHelper.setNavigationBarColorValue(window, 0xFFF6F7F9.toInt())
        SystemBarHelper.applyBottomInset(rootLayout)

        // Both animators are shared companion instances that read root.height when invoked, so the
        // slide distance depends on the laid-out height.
        showAnimator = SlideAnimation.SLIDE_IN
        dismissAnimator = SlideAnimation.SLIDE_OUT

        // An empty or null list toasts and dismisses, but init keeps running; the loop below then
        // binds nothing.
        if (list.isNullOrEmpty()) {
            App.toast("数据异常")
            dismiss()
        }
        // Each row is as tall as one third of the screen width less 60dp; at 1080px and density 3
        // that is (1080 - 180) / 3 = 300px.
        val width = (AppUtils2.getScreenWidth(context) - ViewUtils.dpToPx(60f)) / 3
        vb.rowOne.apply { layoutParams.height = width.toInt() }
        vb.rowTwo.apply { layoutParams.height = width.toInt() }
        vb.rowThree.apply { layoutParams.height = width.toInt() }

        // Positions 7 and above match no branch and are skipped, and cards without an item keep
        // their layout defaults.
        list?.forEachIndexed { index, it ->
            when (index) {
                0 -> vb.firstItem.bindItem(it)
                1 -> vb.secondItem.bindItem(it)
                2 -> vb.thirdItem.bindItem(it)
                3 -> vb.fourthItem.bindItem(it)
                4 -> vb.fifthItem.bindItem(it)
                5 -> vb.sixthItem.bindItem(it)
                6 -> vb.seventhItem.bindItem(it)
            }
        }
    }

    /** One day card: textOne is its text, textTwo the corner tag, imageView its picture. */
    fun ProgressCardBinding.bindItem(item: StudyStatusItem.StatusTip) {
        // Status 2 shows title2 and title3 on two lines in dark text; any other status shows title
        // in grey, and only status 1 shows the spinner.
        textOne.text = if (item.status == 2) "${item.title2}\n${item.title3}" else item.title
        textOne.setTextColor(if (item.status == 2) 0xFF222222.toInt() else 0xFF666666.toInt())
        progressBar.visibility = if (item.status == 1) View.VISIBLE else View.GONE

        // The corner tag is shown only when the status is not 2 and tips has text.
        textTwo.visibility = if (item.status == 2 || item.tips.isNullOrBlank()) View.GONE else View.VISIBLE
        item.tips?.takeIf { !it.isNullOrBlank() }?.let {   // 角标文字
            // Only the last radius pair, the bottom-left corner, is nonzero: 5dp plus half a
            // pixel, so 15.5px at density 3.
            textTwo.background = ViewUtils.shapeDrawable {
                it.setColor(0xFFF4C27C.toInt())
                // 仅左下角圆角
                it.setCornerRadii(
                    floatArrayOf(
                        0f, 0f, 0f, 0f, 0f, 0f,
                        Resources.getSystem().displayMetrics.density * 5f + 0.5f,
                        Resources.getSystem().displayMetrics.density * 5f + 0.5f
                    )
                )
            }
            textTwo.text = "${item.tips}"
        }

        // A static ic_9 marks status 2 and ic_7 every other status; a successful sign-in later
        // replaces ic_7 with its animated form.
        imageView.setImageResource(if (item.status == 2) R.drawable.ic_9 else R.drawable.ic_7)

        // The request goes out during binding, with an empty JSON body, so each status-1 card
        // triggers its own request every time the dialog is built.
        if (item.status == 1)
            ViewUtils.requestData("index.todaySign", JSONObject(), SignInSuccessCallback(this, this@PopSignIn, item), SignInErrorCallback(this))
    }

    /**
     * On failure only the spinner is hidden; the item keeps status 1.
     */
    private class SignInErrorCallback(
        private val binding: ProgressCardBinding
    ): ValueCallback2<String> {
        override fun accept(t: String) {
            App.toast(t)

            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Notifies the caller first, then mutates the caller's item to status 2; the card text is not
     * rebound, so it keeps the status-1 wording.
     */
    class SignInSuccessCallback(
        val binding: ProgressCardBinding,
        private val owner: PopSignIn,
        val item: StudyStatusItem.StatusTip,
    ): ValueCallback2<ApiResponse> {
        override fun accept(t: ApiResponse) {
            owner.signInSuc()

            item.status = 2

            binding.progressBar.visibility = View.GONE

            binding.apply {
                Glide.with(imageView).asGif().load(R.drawable.ic_7).listener(SignInImageListener(true, this@SignInSuccessCallback)).into(imageView)
            }
        }
    }

    /**
     * Type 0 slides the view up from below and type 1 slides it back down; only the two companion
     * instances are built here, so the throwing branch is not reached by them.
     */
    private class SlideAnimation(
        private val type: Int
    ) : Function1<View, AnimatorSet> {
        companion object {
            val SLIDE_IN = SlideAnimation(0)
            val SLIDE_OUT = SlideAnimation(1)
        }

        override fun invoke(root: View): AnimatorSet = when (type) {
            0 -> AnimatorSet().apply {
                // Starts one full view height below its place, e.g. 800px for an 800px view, and
                // reaches 0 after 300ms.
                play(ObjectAnimator.ofFloat(root, "translationY", root.height.toFloat(), 0f))
                duration = 300L
            }
            1 -> AnimatorSet().apply {
                play(ObjectAnimator.ofFloat(root, "translationY", 0f, root.height.toFloat()))
                duration = 300L
            }
            else -> throw NullPointerException()
        }
    }
}
