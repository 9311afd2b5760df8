/*
 * Runs a ten-second voice trial in repeated cycles, each started by onActivityDetached: it shows a
 * sliding tip with a countdown, starts recording to a per-user file, restarts a one-second timer
 * and plays a beep. Recorder callbacks update the status text, remaining time and wave, and decide
 * whether the next button is enabled. When a recording completes, a playback dialog lets the user
 * either retry, which starts a new cycle, or move on to the next step screen. Pausing cancels the
 * timer, sound and recording. Resuming starts a fresh cycle unless the recording has already
 * completed.
 */
package com.meldano.putonghua.main

import android.animation.Animator
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.app.Activity
import app.audiocache.VideoPlayer
import app.callback.ActivityHandler
import app.callback.dismissDialogAction
import app.callback.TipAnimationEndListener
import app.common.AppUtils2
import app.common.ViewBindingActivity
import app.consumer.ValueCallback2
import app.data.UserSession
import app.eval.result.ViewUtils
import app.eval.result.request
import app.recycler.ActivityLauncher
import app.recycler.ColorStateListBuilder
import app.recycler.EmptyOptionAction
import app.recycler.SelectedValueMap
import app.recycler.SystemBarHelper
import app.ui.binding.AcRTAuditionBinding
import com.meldano.putonghua.R
import com.meldano.putonghua.layer.DialogAuditionPlay
import com.meldano.putonghua.layer.DialogCommon
import com.meldano.putonghua.media.MediaRecorderUtil
import com.evvelio.alibx.ITimer

/**
 * 实测-试音
 */
class AcRealTestAudition : ViewBindingActivity<AcRTAuditionBinding>(), ActivityHandler {

    /**
     * A new timer is made on every cycle, and the previous one is cancelled first so an older
     * countdown does not keep updating the tip.
     */
    var timer: ITimer? = null

