/*
 * Handles one page response for SYMDetail: it stops the loading indicator, tells the detail's
 * listener whether a content array came back, and stops any audio player not yet released. The
 * first response, when no pageData exists yet, builds the whole Lesson from the syllable content
 * and the nested words block and refreshes all views. Later responses replace only the list of the
 * tab given at construction and update that tab's holder. The next page number is stored from
 * nextPage.
 */
package app.detail;

import android.view.View;

import com.meldano.putonghua.layer.SYMDetail;

import app.audiocache.VideoPlayer;
import app.common.ApiResponse;
import app.consumer.ValueCallback2;
import app.data.entity.Lesson;
import app.eval.result.ViewUtils;
import app.recycler.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PageResultCallback implements ValueCallback2<ApiResponse> {
    public final SYMDetail detail;
    // 0: syllable tab, 1: word tab
    public final int tabIndex;

    public PageResultCallback(SYMDetail detail, int tabIndex) {
        this.detail = detail;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void accept(ApiResponse result) {
        ViewUtils.stopLoading(detail.loadingAnimator, detail.loadingView, detail.replayButton);
        // Cleared on every response, including one without content.
        detail.loading = false;
        JSONArray array = result.data.optJSONArray("content");
        if (detail.listener != null) {
            detail.listener.onDetailLoaded(array != null, "1");
        }
        // stop() queues message 5, so the player is released after this callback returns.
        if (detail.audioPlayer.state != VideoPlayer.PlayerState.RELEASE) {
            detail.audioPlayer.stop();
        }
        // Without a content array, nothing below changes, and the listener has already been told
        // false.
        if (array != null) {
            if (tabIndex == 0) {
                // optInt gives 1 when nextPage is missing or not a number.
                detail.syllablePage = result.data.optInt("nextPage", 1);
            } else if (tabIndex == 1) {
                detail.wordPage = result.data.optInt("nextPage", 1);
            }

            if (detail.pageData == null) {
                detail.pageData = new Lesson();
                ArrayList<Lesson.Word> words = new ArrayList<>();
                JsonUtils.Companion.parseArray(array, new ItemCollector(words));
                detail.pageData.words = words;
                detail.pageData.terms = new ArrayList<>();
                JSONObject termsJson = result.data.optJSONObject("words");
                // Without a words block holding content, terms stays an empty list and wordPage is
                // left as it was.
                if (termsJson != null && termsJson.optJSONArray("content") != null) {
                    ArrayList<Lesson.Term> terms = new ArrayList<>();
                    JsonUtils.Companion.parseArray(termsJson.optJSONArray("content"), new ItemListAdder2(terms));
                    detail.pageData.terms = terms;
                    detail.wordPage = termsJson.optInt("nextPage", 1);
                }
                detail.refreshViews();
            } else if (tabIndex == 0) {
                ArrayList<Lesson.Word> words = new ArrayList<>();
                JsonUtils.Companion.parseArray(array, new ItemCollector(words));
                detail.pageData.words = words;
                detail.syllableHolder.setData(words);
                // INVISIBLE hides the divider but keeps its space in the layout.
                detail.syllableHolder.divider.setVisibility(View.INVISIBLE);
                detail.syllableUri = null;
            } else if (tabIndex == 1) {
                ArrayList<Lesson.Term> items = new ArrayList<>();
                JsonUtils.Companion.parseArray(array, new ItemListAdder(items));
                detail.pageData.terms = items;
                detail.wordHolder.setData(items);
                detail.wordHolder.divider.setVisibility(View.INVISIBLE);
                detail.wordUri = null;
            }
        }
    }
}
