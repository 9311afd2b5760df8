package com.meldano.putonghua.layer

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.view.View
import app.ui.binding.FrameThreeListBinding
import app.ui.binding.ProgressCardBinding
import app.common.ApiResponse
import app.module.core.common.DisplayUtils
import app.consumer.ValueCallback2
import app.data.entity.StudyStatusItem
import app.detail.SignInImageListener
import app.recycler.SystemBarHelper
import app.eval.result.ViewUtils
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
     * Lazy, but setContentView reads it during init, so inflation happens at construction.
     */
    val vb by lazy { FrameThreeListBinding.inflate(ViewUtils.inflater(c), c, false) }

    init {
        setContentView(vb.root)
        k = false
        SystemBarHelper.setStatusBarLight(window, false)
        SystemBarHelper.setNavigationBarColor0(window, 0xFFF6F7F9.toInt())
        SystemBarHelper.applyBottomInset(c)

        j(SlideAnimation.SLIDE_IN)
        h = SlideAnimation.SLIDE_OUT

        // A null or empty list dismisses the dialog, and the loop below then binds nothing.
        if (list.isNullOrEmpty()) {
            App.toast("数据异常")
            dismiss()
        }
        // Each container is a third of the screen width less 60dp. With a width of 1080 and
        // dpToPx(60f) = 180, each height is 300.
        val width = (DisplayUtils.screenWidth(context) - DisplayUtils.dpToPx(60f)) / 3
        vb.lyContainer1.apply { layoutParams.height = width.toInt() }
        vb.lyContainer2.apply { layoutParams.height = width.toInt() }
        vb.lyContainer3.apply { layoutParams.height = width.toInt() }

        // Only the first seven items are bound. Later indices match no branch and are dropped.
        list?.forEachIndexed { index, it ->
            when (index) {
                0 -> vb.ly1.bindItem(it)
                1 -> vb.ly2.bindItem(it)
                2 -> vb.ly3.bindItem(it)
                3 -> vb.ly4.bindItem(it)
                4 -> vb.ly5.bindItem(it)
                5 -> vb.ly6.bindItem(it)
                6 -> vb.ly7.bindItem(it)
            }
        }
    }

    fun ProgressCardBinding.bindItem(item: StudyStatusItem.StatusTip) {
        // Status 2 is the signed state: a two-line title, dark text, the ic_9 cover and no tag.
        // Status 1 adds the progress bar and a request.
        tvTitle.text = if (item.status == 2) "${item.title2}\n${item.title3}" else item.title
        tvTitle.setTextColor(if (item.status == 2) 0xFF222222.toInt() else 0xFF666666.toInt())
        progressBar.visibility = if (item.status == 1) View.VISIBLE else View.GONE

        tvTag.visibility = if (item.status == 2 || item.tips.isNullOrBlank()) View.GONE else View.VISIBLE
        item.tips?.takeIf { !it.isNullOrBlank() }?.let {   // 角标文字
            // Radii come in x/y pairs per corner. The last pair is 5dp rounded to the nearest
            // pixel, e.g. 15.5 at density 3.
            tvTag.background = ViewUtils.shapeDrawable {
                setColor(0xFFF4C27C.toInt())
                // 仅左下角圆角
                setCornerRadii(
                    floatArrayOf(
                        0f, 0f, 0f, 0f, 0f, 0f,
                        Resources.getSystem().displayMetrics.density * 5f + 0.5f,
                        Resources.getSystem().displayMetrics.density * 5f + 0.5f
                    )
                )
            }
            tvTag.text = "${item.tips}"
        }

        ivCover.setImageResource(if (item.status == 2) R.drawable.ic_9 else R.drawable.ic_7)

        if (item.status == 1)
            // This fires on every bind of a status-1 item. Success sets the item to 2, so a rebind
            // does not request again. An error leaves the status at 1.
            ViewUtils.requestData("index.todaySign", JSONObject(), SignInSuccessCallback(this, this@PopSignIn, item), SignInErrorCallback(this))
    }

    private class SignInErrorCallback(
        private val binding: ProgressCardBinding
    ): ValueCallback2<String> {
        override fun accept(t: String) {
            App.toast(t)

            binding.progressBar.visibility = View.GONE
        }
    }

    private class SignInSuccessCallback(
        private val binding: ProgressCardBinding,
        private val owner: PopSignIn,
        private val item: StudyStatusItem.StatusTip,
    ): ValueCallback2<ApiResponse> {
        override fun accept(t: ApiResponse) {
            owner.signInSuc()

            item.status = 2

            binding.progressBar.visibility = View.GONE

            binding.apply {
                e.e.a.b.e(ivCover).n().F(R.drawable.ic_7).E(SignInImageListener(true, this@SignInSuccessCallback)).D(ivCover)
            }
        }
    }

    private class SlideAnimation(
        private val type: Int
    ) : Function1<View, AnimatorSet> {
        companion object {
            val SLIDE_IN = SlideAnimation(0)
            val SLIDE_OUT = SlideAnimation(1)
        }

        /**
         * Offsets use root.height at call time, so a root that is not laid out yet (height 0) does
         * not move. Only types 0 and 1 are ever built.
         */
        override fun invoke(root: View): AnimatorSet = when (type) {
            0 -> AnimatorSet().apply {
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
