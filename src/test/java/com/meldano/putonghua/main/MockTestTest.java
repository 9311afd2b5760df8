package com.meldano.putonghua.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioRecord;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;

import app.data.DatabaseManager;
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
        private final double gapFrom;
        private final double gapTo;
        private long sample;

        Reader(double gapFrom, double gapTo) {
            this.gapFrom = gapFrom;
            this.gapTo = gapTo;
        }

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++, sample++) {
                double t = sample / 16000.0;
                boolean voiced = (t % 0.4) < 0.3 && (t < gapFrom || t >= gapTo);
                data[offset + i] = voiced ? (short) (3000 * Math.sin(2 * Math.PI * 220 * t)) : 0;
            }
            return size;
        }
    }

    /** Each recording (AudioRecord) hears its own reader from the start. */
    static void listen(double gapFrom, double gapTo) {
        Map<AudioRecord, Reader> readers = new WeakHashMap<>();
        ShadowAudioRecord.setSourceProvider(record -> {
            synchronized (readers) {
                return readers.computeIfAbsent(record, r -> new Reader(gapFrom, gapTo));
            }
        });
    }

    private StubServer server;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        user = server.store.createUser("考生" + System.nanoTime() % 1000);
        UserSession.getInstance().setUserId(user.id);
        UserSession.getInstance().setToken(user.token);
        UserSession.getInstance().setName(user.name);
        UsageCheck.ensure(server);
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        TestSupport.resetProcess();
    }

    private static void idle(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /**
     * The user grants the microphone: Robolectric keeps the grant for Context checks and, apart,
     * in the package's flags that PackageManager.checkPermission (the app's check) reads.
     */
    static void grantMicrophone(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        for (int i = 0; i < info.requestedPermissions.length; i++) {
            if (Manifest.permission.RECORD_AUDIO.equals(info.requestedPermissions[i])) {
                info.requestedPermissionsFlags[i] |= PackageInfo.REQUESTED_PERMISSION_GRANTED;
            }
        }
    }

    /** Reads the current grid step for [seconds] and stops, then waits for its result. */
    private static void readGridStep(AcyTestStep step, ReadGridStepFragment fragment, double seconds) {
        idle(11.5);
        assertTrue("recording", fragment.isRecording);
        idle(seconds);
        fragment.stopButton.performClick();
        TestSupport.await(() -> step.currentFragment != fragment);
    }

    @Test
    public void aWholeTestFromStartToReport() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // word step: silent from 4.0 to 5.2 s (the 11th to 13th character); the others read on
        listen(4.0, 5.2);

        AcyTestPreview preview = Robolectric.buildActivity(AcyTestPreview.class, new Intent(application, AcyTestPreview.class)).setup().get();
        TestSupport.await(() -> AcyTestStep.essayItem != null && AcyTestStep.reviewItem != null);
        String session = AcyTestStep.sessionId;
        assertEquals(30, AcyTestStep.wordItem.items.size());

        grantMicrophone(application);
        int usesBefore = server.store.uses.size();
        preview.binding.textView.performClick();
        TestSupport.await(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(AcyTestStep.class.getName(), next.getComponent().getClassName());
        assertEquals(usesBefore + 1, server.store.uses.size());

        AcyTestStep step = Robolectric.buildActivity(AcyTestStep.class, next).setup().get();
        readGridStep(step, step.wordFragment, 12);
        GridEntity missed = AcyTestStep.wordItem.items.get(11);
        assertEquals(16, missed.info.dpMessage);
        assertEquals(0, AcyTestStep.wordItem.items.get(3).info.dpMessage);
        assertTrue(new File(AcyTestStep.wordItem.xfEntity.label).isFile());

        listen(1000, 1000);
        readGridStep(step, step.termFragment, 12);
        assertEquals(step.essayFragment, step.currentFragment);

        idle(11.5);
        assertTrue(step.essayFragment.recording);
        idle(35);
        step.essayFragment.stopButton.performClick();
        TestSupport.await(() -> shadowOf(step).peekNextStartedActivity() != null);
        Intent report = shadowOf(step).getNextStartedActivity();
        assertEquals(AcyTestDetail.class.getName(), report.getComponent().getClassName());
        assertTrue(step.isFinishing());

        LocalTestRecord record = DatabaseManager.getInstance().getTestRecord(report.getStringExtra("id"), user.id);
        assertEquals(session, record.testId);
        float word = Float.parseFloat(record.singleWord);
        float term = Float.parseFloat(record.singleTerm);
        float essay = Float.parseFloat(record.singleEssay);
        assertTrue("three characters were not read: " + word, word < 9.5f && word > 5f);
        assertTrue(term > 15f && term <= 20f);
        JSONObject result = new JSONObject(record.result);
        assertEquals(3, result.getJSONObject("word").getJSONArray("items").length());
        assertEquals(31, result.getJSONObject("term").getJSONArray("items").length());

        AcyTestDetail detail = Robolectric.buildActivity(AcyTestDetail.class, report).setup().get();
        TestDetailHeader header = null;
        TestWordItem words = null;
        for (ItemData item : detail.adapter.getItems()) {
            if (item instanceof TestDetailHeader) header = (TestDetailHeader) item;
            if (item instanceof TestWordItem) words = (TestWordItem) item;
        }
        assertNotNull(header);
        assertEquals(record.score, header.score);
        assertEquals(16, words.items.get(11).info.dpMessage);
        assertEquals(record.score, detail.getEntityId());
    }

    /** Helpers for the usage check. */
    static final class UsageCheck {
        /**
         * account_number_update is D_account's; until their class is merged this registers a
         * minimal one (three free tests, then the VIP offer).
         */
        static void ensure(StubServer server) throws Exception {
            if (answers(server, "account_number_update")) return;
            server.register("account_number_update", call -> {
                Store.User u = call.requireUser();
                int type = call.params.optInt("type");
                int used = 0;
                for (Store.Use use : call.store.uses) if (use.userId.equals(u.id) && use.type == type) used++;
                if (used >= 3) {
                    throw new StubServer.ApiError(403, "免费次数已用完", new JSONObject()
                            .put("title", "免费次数已用完").put("describe", "开通会员后可不限次数测试")
                            .put("buttons", new org.json.JSONArray()
                                    .put(new JSONObject().put("button", "开通会员").put("url", "putonghua://account/member"))
                                    .put(new JSONObject().put("button", "邀请好友").put("url", "putonghua://find/invite"))));
                }
                call.store.uses.add(new Store.Use(u.id, type, type == 1 ? "模拟测试" : "练习测评", System.currentTimeMillis()));
                return null;
            });
        }

        /** Whether the server knows [method] (a guest's call is refused by it, not as unknown). */
        static boolean answers(StubServer server, String method) throws Exception {
            String boundary = "b0undary";
            String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"request\"\r\n\r\n"
                    + new JSONObject().put("method", method).put("params", new JSONObject()) + "\r\n--" + boundary + "--\r\n";
            HttpURLConnection c = (HttpURLConnection) new URL(server.apiBase()).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return new JSONObject(out.toString("UTF-8")).optInt("code") != 404;
            }
        }
    }
}
