package com.meldano.putonghua.main;

import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.meldano.putonghua.R;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.layer.AudioBar;
import com.meldano.putonghua.layer.D2YJPracticeDetail;
import com.meldano.putonghua.widget.PYWord2;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AcyD2YJPracticeTest {

    @After
    public void tearDown() {
        Practice.reset();
    }

    /** Three terms of two characters, the fifth character read unclearly: its term is marked and booked. */
    @Test
    public void aTermIsScored() throws Exception {
        TestSupport.login("练习者");
        Practice.grantMicrophone();
        AcyD2YJPractice practice = Practice.open("putonghua://syllable/multi?id=2");
        D2YJPracticeDetail detail = practice.findViewById(R.id.detail);
        AudioBar bar = AcyD2YJPractice.getAudioBar(practice);
        TestSupport.await(() -> detail.words != null);
        assertEquals("已为你生成3组词语", detail.titleView.getText().toString());

        Practice.speak(120, 0, 10, 20, 30);
        bar.recordButton.performClick();
        // Recording starts evaluation asynchronously, and untilSpoken waits for the scripted audio
        // to play before stop is pressed.
        TestSupport.await(detail.speaker::isEvaluating);
        Practice.untilSpoken();
        bar.stopButton.performClick();
        TestSupport.await(() -> detail.words.get(0).info != null);
        PYWord2 grid = detail.wordPanel.wordView;
        // The fifth character is the first character of the third term (index 2), so only that
        // term's top view turns red while its bottom stays 0xFF333333.
        assertEquals(Color.RED, grid.wordViews.get(2).wordTop.getCurrentTextColor());
        assertEquals(0xFF333333, grid.wordViews.get(2).wordBottom.getCurrentTextColor());
        // Adding to the book follows scoring, so this is awaited rather than checked at once.
        TestSupport.await(() -> Practice.book(1).contains(detail.words.get(2).id));
    }
}
