package com.meldano.putonghua.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.AcSpzActivityBinding
import app.ui.binding.ItemSpzAnswerBinding
import app.callback.Options
import app.callback.ResultItemClickListener
import app.callback.Rules
import app.callback.SpzCountdownHandler
import app.callback.SpzViewHolderFactory
import app.callback.TimerResetAnim
import app.callback.TimerUpdateHandler
import app.callback.WordAdapter
import app.callback.WordParser
import app.callback.Words
import app.common.ApiResponse
import app.common.ViewBindingActivity
import app.consumer.ValueCallback2
import app.eval.result.ViewUtils
import app.recycler.BaseViewHolderAdapter
import app.recycler.JsonUtils
import com.bumptech.glide.Glide
import com.umeng.analytics.MobclickAgent
import com.meldano.putonghua.R
import com.meldano.putonghua.layer.PopComm
import com.meldano.putonghua.plibx.setLinearLayoutManager
import com.evvelio.alibx.ITimer
import org.json.JSONObject
import razerdp.basepopup.BasePopupWindow

/**
 * Runs one timed word challenge. loadData fetches the words and streak rules, and showWord
 * restarts the timer label at 8 for each word. applyAnswer marks the options, updates the score
 * and shows streak toasts. scheduleAdvance waits timeoutSeconds and then hands control to
 * SpzCountdownHandler.
 */
class AcSpzActivity2Result : ViewBindingActivity<AcSpzActivityBinding>() {

    override fun createBinding(inflater: LayoutInflater): AcSpzActivityBinding = AcSpzActivityBinding.inflate(layoutInflater)

    companion object {

        /** The countdown's last value. */
        const val zeroValue = 0

        /** One streak rule (yes/wrong). Missing fields fall back to 0 or an empty string. */
        @JvmStatic
        fun parseSpzRule(json: JSONObject): Rules = json.parseSpzRules()

        private fun JSONObject.parseSpzRules(): Rules = Rules(optInt("condition"), optString("title"), optString("icon"))
    }

    /**
     * Streak rules from the "yes" and "wrong" arrays; null until loaded or when the response
     * leaves an array out, and then no toast shows for that result.
     */
    private var yesRules: List<Rules>? = null
    private var wrongRules: List<Rules>? = null
    var words: List<Words>? = null
    private var countdownTimer: ITimer? = null
    private var autoAdvanceTimer: ITimer? = null
    /**
     * Index into words of the word on screen; reset to 0 on every load.
     */
    var wordIndex = 0
    /**
     * True while an advance is scheduled; scheduleAdvance does nothing while it is set, so a tap
     * and a timeout cannot queue two advances.
     */
    var advancing = false
    private var toastTimer: ITimer? = null
    private var buildingTimer: ITimer? = null
    var startTime: Long = 0L
    /**
     * Delay in seconds before advancing and before resetting the toast; replaced by the server
     * value on load, so 2.0 gives a 2000 ms delay.
     */
    private var timeoutSeconds = 1.5f
    private val resultAdapter by lazy { WordAdapter(this, SpzViewHolderFactory(this)) }
    var countdownSeconds: Int = 8
    /**
     * Distance the toast card sits below its resting place while hidden; it slides up to 0 when a
     * rule fires.
     */
    val toastOffset = ViewUtils.dp(32f)

    /**
     * Back always goes through confirmExit and is reported as handled, so the default back action
     * never runs here.
     */
    override fun interceptBackKey(): Boolean = confirmExit().let { true }

    fun loadData() {
        ArrayList<Words>()
        ArrayList<Rules>()

        // On success the whole challenge state is replaced and the first word shown; on failure
        // the message is toasted and the error view's retry calls this again.
        ViewUtils.request("rareWord.challenge", JSONObject(),
            ValueCallback2<ApiResponse> {
                Glide.with(vb.ivAvatar).load(it.data?.optString("avatar")).into(vb.ivAvatar)
                // Seconds between words; 2 when the answer leaves it out.
                timeoutSeconds = it.data?.optDouble("timeout", 2.0)?.toFloat() ?: 2f
                // Each of words, yesRules and wrongRules stays null when its array is missing from
                // the data.
                words = it.data?.optJSONArray("words")?.let { array -> JsonUtils.parseList(array) { word -> WordParser(word) } }
                yesRules = it.data?.optJSONArray("yes")?.let { array -> JsonUtils.parseList(array) { rule -> rule.parseSpzRules() } }
                wrongRules = it.data?.optJSONArray("wrong")?.let { array -> JsonUtils.parseList(array) { rule -> rule.parseSpzRules() } }
                wordIndex = 0
                // showWord must run after words is set, as it indexes the list with !!.
                showWord()
                vb.state.showContent()
            },
            ValueCallback2<String> { App.toastValue(it); vb.state.showError() })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewUtils.setStatusBarColor(this, 0xFFFDF4E8.toInt())
        vb.state.setOnRetryListener { loadData() }
        setStep(1)
        vb.dashLine.vertical = true
        vb.recyclerView.adapter = resultAdapter
        vb.recyclerView.setLinearLayoutManager()
        // Start the toast card in its hidden, lowered position.
        vb.cvToast.translationY = toastOffset
        vb.ivAvatar.shapeAppearanceModel = vb.ivAvatar.shapeAppearanceModel.toBuilder().setAllCornerSizes(ViewUtils.dp(13f)).build()
        vb.iconFirst.setOnClickListener { outOf7 -> confirmExit() }
        vb.includeResult.exitButton.setOnClickListener { finish() }
        loadData()
        MobclickAgent.onEvent(this, "spz_dati")
    }

