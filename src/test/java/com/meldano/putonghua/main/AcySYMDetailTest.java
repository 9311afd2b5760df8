package com.meldano.putonghua.main;

import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import app.audiocache.VideoPlayer;
import com.meldano.putonghua.R;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.widget.PYWord2;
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
        Practice.reset();
    }

    /** 声母 list -> lesson b -> read its four characters; the second is read unclearly and marked. */
    @Test
    public void aLessonFromTheListToAScoredCharacter() throws Exception {
        // The server is kept so the use report it receives can be read at the end.
        StubServer server = TestSupport.server();
        Store.User user = TestSupport.login("练习者");
        Practice.grantMicrophone();

        AcySYMList list = Practice.open("putonghua://special/list?id=10");
        // The list fills after opening, so the test waits for the group heading to be drawn before
        // it looks for the "b" item.
        TestSupport.await(() -> Practice.text(list.getWindow().getDecorView(), "双唇音") != null);
        Practice.text(list.getWindow().getDecorView(), "b").performClick();

        // Practice.next returns the activity that the click started, so lesson is the detail
        // screen opened from the list.
        AcySYMDetail lesson = Practice.next(list);
        SYMDetail detail = lesson.binding.symDetail;
        // Four word views means the first group is bound; reading the grid any earlier would find
        // it empty or only partly filled.
        TestSupport.await(() -> detail.syllableHolder != null && detail.syllableHolder.syllableView.wordViews.size() == 4);
        assertEquals("b", detail.titleView.getText().toString());
        PYWord grid = detail.syllableHolder.syllableView;
        assertEquals("八", grid.wordViews.get(0).wordView.getText().toString());

        // four characters of 0.4 s; the second only partly voiced
        Practice.speak(40, 0, 15, 25, 40, 0, 40);
        // The script is set before record is pressed, and stop is pressed only after untilSpoken,
        // so the whole scripted reading is evaluated.
        lesson.binding.audioBar.recordButton.performClick();
        TestSupport.await(detail.recorder::isEvaluating);
        Practice.untilSpoken();
        lesson.binding.audioBar.stopButton.performClick();
        // The first word's info is filled when the scores come back, so this waits on the result
        // rather than on a fixed delay.
        TestSupport.await(() -> grid.words.get(0).info != null);

        // Only the partly voiced second character turns red, and the first keeps the normal
        // 0xFF333333 text colour.
        assertEquals(Color.RED, grid.wordViews.get(1).wordView.getCurrentTextColor());
        assertEquals(0xFF333333, grid.wordViews.get(0).wordView.getCurrentTextColor());
        // The use report reaches the server on its own schedule, so the test waits for it before
        // it checks that its type is 2.
        TestSupport.await(() -> !server.store.uses.isEmpty());
        assertEquals(2, server.store.uses.get(0).type);
        // The marked character's id "1002" goes into book 1, and a size of 1 shows that none of
        // the clearly read characters were added.
        TestSupport.await(() -> Practice.book(1).contains("1002"));
        assertEquals(1, Practice.book(1).size());
    }

    /** 词语 page: six characters in three terms, the third read unclearly; the wrong term is collected from its dialog. */
    @Test
    public void aWrongTermIsMarkedAndCollectedFromItsDialog() throws Exception {
        TestSupport.login("练习者");
        Practice.grantMicrophone();
        AcySYMDetail lesson = Practice.open("putonghua://special/detail?id=101&type=10");
        SYMDetail detail = lesson.binding.symDetail;
        TestSupport.await(() -> detail.syllableHolder != null);

        // Tab 1 is the terms page, and tabIndex follows the tap.
        detail.tabBar.tabs.get(1).root.performClick();
        assertEquals(1, detail.tabIndex);
        Practice.play(500);
        // Six characters show as three views, one for each term.
        assertEquals(3, detail.wordHolder.wordView.wordViews.size());

        Practice.speak(60, 0, 10, 20, 90);
        lesson.binding.audioBar.recordButton.performClick();
        TestSupport.await(detail.recorder::isEvaluating);
        Practice.untilSpoken();
        lesson.binding.audioBar.stopButton.performClick();
        PYWord2 terms = detail.wordHolder.wordView;
        TestSupport.await(() -> terms.words.get(0).info != null);

        // The third character is the first character of term 1, so that term's wordTop turns red
        // while its wordBottom keeps 0xFF333333.
        assertEquals(Color.RED, terms.wordViews.get(1).wordTop.getCurrentTextColor());
        assertEquals(0xFF333333, terms.wordViews.get(1).wordBottom.getCurrentTextColor());
        // Marking the term puts its id "2002" into book 1 before anything is collected.
        TestSupport.await(() -> Practice.book(1).contains("2002"));

        // Tapping the marked term opens its dialog. Its collect button sets the term's collection
        // to 1 and makes "2002" the only entry in book 2.
        terms.wordViews.get(1).root.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.collect_button).performClick();
        TestSupport.await(() -> terms.words.get(1).collection == 1);
        assertEquals(java.util.Collections.singletonList("2002"), Practice.book(2));
    }

    /** 换一组 brings the next group of the page shown; another lesson rebuilds the tabs, which still turn the pager. */
    @Test
    public void changingTheGroupAndTheLessonKeepsTabsAndPagerTogether() {
        TestSupport.login("练习者");
        AcySYMDetail lesson = Practice.open("putonghua://special/detail?id=101&type=10");
        SYMDetail detail = lesson.binding.symDetail;
        TestSupport.await(() -> detail.syllableHolder != null && detail.syllableHolder.syllableView.wordViews.size() == 4);
        // The first group starts with 八, which gives a baseline for the group change.
        assertEquals("八", detail.pageData.words.get(0).title);

        // replayButton changes the group. The next group starts with 杯 in both the page data and
        // the drawn grid, and its terms start with 宝贝.
        detail.replayButton.performClick();
        TestSupport.await(() -> "杯".equals(detail.pageData.words.get(0).title));
        assertEquals("杯", detail.syllableHolder.syllableView.wordViews.get(0).wordView.getText().toString());
        assertEquals("宝贝", detail.pageData.terms.get(0).title);

        RecyclerView lessons = detail.tabRecycler;
        // The lesson recycler holds four lessons, and position 1 is the "p" lesson.
        assertEquals(4, lessons.getAdapter().getItemCount());
        lessons.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.await(() -> "p".contentEquals(detail.titleView.getText()));
        // The new lesson rebuilds its tabs as two. The second tab still carries index 1, so
        // tapping it must still move the pager.
        assertEquals(2, detail.tabBar.tabs.size());
        assertEquals(1, detail.tabBar.tabs.get(1).index);

        detail.tabBar.tabs.get(1).root.performClick();
        assertEquals(1, detail.tabIndex);
        assertTrue(detail.tabBar.tabs.get(1).selected);
        Practice.play(500);
        detail.replayButton.performClick();
        // Changing the group while the terms tab of lesson "p" is shown moves the terms to 爬坡 and
        // the words to 怕.
        TestSupport.await(() -> "爬坡".equals(detail.pageData.terms.get(0).title));
        assertEquals("怕", detail.pageData.words.get(0).title);
    }

    /** The lesson audio plays once; the page's playlist (items and silent gaps) goes round until paused. */
    @Test
    public void theLessonAudioAndThePagePlaylistPlay() {
        TestSupport.login("练习者");
        AcySYMDetail lesson = Practice.open("putonghua://special/detail?id=101&type=10");
        SYMDetail detail = lesson.binding.symDetail;
        TestSupport.await(() -> detail.syllableHolder != null && detail.syllableHolder.syllableView.wordViews.size() == 4);

        // The lesson's own play button starts the audio, which reaches RELEASE after one pass
        // instead of looping.
        detail.playButton.performClick();
        Practice.play(200);
        assertEquals(VideoPlayer.PlayerState.PLAYING, detail.audioPlayer.state);
        Practice.playUntil(() -> detail.audioPlayer.state == VideoPlayer.PlayerState.RELEASE);

        Practice.during(600);
        // The audio bar's play button starts the page playlist of 8 uris. Reaching item index 2
        // shows that it moves on past the first items.
        lesson.binding.audioBar.playButton.performClick();
        Practice.play(200);
        assertEquals(VideoPlayer.PlayerState.PLAYING, detail.audioPlayer.state);
        assertEquals(8, detail.audioPlayer.uris.length);
        Practice.playUntil(() -> detail.audioPlayer.exoPlayer.getCurrentMediaItemIndex() >= 2);
        // A second press pauses the player (PAUSE, not RELEASE), so the playlist can resume.
        lesson.binding.audioBar.playButton.performClick();
        Practice.play(200);
        assertEquals(VideoPlayer.PlayerState.PAUSE, detail.audioPlayer.state);
    }
}
