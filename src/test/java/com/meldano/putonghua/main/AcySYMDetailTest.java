package com.meldano.putonghua.main;

import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.layer.SYMDetail;
import com.meldano.putonghua.widget.PYWord;
import stubs.server.Store;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AcySYMDetailTest {

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        TestSupport.resetProcess();
    }

    /** 声母 list -> lesson b -> read its four characters; the second is read unclearly and marked. */
    @Test
    public void aLessonFromTheListToAScoredCharacter() throws Exception {
        StubServer server = TestSupport.server();
        Practice.usageCheck(server);
        Store.User user = Practice.login(server);
        Practice.grantMicrophone();

        AcySYMList list = Practice.open("putonghua://special/list?id=10");
        TestSupport.await(() -> Practice.text(list.getWindow().getDecorView(), "双唇音") != null);
        Practice.text(list.getWindow().getDecorView(), "b").performClick();

        AcySYMDetail lesson = Practice.next(list);
        SYMDetail detail = lesson.binding.symDetail;
        TestSupport.await(() -> detail.syllableHolder != null && detail.syllableHolder.syllableView.wordViews.size() == 4);
        assertEquals("b", detail.titleView.getText().toString());
        PYWord grid = detail.syllableHolder.syllableView;
        assertEquals("八", grid.wordViews.get(0).wordView.getText().toString());

        // four characters of 0.4 s; the second only partly voiced
        Practice.speak(40, 0, 15, 25, 40, 0, 40);
        lesson.binding.audioBar.recordButton.performClick();
        TestSupport.await(detail.recorder::isEvaluating);
        Practice.during(2500);
        lesson.binding.audioBar.stopButton.performClick();
        TestSupport.await(() -> grid.words.get(0).info != null);

        assertEquals(Color.RED, grid.wordViews.get(1).wordView.getCurrentTextColor());
        assertEquals(0xFF333333, grid.wordViews.get(0).wordView.getCurrentTextColor());
        TestSupport.await(() -> !server.store.uses.isEmpty());
        assertEquals(2, server.store.uses.get(0).type);
        TestSupport.await(() -> Practice.book(1).contains("1002"));
        assertEquals(1, Practice.book(1).size());
    }
}
