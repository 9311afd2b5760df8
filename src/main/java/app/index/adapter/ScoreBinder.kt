/*
 * Copies a ScoreItem into the score row: titles, button labels, the current score and level, up to
 * four number cells, and the sign-in texts. Empty score or level values show "-".
 */
package app.index.adapter

import android.text.TextUtils
import app.recycler.BaseViewHolderAdapter
import app.ui.binding.HolderFmTestScoreBinding

internal val ScoreBinder = { _: BaseViewHolderAdapter<ScoreItem, HolderFmTestScoreBinding>,
                            vb: HolderFmTestScoreBinding,
                            item: ScoreItem ->
    vb.run {
        tvDesc.text = item.title
        tvTitle2.text = item.currentTestTitle
        btnRecord.text = item.testRecordTitle
        btnTest.text = item.testStartTitle
        // The number and unit are joined with no space, e.g. "85" and "pts" give "85pts". An empty
        // or null number shows "-" and ignores the unit.
        tvScore1.text = if (TextUtils.isEmpty(item.currentTestNumber)) "-" else (item.currentTestNumber + item.currentTestUnit)
        tvScore2.text = if (!TextUtils.isEmpty(item.currentTestLevel)) item.currentTestLevel else "-"
        // Only the first four entries fill cells, and later ones are dropped. A null list leaves
        // all four cells as they were.
        item.numbers?.forEachIndexed { index, numberItem ->
            when (index) {
                0 -> {
                    tvScoreOne1.text = numberItem.number
                    tvScoreOne2.text = numberItem.title
                }
                1 -> {
                    tvScoreTwo1.text = numberItem.number
                    tvScoreTwo2.text = numberItem.title
                }
                2 -> {
                    tvScoreThree1.text = numberItem.number
                    tvScoreThree2.text = numberItem.title
                }
                3 -> {
                    tvScoreFour1.text = numberItem.number
                    tvScoreFour2.text = numberItem.title
                }
            }
        }
        // A null signIn sets both labels to null text.
        tvTime.text = item.signIn?.timeTitle
        tvSignIn.text = item.signIn?.signInTitle
    }
}
