/*
 * Fills the result header once the score response arrives. It then moves the result screen to step
 * 3, but no sooner than two seconds after its startTime.
 */
package app.callback

import app.common.ApiResponse
import app.consumer.ValueCallback2
import app.recycler.SpannableBuilder
import com.meldano.putonghua.main.AcSpzActivity2Result
import com.bumptech.glide.Glide
import com.evvelio.alibx.ITimer
import unnamed.ShareClickListener as ReportActionListener

class ReportBinder<T>(val result: AcSpzActivity2Result) :
    ValueCallback2<ApiResponse> {

    override fun accept(
        it: ApiResponse
    ) {

        result.vb.header.apply {
            ivAvatar.apply {
                shapeAppearanceModel = shapeAppearanceModel.toBuilder().setAllCornerSizes(30f).build()
            }

            // When data is null, the safe calls pass null both to Glide and to the name text.
            Glide.with(ivAvatar).load(it.data?.optString("avatar")).into(ivAvatar)
            tvName.text = it.data?.optString("nickname")
            val headerPrimaryText = 0xFFCC3B2A.toInt()
            SpannableBuilder.with(tvScore).apply {
                append("您的 ")
                append("生僻字挑战")
                foregroundColor = headerPrimaryText
                append(" 成绩是 ")
                // When data is null, optString is skipped and toString() on the null gives the
                // literal text "null". The percentage below likewise becomes "null%".
                append(it.data?.optString("score").toString())
                foregroundColor = headerPrimaryText
                append(" 分，对应的段位是 ")
                append(it.data?.optString("level").toString())
                foregroundColor = headerPrimaryText
                append("，超越了全国 ")
                append("${it.data?.optString("up")}%")
                foregroundColor = headerPrimaryText
                append(" 的人")
                create()
            }

            firstButton.setOnClickListener(
                ReportActionListener(
                    0,
                    it
                )
            )

            secondButton.setOnClickListener(
                ReportActionListener(
                    1,
                    it
                )
            )
        }

        // keep the loading state visible for at least minLoadTime milliseconds
        val minLoadTime = 2000L
        val elapsed = System.currentTimeMillis() - result.startTime
        // Example: a response 500 ms after startTime schedules the remaining 1500 ms, and one at
        // 2500 ms switches to step 3 at once. A response at exactly 2000 ms schedules a 0 ms
        // timer.
        if (elapsed > minLoadTime) {
            result.setStep(3)
        } else {
            ITimer(TimerFinishLambda(this), minLoadTime - elapsed).start(result)
        }
    }
}
