package com.meldano.putonghua.main

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.datastore.preferences.core.stringPreferencesKey
import app.audiocache.VideoPlayer
import app.callback.ActivityHandler
import app.callback.OssUploadCallback as OssUploadListener
import app.callback.RealTestFinishListener
import app.callback.TipAnimationListener
import app.callback.UploadResultListener
import app.common.ApiResponse
import app.common.AppUtils2
import app.common.LoadingDialog
import app.common.OssProgressListener
import app.common.OssUploadCallback
import app.common.ResponseForwarder
import app.common.StringResultForwarder
import app.consumer.ValueCallback2
import app.data.AppConfig.ContentType
import app.data.UserSession
import app.eval.result.ViewUtils
import app.ui.binding.AcRTStepBinding
import app.recycler.ColorStateListBuilder
import app.recycler.Logger2
import app.recycler.SystemBarHelper
import app.recycler.dataStore
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.meldano.putonghua.R
import com.meldano.putonghua.adapter.AdapterTestPreview
import com.meldano.putonghua.common.OSSUtil
import com.meldano.putonghua.layer.DialogCommon
import com.meldano.putonghua.media.MediaRecorderUtil
import com.evvelio.alibx.ITimer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject
import unnamed.SubscribeListener
import java.net.URLEncoder

