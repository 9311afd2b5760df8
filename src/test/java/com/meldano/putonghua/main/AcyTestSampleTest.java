/*
 * Opens the sample report screen for a server id and checks what it builds from the server's data:
 * an ExamResult head with part and total scores, a word grid, a term grid and a passage. The first
 * test uses sample "1", whose marks must land on the right cells. The second adds an uploaded
 * result to the server's store and opens it by the id of its row. Each test waits until the
 * activity has stopped loading and holds items, then picks the items out by type with find.
 */
package com.meldano.putonghua.main;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.data.entity.ExamResult;
import app.data.entity.GridPageItem;
import app.data.entity.LyricInfo;
import app.data.entity.WordItem;
import app.ui.style.StyleBase;
import com.meldano.putonghua.TestSupport;
import stubs.server.Store;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An example report from the server (test/record/sample?id=). */
@RunWith(RobolectricTestRunner.class)
public class AcyTestSampleTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    /**
     * Returns the first item of the given type, or null when there is none.
     */
    private static <T> T find(AcyTestSample sample, Class<T> type) {
        for (StyleBase item : sample.items) if (type.isInstance(item)) return type.cast(item);
        return null;
    }

    @Test
    public void theSampleMergesTheServersMarksOntoTheGrids() {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcyTestSample.class).putExtra("id", "1");
        AcyTestSample sample = Robolectric.buildActivity(AcyTestSample.class, intent).setup().get();
        TestSupport.await(() -> !sample.loading && !sample.items.isEmpty());

        // The extra 100 ms of idle lets the word grid's row (wordDetail) be made after the items
        // arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull("the word grid's row was made", sample.wordDetail);
        ExamResult head = (ExamResult) sample.items.get(0);
        // 5 marks in the words (one a tone defect), 4 in the terms, 4 and a pause in the passage
        assertEquals("9.6", head.singleWord);
        assertEquals("19.4", head.singleTerm);
        assertEquals("29.2", head.singleEssay);
        assertEquals("38.7", head.singleProposition);
        // The total is the sum of the parts: 9.6 + 19.4 + 29.2 + 38.7 = 96.9.
        assertEquals("96.9", head.score);
        assertEquals("一级乙等", head.scoreTitle);

        WordItem words = find(sample, WordItem.class);
        // Words 3 and 24 carry marks from the server, while an unmarked word such as item 4 keeps
        // a null info.
        assertEquals(1, words.items.get(3).info.perrYun);
        assertEquals(16, words.items.get(24).info.dpMessage);
        assertNull(words.items.get(4).info);
        assertNotNull(words.xfEntity.label);

        GridPageItem terms = find(sample, GridPageItem.class);
        // the fifth character is the first of the third word (虽然)
        assertEquals("虽然", terms.entities.get(2).title);
        // The mark lands on infos[0] of 虽然, and its second character's infos[1] stays 0.
        assertEquals(1, terms.entities.get(2).infos[0].perrSheng);
        assertEquals(0, terms.entities.get(2).infos[1].perrSheng);

        LyricInfo essay = find(sample, LyricInfo.class);
        assertEquals(4, essay.evalEntity.items.size());
        // the 14th character (钻) lies in cell 16 of the passage's grid: two indent cells, 13
        // characters and a comma before it
        assertEquals("钻", essay.evalEntity.items.get(0).word);
        assertEquals(16, essay.evalEntity.items.get(0).index);
    }

    /** A result the user uploaded (a row of the server's record list) shows its scores over its paper. */
    @Test
    public void anUploadedResultShowsItsScoresOverItsPaper() {
        StubServer server = TestSupport.server();
        Store.User user = TestSupport.login("考生");
        String id;
        synchronized (server.store) {
            Store.TestResult result = new Store.TestResult(user.id, "普通话水平模拟测试（二）", 83.5f, 1_700_000_000_000L);
            result.parts.put("读单音节字词", 9.5f);
            result.parts.put("读多音节词语", 18f);
            result.parts.put("朗读短文", 24f);
            result.parts.put("命题说话", 32f);
            server.store.testResults.add(result);
            // The id is "r" followed by the new result's index in testResults, read under the same
            // lock.
            id = "r" + (server.store.testResults.size() - 1);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcyTestSample.class).putExtra("id", id);
        AcyTestSample sample = Robolectric.buildActivity(AcyTestSample.class, intent).setup().get();
        TestSupport.await(() -> !sample.loading && !sample.items.isEmpty());

        ExamResult head = (ExamResult) sample.items.get(0);
        // The total is shown as given: 9.5 + 18 + 24 + 32 = 83.5. The terms part of 18 is shown
        // with one decimal as "18.0".
        assertEquals("83.5", head.score);
        assertEquals("二级乙等", head.scoreTitle);
        assertEquals("18.0", head.singleTerm);
        // The paper of the uploaded result starts its word grid with 拔.
        assertEquals("拔", find(sample, WordItem.class).items.get(0).title);
    }
}
