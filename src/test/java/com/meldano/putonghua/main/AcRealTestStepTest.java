package com.meldano.putonghua.main;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.media.MediaRecorderUtil;
import stubs.server.RealTestApi;
import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcRealTestStepTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    /** An upload OSS refuses (the paper's keys have expired) ends the test with the service's error. */
    @Test
    public void aRefusedUploadEndsTheTest() throws Exception {
        Store.User u = TestSupport.login("小陈");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        storePaper(paper(u));
        AcRealTestStep step = org.robolectric.Robolectric.buildActivity(AcRealTestStep.class).setup().get();
        Screens.await(25, () -> step.getRecorder().state == MediaRecorderUtil.State.recording);
        assertEquals("请横向朗读", step.binding.tvTitle.getText().toString());
        Screens.idle(31_000);
        microphone(step.getRecorder().outputPath, 31);
        RealTestApi.of(TestSupport.server()).grants.forEach(g -> g.expires = 0);
        step.binding.btnNext.performClick();
        Screens.await(20, step::isFinishing);
        assertEquals("服务异常-SecurityTokenExpired", Screens.toast());
        assertEquals(1, step.getStep());
    }

    /** Without a stored paper the step screen says so and closes. */
    @Test
    public void withoutAPaperTheStepScreenCloses() throws Exception {
        storePaper(null);
        // Android goes from a finish() in onCreate straight to onDestroy: create only.
        AcRealTestStep step = org.robolectric.Robolectric.buildActivity(AcRealTestStep.class).create().get();
        assertEquals("试卷数据错误", Screens.toast());
        assertTrue(step.isFinishing());
    }

    /** What the microphone gave: [seconds] of a tone, written where the recorder writes (Robolectric's recorder writes nothing). */
    private static void microphone(String path, int seconds) throws java.io.IOException {
        java.nio.file.Files.write(new java.io.File(path).toPath(), stubs.server.DataFiles.wav(440, seconds));
    }

    /** A paper as test_start gives one with dir=1: the four parts and the OSS keys for [u]. */
    private static JSONObject paper(Store.User u) throws org.json.JSONException {
        JSONArray content = new JSONArray()
                .put(new JSONObject().put("style", "test_word").put("title", "一、读单音节字词").put("subtitle", "请横向朗读").put("time", 40)
                        .put("items", new JSONArray().put(new JSONObject().put("title", "搏").put("pinyin", "bó")).put(new JSONObject().put("title", "嫩").put("pinyin", "nèn"))))
                .put(new JSONObject().put("style", "test_term").put("title", "二、读多音节词语").put("subtitle", "请横向朗读").put("time", 40)
                        .put("items", new JSONArray().put(new JSONObject().put("title", "国王").put("pinyin", "guó|wáng"))))
                .put(new JSONObject().put("style", "test_tractate").put("title", "三、朗读短文").put("subtitle", "请朗读").put("time", 60)
                        .put("items", new JSONArray().put(new JSONObject().put("title", "春").put("lrc", "盼(pàn)望(wàng)着(zhe)").put("content", "盼望着"))))
                .put(new JSONObject().put("style", "test_proposition").put("title", "四、命题说话").put("subtitle", "任选一题说3分钟").put("time", 60)
                        .put("items", new JSONArray().put(new JSONObject().put("id", "1").put("title", "我的愿望")).put(new JSONObject().put("id", "2").put("title", "我喜爱的季节"))));
        return new JSONObject().put("id", "p1").put("title", "真人测评试卷一").put("describe", "四项录音").put("content", content)
                .put("oss", RealTestApi.ossGrant(TestSupport.server(), u));
    }

    /** Keeps [paper] where the test's preview keeps it (DataStore rtContent), or removes it. */
    private static void storePaper(JSONObject paper) throws Exception {
        androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences> store =
                app.recycler.DataStoreHelper.getDataStore2(RuntimeEnvironment.getApplication());
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> app.recycler.DataStoreFieldsKt.setField2(store, app.data.AppConfig.ContentType.rtContent.name(), paper, cont));
    }

    /**
     * The whole recorded test on test_start's first paper (limits 90, 60, 120 and 180 s): the
     * microphone check, four recordings put on OSS, the upload scores them and the report opens.
     */
    @Test
    public void theRecordedTestUploadsFourRecordingsAndOpensTheResult() throws Exception {
        Store.User u = TestSupport.login("小王");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        Screens.open("putonghua://test/online/audition?from=online");
        AcyTestPreview preview = Screens.next(AcyTestPreview.class);
        TestSupport.await(() -> preview.binding.recyclerView.getAdapter().getItemCount() > 0);
        preview.binding.textView.performClick();
        AcRealTestAudition audition = Screens.next(AcRealTestAudition.class);
        Screens.await(25, () -> audition.getRecorder().state == MediaRecorderUtil.State.recording);
        assertEquals("请用正常音量朗读：我正在参加普通话水平测试。", audition.binding.tvContent.getText().toString());
        // The first tick comes at once (100 ms), so at 4.9 s the recorder counts 5 s: not yet more than 5.
        Screens.idle(4900);
        assertFalse(audition.binding.btnNext.isEnabled());
        Screens.idle(100);
        assertTrue(audition.binding.btnNext.isEnabled());
        audition.binding.btnNext.performClick();
        android.app.Dialog replay = Screens.dialog();
        ((com.meldano.putonghua.layer.DialogAuditionPlay) replay).getVb().buttonTwo.performClick();
        assertTrue(audition.isFinishing());

        AcRealTestStep step = Screens.next(AcRealTestStep.class);
        // Next opens after more than 30 s, counted on whole seconds.
        int[] seconds = {45, 31, 60, 93};
        for (int part = 1; part <= 4; part++) {
            int p = part;
            Screens.await(25, () -> step.getStep() == p && step.getRecorder().state == MediaRecorderUtil.State.recording);
            if (part == 1) {
                Screens.idle(30_000);
                assertFalse("next stays off for the first 30 s", step.binding.btnNext.isEnabled());
                Screens.idle(seconds[0] * 1000L - 30_000);
            } else {
                Screens.idle(seconds[part - 1] * 1000L);
            }
            microphone(step.getRecorder().outputPath, seconds[part - 1]);
            assertTrue(step.binding.btnNext.isEnabled());
            step.binding.btnNext.performClick();
        }
        Screens.await(20, () -> step.isFinishing());
        assertTrue("cmd_test_upload closes the preview", preview.isFinishing());
        RealTestApi.Record record = RealTestApi.of(TestSupport.server()).records.get(RealTestApi.of(TestSupport.server()).records.size() - 1);
        assertEquals(u.id, record.userId);
        // 10 + 20 + 30 for the read parts (half their time is enough), 40 x 93/180 for the talk.
        assertEquals(80.7f, record.score, 0.01f);
        android.content.Intent result = Screens.nextIntent();
        assertEquals(AcRealTestDetail.class.getName(), result.getComponent().getClassName());
        assertEquals(record.id, result.getStringExtra("id"));

    }
}
