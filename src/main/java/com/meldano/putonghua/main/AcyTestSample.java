/*
 * Shows the detailed result of one finished test, fetched from the "test_score_detail" request for
 * the id passed in the "id" extra. Each entry of data.record.content becomes a list row through
 * the StyleRegistry, and when data.score is present an ExamResult header is put first. The
 * per-item evaluations in score.items are then attached to the first word, term and essay rows,
 * each with the audio label read from score. BasicAdapter renders the shared items list, and
 * holderListener keeps the word, term and essay holders it creates so that onPause can call their
 * onAcyPause. The loading flag allows one request at a time, and the error pager's retry calls
 * loadScoreDetail again.
 */
package com.meldano.putonghua.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldano.putonghua.R;
import com.meldano.putonghua.data.recyclerview.BasicAdapter;
import com.meldano.putonghua.widget.ErrorPager;
import com.meldano.putonghua.widget.LoadingPager;
import com.meldano.putonghua.widget.holder.TestHolder;

import app.common.AppUtils2;
import app.common.BindView;
import app.common.ResponseListener;
import app.common.ViewBindingActivity;
import app.data.entity.ExamResult;
import app.data.entity.GridEntity;
import app.data.entity.GridPageItem;
import app.data.entity.LyricInfo;
import app.data.entity.WordItem;
import app.ui.style.InjectViewHolder;
import app.ui.style.StyleBase;
import app.ui.style.StyleRegistry;
import app.eval.result.EvalEntity;
import app.eval.result.ViewUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcyTestSample extends ViewBindingActivity{

    @BindView(2131230827)
    private View btnBack;

    @BindView(2131231005)
    private ErrorPager errorPager;

    @BindView(2131231198)
    private LoadingPager loadingPager;

    @BindView(2131231364)
    private RecyclerView rv;

    /**
     * Maps a type key to an entity class, a holder class and a layout. createStyle turns a content
     * JSON entry into a row or returns null, and bindStyle gives the hand-built header its key.
     */
    public StyleRegistry holderTypes;

    /**
     * Backing list for the adapter, which receives this same reference. onSuccess appends content
     * rows, inserts the header at index 0 and then calls notifyDataSetChanged.
     */
    public ArrayList<StyleBase> items = new ArrayList<>();

    public BasicAdapter adapter;

    /**
     * Read from the "id" extra and sent as the "id" field of the request body. onCreate finishes
     * the activity when it is empty.
     */
    public String examId;
    /**
     * Set by holderListener.onHolderCreated as the adapter creates holders, so each stays null
     * until a row of its type has been created. If several holders of one type are created, only
     * the last one is kept.
     */
    public TestHolder.DetailWord wordDetail;
    public TestHolder.DetailTerm termDetail;
    public TestHolder.DetailEssay essayDetail;
    /**
     * True from the start of a request until onSuccess or onError, so loadScoreDetail calls made
     * in between return at once.
     */
    public boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        examId = getIntent().getStringExtra("id");
        // The check comes before setContentView, so a missing id binds no views and sends no
        // request.
        if (TextUtils.isEmpty(examId)) {
            AppUtils2.showToast("id不能为空");
            finish();
            return;
        }

        setContentView(R.layout.acy_test_sample);

        errorPager.setEventListener(retryListener);
        btnBack.setOnClickListener(backClickListener);

        holderTypes = new StyleRegistry();
        // The word and term rows share the item_test_detail_word layout but use different holders.
        // No content entry is expected to carry "test_detail_head": onSuccess binds that key to
        // the header by hand.
        holderTypes.register("test_word", WordItem.class,
                TestHolder.DetailWord.class, R.layout.item_test_detail_word);
        holderTypes.register("test_term", GridPageItem.class,
                TestHolder.DetailTerm.class, R.layout.item_test_detail_word);
        holderTypes.register("test_tractate", LyricInfo.class,
                TestHolder.DetailEssay.class, R.layout.item_test_detail_txt);
        holderTypes.register("test_detail_head", ExamResult.class,
                TestHolder.DetailHead.class, R.layout.item_test_detail_head);

        // The listener is set before setAdapter, so the holders created for the first rows are
        // reported.
        adapter = new BasicAdapter(holderTypes, items);
        adapter.listener = holderListener;
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);

        // Only the retry path makes the loading pager visible before a request; this first call
        // leaves it as the layout sets it.
        loadScoreDetail();
    }

    @Override
    public void onPause() {
        // Each holder gets the call only if it has been created; rows that never appeared leave
        // their field null.
        super.onPause();
        if (wordDetail != null) {
            wordDetail.onAcyPause();
        }
        if (termDetail != null) {
            termDetail.onAcyPause();
        }
        if (essayDetail != null) {
            essayDetail.onAcyPause();
        }
    }

    public void loadScoreDetail() {
        if (loading) return;

        loading = true;

        // The request body is {"id": examId}. A JSONException from put is swallowed and leaves the
        // body without the field.
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        JSONObject body = new JSONObject();
        String field = "id";
        String value = examId;
        try { body.put(field, value); keys.add(field); values.add(value); } catch (JSONException e) {}

        ViewUtils.request("test_score_detail", body,new ResponseListener() {
            @Override
            public void onSuccess(byte[] bytes) {
                // The flag is cleared first, so a later retry can run however this response turns
                // out.
                loading = false;
                setErrorVisible(AcyTestSample.this, false);
                setLoadingVisible(AcyTestSample.this, false);

                // Defaults hold when parsing stops early. For example, a body without "code"
                // leaves code at -1, so no rows are built, but the toast and notifyDataSetChanged
                // still run.
                String result = null;
                int code = -1;
                String msg = null;

                String data = null;
                JSONObject jsonData = null;
                JSONArray jsonArray = null;

                try {
                    result = new String(bytes, StandardCharsets.UTF_8);
                    JSONObject json = new JSONObject(result);
                    code = json.getInt("code");
                    msg = json.getString("msg");

                    data = json.optString("data");
                    // "data" is used only when it is a JSON object. jsonArray is read only when it
                    // is not.
                    jsonData = json.optJSONObject("data");
                    if (jsonData == null) {
                        jsonArray = json.optJSONArray("data");
                    }
                } catch (JSONException e) {
                }

                // The server message is shown whatever the code is.
                AppUtils2.showToast(msg);
                if (code == 200 && jsonData != null) {
                    JSONObject record = jsonData.optJSONObject("record");
                    if (record != null) {
                        JSONArray content = record.optJSONArray("content");
                        // Content order becomes row order. Entries that createStyle cannot map are
                        // skipped.
                        if (content != null && content.length() > 0) {
                            for (int i = 0; i < content.length(); i++) {
                                JSONObject json = content.optJSONObject(i);
                                StyleBase item = holderTypes.createStyle(json);
                                if (item != null) {
                                    items.add(item);
                                }
                            }
                        }
                    }

                    JSONObject score = jsonData.optJSONObject("score");
                    // The header is added only when at least one content row exists and "score" is
                    // present. Inserting it at index 0 after the content rows puts it above them.
                    if (items.size() > 0 && score != null) {
                        ExamResult head = new ExamResult();
                        head.parseJson(score);
                        holderTypes.bindStyle("test_detail_head", head);
                        items.add(0, head);

                        String wordMp3, termMp3, essayMp3;
                        // optString gives "" for a missing key, so a row's label can be empty but
                        // never null.
                        wordMp3 = score.optString("word_mp3");
                        termMp3 = score.optString("term_mp3");
                        essayMp3 = score.optString("essay_mp3");

                        // score.items has optional "word", "term" and "essay" objects, each
                        // holding an "items" array of evaluation entries.
                        JSONObject stepItems = score.optJSONObject("items");
                        if (stepItems != null) {
                            JSONObject word = stepItems.optJSONObject("word");
                            if (word != null ) {
                                JSONArray array = word.optJSONArray("items");
                                if (array != null && array.length() > 0) {
                                    List<EvalEntity.WordItem> list = new ArrayList<>();

                                    // Null array entries are skipped, and each remaining entry is
                                    // parsed by fromJson.
                                    for (int i = 0;i < array.length();i++) {
                                        JSONObject obj = array.optJSONObject(i);
                                        if (obj != null) {
                                            EvalEntity.WordItem enItem = new EvalEntity.WordItem();
                                            enItem.fromJson(obj);
                                            list.add(enItem);
                                        }
                                    }

                                    if (!list.isEmpty()) {
                                        WordItem item = null;
                                        // Only the first WordItem row receives results. The header
                                        // is an ExamResult, so it never matches.
                                        for (int i = 0;i < items.size();i++) {
                                            StyleBase obj = items.get(i);
                                            if (obj instanceof WordItem) {
                                               item = (WordItem) obj;
                                               break;
                                            }
                                        }
                                        if (item != null) {
                                            for (int i = 0;i < list.size();i++) {
                                                EvalEntity.WordItem enItem = list.get(i);
                                                // enItem.index points into the row's own items list,
                                                // and indexes past its end are dropped. For example,
                                                // with 3 items, index 1 fills the second one and
                                                // index 3 is ignored.
                                                if (item.items.size() > enItem.index) {
                                                    item.items.get(enItem.index).info = enItem;
                                                }
                                            }
                                            // A new EvalEntity replaces any earlier one. It
                                            // carries only the word audio label.
                                            item.xfEntity = new EvalEntity();
                                            item.xfEntity.label = wordMp3;
                                        }
                                    }
                                }
                            }

                            JSONObject term = stepItems.optJSONObject("term");
                            if (term != null) {
                                JSONArray array = term.optJSONArray("items");
                                if (array != null && array.length() > 0) {
                                    List<EvalEntity.WordItem> list = new ArrayList<>();

                                    for (int i = 0;i < array.length();i++) {
                                        JSONObject obj = array.optJSONObject(i);
                                        if (obj != null) {
                                            EvalEntity.WordItem enItem = new EvalEntity.WordItem();
                                            enItem.fromJson(obj);
                                            list.add(enItem);
                                        }
                                    }

                                    if (!list.isEmpty()) {
                                        GridPageItem item = null;
                                        for (int i = 0;i < items.size();i++) {
                                            StyleBase obj = items.get(i);
                                            if (obj instanceof GridPageItem) {
                                               item = (GridPageItem) obj;
                                               break;
                                            }
                                        }
                                        if (item != null) {
                                            // one result slot per character of every entry, in order
                                            List<EvalEntity.WordItem> infos = new ArrayList<>();
                                            // For example, entity titles "ab" and "cde" give five
                                            // slots: indexes 0–1 belong to the first entity and
                                            // 2–4 to the second. Each run rebuilds every entity's
                                            // infos array.
                                            for (int i = 0;i < item.entities.size();i++) {
                                                GridEntity grid = item.entities.get(i);
                                                grid.infos = new EvalEntity.WordItem[grid.title.length()];
                                                for (int j = 0;j < grid.infos.length;j++) {
                                                    grid.infos[j] = new EvalEntity.WordItem();
                                                    infos.add(grid.infos[j]);
                                                }
                                            }
                                            for (int i = 0;i < list.size();i++) {
                                                EvalEntity.WordItem enItem = list.get(i);
                                                if (infos.size() > enItem.index) {
                                                    // copyFrom fills the slot object in place, so the
                                                    // change shows through the entity's infos array that
                                                    // holds it. A result with index 3 in the example
                                                    // lands on the second character of "cde". Indexes
                                                    // past the flat list are dropped.
                                                    infos.get(enItem.index).copyFrom(enItem);
                                                }
                                            }

                                            item.xfEntity = new EvalEntity();
                                            item.xfEntity.label = termMp3;
                                        }
                                    }
                                }
                            }

                            JSONObject essay = stepItems.optJSONObject("essay");
                            if (essay != null) {
                                JSONArray array = essay.optJSONArray("items");
                                if (array != null && array.length() > 0) {
                                    ArrayList<EvalEntity.WordItem> list = new ArrayList<>();

                                    for (int i = 0;i < array.length();i++) {
                                        JSONObject obj = array.optJSONObject(i);
                                        if (obj != null) {
                                            EvalEntity.WordItem enItem = new EvalEntity.WordItem();
                                            enItem.fromJson(obj);
                                            list.add(enItem);
                                        }
                                    }

                                    if (!list.isEmpty()) {
                                        LyricInfo item = null;
                                        for (int i = 0;i < items.size();i++) {
                                            StyleBase obj = items.get(i);
                                            if (obj instanceof LyricInfo) {
                                               item = (LyricInfo) obj;
                                               break;
                                            }
                                        }
                                        if (item != null) {
                                            // The essay results are not mapped by index: the whole
                                            // parsed list becomes the row's evaluation, together
                                            // with the essay audio label.
                                            item.evalEntity = new EvalEntity();
                                            item.evalEntity.label = essayMp3;
                                            item.evalEntity.items = list;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Runs after every success, including one that added no rows.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                // The error pager is shown so the user can retry; the loading pager is hidden.
                loading = false;
                AppUtils2.showToast(message);
                setErrorVisible(AcyTestSample.this, true);
                setLoadingVisible(AcyTestSample.this, false);
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so a hidden pager takes no layout space.
     */
    public static void setErrorVisible(AcyTestSample sample, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        sample.errorPager.setVisibility(visibility);
    }

    public static void setLoadingVisible(AcyTestSample sample, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        sample.loadingPager.setVisibility(visibility);
    }

    public ErrorPager.RetryListener retryListener = new ErrorPager.RetryListener() {

        @Override
        public void onRetry() {
            // The loading pager is shown before the call. If a request is already pending,
            // loadScoreDetail returns and the pager stays up until that request ends.
            setLoadingVisible(AcyTestSample.this, true);
            loadScoreDetail();
        }
    };

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button finishes the activity; a click from any other view does
            // nothing.
            if (v == btnBack) {
                finish();
            }
        }
    };

    public BasicAdapter.AdapterListener holderListener = new BasicAdapter.AdapterListener() {
        @Override
        public void onLoadMore() {
        }

        @Override
        public void onHolderCreated(InjectViewHolder holder) {
            // Header holders are not kept, since onPause has nothing to forward to them.
            if (holder instanceof TestHolder.DetailWord) {
                wordDetail = (TestHolder.DetailWord) holder;
            } else if (holder instanceof TestHolder.DetailTerm) {
                termDetail = (TestHolder.DetailTerm) holder;
            } else if (holder instanceof TestHolder.DetailEssay) {
                essayDetail = (TestHolder.DetailEssay) holder;
            }
        }
    };
}
