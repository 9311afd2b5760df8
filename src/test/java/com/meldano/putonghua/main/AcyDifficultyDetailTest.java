/*
 * Tests AcyDifficultyDetail, the difficulty practice screen, with the Practice helper scripting
 * speech and reading results. The tests cover two-character terms reached by tapping an entry on
 * AcyDifficultyList, including 换一组, three-character terms scored in their own grid, and the 轻声
 * topic, read without pinyin. Each test waits for the word section, records, stops, waits for
 * scores and then checks character colours. tearDown resets Practice.
 */
package com.meldano.putonghua.main;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.meldano.putonghua.R;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.layer.DifficultyDetail;
import com.meldano.putonghua.widget.PYWord2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AcyDifficultyDetailTest {

    @After
    public void tearDown() {
        Practice.reset();
    }

    /** 声母难点 -> n和l: three terms, the fourth character read unclearly; 换一组 brings three more. */
    @Test
    public void aDifficultTermIsScored() throws Exception {
        TestSupport.login("练习者");
        Practice.grantMicrophone();

        // The list route opens AcyDifficultyList; tapping the n和l entry starts the detail screen,
        // which Practice.next builds.
        AcyDifficultyList list = Practice.open("putonghua://difficulty/list?id=40");
        TestSupport.await(() -> Practice.text(list.getWindow().getDecorView(), "n和l") != null);
        Practice.tap(Practice.text(list.getWindow().getDecorView(), "n和l"));
        AcyDifficultyDetail page = Practice.next(list);
        DifficultyDetail detail = AcyDifficultyDetail.getDetail(page);
        TestSupport.await(() -> detail.wordSection != null);
        assertEquals("已为你生成3组词语", detail.hintView.getText().toString());
        // Two-character terms appear in the flow view, and the first term of the set is 男女.
        PYWord2 terms = detail.wordSection.flowView;
        assertEquals("男女", terms.words.get(0).title);

        Practice.speak(90, 0, 10, 20, 60);
        AcyDifficultyDetail.getAudioBar(page).recordButton.performClick();
        TestSupport.await(detail.recorder::isEvaluating);
        Practice.untilSpoken();
        AcyDifficultyDetail.getAudioBar(page).stopButton.performClick();
        TestSupport.await(() -> terms.words.get(0).info != null);
        // The fourth character is the second character of the second term (index 1), so that
        // term's bottom view turns red while the third term stays plain.
        assertEquals(Color.RED, terms.wordViews.get(1).wordBottom.getCurrentTextColor());
        assertEquals(0xFF333333, terms.wordViews.get(2).wordTop.getCurrentTextColor());
        // Adding the misread term's id to the book happens after scoring and is awaited.
        TestSupport.await(() -> Practice.book(1).contains("2062"));

        // Here playButton brings a new set of terms; the first term becomes 留念, and its info is
        // null because the new set has not been scored.
        detail.playButton.performClick();
        TestSupport.await(() -> "留念".equals(terms.words.get(0).title));
        assertNull(terms.words.get(0).info);
    }

    /** 上声的变调: three-character terms in their own grid; a skipped third character is grey, not wrong. */
    @Test
    public void threeCharacterTermsAreScoredPerCharacter() throws Exception {
        TestSupport.login("练习者");
        Practice.grantMicrophone();
        AcyDifficultyDetail page = Practice.open("putonghua://difficulty/detail?id=61&type=60");
        DifficultyDetail detail = AcyDifficultyDetail.getDetail(page);
        TestSupport.await(() -> detail.wordSection != null);
        // Three-character terms use gridView rather than the flow view.
        assertNotNull(detail.wordSection.gridView);

        // nine characters of 0.3 s; the sixth not heard at all
        Practice.speak(150, 30, 90);
        AcyDifficultyDetail.getAudioBar(page).recordButton.performClick();
        TestSupport.await(detail.recorder::isEvaluating);
        Practice.untilSpoken();
        AcyDifficultyDetail.getAudioBar(page).stopButton.performClick();
        TestSupport.await(() -> detail.words.get(0).info != null);
        // The sixth character is the third character of the second term (index 1), so charThird is
        // grey 0xFF999999 while charFirst stays plain.
        TextView third = detail.wordSection.gridView.itemViews.get(1).charThird;
        assertEquals(0xFF999999, third.getCurrentTextColor());
        assertEquals(0xFF333333, detail.wordSection.gridView.itemViews.get(1).charFirst.getCurrentTextColor());
    }

    /** 轻声 (id 75) is read from the bare terms, comma-joined, without pinyin; the result still maps per character. */
    @Test
    public void neutralToneTermsAreReadWithoutPinyin() throws Exception {
        TestSupport.login("练习者");
        Practice.grantMicrophone();
        AcyDifficultyDetail page = Practice.open("putonghua://difficulty/detail?id=75&type=60");
        DifficultyDetail detail = AcyDifficultyDetail.getDetail(page);
        TestSupport.await(() -> detail.wordSection != null);
        // For id 75 the header title is 轻声.
        assertEquals("轻声", AcyDifficultyDetail.getHeadBar(page).titleView.getText().toString());

        Practice.speak(180);
        AcyDifficultyDetail.getAudioBar(page).recordButton.performClick();
        TestSupport.await(detail.recorder::isEvaluating);
        Practice.untilSpoken();
        AcyDifficultyDetail.getAudioBar(page).stopButton.performClick();
        TestSupport.await(() -> detail.words.get(0).info != null);
        // Even though the terms are read comma-joined without pinyin, the third term's result is
        // split so that each of its two characters gets its own info entry.
        assertEquals("明", detail.words.get(2).info[0].word);
        assertEquals("白", detail.words.get(2).info[1].word);
        assertEquals(0xFF333333, detail.wordSection.flowView.wordViews.get(2).wordBottom.getCurrentTextColor());
    }
}
