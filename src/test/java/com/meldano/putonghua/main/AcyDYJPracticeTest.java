/*
 * Tests the single-syllable practice screen, AcyDYJPractice, opened through the Practice helper
 * and read through its PracticeDetailBinding. The first test checks the scoring colours after a
 * scripted recording, and the second checks how a failing microphone is handled. The third checks
 * the conditions that must hold before recording starts: the user is signed in, and the stub
 * server's daily usage limit is not spent. tearDown resets Practice state.
 */
package com.meldano.putonghua.main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.detail.VipPopupDialog;
import app.ui.binding.PracticeDetailBinding;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.layer.DYJPracticeDetail;
import com.meldano.putonghua.widget.PYWord;
import stubs.server.Store;
import stubs.server.StubServer;
import stubs.server.TestApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcyDYJPracticeTest {

    @After
    public void tearDown() {
        Practice.reset();
    }

    /**
     * Casts the activity's binding to PracticeDetailBinding; this throws if the screen uses
     * another binding type.
     */
    private static PracticeDetailBinding screen(AcyDYJPractice practice) {
        return (PracticeDetailBinding) practice.binding;
    }

    /** Four characters, the last not heard: grey, not wrong; the others plain. */
    @Test
    public void aSyllableIsScored() throws Exception {
        TestSupport.login("练习者");
        Practice.grantMicrophone();
        AcyDYJPractice practice = Practice.open("putonghua://syllable/single?id=1");
        DYJPracticeDetail detail = screen(practice).practiceDetail;
        TestSupport.await(() -> detail.words != null);
        assertEquals("已为你生成4个单字", detail.resultCountView.getText().toString());
        assertEquals("读单音节字词", screen(practice).navigationBar.titleView.getText().toString());

        Practice.speak(120, 40, 1);
        screen(practice).audioBar.recordButton.performClick();
        // Record, wait for evaluation to start, let the scripted audio finish, then stop; scores
        // arrive asynchronously after stop.
        TestSupport.await(detail.recorder::isEvaluating);
        Practice.untilSpoken();
        screen(practice).audioBar.stopButton.performClick();
        TestSupport.await(() -> detail.words.get(0).info != null);
        PYWord grid = detail.wordPanel.wordView;
        // The first character keeps the plain 0xFF333333, while the fourth, which was not heard,
        // is 0xFF999999; a non-null recordingUri shows that the recording was kept.
        assertEquals(0xFF333333, grid.wordViews.get(0).wordView.getCurrentTextColor());
        assertEquals(0xFF999999, grid.wordViews.get(3).wordView.getCurrentTextColor());
        assertTrue(detail.recordingUri != null);
    }

    /** A microphone that fails ends the session with a toast, the words' pinyin back, and the error logged. */
    @Test
    public void aFailedRecordingIsReportedAndLogged() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login("练习者");
        Practice.grantMicrophone();
        AcyDYJPractice practice = Practice.open("putonghua://syllable/single?id=1");
        DYJPracticeDetail detail = screen(practice).practiceDetail;
        TestSupport.await(() -> detail.words != null);

        // The microphone is broken only after the words have loaded, so loading succeeds and only
        // the recording fails.
        Practice.brokenMicrophone();
        List<String> logs = TestApi.of(server).logs;
        screen(practice).audioBar.recordButton.performClick();
        // The error reaches the stub server's log list asynchronously, so the test waits until the
        // list is non-empty.
        TestSupport.await(() -> !logs.isEmpty());
        assertTrue(logs.get(0), logs.get(0).startsWith("录音失败"));
        // The log text includes the words' description, which starts with the first word's title.
        assertTrue(logs.get(0), logs.get(0).contains("===[Word{title='" + detail.words.get(0).title + "'"));
        // After the failure, the first word shows its pinyin again and evaluation has stopped.
        assertEquals(android.view.View.VISIBLE, detail.wordPanel.wordView.wordViews.get(0).pinyinView.getVisibility());
        assertTrue(!detail.recorder.isEvaluating());
    }

    /** A guest is sent to sign in; a use the usage check refuses records nothing. */
    @Test
    public void recordingWaitsForSignInAndTheUsageCheck() throws Exception {
        StubServer server = TestSupport.server();
        Practice.grantMicrophone();
        AcyDYJPractice practice = Practice.open("putonghua://syllable/single?id=1");
        DYJPracticeDetail detail = screen(practice).practiceDetail;
        TestSupport.await(() -> detail.words != null);

        // With no user logged in, recording opens AcyLogin instead.
        screen(practice).audioBar.recordButton.performClick();
        assertEquals(AcyLogin.class.getName(), shadowOf(practice).getNextStartedActivity().getComponent().getClassName());

        Store.User user = TestSupport.login("练习者");
        // today's five free practice uses (data/account/member.json) are spent
        synchronized (server.store) {
            // Five type-2 uses stamped with the current time count against today's allowance.
            for (int i = 0; i < 5; i++) server.store.uses.add(new Store.Use(user.id, 2, "练习", System.currentTimeMillis()));
        }
        screen(practice).audioBar.recordButton.performClick();
        // The refusal shows a VipPopupDialog whose subtitle mentions free practice uses.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof VipPopupDialog);
        assertTrue(((VipPopupDialog) ShadowDialog.getLatestDialog()).subtitleText.contains("免费练习次数"));
        // The store still holds only the five seeded uses, so the refused attempt recorded
        // nothing.
        assertEquals(5, server.store.uses.size());
        assertFalse(detail.recorder.isEvaluating());
        assertEquals(android.view.View.VISIBLE, screen(practice).audioBar.idleView.getVisibility());
    }
}
