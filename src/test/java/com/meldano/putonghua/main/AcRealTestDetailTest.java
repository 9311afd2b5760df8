/*
 * Robolectric test of AcRealTestDetail, the report of one real-person test record. The test puts a
 * record into RealTestApi with four content sections, a recording for each part stored under the
 * API's bucket, four part scores and a total. It then opens the screen with the record id and
 * checks four things. The adapter must build the expected row types and the laid-out texts. The
 * head's audio bar must start its player. The pay button must open a payment dialog. A PaySuc
 * analytics event must make the adapter reload once.
 */
package com.meldano.putonghua.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.audiocache.VideoPlayer;
import app.data.AppConfig;
import app.recycler.ItemData;
import app.stats.event.Analytics;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.adapter.AdapterRealTestDetail;
import stubs.server.DataFiles;
import stubs.server.RealTestApi;
import stubs.server.Store;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AcRealTestDetailTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    /** The report: the rows of its nine styles, the head plays the recording, the pay button, a reload after a payment. */
    @Test
    public void theReportShowsItsRowsPlaysAndReloadsAfterAPayment() throws Exception {
        StubServer server = TestSupport.server();
        Store.User u = TestSupport.login("小赵");
        // One section per style, each with one item. Term pinyin separates syllables with "|", and
        // the essay lrc puts each character's pinyin in parentheses after it.
        JSONArray content = new JSONArray()
                .put(new JSONObject().put("style", "test_word").put("items", new JSONArray().put(new JSONObject().put("title", "搏").put("pinyin", "bó"))))
                .put(new JSONObject().put("style", "test_term").put("items", new JSONArray().put(new JSONObject().put("title", "国王").put("pinyin", "guó|wáng"))))
                .put(new JSONObject().put("style", "test_tractate").put("items", new JSONArray().put(new JSONObject().put("lrc", "盼(pàn)望(wàng)"))))
                .put(new JSONObject().put("style", "test_proposition").put("items", new JSONArray().put(new JSONObject().put("title", "我的愿望"))));
        RealTestApi.Record r = new RealTestApi.Record("d-" + u.id, u.id, "真人测评试卷一", new JSONObject().put("content", content), System.currentTimeMillis());
        String[] parts = {"word", "term", "essay", "proposition"};
        for (int i = 0; i < 4; i++) {
            // keys[i] belongs to parts[i]. Each file is a DataFiles.wav whose first argument rises
            // by 100 per part: 300, 400, 500, 600.
            r.keys[i] = "realtest/" + u.id + "/d/" + parts[i] + ".mp3";
            server.putFile("oss/" + RealTestApi.BUCKET + "/" + r.keys[i], DataFiles.wav(300 + i * 100, 1));
        }
        float[] scores = {10, 18.5f, 25, 35};
        // Part scores follow the same order as parts: word, term, essay, proposition.
        System.arraycopy(scores, 0, r.scores, 0, 4);
        r.score = 88.5f;
        RealTestApi.of(server).records.add(r);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AcRealTestDetail.class).putExtra("id", r.id);
        AcRealTestDetail screen = Robolectric.buildActivity(AcRealTestDetail.class, open).setup().get();
        TestSupport.await(() -> screen.getAdapter().getItemCount() > 0);
        // The observer is registered after the first load, so only later onChanged calls are
        // counted.
        int[] reloads = {0};
        screen.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        List<String> styles = new ArrayList<>();
        for (Object row : screen.getAdapter().getItems()) styles.add(((ItemData) row).getItemViewType().toString());
        // Three head rows, then three rows per section (title, items, play), make 3 + 4*3 = 15.
        // test_tractate becomes items_essay and test_proposition becomes items_prop.
        assertEquals("[test_detail_head, test_detail_top, test_detail_title, "
                + "test_detail_item_title, test_detail_items_word, test_detail_play, "
                + "test_detail_item_title, test_detail_items_term, test_detail_play, "
                + "test_detail_item_title, test_detail_items_essay, test_detail_play, "
                + "test_detail_item_title, test_detail_items_prop, test_detail_play]", styles.toString());

        RecyclerView list = screen.binding.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        String shown = Screens.texts(list);
        assertTrue(shown, shown.contains("88.5|二级甲等"));
        assertTrue(shown, shown.contains("一、读单音节字词  10/10分"));
        assertTrue(shown, shown.contains("1. 我的愿望"));

        // Position 0 is the head row, whose audio bar plays the recording.
        AdapterRealTestDetail.HolderHead head = (AdapterRealTestDetail.HolderHead) list.findViewHolderForAdapterPosition(0);
        head.getVb().audioBar.playButton.performClick();
        Screens.await(10, () -> head.getPlayer().state == VideoPlayer.PlayerState.PLAYING);

        AdapterRealTestDetail.TopHolder top = (AdapterRealTestDetail.TopHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("开通会员查看", top.getVb().btnPay.getText().toString());
        top.getVb().btnPay.performClick();
        Dialog pay = Screens.dialog();
        assertNotNull(Screens.text(pay.getWindow().getDecorView(), "微信支付"));
        pay.dismiss();

        // No reload may happen before the payment event.
        assertEquals(0, reloads[0]);
        // The test fires the PaySuc event name through Analytics.tracker and expects exactly one
        // onChanged after it.
        Analytics.tracker.track(AppConfig.PayResult.PaySuc.name(), null);
        TestSupport.await(() -> reloads[0] == 1);
    }
}