class AcRealTestStep : LoadingDialog<AcRTStepBinding>(),
    ActivityHandler {

    /**
     * Reads the stored paper JSON once, blocking the calling thread until the DataStore's first
     * snapshot arrives. As a side effect it fills entity from the full object before "id" and
     * "oss" are removed, so entity keeps the OSS settings while the submitted content leaves them
     * out. Any exception, such as malformed JSON, makes this null.
     */
    private val dataRaw: JSONObject? by lazy {
        try {
            // 解析数据
            val key = stringPreferencesKey(ContentType.rtContent.name)
            val data = runBlocking { dataStore.data.first()[key] }
            val o = JSONObject(data)
            // This must run before the removals below, because the entity needs the "oss" data for
            // uploads and file names.
            entity = AdapterTestPreview.Entity(o)
            o.remove("id")
            o.remove("oss")
            o
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Only dataRaw's initializer sets this, so it stays null until dataRaw has been read at least
     * once.
     */
    private var entity: AdapterTestPreview.Entity? = null

    /**
     * This one player plays the prompt sounds through playSound, and it is stopped on pause and
     * when the exit dialog opens.
     */
    val recordHelper by lazy { VideoPlayer(this) }

    // 初始化录音
    val recorder: MediaRecorderUtil by lazy { MediaRecorderUtil(recorderCallback) }
    /**
     * This is declared after recorder, which works because recorder is lazy and is only built
     * after construction, when this field already holds its value.
     */
    private val recorderCallback = object : MediaRecorderUtil.Listener {

        override fun onPrepare() {
            // 准备录音
            binding.tvCounter.text = "请准备..."
            // Next stays disabled while preparing and recording; onProgress enables it again once
            // 30 seconds have passed.
            binding.btnNext.isEnabled = false
        }

        override fun onStart() {
            binding.tvCounter.text = "录音中..."
            binding.btnNext.isEnabled = false
        }

        // This only acts on whole-second values: 2500 returns early and 3000 goes on.
        override fun onProgress(time: Long) {
            // 录音中
            if (time % 1000 != 0L) return
            // 当前题目的限时（秒）
            val tt = when (step) {
                // The step 4 time limit goes through toString().toIntOrNull(), so a value that
                // cannot be parsed gives null; the else branch of 10 seconds applies only when
                // step is outside 1..4.
                1 -> entity?.word?.time
                2 -> entity?.term?.time
                3 -> entity?.tractate?.time
                4 -> entity?.proposition?.time?.run { toString().toIntOrNull() }
                else -> 10
            }
            // Remaining seconds are the limit minus the elapsed time. For example, a 60 s limit at
            // time 15000 gives 45, shown as "00:45". A missing limit counts as 0 here and shows
            // "00:00", yet the stop check below treats a missing limit as 10 s.
            val tkTime = (tt ?: 0) - (time / 1000)
            binding.tvTime.text  = tkTime.toInt().formatTime()
            // 录音到时间
            if (time >= (tt ?: 10) * 1000L) { recorder.stop(); }
            // Because of the whole-second filter, Next first becomes enabled at 31000, the first
            // tick above 30000.
            binding.btnNext.isEnabled = time > 30 * 1000 // 30s后可点击下一题
        }

        // Pressing 确认退出 sets doNext to false before dismissing, so the dismiss listener does not
        // restart anything. Any other dismissal runs onActivityDetached again with step unchanged,
        // which replays the current question.
        override fun onError(msg: String) {
            binding.tvCounter.text = "录音错误"
            binding.wave.setWave(0f)
            var doNext = true
            DialogCommon(activity, msg, {
                it.dismiss()
            }).apply {
                vb.leftButton.text = "确认退出"
                vb.rightButton.text = "继续测试"
                vb.leftButton.setOnClickListener {
                    doNext = false
                    dismiss()
                    finish()
                }
                setOnDismissListener { if (doNext) onActivityDetached() }
            }.show()
        }

        override fun onCancel() {}

        // A finished take is uploaded at once, with a loading dialog that cannot be cancelled.
        override fun onComplete(path: String, etime: Long) {
            binding.tvCounter.text = "录音完成"
            binding.wave.setWave(0f)

            showLoading("文件处理中...", false)
            val listener = OssUploadListener(this@AcRealTestStep)
            // 上传录音文件到OSS
            val objectName = entity?.oss?.dir + currentFileName()
            // The first character of objectName is dropped, so "/a/b.mp3" becomes "a/b.mp3"; the
            // upload callback still receives the untrimmed objectName.
            val request = PutObjectRequest("example-bucket", objectName.substring(1, objectName.length), localPath())
                .apply {
                    // 设置上传进度回调
                    progressCallback = OssProgressListener(ossUtil, listener)
                }
            // The task is kept on ossUtil, and progress and results both reach OssUploadListener.
            ossUtil.uploadTask = ossUtil.client.asyncPutObject(request, OssUploadCallback(listener, objectName))
        }

        override fun onVolume(volume: Float) {
            binding.wave.setWave(volume)
        }

    }
    /**
     * The order matches steps 1 to 4, read as step - 1. These are also the last four submitted
     * values, paired with the keys word_mp3 through proposition_mp3.
     */
    private val mp3Names by lazy {
        listOf("${entity?.oss?.names?.word}.mp3",
            "${entity?.oss?.names?.term}.mp3",
            "${entity?.oss?.names?.essay}.mp3",
            "${entity?.oss?.names?.proposition}.mp3")
    }
    /**
     * This is built on the first upload from the entity's OSS credentials; onCreate has already
     * made sure entity is not null.
     */
    private val ossUtil: OSSUtil by lazy {
        OSSUtil(this@AcRealTestStep,
            this,
            entity?.oss?.AccessKeyId,
            entity?.oss?.AccessKeySecret, entity?.oss?.SecurityToken)
    }
    /**
     * step selects the content, time limit, prompt sound and file name; any value above 4 makes
     * onActivityDetached submit instead.
     */
    var step: Int = 1 // 1: 读字 2: 读词 3: 短文朗读 4: 说话

    // 创建页面
    override fun createBinding(inflater: LayoutInflater): AcRTStepBinding =
        AcRTStepBinding.inflate(inflater)
    /**
     * Returning true means the back key only opens the exit dialog.
     */
    override fun interceptBackKey(): Boolean {
        showExitDialog()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super first: an Activity that returns from onCreate without it is not allowed.
        super.onCreate(savedInstanceState)
        // dataRaw must be tested first, because reading it is what assigns entity.
        if (dataRaw == null || entity == null) {
            AppUtils2.showToast("试卷数据错误")
            finish()
            return
        }
        SystemBarHelper.setupWindow(this)
        binding.toolbar.apply {
            SystemBarHelper.applyTopInset(this) // 自动设置状态栏高度
            AppUtils2.setToolbarTitle(this, "普通话水平测试")
            setNavigationOnClickListener {
                // 退出提示
                showExitDialog()
            }
        }

        // The text is opaque white when enabled and half-transparent white when disabled; the
        // negated attribute matches the state where enabled is not set.
        binding.btnNext.setTextColor(ColorStateListBuilder(0xFFFFFFFF.toInt()) {
            map[-android.R.attr.state_enabled] = 0x80FFFFFF.toInt()
        }.build())
        // Stopping early ends the take, which leads to onComplete and its upload; the button can
        // only be pressed after 30 s.
        binding.btnNext.setOnClickListener {
            // 结束录音
            recorder.stop()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 从权限设置页返回后重新检查权限
        if (requestCode == 1024) permission()
    }

    /**
     * This shows the current step's screen and starts it, or submits all answers once step is
     * above 4.
     */
    override fun onActivityDetached() {
        // 显示下一题
        if (step > 4) {
            // 提交结果
            val keys = ArrayList<String>().apply { addAll(this@AcRealTestStep.keys); addAll(listOf("content","word_mp3","term_mp3","essay_mp3","proposition_mp3")) }
            // The values mirror the keys in order: the inherited values, then the URL-encoded
            // remaining paper JSON, then the four mp3 names.
            val values = ArrayList<Any>().apply {
                addAll(this@AcRealTestStep.values)
                this += URLEncoder.encode("$dataRaw", "UTF-8")
                addAll(mp3Names)
            }
            // 执行提交请求

            val uploadListener = UploadResultListener<ApiResponse>(this@AcRealTestStep)
            val finishListener = RealTestFinishListener(this@AcRealTestStep)
            val subscribe = SubscribeListener<Any>(1, this@AcRealTestStep)
            // If the counts differ, no request is sent and no loading dialog appears.
            if (keys.size == values.size) {
                val params = JSONObject()
                for (index in 0 until keys.size) {
                    val key = keys[index]
                    // Each value is sent as its string form; a JSONException skips that key only.
                    val value = "${values[index]}"
                    try {
                        params.put(key, value)
                    } catch (e: JSONException) {}
                }
                Logger2.log("$keys ${keys.size} ${values.size}")
                showLoading(null, false)
                // Success goes through ResponseForwarder to uploadListener and subscribe, and
                // failure goes through StringResultForwarder to finishListener and subscribe.
                ViewUtils.request("onlineTest.upload",
                    params = params,
                    success = ResponseForwarder(uploadListener, subscribe) as ValueCallback2<ApiResponse>,
                    failed = StringResultForwarder(finishListener, subscribe) as ValueCallback2<String>)
            }

            // This return keeps the submit path from falling through into the question setup and
            // recording below.
            return
        }

        // 1. 提示
        binding.tvTip1.isVisible = (1..3).contains(step)
        binding.wordContent.isVisible = step == 1
        binding.termContent.isVisible = step == 2
        binding.essayContent.isVisible = step == 3
        binding.tvTip2.isVisible = step == 4
        binding.speechContent.isVisible = step == 4
        // 显示下一题或提交
        binding.btnNext.text = if (step == 4) "提交" else "下一题"
        // 设置内容
        when (step) {
            // Each branch sets the title, the starting time from that part's limit, and the
            // content.
            1 -> entity?.word?.let { word ->
                binding.tvTitle.text = word.subtitle
                binding.tvTime.text = word.time.formatTime()
                binding.wordContent.setData(word.items)
            }

            2 -> entity?.term?.let { term ->
                binding.tvTitle.text = term.subtitle
                binding.tvTime.text = term.time.formatTime()
                binding.termContent.setData(term.entities)
            }

            3 -> entity?.tractate?.let { essay ->
                binding.tvTitle.text = essay.subtitle
                binding.tvTime.text = essay.time.formatTime()
                binding.essayContent.text = essay.formattedContent
            }

            4 -> entity?.proposition?.let { sp ->
                binding.tvTitle.text = sp.subtitle
                binding.tvTime.text = sp.time?.run { toString().toIntOrNull() }.formatTime()
                // The list is cleared first so that entering step 4 again, for example after an
                // error dialog, does not duplicate the tasks.
                binding.speechContent.removeAllViews()
                sp.tasks?.forEachIndexed { index, t ->
                    binding.speechContent.addView(TextView(activity).apply {
                        // The padding is 10 dp converted to pixels on every side.
                        val dp = ViewUtils.dp2px(10f); setPadding(dp, dp, dp, dp)
                        textSize = 16f
                        setTextColor(0xFF222222.toInt())
                        text = "${index + 1}." + t.title
                    })
                }
            }
        }

        // 显示"准备开始"
        if (binding.containerTip.visibility == View.GONE) {
            // The tip slides in only when its container is hidden. The empty listener replaces any
            // listener left on this view's animator, such as TipAnimationListener from the
            // previous slide-out.
            binding.containerTip.isVisible = true
            binding.lyTip.animate()
                .translationYBy(binding.lyTip.height * 1f)
                .translationY(0f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {}
                    override fun onAnimationEnd(p0: Animator) {}
                    override fun onAnimationCancel(p0: Animator) {}
                    override fun onAnimationRepeat(p0: Animator) {}
                })
                .start()
        }
        // The countdown display starts at 10, and TimerTickFunction then lowers it each tick.
        binding.tvTipTime.text = 10.toString()
        // Recording starts for the current step's file, and callbacks arrive on recorderCallback.
        recorder.start(this@AcRealTestStep, this@AcRealTestStep, localPath())
        // 倒计时
        timer = ITimer(TimerTickFunction(), 1000, 1000)
        // Each call replaces timer with a new 1 s countdown, and only the latest one is cancelled
        // by onPause and showExitDialog.
        timer?.start(this)

        // 播放音频
        when (step) {
            // Each step plays its own spoken instruction through recordHelper.
            1 -> playSound(R.raw.rt_word)
            2 -> playSound(R.raw.rt_term)
            3 -> playSound(R.raw.rt_essay)
            4 -> playSound(R.raw.rt_proposition)
        }

    }

    var timer: ITimer? = null

    /**
     * The tip's countdown: 10 minus the tick count, so count 3 shows "7". At count 10 the timer
     * stops and the tip slides down; TipAnimationListener then hides it, plays the start sound and
     * starts the recorder.
     */
    inner class TimerTickFunction : (ITimer) -> Unit {
        /** The step screen this countdown belongs to. */
        val outer: AcRealTestStep get() = this@AcRealTestStep

        override fun invoke(it: ITimer) {
            if (it.count < 10)
                binding.tvTipTime.text = (10 - it.count).toString()
            else {
                // The timer is cancelled before the slide-out so that later ticks do not start the
                // animation again.
                it.cancel()
                // 隐藏tip
                binding.lyTip.animate()
                    .translationY(binding.lyTip.height * 1f)
                    .setListener(TipAnimationListener(this))
                    .start()
            }
        }
    }

    /**
     * All three are stopped. The recorder is cancelled rather than stopped, and onCancel here does
     * nothing, so no upload is started.
     */
    override fun onPause() {
        super.onPause()
        // 正在计数
        timer?.cancel()
        // 正在播放
        recordHelper.stop()
        // 正在录音
        recorder.cancel()
    }

    /**
     * Returning to the screen checks permission again, unless the current take has already
     * completed.
     */
    override fun onResume() {
        super.onResume()
        // 录音未完成时重新检查权限
        if (recorder.state != MediaRecorderUtil.State.complete)
            permission()
    }

    // 当前的录音文件
    private fun currentFileName(): String =
        if (step <= 4) mp3Names[step - 1] else "${System.currentTimeMillis()}.mp3"
    /**
     * Files go into a per-user folder. For example, step 2 writes .../real_test/<user id>/<term
     * name>.mp3, and a step above 4 falls back to a timestamp name.
     */
    private fun localPath(): String =  "$filesDir/real_test/${UserSession.getInstance().getUserId()}/${currentFileName()}"

    // 退出
    private fun showExitDialog() {
        // The countdown, the prompt sound and the recording are all halted before asking, so
        // continuing restarts the step from its tip.
        timer?.cancel()
        recordHelper.stop()
        recorder.cancel()
        // 是否测试
        var doNext = true
        DialogCommon(this, "确认退出水平测试吗？", {
            it.dismiss()
        }, 1).apply {
            vb.leftButton.text = "确认退出"
            vb.rightButton.text = "继续测试"
            vb.leftButton.setOnClickListener {
                doNext = false
                dismiss()
                finish()
            }
            setOnDismissListener { if (doNext) onActivityDetached() }
        }.show()
    }

    private fun Int?.formatTime(): String {
        // Null or values of 0 and below show "00:00". Otherwise 125 gives m = 2 and 125 % 60 = 5,
        // shown as "02:05".
        return if (this == null || this <= 0) "00:00"
        else {
            val m = this / 60
            "${String.format("%02d", m)}:${String.format("%02d", this % 60)}"
        }
    }

    /** Asked again after a refusal (PermissionDenyHandler's "重新授权"). */
    override fun onActivityAttached(activity: Activity) {
        permission()
    }

    // 播放提示铃声
    fun playSound(resId: Int) {
        // The shared player is pointed at the new resource at normal speed with progress reporting
        // off, which replaces any prompt sound already loaded.
        recordHelper.apply {
            setRawResource(resId)
            speed = 1f
            progressEnabled = false
        }.play()
    }

}
