/*
 * Drives the app's mock test under Robolectric from the start page (AcyTestPreview) through the
 * recording steps (AcyTestStep) to the report (AcyTestDetail), checking what each screen shows and
 * the record DatabaseManager keeps. The start page loads the paper into static fields on
 * AcyTestStep, which the step screen and the assertions then read, and tearDown clears them.
 * Microphone input comes from Reader, installed per recording by listen, which must be called
 * before a step starts recording. Time moves by advancing the main looper (idle), and asynchronous
 * results are waited for with TestSupport.await.
 */
package com.meldano.putonghua.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioRecord;
import android.os.Looper;
import android.app.Dialog;
import android.content.pm.PackageManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import app.common.AppUtils;
import app.data.DatabaseManager;
import app.detail.MessageDialog;
import app.detail.VipPopupDialog;
import app.eval.result.EvalEntity;
import app.ui.ActionDialog;
import com.meldano.putonghua.layer.DialogCommonTip2;
import com.meldano.putonghua.layer.PopReportShareCanvas;
import stubs.server.TestApi;
import app.data.UserSession;
import app.data.entity.GridEntity;
import app.data.entity.LocalTestRecord;
import app.detail.ReadGridStepFragment;
import app.index.adapter.TestDetailHeader;
import app.index.adapter.TestWordItem;
import app.recycler.ItemData;
import com.meldano.putonghua.R;
import com.meldano.putonghua.TestSupport;
import stubs.server.Store;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mock test from its start page to the report, through the app's own classes, with the
 * stand-in server and the stand-in speech evaluator listening to Robolectric's microphone.
 */
@RunWith(RobolectricTestRunner.class)
public class MockTestTest {

