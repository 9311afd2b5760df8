/*
 * Runs when the delay after an answer ends: it moves to the next word, or after the last word
 * scores the round and uploads the score.
 */
package app.callback

import com.meldano.putonghua.main.AcSpzActivity2Result
import com.evvelio.alibx.ITimer
import org.json.JSONException
import org.json.JSONObject
import app.common.ApiResponse
import app.eval.result.ViewUtils

class SpzCountdownHandler(
    private val activity: AcSpzActivity2Result
) : (ITimer) -> Unit {

    override fun invoke(timer: ITimer) {
        // Incremented before the check, so with 8 words the answer at index 7 makes it 8 and ends
        // the round.
        activity.wordIndex++
        val current = activity.wordIndex
        // words must be loaded before this runs, or the non-null assertion throws.
        val words = activity.words!!
        val total = words.size
        if (current >= total) {
            activity.startTime = System.currentTimeMillis()
            activity.setStep(2)
            // Only state 1 counts, so six such words give a score of 75.
            val completed = activity.words?.count { it.state == 1 } ?: 0
            // each correctly answered word is worth 12.5 points
            val score = 12.5f * completed
            val fields = ArrayList<Any>()
            val values = ArrayList<Any>()
            val payload = JSONObject()
            try {
                payload.put("score", score)
                fields.add("score")
                values.add(score)
            } catch (e: JSONException) {
            }
            ViewUtils.request(
                "rareWord.uploadScore", payload,
                ReportBinder<ApiResponse>(activity),
                ResultFinisher<String>(activity)
            )
        } else {
            // Clearing advancing lets taps through for the next word.
            activity.advancing = false
            activity.showWord()
        }
    }
}
