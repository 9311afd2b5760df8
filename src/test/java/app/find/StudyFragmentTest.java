/*
 * Robolectric test of AcyMain's study tab (index 1) against the stub server's study.index data.
 * opens clicks a view on the main screen, then checks the next started activity's class and its id
 * extra. The test checks the adapter's two rows and the basis item's texts, taps each of the four
 * topic cards and the header, then pauses and resumes the activity. That last step checks that the
 * reload replaces the rows instead of appending to them.
 */
package app.find;

import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.index.adapter.IndexAdapter2;
import com.meldano.putonghua.R;
import com.meldano.putonghua.ShellTests;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.main.AcyDifficultyDetail;
import com.meldano.putonghua.main.AcyDifficultyList;
import com.meldano.putonghua.main.AcyMain;
import com.meldano.putonghua.main.AcySYMList;
import com.meldano.putonghua.main.Screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The w360dp-h1280dp qualifier gives the list room for the views the test looks up by id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class StudyFragmentTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    private static void opens(AcyMain main, int viewId, Class<?> screen, String id) {
        main.findViewById(viewId).performClick();
        // getNextStartedActivity consumes the intent, so each call checks only the screen started
        // by this click.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getStringExtra("id"));
    }

    /** study.index's two rows; the basis items, the cards and the difficulty blocks open their urls. */
    @Test
    public void theStudyTabShowsItsRowsAndEachCardOpensItsUrl() {
        TestSupport.server();
        ActivityController<AcyMain> controller = Robolectric.buildActivity(AcyMain.class).setup();
        AcyMain main = controller.get();
        main.binding.tabLayout.getTabAt(1).select();
        // Waits for the fragment and for the first row's views to be inflated.
        TestSupport.await(() -> main.studyFragment != null && main.findViewById(R.id.v_item_one) != null);
        IndexAdapter2 adapter = (IndexAdapter2) main.studyFragment.getBinding().recycler.getAdapter();
        assertEquals(2, adapter.getItems().size());
        assertEquals(IndexAdapter2.ItemType.index_special, adapter.getItems().get(0).getItemViewType());
        assertEquals("声母", ((TextView) main.findViewById(R.id.tv_title_item_one)).getText().toString());
        assertEquals("平翘舌", ((TextView) main.findViewById(R.id.tv_one)).getText().toString());

        opens(main, R.id.v_item_one, AcySYMList.class, "10");
        // each 专项学习 card opens the difficulty page of its own topic, with terms to record
        List<String> topics = new ArrayList<>();
        for (int card : new int[]{R.id.ly_one, R.id.ly_two, R.id.ly_three, R.id.ly_four}) {
            // Each card starts AcyDifficultyDetail, fetched with Screens.next. Its words load
            // asynchronously, so the test waits for them before reading the head bar's title.
            main.findViewById(card).performClick();
            AcyDifficultyDetail page = Screens.next(AcyDifficultyDetail.class);
            TestSupport.await(() -> AcyDifficultyDetail.getDetail(page).words != null && !AcyDifficultyDetail.getDetail(page).words.isEmpty());
            topics.add(AcyDifficultyDetail.getHeadBar(page).titleView.getText().toString());
        }
        // The topics must come in the same order as the card ids in the loop above.
        assertEquals(Arrays.asList("平舌音和翘舌音", "前鼻韵母和后鼻韵母", "轻声", "儿化"), topics);
        opens(main, R.id.cl_header, AcyDifficultyList.class, "40");

        // Every resume reloads; the rows are replaced, not added again.
        ShellTests.reloadAndWait(adapter, () -> controller.pause().resume());
        // Still two rows after the pause and resume reload.
        assertEquals(2, adapter.getItems().size());
    }
}
