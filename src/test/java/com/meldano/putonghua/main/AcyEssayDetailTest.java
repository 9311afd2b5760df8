/*
 * Robolectric tests that walk the essay screens from the list through the reading page to the
 * score report, and check what they show and save. The Practice helper drives the microphone, the
 * spoken audio and playback. TestSupport supplies the logged-in user and the server that answers
 * the app's requests. The first test follows one reading end to end: the list opens the detail
 * page, recording feeds the speech evaluator, and the evaluator's result is saved, shown in the
 * report and then in the list. The other tests cover the model reading's line highlighting, a
 * passage the server rejects, and a speaking topic's outline.
 */
package com.meldano.putonghua.main;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.audiocache.VideoPlayer;
import app.common.AppUtils;
import app.data.DatabaseManager;
import app.data.entity.Essay;
import app.eval.result.EvalEntity;
import app.eval.result.SpeechEvaluatorHelper;
import com.meldano.putonghua.R;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.layer.EssayDetail;
import com.meldano.putonghua.widget.DirectiveTextView;
import com.meldano.putonghua.widget.NavigationBar;
import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AcyEssayDetailTest {

    @After
    public void tearDown() {
        // Runs after every test so the next one starts from Practice's initial state.
        Practice.reset();
    }

    /** Hands every result to [detail]'s own callback and keeps the last one. */
    private static AtomicReference<EvalEntity> results(EssayDetail detail) {
        // Written from the evaluator's callback thread and read by the awaiting test, so an
        // AtomicReference is used rather than a plain field.
        AtomicReference<EvalEntity> last = new AtomicReference<>();
        SpeechEvaluatorHelper.EvaluationCallback own = detail.speechEvaluator.callback;
        // Must be installed before recording starts, or the result arrives at the page's own
        // callback unseen. A dynamic proxy lets one handler stand in for every method of the
        // callback interface.
        detail.speechEvaluator.callback = (SpeechEvaluatorHelper.EvaluationCallback) java.lang.reflect.Proxy.newProxyInstance(
                own.getClass().getClassLoader(), new Class<?>[]{SpeechEvaluatorHelper.EvaluationCallback.class}, (proxy, m, args) -> {
                    // Only onResult2 is captured, and each call overwrites the value, so a later
                    // result replaces an earlier one.
                    if (m.getName().equals("onResult2")) last.set((EvalEntity) args[0]);
                    // Every call, onResult2 included, is still passed to the page's original
                    // callback, so the page keeps saving the score and opening the report as
                    // usual.
                    return m.invoke(own, args);
                });
        return last;
    }

    /**
     * 朗读短文 -> 作品1号: the 30 characters read, the twelfth unclearly; the score is saved, the
     * report opens with it and the list shows it. Total = the evaluator's total x 0.3 (the passage's
     * 30 points), fluency and integrity as the evaluator gives them, time = end of the reading.
     */
    @Test
    public void anEssayIsReadScoredSavedAndShownInTheListAndTheReport() throws Exception {
        Store.User user = TestSupport.login("练习者");
        Practice.grantMicrophone();

        AcyEssayList list = Practice.open("putonghua://essay/list?id=1");
        View listRoot = list.getWindow().getDecorView();
        // The list loads from the server, so its rows exist only after the request completes.
        TestSupport.await(() -> Practice.text(listRoot, "作品1号《匆匆》节选") != null);
        assertNotNull(Practice.text(listRoot, "共3篇作品"));
        Practice.tap(Practice.text(listRoot, "作品1号《匆匆》节选"));

        AcyEssayDetail page = Practice.next(list);
        EssayDetail detail = page.findViewById(R.id.acy_essaydetail_detail);
        // The detail page is ready once its passage has been split into three display lines.
        TestSupport.await(() -> detail.contentView.lines.size() == 3);
        assertEquals("朗读短文", ((NavigationBar) page.findViewById(R.id.headbar_load)).titleView.getText().toString());
        AtomicReference<EvalEntity> result = results(detail);

        // 30 characters of 0.18 s, the twelfth (柳) a third voiced
        Practice.speak(198, 0, 6, 12, 324);
        // Order matters: start recording, wait until the evaluator is running, let Practice finish
        // the prepared speech, and only then stop. Stopping early would evaluate less than the
        // full passage.
        AcyEssayDetail.getAudioBar(page).recordButton.performClick();
        TestSupport.await(detail.speechEvaluator::isEvaluating);
        Practice.untilSpoken();
        AcyEssayDetail.getAudioBar(page).stopButton.performClick();
        TestSupport.await(() -> result.get() != null);
        // The reading page closes itself once the result arrives, and the report it starts is
        // picked up next.
        assertTrue(page.isFinishing());

        AcyEssayReport report = Practice.next(page);
        Essay saved = DatabaseManager.getInstance().getEssay("1", user.id);
        EvalEntity eval = result.get();
        // The saved total is the evaluator's total scaled to the passage's 30 points. For example,
        // an evaluator total of 95 gives 95 × 0.3 = 28.5, saved as "28.5".
        assertEquals(String.valueOf(AppUtils.roundToOneDecimal(eval.score * 0.3f)), saved.score);
        assertEquals(String.valueOf(AppUtils.roundToOneDecimal(eval.fluencyScore)), saved.fluency);
        assertEquals(String.valueOf(AppUtils.roundToOneDecimal(eval.integrityScore)), saved.completion);
        // With only one character unclear the scaled total must land above 25 and no higher than
        // the 30-point maximum.
        assertTrue(Float.parseFloat(saved.score) > 25 && Float.parseFloat(saved.score) <= 30);
        // Thirty characters at 0.18 s each end the reading at 5.4 s, which is stored as 540.
        assertEquals(540, saved.time);

        assertEquals(saved.score, ((TextView) report.findViewById(R.id.tvScoreTotal)).getText().toString());
        assertEquals(saved.fluency, ((TextView) report.findViewById(R.id.tvScoreFluency)).getText().toString());
        DirectiveTextView text = report.findViewById(R.id.lrcView);
        assertTrue(text.showErrors);
        // Exactly one error entry is expected: the one weakly voiced character out of thirty.
        assertEquals(1, report.errorList.size());
        assertEquals("柳", report.errorList.get(0).word);

        report.findViewById(R.id.iv_play_btn).performClick();
        Practice.play(200);
        // Tapping play on the report starts playback of the recording, and Practice.play advances
        // it so the player reaches PLAYING.
        assertEquals(VideoPlayer.PlayerState.PLAYING, report.player.state);

        // The list stays open beneath the report and refreshes when it is shown again. It shows
        // the 5.4 s reading as whole seconds, 5, next to the saved total.
        TestSupport.await(() -> Practice.text(listRoot, "用时：5秒") != null);
        assertNotNull(Practice.text(listRoot, saved.score));
    }

    /**
     * The model reading plays with the line of its position highlighted. (The later lines are
     * reached through the player's progress report at their times; the clip then plays to its end.)
     */
    @Test
    public void theModelReadingHighlightsItsLines() {
        TestSupport.login("练习者");
        AcyEssayDetail page = Practice.open("putonghua://essay/detail/tractate?id=2");
        EssayDetail detail = page.findViewById(R.id.acy_essaydetail_detail);
        TestSupport.await(() -> detail.contentView.lines.size() == 3);
        // The user has no earlier score for this passage, so the last-score line stays hidden.
        assertEquals(View.GONE, detail.lastScoreText.getVisibility());

        AcyEssayDetail.getAudioBar(page).playButton.performClick();
        Practice.playUntil(() -> detail.contentView.activeLineIndex == 0);
        assertTrue(detail.contentView.getTimeLineEnable());
        // The clip is 13000 ms long. Progress calls below use that same total.
        assertEquals(13000, detail.audioPlayer.duration);
        // Calling the player's listener directly stands for a progress report. 5000 of 13000 ms
        // falls in the second line (index 1), and 9000 ms falls in the third (index 2).
        detail.audioPlayer.listener.onProgress(5000, 13000);
        assertEquals(1, detail.contentView.activeLineIndex);
        detail.audioPlayer.listener.onProgress(9000, 13000);
        assertEquals(2, detail.contentView.activeLineIndex);
        Practice.playUntil(() -> detail.audioPlayer.state == VideoPlayer.PlayerState.RELEASE);
        // Once the player is released at the end of the clip, line timing is switched off again.
        assertFalse(detail.contentView.getTimeLineEnable());
    }

    /** A passage the server doesn't know: its message and the error page, with its retry. */
    @Test
    public void anUnknownPassageShowsTheServersMessage() {
        TestSupport.server();
        AcyEssayDetail page = Practice.open("putonghua://essay/detail/tractate?id=999");
        // An unknown id makes the server answer with an error message, which the page shows as a
        // toast before switching to its error view.
        TestSupport.await(() -> "作品不存在".equals(Screens.toast()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_errorpager).getVisibility());
    }

    /** 命题说话: the topics with their time and length; a topic's outline shown, nothing to record. */
    @Test
    public void aPropositionTopicIsShown() {
        TestSupport.server();
        AcyEssayList list = Practice.open("putonghua://essay/list?id=10");
        View root = list.getWindow().getDecorView();
        TestSupport.await(() -> Practice.text(root, "我尊敬的人") != null);
        assertNotNull(Practice.text(root, "建议用时：3分钟"));
        Practice.tap(Practice.text(root, "我尊敬的人"));

        AcyEssayProposition topic = Practice.next(list);
        DirectiveTextView text = topic.findViewById(R.id.lrcView);
        // The topic's outline is ready when it has four display lines.
        TestSupport.await(() -> text.lines.size() == 4);
        assertEquals("命题说话", ((NavigationBar) topic.findViewById(R.id.btnBar)).titleView.getText().toString());
        assertTrue(text.getLRCText().startsWith("可以从以下几个方面来说"));
        // No bracket characters reach the displayed outline text.
        assertFalse(text.getLRCText().contains("["));
    }
}