    override fun onActivityDetached() {
        // The tip is only revealed when it is hidden: it is made visible and animated from one
        // height below back to its resting position.
        if (vb.containerTip.visibility == View.GONE) {
            vb.containerTip.visibility = View.VISIBLE
            vb.lyTip.animate().translationYBy(vb.lyTip.height * 1f).translationY(0f).setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
            }).start()
        }
        // Both labels go back to the full ten seconds, because onProgress only rewrites the time
        // on exact whole-second ticks.
        vb.tvTipTime.text = "10"
        vb.tvTime.text = "00:10"

        recorder.start(this, this, recordPath)
        timer?.cancel()
        timer = ITimer(CountdownTick(), 1000, 1000).apply { start(this@AcRealTestAudition) }
        playSound(R.raw.beep_sound)
    }

    val recorder: MediaRecorderUtil by lazy { MediaRecorderUtil(recordCallback) }
    val soundPlayer: VideoPlayer by lazy { VideoPlayer(this) }

    /**
     * This is computed once per activity instance, so every retry on this screen records to the
     * same file, named by the time of first access.
     */
    val recordPath: String by lazy { "${filesDir}/real_test/${UserSession.getInstance().getUserId()}/${System.currentTimeMillis()}.mp3" }

    object DismissAction : (DialogCommon) -> Unit {
        override fun invoke(dialog: DialogCommon) = dialog.dismiss()
    }

    /**
     * 返回键监听
     */
    override fun interceptBackKey(): Boolean {
        // Back is always consumed, so the screen can only be left through the exit dialog's
        // confirm button.
        showExitDialog()
        return true
    }

    /**
     * 显示确认退出提示框
     */
    fun showExitDialog() {
        // Everything is stopped before asking, so nothing records while the dialog is showing.
        timer?.cancel()
        soundPlayer.stop()
        recorder.cancel()
        val dialog = DialogCommon(this, "确认退出试音环节吗？", DismissAction, 1)
        // The dismiss listener also fires when the exit button dismisses the dialog. Clearing flag
        // there keeps a finishing activity from starting a new cycle, while "继续试音" leaves it true
        // and resumes the trial.
        var flag = true
        dialog.vb.leftButton.text = "确认退出"
        dialog.vb.rightButton.text = "继续试音"
        dialog.vb.leftButton.setOnClickListener {
            flag = false
            dialog.dismiss()
            finish()
        }
        dialog.setOnDismissListener {
            if (flag) onActivityDetached()
        }
        dialog.show()
    }

    override fun onPause() {
        super.onPause()
        timer?.cancel()
        soundPlayer.stop()
        recorder.cancel()
    }

    override fun onResume() {
        super.onResume()
        // A completed recording is left alone so its playback dialog is not overrun by a new
        // cycle. Any other state starts one, including the first resume after creation.
        if (recorder.state != MediaRecorderUtil.State.complete)
            onActivityDetached()
    }

    fun playSound(resId: Int) {
        soundPlayer.apply {
            setRawResource(resId)
            speed = 1f
            looping = false
            play()
        }
    }

    override fun createBinding(inflater: LayoutInflater) = AcRTAuditionBinding.inflate(inflater)

    object RoundBackgroundInit : (GradientDrawable) -> Unit {
        override fun invoke(view: GradientDrawable) {
            view.setColor(0xfff6f7f9.toInt())
            view.cornerRadius = ViewUtils.dp(15f)
        }
    }

    object ButtonColorInit : (SelectedValueMap<Int>) -> Unit {
        override fun invoke(view: SelectedValueMap<Int>) {
            val normal = 0x80ffffff.toInt()
            normal.let {
                // A negative attribute matches views without that state, so this entry colours the
                // disabled button.
                view.map[-android.R.attr.state_enabled] = it
            }
        }
    }

    object EmptyCallback : ValueCallback2<String> {
        override fun accept(value: String) { }
    }

    /**
     * 录音监听
     */
    val recordCallback = object : MediaRecorderUtil.Listener {
        override fun onPrepare() {
            vb.tvCounter.text = "请准备..."
            vb.btnNext.isEnabled = false
        }

        override fun onStart() {
            vb.tvCounter.text = "录音中..."
            vb.btnNext.isEnabled = false
        }

        override fun onProgress(progress: Long) {
            // At ten seconds the recorder is stopped even if the user never taps next.
            if (progress >= 10000L) {
                recorder.stop()
            }
            // For example, progress 3000 shows 00:07. Values that are not an exact second leave
            // the label unchanged.
            if (progress % 1000 == 0L) {
                vb.tvTime.text = "00:${String.format("%02d", 10 - progress / 1000)}"
            }
            // For example, 5000 keeps next disabled and 5001 enables it, so the user must record
            // more than five seconds.
            vb.btnNext.isEnabled = progress > 5000L
        }

        override fun onVolume(vdb: Float) {
            vb.voiceWave.setWave(vdb)
        }

        override fun onCancel() {

        }

        override fun onComplete(path: String, duration: Long) {
            vb.tvCounter.text = "录音完成"
            vb.voiceWave.setWave(0f)

            // buttonOne only dismisses the dialog, which leaves playFlag true and so starts a new
            // recording cycle.
            val playDialog = DialogAuditionPlay(activity, this@AcRealTestAudition, path)
            var playFlag = true
            playDialog.vb.buttonOne.setOnClickListener {
                playDialog.dismiss()
            }
            playDialog.vb.buttonTwo.setOnClickListener {
                // This is cleared before dismissing so the listener does not restart recording
                // while the next screen opens.
                playFlag = false
                playDialog.dismiss()
                ActivityLauncher.start(this@AcRealTestAudition, AcRealTestStep::class.java, EmptyOptionAction)
                finish()
            }

            playDialog.setOnDismissListener {
                if (playFlag) onActivityDetached()
            }
            playDialog.show()
        }

        override fun onError(msg: String) {
            vb.tvCounter.text = "录音错误"
            vb.voiceWave.setWave(0f)
            // This follows the same flag pattern as showExitDialog: exiting finishes the activity,
            // while any other dismissal restarts the trial.
            val dialog = DialogCommon(activity, msg, dismissDialogAction)
            var flag = true
            dialog.vb.leftButton.text = "确认退出"
            dialog.vb.rightButton.text = "继续试音"
            dialog.vb.leftButton.setOnClickListener {
                flag = false
                dialog.dismiss()
                finish()
            }
            dialog.setOnDismissListener {
                if (flag) onActivityDetached()
            }
            dialog.show()
        }
    }

    /**
     * 提示倒计时，结束后收起提示
     */
    inner class CountdownTick : (ITimer) -> Unit {
        /** The screen this countdown belongs to. */
        val host: AcRealTestAudition get() = this@AcRealTestAudition

        override fun invoke(timer: ITimer) {
            // For example, count 4 shows 6. Once count reaches 10, the timer cancels itself and
            // the tip slides down by its own height.
            if (timer.count < 10) {
                vb.tvTipTime.text = "${10 - timer.count}"
            } else {
                timer.cancel()
                vb.lyTip.animate().translationY(vb.lyTip.height * 1f).setListener(TipAnimationEndListener(this)).start()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code re-runs the permission check, and other results are ignored.
        if (requestCode == 1024) {
            permission()
        }
    }

    /** Asked again after a refusal (PermissionDenyHandler's "重新授权"). */
    override fun onActivityAttached(activity: Activity) {
        // The permission check is repeated every time this callback fires.
        permission()
    }

    companion object {
        const val DEFAULT_INDEX = 0

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBarHelper.setupWindow(this)
        SystemBarHelper.applyTopInset(vb.toolbar)
        AppUtils2.setToolbarTitle(vb.toolbar, "准备试音")
        vb.toolbar.setNavigationOnClickListener {
            showExitDialog()
        }
        vb.tvContent.background = ViewUtils.createDrawable(block = RoundBackgroundInit)
        // Enabled states use white, and ButtonColorInit adds a separate colour for the disabled
        // state that onProgress toggles.
        vb.btnNext.setTextColor(ColorStateListBuilder(0xffffffff.toInt(), ButtonColorInit).build())
        vb.btnNext.setOnClickListener {
            // This ends the recording before the ten-second limit. It can only be tapped after
            // onProgress has enabled the button.
            recorder.stop()
        }

        // keys and values are copied into new mutable lists before they are passed to request.
        val paramKeys: MutableList<String> = ArrayList()
        paramKeys.addAll(keys)
        val paramValues: MutableList<Any> = ArrayList()
        paramValues.addAll(values)
        // Failures go to EmptyCallback, which ignores the message, so the layout keeps its default
        // text.
        request("onlineTest.prepare", paramKeys, paramValues, {
            // A missing or empty field leaves the existing text in place instead of blanking it.
            it.data?.optString("desc")?.takeIf { it.isNotEmpty() }?.let {
                // 描述
                vb.tvDesc.text = it
            }
            it.data?.optString("title")?.takeIf { it.isNotEmpty() }?.let {
                // 标题
                vb.tvContent.text = it
            }

        }, EmptyCallback::accept)
    }
}
