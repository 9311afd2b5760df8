/*
 * Robolectric test of AcCollectionLianxi opened with type=1, which drills the wrongly read words
 * through its SYMDetail view. Eight character ids and two term ids are seeded. replayButton then
 * steps through the characters six at a time: six, the remaining two, then back to the first six.
 */
package com.meldano.putonghua.main;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.layer.SYMDetail;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AcCollectionLianxiTest {

    @After
    public void tearDown() {
        Practice.reset();
    }

    /** Eight wrongly read characters and two terms: a page of six, then 换一组 the other two, then the first page again. */
    @Test
    public void trainingPagesThroughTheWrongWordBook() throws Exception {
        TestSupport.login("练习者");
        // Ten ids; the assertions expect eight of them among the characters and two among the
        // terms.
        TestSupport.call("test.recordCollection", new JSONObject().put("words", "1001,1002,1003,1004,1005,1006,1007,1008,2001,2002"));

        AcCollectionLianxi training = Practice.open("putonghua://test/training?type=1");
        SYMDetail detail = training.binding.symDetail;
        // syllableHolder stays null until the first page is bound, so it is checked before its
        // views are read.
        TestSupport.await(() -> detail.syllableHolder != null && detail.syllableHolder.syllableView.wordViews.size() == 6);
        assertEquals("读错字词强化训练", training.binding.navigationBar.titleView.getText().toString());
        assertEquals("病", detail.pageData.words.get(0).title);
        assertEquals(2, detail.pageData.terms.size());
        // Eight characters at six per page make two pages. syllablePage reads 2 on the first page
        // and 1 on the second.
        assertEquals(2, detail.syllablePage);

        detail.replayButton.performClick();
        TestSupport.await(() -> detail.syllableHolder.syllableView.wordViews.size() == 2);
        assertEquals("白", detail.pageData.words.get(0).title);
        assertEquals(1, detail.syllablePage);

        // After the last page, the next click returns to the first.
        detail.replayButton.performClick();
        TestSupport.await(() -> detail.syllableHolder.syllableView.wordViews.size() == 6);
        assertEquals("病", detail.pageData.words.get(0).title);
    }
}