    private fun confirmExit() {
        // lyTopic is gone in steps 2 and 3, so leaving from the building or result screen needs no
        // confirmation.
        if (vb.lyTopic.visibility == View.GONE) {
            finish()
            return
        }
        // Both timers stop while the dialog is open, so the word cannot time out or advance behind
        // it.
        autoAdvanceTimer?.cancel()
        countdownTimer?.cancel()
        PopComm(this, "你要退出挑战吗?", { it.dismiss();this@AcSpzActivity2Result.finish() }).apply {
            // Mode 1 (the default) shows vb: left dismisses, right confirms.
            vb.leftButton.text = "再试试"
            vb.rightButton.text = "确认退出"
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    if (words == null) return
                    // the countdown resumes from the seconds still shown
                    val index = this@AcSpzActivity2Result.vb.tvTimer.text.toString().toInt()
                    val item = words!![wordIndex].options?.filter { it.state == 0 }
                    // Only a word whose options are exactly four, all still at state 0, counts as
                    // unanswered; otherwise it was already marked, so the advance is rescheduled
                    // with the guard cleared.
                    if (item?.size != 4) {
                        advancing = false
                        scheduleAdvance()
                    } else {
                        countdownTimer?.cancel()
                        countdownTimer = ITimer({
                            // The label shows the saved value minus the timer's count; when the
                            // count reaches that value, the word is scored as timed out and the
                            // advance is scheduled.
                            this@AcSpzActivity2Result.vb.tvTimer.text = (index - it.count).toString()
                            if (index == it.count) {
                                it.cancel()
                                applyAnswer(-1)
                                scheduleAdvance()
                            }
                        }, 0L, 1000L).apply {
                            start(this@AcSpzActivity2Result)
                        }
                    }
                }
            })
            showPopupWindow()
        }
    }

    fun showWord() {
        // Precondition: words is loaded and wordIndex lies within it.
        vb.tvWord.text = words!![wordIndex].name
        // For example, the third of eight words shows 3/8.
        vb.tvStep.text = "${wordIndex + 1}/${words?.size}"
        // This word's options replace the last word's, so a row's position is its option index.
        resultAdapter.setData(words!![wordIndex].options)
        vb.tvTimer.text = "8"
        // Each new word restarts the label at 8 with a timer that first ticks after one second.
        countdownTimer = ITimer(TimerUpdateHandler(this), 1000L, 1000L).also { it.start(this) }
    }

    // selected == -1 means the time ran out without an answer
    fun applyAnswer(selected: Int) {
        words?.also { list ->
            val item : Words = list[wordIndex];
            val ans = item.ans
            // Any answer that differs from ans gets state 2, including the timeout value -1.
            item.state = if (ans == selected) 1 else 2
            if (item.options != null) {
                if (selected == -1) {
                    // A timeout marks only the correct option, with state 3 (amber), and checks no
                    // streak rule.
                    item.options!![item.ans].state = 3
                } else {
                    val options: List<Options> = item.options!!
                    options[selected].state = if (item.ans == selected) 1 else 2
                    // A wrong pick also reveals the right option in green.
                    if (item.state == 2) options[item.ans].state = 1

                    val isYes = item.state == 1
                    // Counts every word so far with the same result, not only a run in a row: with
                    // three correct words, a yes rule whose condition is 3 fires.
                    val count = words?.filter { it.state == if (isYes) 1 else 2 }?.size ?: 0
                    (if (isYes) yesRules else wrongRules)?.filter { it.condition == count }?.forEach { rule ->
                        toastTimer?.cancel()
                        // Each firing restarts the reset timer, so the toast stays up for
                        // timeoutSeconds after the latest rule.
                        toastTimer = ITimer(TimerResetAnim(this@AcSpzActivity2Result), (timeoutSeconds * 1000).toLong()).also { timer ->
                            timer.start(this@AcSpzActivity2Result)
                        }
                        vb.cvToast.animate()?.cancel()
                        // Jump back to the hidden offset first, so a repeated toast slides in
                        // again from below.
                        vb.cvToast.translationY = toastOffset
                        vb.cvToast.animate()
                            .translationYBy(toastOffset)
                            .translationY(0f)
                            .start()
                        vb.tvToast.text = rule.title
                        Glide.with(vb.ivToast).load(rule.icon).into(vb.ivToast)
                    }
                }
            }
            // Rebind so the rows show the new option states.
            resultAdapter.setData(item.options)
            words!!.apply {
                // each correct answer is worth 12.5 points
                val num: Float = filter { it.state == 1 }.size * 12.5f
                vb.tvSource.text = "得分: $num"
                vb.levelGroup.setLevel(
                    when {
                        // Scores are multiples of 12.5, so these closed ranges cover 25 to 100:
                        // six correct give 75 and level 4, while zero or one correct fall to level
                        // 1.
                        num in 100f..100f -> 5
                        num in 75f..87.5f -> 4
                        num in 50f..62.5f -> 3
                        num in 25f..37.5f -> 2
                        else -> 1
                    }
                )
            }
        }
    }

    // 1: answering, 2: building the result, 3: result
    fun setStep(step: Int) {
        // Any earlier dots timer stops on every step change, so it only runs while step 2 is
        // shown.
        buildingTimer?.cancel()
        if (step == 2) buildingTimer = ITimer({
            // count % 4 cycles the title through zero to three dots, one change every 300 ms.
            vb.includeResult.tvBuildTitle.text = "结果生成中" + ".".repeat(it.count % 4)
        }, 0L, 300L).also { it.start(this@AcSpzActivity2Result) }

        // Steps 1 to 3 each show exactly one panel; any other value hides all three.
        vb.lyTopic.visibility = if (step == 1) View.VISIBLE else View.GONE
        vb.includeResult.lyBuilding.visibility = if (step == 2) View.VISIBLE else View.GONE
        vb.includeResult.lyResult.visibility = if (step == 3) View.VISIBLE else View.GONE
        if (step == 3) MobclickAgent.onEvent(this, "spz_result")
    }

    fun scheduleAdvance() {
        if (advancing) return
        advancing = true
        // The countdown stops so it cannot also time the word out during the delay.
        countdownTimer?.cancel()
        autoAdvanceTimer?.cancel()
        // The next word, or after the last one the result: step 2 and the score upload
        // (SpzCountdownHandler), then step 3 (ReportBinder).
        autoAdvanceTimer = ITimer(SpzCountdownHandler(this), (timeoutSeconds * 1000).toLong()).also { it.start(this) }
    }

    inner class AnswerViewHolder(
        vg: ViewGroup
    ) : BaseViewHolderAdapter<Options, ItemSpzAnswerBinding>(
        ItemSpzAnswerBinding.inflate(ViewUtils.getLayoutInflater(vg), vg, false),
        { holder, vb, entity ->
            vb.tvTitle.text = entity.name
            /**
             * The tag is only visible for states 1 and 2, so the correct icon never shows on an
             * untouched or amber row.
             */
            vb.ivTag.setImageResource(if (entity.state == 2) R.drawable.ic_spz_wrong else R.drawable.ic_spz_correct)
            vb.ivTag.visibility = if (entity.state == 2 || entity.state == 1) View.VISIBLE else View.GONE
            vb.cardView.setCardBackgroundColor(
                when (entity.state) {
                    // State 1 is a correct pick (green), 2 a wrong pick (red) and 3 the right
                    // answer revealed after a timeout (amber); anything else stays plain white,
                    // and the stroke colour below follows the same states.
                    1 -> 0xFFDCF6E7
                    2 -> 0xFFFFE5E5
                    3 -> 0xFFFFEBCF
                    else -> 0xFFFFFFFF
                }.toInt()
            )
            vb.cardView.strokeColor = when (entity.state) {
                1 -> 0xFF00C096
                2 -> 0xFFF74848
                3 -> 0xFFFFC850
                else -> 0xFFFFFFFF
            }.toInt()
            // The row position is used as the option index and compared with ans; taps are ignored
            // while the next word is on its way.
            vb.tvTitle.setOnClickListener(ResultItemClickListener(this@AcSpzActivity2Result, holder))
        },
    )
}
