/*
 * Robolectric test of AcMsgList. A logged-in user's messages load into one adapter that mixes day
 * headings and message rows. A load-more past the last page changes nothing, and taps on message
 * cards start other activities. The list is measured and laid out by hand at 1080 by 8000 pixels
 * so every row binds and can be found by its text.
 */
package com.meldano.putonghua.main;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.eval.result.ViewUtils;
import com.meldano.putonghua.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AcMsgListTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    /**
     * The messages of data/shell/messages.json come in pages of day headings and messages (six on
     * five days: one page); a tap opens a message's url, or asks find.before first.
     */
    @Test
    public void messagesArePagedAndOpen() throws Exception {
        TestSupport.login("小钱");
        AcMsgList screen = Robolectric.buildActivity(AcMsgList.class).setup().get();
        TestSupport.await(() -> screen.getAdapter().getItemCount() > 0);
        // Six messages on five days make 5 headings plus 6 messages, so 11 rows.
        assertEquals(11, screen.getAdapter().getItemCount());
        // A load-more past the last page adds nothing and leaves the list shown.
        screen.loadMessages(false);
        // The load-more is done once the HTTP client's dispatcher has no running calls; only then
        // is the unchanged count meaningful.
        TestSupport.await(() -> ViewUtils.client().dispatcher().runningCallsCount() == 0);
        assertEquals(11, screen.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.binding.lyEmpty.getVisibility());

        RecyclerView list = screen.binding.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        assertNotNull(Screens.text(list, "2025年6月12日"));
        card(Screens.text(list, "模拟考试排行榜更新")).performClick();
        // This card starts AcRanking at once, so the next started intent already holds it.
        assertEquals(AcRanking.class.getName(), Screens.nextIntent().getComponent().getClassName());

        card(Screens.text(list, "生僻字挑战赛")).performClick();
        // This card takes a request first, so the test polls for the started activity instead of
        // reading it straight away.
        TestSupport.await(() -> shadowNext() != null);
        assertEquals(AcSpzMain.class.getName(), last.getComponent().getClassName());
    }

    private static View card(View v) {
        while (!(v instanceof androidx.cardview.widget.CardView)) v = (View) v.getParent();
        return v;
    }

    private Intent last;

    private Intent shadowNext() {
        // getNextStartedActivity returns the next started intent, or null when there is none. The
        // intent is kept in last so the wait and the assertion after it see the same one.
        last = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return last;
    }
}
