/*
 * Shows a first-run privacy consent panel, then hands over to the main screen. When consent is
 * already stored, onCreate only schedules launchMainRunnable on a main-thread Handler. Otherwise
 * the panel is made visible with a styled text holding two clickable document links, and the
 * launch waits for the agree button. Agreeing stores the consent, starts analytics and
 * ResultFormatter, and posts the same runnable with the same one-second delay. The runnable opens
 * AcyMain with FadeInAnimator's transition and finishes this activity, and onDestroy clears the
 * Handler so no launch fires after the activity is gone.
 */
package com.meldano.putonghua.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.common.ViewBindingActivity
import app.data.AppSettings
import app.eval.result.ViewUtils
import app.recycler.ActivityLauncher
import app.recycler.SpannableBuilder
import app.wechat.ResultFormatter
import app.ui.binding.AcySplashBinding
import com.meldano.putonghua.R
import unnamed.SplashLinkClickListener

class AcySplash : ViewBindingActivity<AcySplashBinding>() {

    /**
     * Main-looper handler shared by both launch paths; onDestroy drops everything still queued on
     * it.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    val launchMainRunnable = object : Runnable {
        override fun run() {
            ActivityLauncher.start(this@AcySplash, AcyMain::class.java, FadeInAnimator)
            activity.finish()
        }
    }

    companion object {
        const val ZERO = 0
        const val DEFAULT_FLAG = 0
    }

    /**
     * missingId tracks the view being sought, so the exception names the first absent view of the
     * four.
     */
    override fun createBinding(inflater: LayoutInflater): AcySplashBinding {
        val view = inflater.inflate(2131427391, null, false)
        var missingId = 2131230830
        val cancelButton = view.findViewById<TextView>(2131230830)
        if (cancelButton != null) {
            missingId = 2131230854
            val agreeButton = view.findViewById<TextView>(2131230854)
            if (agreeButton != null) {
                missingId = 2131230923
                val flLayer = view.findViewById<LinearLayout>(2131230923)
                if (flLayer != null) {
                    missingId = 2131231553
                    val tvContent = view.findViewById<TextView>(2131231553)
                    if (tvContent != null) {
                        return AcySplashBinding(view as FrameLayout, cancelButton, agreeButton, flLayer, tvContent)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Analytics are reported only once privacy consent has been recorded.
     */
    override fun shouldReportAnalytics(): Boolean {
        return AppSettings.getInstance().isPrivacyAgreed
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ViewUtils.setImmersiveStatusBar(this)
        super.onCreate(savedInstanceState)

        with(AppSettings.getInstance()) {
            if (isPrivacyAgreed.not()) {
                findViewById<View>(R.id.flLayer).let { contentView ->
                    contentView.visibility = View.VISIBLE
                    val tv: TextView = contentView.findViewById<View>(R.id.tv_content) as TextView
                    // Each segment is begun with applyPending and given type 0 and its text. The
                    // two bracketed titles also get a click span in the same colour, whose
                    // listener takes 0 or 1 as its first argument, and create finishes the text
                    // once all segments are added.
                    val builder = SpannableBuilder.with(tv)
                    builder.applyPending()
                    builder.type = 0
                    builder.text = "欢迎使用普通话考试通! 我们将通过"
                    builder.applyPending()
                    builder.type = 0
                    builder.text = "《用户协议》"
                    builder.setClickSpan(-16087809, false, SplashLinkClickListener(0, this@AcySplash))
                    builder.applyPending()
                    builder.type = 0
                    builder.text = "和"
                    builder.applyPending()
                    builder.type = 0
                    builder.text = "《隐私政策》"
                    builder.setClickSpan(-16087809, false, SplashLinkClickListener(1, this@AcySplash))
                    builder.applyPending()
                    builder.type = 0
                    builder.text = "，帮助你了解我们为你提供的服务及收集、处理个人信息的方式。\n"
                    builder.applyPending()
                    builder.type = 0
                    builder.text = "点击“同意”按钮代表你已同意前述协议及以下约定。\n\n"
                    builder.applyPending()
                    builder.type = 0
                    builder.text = "1. 在使用过程中，我们可能会申请系统设备权限，以及收集其他设备信息如网络设备硬件地址、日志信息，用于识别设备，进行信息推送和安全风控，" +
                            "并申请存储权限，用于下载及缓存相关文件。\n" +
                            "2. 为了功能的正常使用，我们会申请麦克风权限，用于普通话录音测试。\n" +
                            "3.为了帮你更加顺畅使用普通话考试通APP功能和服务，我们还可能会申请访问相机、相册、读写存储等权限，你可以在“我-设置-隐私设置”中随时关闭。\n" +
                            "4.上述权限以及摄像头、麦克风、相册、存储空间等敏感权限均不会默认或强制开启收集信息。\n" +
                            "5.为实现信息分享、第三方登录、综合统计分析等目的所必需，我们可能会调用第三方SDK，第三方SDK可能会获取手机应用安装列表。"
                    builder.create()

                    // This is the same raw ID as the agree view looked up in createBinding.
                    val btnOk = contentView.findViewById<TextView>(2131230854)
                    val btnCancel = contentView.findViewById<TextView>(R.id.btn_cancel)
                    btnOk.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            //用户同意并继续
                            App.AppHelper.initAnalytics()
                            contentView.visibility = View.GONE
                            val settings = AppSettings.getInstance()
                            // Both the stored agree_private preference and the flag on the
                            // AppSettings instance are set before the launch is scheduled.
                            AppSettings.preferences.edit().putBoolean("agree_private", true).apply()
                            settings.agreePrivacy = true
                            ResultFormatter.initialize(this@AcySplash)
                            // Uses the same one-second delayed launch as the path taken when
                            // consent was already given.
                            mainHandler.postDelayed(launchMainRunnable, 1000L)
                        }
                    })
                    btnCancel.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            //用户不同意，退出应用
                            finish()
                        }
                    })
                }
            } else {
                // Removing first keeps at most one launch queued on the handler.
                mainHandler.removeCallbacks(launchMainRunnable)
                mainHandler.postDelayed(launchMainRunnable, 1000L)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping queued posts stops launchMainRunnable from starting AcyMain after this activity
        // is destroyed.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Because super is never called, back presses do not close the splash. It ends through the
     * cancel button or the delayed launch.
     */
    override fun onBackPressed() {
        //prevent
    }

}
