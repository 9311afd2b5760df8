/*
 * Header row for the test report: an ExamResult tagged with AdapterTestReport's test_detail_head
 * type, either empty or filled from a saved LocalTestRecord plus the current user.
 */
package app.index.adapter

import app.data.UserSession
import app.data.entity.ExamResult
import app.data.entity.LocalTestRecord
import app.recycler.ItemData
import com.meldano.putonghua.adapter.AdapterTestReport

class TestDetailHeader() : ExamResult(), ItemData {
    val viewType = AdapterTestReport.ItemType.test_detail_head
    override fun getItemViewType() = viewType

    /**
     * Copies the score, its title, the four section scores and the four tone scores from the
     * record one by one.
     */
    constructor(entity: LocalTestRecord) : this() {
        score = entity.score
        scoreTitle = entity.scoreTitle
        singleWord = entity.singleWord
        singleTerm = entity.singleTerm
        singleEssay = entity.singleEssay
        singleProposition = entity.singleProposition
        tonePhonology = entity.tonePhonology
        toneTone = entity.toneTone
        toneFluency = entity.toneFluency
        toneCompletion = entity.toneCompletion
        // Name and avatar come from the current UserSession instance, not from the record, so they
        // reflect whoever is signed in when the header is built.
        name = UserSession.getInstance().name
        avatar = UserSession.getInstance().portrait
    }
}