    /**
     * A reader at the microphone: syllable-like bursts (0.3 s of voice, 0.1 s pause) from the
     * start of the recording, silent from [gapFrom] to [gapTo] seconds.
     */
    static final class Reader implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Start and end, in seconds from the recording's start, of the silent window; listen(1000,
         * 1000) leaves no gap in practice, and listen(0, 1000) makes every sample silent until
         * 1000 s.
         */
        private final double gapFrom;
        private final double gapTo;
        /**
         * Samples handed out so far at 16000 per second, kept across reads so that successive
         * reads continue one signal instead of restarting it.
         */
        private long sample;

        Reader(double gapFrom, double gapTo) {
            this.gapFrom = gapFrom;
            this.gapTo = gapTo;
        }

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            // Each sample's time is its index over 16000; for example, sample 4800 is t = 0.3 s,
            // where t % 0.4 reaches 0.3 and the pause begins, and sample 6400 (t = 0.4) starts the
            // next burst.
            for (int i = 0; i < size; i++, sample++) {
                double t = sample / 16000.0;
                boolean voiced = (t % 0.4) < 0.3 && (t < gapFrom || t >= gapTo);
                // Voiced samples are a 220 Hz sine at amplitude 3000 and silent ones are exactly
                // zero. Every call fills all requested samples and returns size, so reads never
                // report an end or an error.
                data[offset + i] = voiced ? (short) (3000 * Math.sin(2 * Math.PI * 220 * t)) : 0;
            }
            return size;
        }
    }

    /** Each recording (AudioRecord) hears its own reader from the start. */
    static void listen(double gapFrom, double gapTo) {
        // Keyed by AudioRecord so each new recording gets a fresh Reader whose gap is timed from
        // sample 0; weak keys let records that are no longer referenced drop out. A new call
        // builds a new map and provider, so it applies to recordings asked for after it.
        Map<AudioRecord, Reader> readers = new WeakHashMap<>();
        ShadowAudioRecord.setSourceProvider(record -> {
            // WeakHashMap is unsynchronised, so lookups and inserts go through this lock.
            synchronized (readers) {
                return readers.computeIfAbsent(record, r -> new Reader(gapFrom, gapTo));
            }
        });
    }

    /**
     * Both fields are filled anew before every test: the stub server whose store the tests
     * inspect, and the signed-in user whose records are read back.
     */
    private StubServer server;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // The suffix is nanoTime modulo 1000, so a value ending in ...123456 gives the name 考生456.
        user = TestSupport.login("考生" + System.nanoTime() % 1000);
    }

    @After
    public void tearDown() {
        // Removes the microphone provider so a later test does not hear this test's Reader.
        ShadowAudioRecord.clearSource();
        // The paper fields are static; openPreview waits for essayItem and reviewItem to become
        // non-null, so these are cleared so that wait cannot be satisfied by a previous test's
        // paper.
        AcyTestStep.paperJson = null;
        AcyTestStep.testId = null;
        AcyTestStep.wordItem = null;
        AcyTestStep.termItem = null;
        AcyTestStep.essayItem = null;
        AcyTestStep.reviewItem = null;
        TestSupport.resetProcess();
    }

    private static void idle(double seconds) {
        // Advances the looper clock by the given seconds, truncated to whole milliseconds; for
        // example, 11.5 s becomes 11500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /**
     * Whether the user granted the microphone: Robolectric keeps a grant for Context checks and,
     * apart, in the package's flags that PackageManager.checkPermission (the app's check) reads.
     */
    static void setMicrophone(Application app, boolean granted) {
        // This grant covers Context permission checks only, so the package flags below are set as
        // well for PackageManager.checkPermission.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        else shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // The mutable PackageInfo is the one the shadow package manager reports from, so changing
        // its flags changes later permission checks. If RECORD_AUDIO is not among the requested
        // permissions, the loop changes nothing.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        for (int i = 0; i < info.requestedPermissions.length; i++) {
            if (Manifest.permission.RECORD_AUDIO.equals(info.requestedPermissions[i])) {
                // OR sets only the granted bit and AND with its complement clears only that bit,
                // so the permission's other flags stay as they were.
                if (granted) info.requestedPermissionsFlags[i] |= PackageInfo.REQUESTED_PERMISSION_GRANTED;
                else info.requestedPermissionsFlags[i] &= ~PackageInfo.REQUESTED_PERMISSION_GRANTED;
            }
        }
    }

    /** The start page with its paper loaded. */
    private static AcyTestPreview openPreview() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, but the paper arrives
        // asynchronously, so the next line waits for the last two parts to be filled.
        AcyTestPreview preview = Robolectric.buildActivity(AcyTestPreview.class, new Intent(app, AcyTestPreview.class)).setup().get();
        TestSupport.await(() -> AcyTestStep.essayItem != null && AcyTestStep.reviewItem != null);
        return preview;
    }

    /** The test's steps on the paper the start page loaded, the microphone granted. */
    private static AcyTestStep openSteps() {
        // Shorthand for tests that do not need to drive the step screen's lifecycle.
        return openStepsController().get();
    }

    /**
     * Order matters: the preview must fill the static paper fields that AcyTestStep reads, and the
     * microphone is granted before the step screen is set up.
     */
    private static ActivityController<AcyTestStep> openStepsController() {
        openPreview();
        Application app = RuntimeEnvironment.getApplication();
        setMicrophone(app, true);
        return Robolectric.buildActivity(AcyTestStep.class, new Intent(app, AcyTestStep.class)).setup();
    }

    /** Word and term scored 90 and 80, then the essay step read for 31 s and stopped. */
    private static void readWholeEssay(AcyTestStep step) {
        // The word and term results are set directly, so only the essay is actually recorded. The
        // steady voice from listen(1000, 1000) plus 11.5 s of countdown and 31 s of reading passes
        // the 30 s the stop button waits for.
        AcyTestStep.wordItem.xfEntity = evaluated(90);
        AcyTestStep.termItem.xfEntity = evaluated(80);
        step.showItemFragment(AcyTestStep.essayItem);
        listen(1000, 1000);
        idle(11.5);
        idle(31);
        step.essayFragment.stopButton.performClick();
    }

    /** Reads the current grid step for [seconds] and stops, then waits for its result. */
    private static void readGridStep(AcyTestStep step, ReadGridStepFragment fragment, double seconds) {
        // 11.5 s covers the preparation countdown, after which the fragment must be recording.
        // Once a result arrives the step screen replaces currentFragment, which the final wait
        // detects.
        idle(11.5);
        assertTrue("recording", fragment.isRecording);
        idle(seconds);
        fragment.stopButton.performClick();
        TestSupport.await(() -> step.currentFragment != fragment);
    }

    private static ActionDialog latestActionDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's string form becomes the failure message, so a wrong or missing dialog shows
        // what was found instead.
        assertTrue(String.valueOf(dialog), dialog instanceof ActionDialog && dialog.isShowing());
        return (ActionDialog) dialog;
    }

    /** An evaluation with [score], one character read right and one left out. */
    private static EvalEntity evaluated(float score) {
        // The first character keeps the entity's defaults and the second is marked with index 1
        // and dpMessage 16, the same value the whole-test run expects on a character left out.
        EvalEntity entity = new EvalEntity();
        entity.score = score;
        entity.items = new ArrayList<>();
        EvalEntity.WordItem right = new EvalEntity.WordItem();
        right.word = "北";
        EvalEntity.WordItem missed = new EvalEntity.WordItem();
        missed.word = "风";
        missed.index = 1;
        missed.dpMessage = 16;
        entity.items.add(right);
        entity.items.add(missed);
        return entity;
    }

    @Test
    public void aWholeTestFromStartToReport() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // word step: silent from 4.0 to 5.2 s (the 11th to 13th character); the others read on
        listen(4.0, 5.2);

        AcyTestPreview preview = openPreview();
        // Captured before the steps run so it can be compared with the testId stored in the saved
        // record.
        String session = AcyTestStep.testId;
        assertEquals(30, AcyTestStep.wordItem.items.size());

        setMicrophone(application, true);
        // Tapping start adds exactly one entry to the stub server's usage list; the count is taken
        // first so the increase can be checked.
        int usesBefore = server.store.uses.size();
        preview.binding.textView.performClick();
        // peek waits without consuming; the following get removes the intent so later checks start
        // empty.
        TestSupport.await(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(AcyTestStep.class.getName(), next.getComponent().getClassName());
        assertEquals(usesBefore + 1, server.store.uses.size());

        AcyTestStep step = Robolectric.buildActivity(AcyTestStep.class, next).setup().get();
        // With the gap from 4.0 to 5.2 s, item 11 comes back marked 16 and item 3 unmarked;
        // xfEntity.label names the saved recording.
        readGridStep(step, step.wordFragment, 12);
        GridEntity missed = AcyTestStep.wordItem.items.get(11);
        assertEquals(16, missed.info.dpMessage);
        assertEquals(0, AcyTestStep.wordItem.items.get(3).info.dpMessage);
        assertTrue(new File(AcyTestStep.wordItem.xfEntity.label).isFile());

        // The term step is read with no gap, and afterwards the step screen must have moved on to
        // the essay fragment.
        listen(1000, 1000);
        readGridStep(step, step.termFragment, 12);
        assertEquals(step.essayFragment, step.currentFragment);

        idle(11.5);
        assertTrue(step.essayFragment.recording);
        // 35 s of reading passes the 30 s minimum, so stopping scores the essay, opens the report
        // and finishes the step screen.
        idle(35);
        step.essayFragment.stopButton.performClick();
        TestSupport.await(() -> shadowOf(step).peekNextStartedActivity() != null);
        Intent report = shadowOf(step).getNextStartedActivity();
        assertEquals(AcyTestDetail.class.getName(), report.getComponent().getClassName());
        assertTrue(step.isFinishing());

        // The record is looked up by the id the report intent carries, together with the signed-in
        // user's id.
        LocalTestRecord record = DatabaseManager.getInstance().getTestRecord(report.getStringExtra("id"), user.id);
        assertEquals(session, record.testId);
        float word = Float.parseFloat(record.singleWord);
        float term = Float.parseFloat(record.singleTerm);
        // The word part weighs 10, so three unread characters out of 30 must leave it above 5 and
        // below 9.5; the fully read term part (weight 20) must be above 15.
        assertTrue("three characters were not read: " + word, word < 9.5f && word > 5f);
        assertTrue(term > 15f && term <= 20f);
        JSONObject result = new JSONObject(record.result);
        // The word result keeps only its three marked characters, while the term result keeps
        // every one of its 31 items.
        assertEquals(3, result.getJSONObject("word").getJSONArray("items").length());
        assertEquals(31, result.getJSONObject("term").getJSONArray("items").length());
        assertTrue(new File(record.audioEssay).isFile());

        // The report is built from the same intent; when a type occurs more than once, the scan
        // keeps its last instance.
        AcyTestDetail detail = Robolectric.buildActivity(AcyTestDetail.class, report).setup().get();
        TestDetailHeader header = null;
        TestWordItem words = null;
        for (ItemData item : detail.adapter.getItems()) {
            if (item instanceof TestDetailHeader) header = (TestDetailHeader) item;
            if (item instanceof TestWordItem) words = (TestWordItem) item;
        }
        assertNotNull(header);
        assertEquals(record.score, header.score);
        assertEquals(record.scoreTitle, header.scoreTitle);
        assertEquals(16, words.items.get(11).info.dpMessage);
        // The report may carry no info for an unmarked character, which counts as 0 here.
        assertEquals(0, words.items.get(3).info == null ? 0 : words.items.get(3).info.dpMessage);

        detail.findViewById(R.id.btn_share).performClick();
        // The share dialog appears only after the main looper runs its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopReportShareCanvas);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The parts weigh 10, 20 and 30; 命题说话 is their average share times 40; the grade follows the total. */
    @Test
    public void theEssayStepWeighsThePartsAndEstimatesTheTalk() throws Exception {
        AcyTestStep step = openSteps();
        readWholeEssay(step);
        TestSupport.await(() -> shadowOf(step).peekNextStartedActivity() != null);

        Intent report = shadowOf(step).getNextStartedActivity();
        LocalTestRecord record = DatabaseManager.getInstance().getTestRecord(report.getStringExtra("id"), user.id);
        // Worked example: word 90 × 0.1 = 9.0 and term 80 × 0.2 = 16.0; an essay score of 90 gives
        // 27.0, the talk estimate is (0.9 + 0.8 + 0.9) / 3 × 40 ≈ 34.7, and the total is 86.7. The
        // essay score itself comes from the live evaluation, so the expected values are computed
        // from it.
        float essay = AppUtils.roundToOneDecimal(AcyTestStep.essayItem.evalEntity.score * 0.3f);
        assertEquals("9.0", record.singleWord);
        assertEquals("16.0", record.singleTerm);
        assertEquals(String.valueOf(essay), record.singleEssay);
        float talk = AppUtils.roundToOneDecimal((essay / 30 + 0.8f + 0.9f) / 3 * 40);
        assertEquals(String.valueOf(talk), record.singleProposition);
        float total = AppUtils.roundToOneDecimal(9 + 16 + essay + talk);
        assertEquals(String.valueOf(total), record.score);
        assertEquals(AppUtils.getGradeLabel(total), record.scoreTitle);
        JSONObject result = new JSONObject(record.result);
        // the word part keeps only its marked characters, the term part all of them
        assertEquals(1, result.getJSONObject("word").getJSONArray("items").length());
        assertEquals(2, result.getJSONObject("term").getJSONArray("items").length());
    }

    /** The app sent to the background while a whole essay reading is scored keeps the reading. */
    @Test
    public void anEssayScoredWhileTheAppIsAwayIsStillSaved() {
        ActivityController<AcyTestStep> controller = openStepsController();
        AcyTestStep step = controller.get();
        readWholeEssay(step);
        // Pausing and resuming while the essay is being scored must not lose the result; the
        // report still opens.
        controller.pause().resume();
        TestSupport.await(() -> shadowOf(step).peekNextStartedActivity() != null);
        assertEquals(AcyTestDetail.class.getName(), shadowOf(step).getNextStartedActivity().getComponent().getClassName());
    }

    /** The stop button waits for 30 s of reading; a reading that ends sooner is not scored. */
    @Test
    public void anEssayReadingShorterThanThirtySecondsIsNotScored() {
        AcyTestStep step = openSteps();
        AcyTestStep.wordItem.xfEntity = evaluated(90);
        AcyTestStep.termItem.xfEntity = evaluated(80);
        step.showItemFragment(AcyTestStep.essayItem);
        // five seconds of reading, then silence: the evaluator ends the reading 10 s later
        listen(5, 1000);
        // The stop tap comes about 4 s into the recording and is ignored, because the fragment is
        // still recording a second later. The further 12 s let the evaluator end the reading after
        // its silence.
        idle(11.5);
        idle(4);
        step.essayFragment.stopButton.performClick();
        idle(1);
        assertTrue(step.essayFragment.recording);
        idle(12);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog);

        ActionDialog dialog = latestActionDialog();
        assertEquals("检测到你未开始朗读或终止朗读，请重新测试以获取准确分数", dialog.message);
        // The short reading stops the recording and opens no report; the dialog's negative button
        // restarts the countdown at 10.
        assertFalse(step.essayFragment.recording);
        assertNull(shadowOf(step).peekNextStartedActivity());
        dialog.negativeButton.performClick();
        idle(1);
        assertEquals("请准备 10", step.essayFragment.statusText.getText().toString());
    }

    /** A reading the evaluator rejects (hardly any voice) is read again; the step does not move on. */
    @Test
    public void aRejectedReadingAsksToReadTheStepAgain() {
        AcyTestStep step = openSteps();
        // a tenth of a second of voice, then silence until the evaluator ends the reading
        listen(0.1, 1000);
        idle(11.5);
        idle(12);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog);

        ActionDialog dialog = latestActionDialog();
        assertEquals("检测到你未开始朗读或终止朗读，请重新测试以获取准确分数", dialog.message);
        // The word result stays unset, the step stays on the word fragment and the scoring dialog
        // is closed.
        assertNull(AcyTestStep.wordItem.xfEntity);
        assertEquals(step.wordFragment, step.currentFragment);
        assertFalse(step.scoringDialog.isShowing());
    }

    /** No voice at all: the evaluator's error goes to test.uploadLog and the user may read again. */
    @Test
    public void anEvaluatorErrorIsReportedAndOffersARetry() {
        AcyTestStep step = openSteps();
        // The log count is taken first so the entry checked below is the first one added by this
        // test.
        int logs = TestApi.of(server).logs.size();
        listen(0, 1000);
        idle(11.5);
        idle(11);
        // With every sample silent, the wait ends only when the evaluator's error has been
        // uploaded as a log.
        TestSupport.await(() -> TestApi.of(server).logs.size() > logs);

        assertTrue(TestApi.of(server).logs.get(logs).contains("10118"));
        ActionDialog dialog = latestActionDialog();
        assertTrue(dialog.message, dialog.message.startsWith("评分出错，请重新测试"));
        dialog.negativeButton.performClick();
        idle(1);
        assertEquals("请准备 10", step.wordFragment.statusText.getText().toString());
    }

    /** A guest's test ends after the essay without a record or a report. */
    @Test
    public void aGuestsTestEndsWithoutARecord() {
        // Clearing the session makes the user a guest before the test starts.
        UserSession.getInstance().clearSession();
        AcyTestStep step = openSteps();
        readWholeEssay(step);
        // A guest's step screen finishes without starting a report, and its scoring dialog is no
        // longer showing.
        TestSupport.await(step::isFinishing);

        assertFalse(step.scoringDialog.isShowing());
        assertNull(shadowOf(step).getNextStartedActivity());
    }

    /** Back asks before leaving: "continue" counts down again, "leave" ends the test. */
    @Test
    public void backAsksBeforeLeavingTheTest() {
        AcyTestStep step = openSteps();
        // Three seconds into the countdown, back shows the exit dialog; its negative button
        // restarts the countdown at 10, and its positive button finishes the screen.
        idle(3);
        step.onBackPressed();
        ActionDialog exit = latestActionDialog();
        assertEquals("确认退出考试吗？", exit.message);
        exit.negativeButton.performClick();
        idle(1);
        assertEquals("请准备 10", step.wordFragment.statusText.getText().toString());
        assertFalse(step.isFinishing());

        step.onBackPressed();
        latestActionDialog().positiveButton.performClick();
        assertTrue(step.isFinishing());
    }

    /** Once the free tests are used up, the usage check shows its offer and no test starts. */
    @Test
    public void theUsageCheckRefusesWhenTheFreeTestsAreUsedUp() {
        // Fifty uses of type 1 are stored for this user before the start page loads, so the usage
        // check sees them on the tap.
        for (int i = 0; i < 50; i++) {
            server.store.uses.add(new Store.Use(user.id, 1, "模拟测试", System.currentTimeMillis()));
        }
        AcyTestPreview preview = openPreview();
        setMicrophone(RuntimeEnvironment.getApplication(), true);
        preview.binding.textView.performClick();
        // Either offer dialog is accepted; the check is that one is showing and no test screen was
        // started.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof VipPopupDialog
                || ShadowDialog.getLatestDialog() instanceof MessageDialog);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    /** Without the microphone the start asks for it; once granted, the usage check opens the test. */
    @Test
    public void withoutTheMicrophoneTheStartAsksForItFirst() {
        // The microphone is denied before the start page opens, so the tap shows the permission
        // tip instead of running the usage check.
        setMicrophone(RuntimeEnvironment.getApplication(), false);
        AcyTestPreview preview = openPreview();
        preview.binding.textView.performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(tip), tip instanceof DialogCommonTip2);
        int usesBefore = server.store.uses.size();
        Screens.text(tip.getWindow().getDecorView(), "去授权").performClick();
        // Tapping 去授权 and running the looper must request RECORD_AUDIO, which the shadow records
        // and also logs as a started request-permissions activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(preview).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(preview).getNextStartedActivity().getAction());

        setMicrophone(RuntimeEnvironment.getApplication(), true);
        // The permission result is delivered directly with request code 1001 after the grant is
        // set, and it must lead to the usage check (one more use) and the test screen.
        preview.onRequestPermissionsResult(1001, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.await(() -> shadowOf(preview).peekNextStartedActivity() != null);
        assertEquals(AcyTestStep.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertEquals(usesBefore + 1, server.store.uses.size());
    }
}
