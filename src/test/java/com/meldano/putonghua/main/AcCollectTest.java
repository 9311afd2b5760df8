package com.meldano.putonghua.main;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.consumer.BindingViewHolder;
import app.ui.binding.PYWordItemBinding;
import com.meldano.putonghua.R;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.widget.PYWord;
import com.meldano.putonghua.widget.PYWord2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcCollectTest {

    @After
    public void tearDown() {
        Practice.reset();
    }

    /**
     * Index 0 is the wrongly-read tab and index 1 the collection tab. The fragment list comes from
     * getFragments().getValue(), so callers use this only after the screen has been opened.
     */
    private static View page(AcCollect book, int index) {
        return book.getFragments().getValue().get(index).getBinding().getRoot();
    }

    /** A collected word shows in the 收藏字词 tab and plays in its dialog; the wrongly read ones in the first tab. */
    @Test
    public void anAddedWordShowsInItsTabAndPlays() throws Exception {
        TestSupport.login("练习者");
        TestSupport.call("test.recordCollection", new JSONObject().put("words", "1001,2041"));
        // A type 1 collection entry; the first test expects it in the second tab, not among the
        // wrongly read words.
        TestSupport.call("collection.add", new JSONObject().put("id", "1063").put("type", 1));

        AcCollect book = Practice.open("putonghua://test/error");
        TestSupport.await(() -> Practice.find(page(book, 0), PYWord.class) != null);
        assertEquals("八", Practice.find(page(book, 0), PYWord.class).words.get(0).title);
        assertEquals("大厦", Practice.find(page(book, 0), PYWord2.class).words.get(0).title);
        assertNotNull(Practice.text(page(book, 0), "读错的字"));
        // titleText is the clear action used in the second test. It is visible on the first tab
        // and expected GONE on the collection tab.
        assertEquals(View.VISIBLE, book.binding.titleText.getVisibility());

        book.binding.tabs.getTabAt(1).select();
        Practice.play(500);
        TestSupport.await(() -> Practice.find(page(book, 1), PYWord.class) != null);
        PYWord collected = Practice.find(page(book, 1), PYWord.class);
        assertEquals("书", collected.words.get(0).title);
        assertEquals(View.GONE, book.binding.titleText.getVisibility());

        collected.wordViews.get(0).root.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView playIcon = dialog.findViewById(R.id.play_icon);
        dialog.findViewById(R.id.play_button).performClick();
        // The test waits for the pause icon (playback running), then for the play icon again
        // (playback over). getCreatedFromResId tells which drawable resource the icon currently
        // holds.
        Practice.playUntil(() -> shadowOf(playIcon.getDrawable()).getCreatedFromResId() == R.drawable.ic_playback_pause);
        Practice.playUntil(() -> shadowOf(playIcon.getDrawable()).getCreatedFromResId() == R.drawable.ic_playback_play);
    }

    /** 清除 asks first; confirmed, the wrongly read words are gone and the collection stays. */
    @Test
    public void clearingEmptiesTheWrongWordBook() throws Exception {
        TestSupport.login("练习者");
        TestSupport.call("test.recordCollection", new JSONObject().put("words", "1001,1002"));
        TestSupport.call("collection.add", new JSONObject().put("id", "1063").put("type", 1));
        AcCollect book = Practice.open("putonghua://test/error");
        TestSupport.await(() -> Practice.find(page(book, 0), PYWord.class) != null);

        // Clicking titleText opens a confirmation PopupWindow, found as the application's latest
        // popup.
        book.binding.titleText.performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View ask = confirm.getContentView();
        assertNotNull(Practice.text(ask, "你确定清除所有的错字和错词吗？"));
        // right_button is the confirming choice; after it, the first tab shows its empty text.
        ask.findViewById(R.id.right_button).performClick();

        View first = page(book, 0);
        TestSupport.await(() -> Practice.text(first, "暂时还没有错字哦，先去测试一下吧~") != null);
        assertNull(Practice.find(first, PYWord.class));
        assertEquals(View.GONE, book.binding.titleText.getVisibility());
        // The collected id is still in the collection after the wrong-word book is cleared.
        assertEquals(Arrays.asList("1063"), Practice.book(2));
    }

    /** Eight wrongly read characters: six shown, the rest behind 加载更多, which then goes away; the arrow folds the section. */
    @Test
    public void theBookPagesBySection() throws Exception {
        TestSupport.login("练习者");
        // Eight character ids: the section shows six word views at first and loads the other two
        // through its firstLayout.
        TestSupport.call("test.recordCollection", new JSONObject().put("words", "1001,1002,1003,1004,1005,1006,1007,1008"));
        AcCollect book = Practice.open("putonghua://test/error");
        TestSupport.await(() -> Practice.find(page(book, 0), PYWord.class) != null);
        View section = page(book, 0);
        PYWord words = Practice.find(section, PYWord.class);
        assertEquals(6, words.wordViews.size());
        assertEquals("病", words.words.get(0).title);
        assertNotNull(Practice.text(section, "8个"));

        // The first recycler row's holder is a BindingViewHolder; its getVb gives the
        // PYWordItemBinding that holds the load-more layout and the fold arrow.
        PYWordItemBinding holder = (PYWordItemBinding) ((BindingViewHolder<?, ?>) book.getFragments().getValue().get(0)
                .getBinding().recycler.findViewHolderForAdapterPosition(0)).getVb();
        assertEquals(View.VISIBLE, holder.firstLayout.getVisibility());
        holder.firstLayout.performClick();
        // The click grows wordViews from 6 to 8, so index 7 is the eighth word.
        TestSupport.await(() -> words.wordViews.size() == 8);
        assertEquals("八", words.words.get(7).title);
        assertEquals(View.GONE, holder.firstLayout.getVisibility());

        // Each click on the pinyin card's image toggles the section's card between GONE and
        // VISIBLE.
        holder.pinyinCard.imageView.performClick();
        assertEquals(View.GONE, holder.card.getVisibility());
        holder.pinyinCard.imageView.performClick();
        assertEquals(View.VISIBLE, holder.card.getVisibility());
    }
}
