/*
 * Plays the rare-word challenge against the stub server's RareWordApi. It covers the home's list
 * of yesterday's players, a full eight-word run through to the result and share step, and an early
 * exit. The helpers lay out the options list so its view holders exist, then tap an option by
 * adapter position. Before acting they wait for the word index to arrive and the advancing flag to
 * clear, so a tap never lands while the screen is moving to the next word. The challenge exposes
 * its word list, current index and advancing flag through getters, and the tests read them there.
 */
package com.meldano.putonghua.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.callback.Words;
import app.recycler.BaseViewHolderAdapter;
import app.ui.binding.ItemSpzAnswerBinding;
import app.ui.binding.ItemSpzYdayPersonBinding;
import com.meldano.putonghua.TestSupport;
import stubs.server.RareWordApi;
import stubs.server.Store;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AcSpzActivity2ResultTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    private static void layout(View v, int height) {
        // Fixed 1080-wide layout at the given height; a RecyclerView gets no child views under
        // Robolectric until it is measured and laid out.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    /** Taps option [index] of the word on screen. */
    private static void tap(AcSpzActivity2Result challenge, int index) {
        RecyclerView options = challenge.binding.recyclerView;
        // 2000 px is tall enough for all four options to be bound, so
        // findViewHolderForAdapterPosition finds the one asked for.
        layout(options, 2000);
        // The holder's getVb gives the row binding; the tap goes to the row's title view.
        ItemSpzAnswerBinding row = (ItemSpzAnswerBinding) ((BaseViewHolderAdapter<?, ?>) options.findViewHolderForAdapterPosition(index)).getVb();
        row.tvTitle.performClick();
    }

    /** Waits until word [index] (0-based) is on screen. */
    private static void word(AcSpzActivity2Result challenge, int index) {
        // All three must hold: the index has reached this word, no move to the next word is in
        // progress, and the words have loaded. The assert then confirms the shown word is the
        // list's word at that index.
        Screens.await(15, () -> challenge.getWordIndex() == index && !challenge.getAdvancing() && challenge.getWords() != null);
        assertEquals(challenge.getWords().get(index).getName(), challenge.binding.tvWord.getText().toString());
    }

    /** The home: the texts and yesterday's players, best first; start opens the challenge. */
    @Test
    public void theHomeShowsYesterdaysPlayers() {
        StubServer server = TestSupport.server();
        RareWordApi words = RareWordApi.of(server);
        // Cleared so that only the three scores added below exist.
        words.scores.clear();
        // Two scores from a day back make up yesterday's players. The third is dated now and must
        // not appear, even though 阿朱's 100 is the highest.
        long yesterday = System.currentTimeMillis() - 24 * 3600_000L;
        Store.User a = server.store.createUser("阿朱");
        Store.User b = server.store.createUser("阿紫");
        words.scores.add(new RareWordApi.Score(a.id, 62.5f, yesterday));
        words.scores.add(new RareWordApi.Score(b.id, 87.5f, yesterday));
        words.scores.add(new RareWordApi.Score(a.id, 100f, System.currentTimeMillis()));
        Screens.open("putonghua://activity/rareWord");
        AcSpzMain home = Screens.next(AcSpzMain.class);
        TestSupport.await(() -> home.getWordAdapter().getItemCount() > 0);
        assertEquals("开始挑战", home.binding.tvStart.getText().toString());
        assertEquals("昨日挑战达人", home.binding.tvYdayTitle.getText().toString());
        layout(home.binding.rv, 1000);
        StringBuilder players = new StringBuilder();
        for (int i = 0; i < home.binding.rv.getChildCount(); i++) {
            ItemSpzYdayPersonBinding p = (ItemSpzYdayPersonBinding) ((BaseViewHolderAdapter<?, ?>) home.binding.rv.getChildViewHolder(home.binding.rv.getChildAt(i))).getVb();
            players.append(p.tvName.getText()).append(p.tvLevel.getText()).append(' ');
        }
        // Best first: 阿紫 at 87.5 with 学者, then 阿朱 at 62.5 with 高手. Today's 100 is left out.
        assertEquals("阿紫学者 阿朱高手 ", players.toString());
        home.binding.tvStart.performClick();
        assertEquals(AcSpzActivity2Result.class.getName(), Screens.nextIntent().getComponent().getClassName());
    }

    /**
     * Right, right, right (the third right answer raises its toast), wrong, timed out, right, right,
     * wrong: 5 x 12.5 = 62.5, level 高手; the score goes up and the result step shows it; its card is
     * drawn to a PNG, and the share buttons reach WeChat's SDK.
     */
    @Test
    public void aFullChallengeReachesTheResult() throws Exception {
        StubServer server = TestSupport.server();
        // Emptied so that exactly one score exists after the run, and it is this user's.
        RareWordApi.of(server).scores.clear();
        Store.User u = TestSupport.login("小杨");
        Screens.open("putonghua://activity/rareWord");
        AcSpzMain home = Screens.next(AcSpzMain.class);
        home.binding.tvStart.performClick();
        AcSpzActivity2Result challenge = Screens.next(AcSpzActivity2Result.class);
        TestSupport.await(() -> challenge.getWords() != null);
        List<Words> words = challenge.getWords();
        // Eight words at 12.5 points each add up to 100.
        assertEquals(8, words.size());

        // R taps the answer, W taps the next option round, and T taps nothing and lets the word
        // time out.
        String plan = "RRRWTRRW";
        for (int i = 0; i < plan.length(); i++) {
            word(challenge, i);
            Words w = words.get(i);
            switch (plan.charAt(i)) {
                case 'R':
                    tap(challenge, w.getAns());
                    // Option states as asserted: 1 marks the right answer, 2 a wrong pick, and 3
                    // the right answer revealed after a timeout.
                    assertEquals(1, w.getOptions().get(w.getAns()).getState());
                    break;
                case 'W':
                    // (ans + 1) % 4 always picks a different option, wrapping from 3 to 0.
                    tap(challenge, (w.getAns() + 1) % 4);
                    assertEquals(2, w.getOptions().get((w.getAns() + 1) % 4).getState());
                    assertEquals(1, w.getOptions().get(w.getAns()).getState());
                    break;
                default:
                    // Waits up to 12 s for the word's own state to leave 0, which here means its
                    // timer has fired.
                    Screens.await(12, () -> w.getState() != 0);
                    assertEquals(3, w.getOptions().get(w.getAns()).getState());
            }
            // Index 2 is the third answer, and the third right one in a row.
            if (i == 2) assertEquals("已答对3题，不错哦！", challenge.binding.tvToast.getText().toString());
        }
        assertEquals("得分: 62.5", challenge.binding.tvSource.getText().toString());

        Screens.await(15, () -> challenge.binding.includeResult.lyResult.getVisibility() == View.VISIBLE);
        // Exactly one score is stored, once the whole run is over.
        assertEquals(1, RareWordApi.of(server).scores.size());
        assertEquals(62.5f, RareWordApi.of(server).scores.get(0).score, 0f);
        String result = challenge.binding.header.tvScore.getText().toString();
        assertEquals("您的 生僻字挑战 成绩是 62.5 分，对应的段位是 高手，超越了全国 100% 的人", result);
        assertEquals("小杨", challenge.binding.header.tvName.getText().toString());

        // Under Robolectric WeChat is not installed, so the first share button only raises the
        // toast.
        challenge.binding.header.firstButton.performClick();
        assertEquals("您还没有安装微信", Screens.toast());

        // The result card, drawn to a PNG and shared to WeChat Moments. (Its gallery button needs
        // MediaStore's ImageDecoder, which Robolectric's graphics here do not provide.)
        challenge.binding.header.secondButton.performClick();
        assertNotNull(Screens.shown("保存图片"));
        ((View) Screens.shown("朋友圈").getParent()).performClick();
        assertEquals("您还没有安装微信", Screens.toast());
        // The card is written to spz_share.png in the app's files directory. Its first four bytes
        // must be the PNG signature: byte 0x89 followed by PNG.
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "spz_share.png");
        byte[] head = java.util.Arrays.copyOf(java.nio.file.Files.readAllBytes(png.toPath()), 4);
        assertEquals("\u0089PNG", new String(head, java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    /** The second wrong answer raises the wrong rule's toast; leaving asks first. */
    @Test
    public void theSecondWrongAnswerRaisesItsToastAndLeavingAsks() {
        TestSupport.server();
        TestSupport.login("小郑");
        android.content.Intent open = new android.content.Intent(RuntimeEnvironment.getApplication(), AcSpzActivity2Result.class);
        // Built directly instead of through the home, since this test needs nothing from it.
        AcSpzActivity2Result challenge = org.robolectric.Robolectric.buildActivity(AcSpzActivity2Result.class, open).setup().get();
        TestSupport.await(() -> challenge.getWords() != null);
        // Wrong taps on the first two words, one after the other.
        for (int i = 0; i < 2; i++) {
            word(challenge, i);
            Words w = challenge.getWords().get(i);
            tap(challenge, (w.getAns() + 1) % 4);
        }
        assertEquals("答错2题了，别灰心～", challenge.binding.tvToast.getText().toString());

        // iconFirst asks before leaving. The question is found by its text, and the 确认退出 button in
        // the same view tree finishes the challenge.
        challenge.binding.iconFirst.performClick();
        TextView ask = Screens.shown("你要退出挑战吗?");
        assertNotNull(ask);
        Screens.text(ask.getRootView(), "确认退出").performClick();
        assertTrue(challenge.isFinishing());
    }
}
