/*
 * Shows one pronunciation lesson as a scrolling card with a header (title, subtitle, lesson audio
 * button), a horizontal strip of sibling lesson items, and a two-page pager for single syllables
 * (page 0) and multi-character words (page 1). loadDetail fetches the lesson, parses it into
 * pageData and calls refreshViews, which rebuilds the tab bar, the item strip and the pager; the
 * replay button reloads only the current page's group. togglePlayback starts or stops a speech
 * evaluation over the current page, and the evaluator callbacks copy scores onto the words or
 * terms, show pinyin again and remember the recorded file for that page. tabIndex, busy, loading
 * and the two recording URIs are shared by these listeners, and the host learns through
 * SYMDetailListener whether playback or a recording is available. In collection mode the header is
 * hidden and loads go to a paged collection request instead.
 */
package com.meldano.putonghua.layer;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.meldano.putonghua.R;
import com.meldano.putonghua.widget.PYWord;
import com.meldano.putonghua.widget.PYWord2;
import com.meldano.putonghua.widget.TabBar;

import app.audiocache.AudioCache;
import app.audiocache.VideoPlayer;
import app.common.AppUtils2;
import app.common.NoOpPushCallbackB;
import app.common.ResponseListener;
import app.data.AppConfig;
import app.data.entity.Lesson;
import app.detail.PageResultCallback;
import app.detail.PlaybackDialog;
import app.detail.SymDetailUpdateCallback;
import app.eval.result.EvalEntity;
import app.eval.result.SpeechEvaluatorHelper;
import app.eval.result.ViewUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built from XML through the two-argument constructor; the pager creates the page holders lazily,
 * so syllableHolder and wordHolder stay null until the pager first binds them.
 */
public class SYMDetail extends NestedScrollView {

    /**
     * Used as ZERO - 1 to pass -1 to select() wherever playback or recording restarts, as opposed
     * to the item index passed during playback, and as the base of the even/odd test in
     * onBuffered.
     */
    public static final int ZERO = 0;

    /**
     * Callbacks to the host screen; set through setListener and may be left null, so most call
     * sites check it first.
     */
    public interface SYMDetailListener {
        /**
         * Sent only for full loads (isRefresh false): true as soon as the request returns a body,
         * before its code is checked, and false from onError; id is the requested item id.
         */
        void onDetailLoaded(boolean ok, String id);

        /**
         * Sent before refreshViews with the response title and the newly parsed lesson; group
         * refreshes do not send it.
         */
        void onPageReady(String title, Lesson page);

        /**
         * true when the current page has no finished recording to replay; false after onFinished
         * stores a file or when the pager moves to a page whose URI is set.
         */
        void setMyAudioInvalid(boolean invalid);

        /**
         * true only when wordTouched is set at onPlaying; onPlaying reports false otherwise.
         */
        void setWordPlaying(boolean ok);

        /**
         * true only when syllableTouched is set at onPlaying; onPlaying reports false otherwise.
         */
        void setSyllablePlaying(boolean ok);

        /**
         * Sent when an evaluation ends or fails, after pinyin is shown again.
         */
        void onPlayComplete();

        /**
         * Receives the evaluator's volume level from onVolume, not a playback position.
         */
        void onPlayProgress(float percent);

        /**
         * Sent when the evaluator reports that recording began.
         */
        void onPlayStart();
    }

    public Context context;
    public CardView cardView;
    /**
     * Hidden together with headerView in collection mode.
     */
    public View contentView;
    public View headerView;
    public TextView titleView;
    public ImageView playButton;
    public TextView subtitleView;
    public TabBar tabBar;
    /**
     * Reloads the current page's group; also handed with loadingView to the loading helpers, which
     * swap the two while a request runs.
     */
    public View replayButton;
    public View loadingView;

    /**
     * Horizontal; refreshViews uses it to scroll the checked item near the middle of the strip.
     */
    public LinearLayoutManager layoutManager;
    public RecyclerView tabRecycler;
    public TabAdapter tabAdapter;
    public ViewPager2 viewPager;
    public SyllableWordPagerAdapter pagerAdapter;
    /**
     * Set by pagerAdapter when the pager creates page 0; null until then.
     */
    public SyllableViewHolder syllableHolder;
    /**
     * Set by pagerAdapter when the pager creates page 1; null until then.
     */
    public WordViewHolder wordHolder;

    public ObjectAnimator loadingAnimator;
    /**
     * Plays lesson, syllable and term audio; reportBuffer is turned on so onBuffered receives the
     * window indexes used for highlighting.
     */
    public VideoPlayer audioPlayer;

    /**
     * 0 for the syllable page, 1 for the word page; kept equal to the pager position by
     * onPageSelected and reset to 0 by refreshViews.
     */
    public int tabIndex = 0;
    /**
     * Replaced on each full load; group refreshes swap only its words or terms list.
     */
    public Lesson pageData;
    /**
     * Item of pageData.items whose id matches currentId, marked checked so the strip highlights
     * it.
     */
    public Lesson.Item selectedItem;
    /**
     * Last id passed to loadDetail; the replay button reloads with it.
     */
    public String currentId;
    /**
     * Guards against overlapping requests: set before a request and cleared in loadDetail's
     * response handlers.
     */
    public boolean loading;
    /**
     * true from the start of an evaluation until its result, end or error; while set, lesson
     * audio, replay and item-strip taps are ignored.
     */
    public boolean busy;
    /**
     * Records and scores a page; its events arrive in recorderListener.
     */
    public SpeechEvaluatorHelper recorder;

    public int playMode; // 0:单字， 1:词语
    /**
     * Together with wordTouched, decides which of setSyllablePlaying and setWordPlaying get true
     * from playerListener; each play path here resets both to false first.
     */
    public boolean syllableTouched;
    public boolean wordTouched;
    /**
     * A non-null URI means that page has a finished recording. While it is set, the page-change
     * handler passes false to setMyAudioInvalid.
     */
    public Uri syllableUri;
    /**
     * Same role as syllableUri for the word page; filled in onFinished when the last ended
     * evaluation was not a syllable one.
     */
    public Uri wordUri;

    public SYMDetailListener listener;

    /**
     * Set once by setPageIsCollectionMode; makes loadDetail ignore its id and makes refreshViews
     * skip the header and the item strip.
     */
    public boolean collectionMode;
    /**
     * Sent as the type field of every collection request.
     */
    public String collectionType;

    /**
     * Inflates the layout into this view, wires the click, tab and page listeners, and creates the
     * player and evaluator that this view owns until onDetachedFromWindow. Fill-viewport lets the
     * child stretch to the scroll view's height when it is shorter.
     */
    public SYMDetail(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.setFillViewport(true);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.stpd_sym_detail, this);

        cardView = findViewById(R.id.card_view);
        contentView = findViewById(R.id.content_view);
        headerView = findViewById(R.id.header_frame);
        tabRecycler = findViewById(R.id.tab_recycler);
        titleView = findViewById(R.id.title_view);
        playButton = findViewById(R.id.audio_button);
        subtitleView = findViewById(R.id.subtitle_view);
        tabBar = findViewById(R.id.tab_bar);
        replayButton = findViewById(R.id.replay_button);
        loadingView = findViewById(R.id.loading_view);
        viewPager = findViewById(R.id.view_pager);

        playButton.setOnClickListener(clickListener);
        replayButton.setOnClickListener(clickListener);
        tabBar.setEventListener(tabListener);

        layoutManager = new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false);
        tabRecycler.setLayoutManager(layoutManager);
        tabAdapter = new TabAdapter();
        tabRecycler.setAdapter(tabAdapter);

        viewPager.registerOnPageChangeCallback(pageChangeListener);
        pagerAdapter = new SyllableWordPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        audioPlayer = new VideoPlayer(this.context);
        audioPlayer.listener = playerListener;
        audioPlayer.reportBuffer = true;
        recorder = new SpeechEvaluatorHelper(context, recorderListener);
        recorder.clearRecords();
    }

    /**
     * Switches the view to collection mode before loading: the card background turns transparent
     * and the header and content are hidden. Calling it again only replaces the type.
     */
    public void setPageIsCollectionMode(String type) {
        this.collectionMode = true;
        this.collectionType = type;
        cardView.setCardBackgroundColor(0x00000000);
        contentView.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
    }

    /**
     * Fetches the lesson for id or, with isRefresh and a refreshType, a new group for one page.
     * Example: replay on the word page calls loadDetail(currentId, true, "10"), which sends id and
     * refresh "10" and on success replaces only pageData.terms. In collection mode id and the
     * flags are ignored and the current tab's collection page is requested.
     */
    public void loadDetail(String id, boolean isRefresh, String refreshType) {
        if (collectionMode) {
            loadCollectionDetail(tabIndex);
            return;
        }
        // A second call while a request is pending is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        loadingAnimator = ViewUtils.startLoading(loadingView, replayButton);

        // Stored before the response so refreshViews can find the matching item by id.
        currentId = id;

        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            names.add("id");
            values.add(id);
        } catch (JSONException ignore) {
        }
        // refresh（非必填）: 1=单字更换一组，10=词组更换一组
        if (isRefresh && !TextUtils.isEmpty(refreshType)) {
            try {
                jsonObject.put("refresh", refreshType);
                names.add("refresh");
                values.add(refreshType);
            } catch (JSONException ignore) {
            }
        }

        ViewUtils.request("pronunciation_detail", jsonObject, new ResponseListener() {
            @Override
            public void onSuccess(byte[] rsp) {
                // Loading UI and flag are cleared before parsing, so a malformed body still
                // unlocks later requests.
                ViewUtils.stopLoading(loadingAnimator, loadingView, replayButton);
                loading = false;
                if (!isRefresh && listener != null) {
                    listener.onDetailLoaded(true, id);
                }
                // A parse failure leaves code at -1 or data null, and then nothing below changes.
                String message = "";
                int code = -1;
                JSONObject data = null;
                try {
                    message = new String(rsp, StandardCharsets.UTF_8);
                    JSONObject jo = new JSONObject(message);
                    code = jo.getInt("code");
                    message = jo.getString("msg");
                    message = jo.optString("data");
                    data = jo.optJSONObject("data");
                    if (data == null) {
                        jo.optJSONArray("data");
                    }
                } catch (JSONException e) {
                }
                // Only code 200 with a data object is used; any other response is dropped without
                // a message.
                if (code == 200 && data != null) {
                    String title = data.optString("title");
                    JSONObject content = data.optJSONObject("content");
                    if (content != null) {
                        // 准备好数据，刷新相关视图
                        if (audioPlayer.state != VideoPlayer.PlayerState.RELEASE) {
                            audioPlayer.stop();
                        }
                        // start updating views
                        if (!isRefresh) {
                            pageData = Lesson.parse(content);
                            if (listener != null) {
                                listener.onPageReady(title, pageData);
                            }
                            // 刷新相关视图
                            refreshViews();
                        } else { // 刷新数据
                            // Only the group named by refreshType is copied from the new parse;
                            // items, title and the other list in pageData stay as they were.
                            Lesson newPage = Lesson.parse(content);
                            if (pageData != null) {
                                if (TextUtils.equals(refreshType, "1")) {
                                    pageData.words = newPage.words;
                                    syllableHolder.setData(pageData.words);
                                    syllableHolder.divider.setVisibility(View.INVISIBLE);
                                    // The old recording no longer matches the new group, so its
                                    // URI is dropped and the score divider hidden.
                                    syllableUri = null;
                                } else if (TextUtils.equals(refreshType, "10")) {
                                    pageData.terms = newPage.terms;
                                    wordHolder.setData(pageData.terms);
                                    wordHolder.divider.setVisibility(View.INVISIBLE);
                                    wordUri = null;
                                }
                            }
                            // Either page sends the same invalidation, so after any refresh the
                            // host treats the recording as unavailable.
                            if (tabIndex == 0) {
                                if (listener != null) {
                                    listener.setMyAudioInvalid(true);
                                }
                            } else if (tabIndex == 1) {
                                if (listener != null) {
                                    listener.setMyAudioInvalid(true);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                // Shows the error message; onDetailLoaded(false) goes only to full loads.
                ViewUtils.stopLoading(loadingAnimator, loadingView, replayButton);
                loading = false;
                AppUtils2.showToast(message);
                if (!isRefresh && listener != null) {
                    listener.onDetailLoaded(false, id);
                }
            }
        });
    }

    // 刷新数据
    public final void refreshViews() {
        // refresh tab-bar
        tabIndex = 0;
        // 清理以前的tab
        tabBar.tabs.clear();
        // Rebuilds the two fixed tabs (单字, 词语) from scratch and returns to index 0. This keeps
        // tabIndex, the tab bar and the pager on the same page. The tab count restarts too, so the
        // rebuilt tabs get indexes 0 and 1 again.
        tabBar.tabCount = 0;
        tabBar.container.removeAllViews();
        tabBar.addTab("单字");
        tabBar.addTab("词语");
        tabBar.setSelect(tabIndex);

        if (!collectionMode) {
            // check current selected lesson
            int pos = -1;
            // pos stays -1 when no item id equals currentId; then nothing is checked and the strip
            // is not scrolled.
            if (pageData != null && pageData.items != null) {
                for (int i = 0; i < pageData.items.size(); i++) {
                    Lesson.Item item = pageData.items.get(i);
                    if (TextUtils.equals(item.id, currentId)) {
                        pos = i;
                        selectedItem = item;
                        selectedItem.checked = true;
                        break;
                    }
                }
            }

            // Outside collection mode pageData must be non-null here; both callers reach this only
            // after a parse.
            titleView.setText(pageData.title);
            subtitleView.setText(pageData.content);

            // The lesson audio button keeps its place in the layout but is hidden when the lesson
            // has no mp3.
            if (TextUtils.isEmpty(pageData.mp3)) {
                playButton.setVisibility(View.INVISIBLE);
            } else {
                playButton.setVisibility(View.VISIBLE);
            }

            tabAdapter.notifyDataSetChanged();
            if (pos != -1) {
                // The offset is half the strip width minus 10 dp, placing the item's left edge
                // just before the middle. Example: a 400 px strip at a density where 10 dp is 30
                // px gives an offset of 170 px.
                layoutManager.scrollToPositionWithOffset(pos,
                        tabRecycler.getWidth() / 2 - AppUtils2.dpToPx(10));
            }
        }

        // Back to the syllable page without animation, then both pages rebind with the new words
        // and terms.
        viewPager.setCurrentItem(0, false);
        pagerAdapter.notifyDataSetChanged();

        // Any earlier recording belongs to the previous lesson, so the file, both URIs and both
        // score dividers are cleared.
        recorder.deleteRecord();
        syllableUri = null;
        wordUri = null;
        if (syllableHolder != null) {
            syllableHolder.divider.setVisibility(View.INVISIBLE);
        }
        if (wordHolder != null) {
            wordHolder.divider.setVisibility(View.INVISIBLE);
        }
        if (listener != null) {
            listener.setMyAudioInvalid(true);
        }
    }

    /**
     * Record toggle for the current page: a running evaluation is stopped; otherwise audio stops,
     * busy is set and an evaluation starts over all syllables (page 0) or terms (page 1). The
     * script is a header line followed by each entry's title and pyAscii on their own lines, so
     * two entries give five lines. A null or empty list clears busy and starts nothing.
     */
    public void togglePlayback() {
        if (recorder.isEvaluating()) {
            // 停止录制
            recorder.stopEvaluating();
            // busy clears at once here; the result, end and error callbacks clear it again.
            busy = false;
        } else {
            audioPlayer.stop();
            busy = true;

            // 单字
            if (tabIndex == 0) {
                // playMode, not tabIndex, tells the evaluator callbacks which page the running
                // evaluation belongs to, because tabIndex can change while it runs.
                playMode = 0;
                if (pageData.words != null && pageData.words.size() > 0) {
                    StringBuilder sb = new StringBuilder("<customizer: interphonic>");
                    for (int i = 0; i < pageData.words.size(); i++) {
                        sb.append('\n').append(pageData.words.get(i).title)
                                .append('\n').append(pageData.words.get(i).pyAscii);
                    }

                    // Pinyin stays hidden while reading and is shown again in onEnd or onError.
                    syllableHolder.syllableView.setPinyinVisible(false); // 隐藏拼音
                    // Removes the scored look until onResult2 marks the page again.
                    syllableHolder.syllableView.markCollected(false);

                    syllableHolder.syllableView.select(-1);
                    syllableHolder.divider.setVisibility(View.INVISIBLE);

                    // 文件名加上唯一标识，保证是本次录制的数据
                    recorder.audioFileName = new StringBuilder("record_").append(hashCode())
                            .append("_").append(System.currentTimeMillis()).append(".wav").toString();
                    // The name set above, e.g. record_12345_1000.wav for hashCode 12345 at
                    // millisecond 1000, differs per view and per start; this page uses the
                    // ReadSyllable type.
                    recorder.startEvaluating(sb.toString(), ViewUtils.EvalType.ReadSyllable);
                } else {
                    busy = false;
                }
            } else if (tabIndex == 1) {
                playMode = 1;
                if (pageData.terms != null && pageData.terms.size() > 0) {
                    StringBuilder sb = new StringBuilder("<customizer: interphonic>");
                    for (int i = 0; i < pageData.terms.size(); i++) {
                        sb.append('\n').append(pageData.terms.get(i).title)
                                .append('\n').append(pageData.terms.get(i).pyAscii);
                    }
                    AppUtils2.logDebug(sb + "声韵调练习 - 词组");
                    wordHolder.wordView.setPinyinVisible(false); // 隐藏拼音
                    wordHolder.wordView.markCollected(false);

                    wordHolder.wordView.select(-1);
                    wordHolder.divider.setVisibility(View.INVISIBLE);

                    // Same naming as the syllable page; this evaluation uses the ReadWord type.
                    recorder.audioFileName = new StringBuilder("record_").append(hashCode())
                            .append("_").append(System.currentTimeMillis()).append(".wav").toString();
                    recorder.startEvaluating(sb.toString(), ViewUtils.EvalType.ReadWord);
                } else {
                    busy = false;
                }
            }
        }
    }

    /**
     * The player and evaluator belong to this view, so both are stopped or released when it leaves
     * the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        audioPlayer.stop();
        recorder.release();
    }

    public void setListener(SYMDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Handles the header audio button and the replay button; both are ignored while an evaluation
     * holds busy.
     */
    public View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == playButton) {
                if (busy) {
                    return;
                }
                if (pageData == null || TextUtils.isEmpty(pageData.mp3)) {
                    return;
                }
                // Lesson audio plays with both touched flags off, so playerListener reports
                // neither syllable nor word playing.
                syllableTouched = false;
                wordTouched = false;

                // AudioCache maps the mp3 address to a playable URI; speed 1 and no looping give a
                // single normal pass.
                audioPlayer.setUri(AudioCache.getInstance(context).getUri(pageData.mp3));
                audioPlayer.speed = 1;
                audioPlayer.looping = false;
                audioPlayer.play();

                if (syllableHolder != null) {
                    // Passing -1 clears any highlighted entry on both pages.
                    syllableHolder.syllableView.select(ZERO - 1);
                }
                if (wordHolder != null) {
                    wordHolder.wordView.select(ZERO - 1);
                }
            } else if (v == replayButton) {
                if (busy) {
                    return;
                }
                audioPlayer.stop();
                // Reloads only the current page's group: "1" for syllables (tabIndex 0), "10" for
                // words.
                loadDetail(currentId, true, tabIndex == 0 ? "1" : "10");
            }
        }
    };

    public TabBar.TabBarListener tabListener = new TabBar.TabBarListener() {
        @Override
        public void onTabClick(int index) {
            // A tab tap turns the pager; onPageSelected then brings tabIndex along.
            viewPager.setCurrentItem(index);
        }
    };

    /**
     * Keeps tabIndex and the tab bar on the pager's page, stops audio, clears highlights and tells
     * the host whether the page now shown has a recording. Example: moving to page 1 while wordUri
     * is null sends setMyAudioInvalid(true).
     */
    public ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            tabIndex = position;
            tabBar.setSelect(position);

            audioPlayer.stop();
            if (syllableHolder != null) {
                syllableHolder.syllableView.select(-1);
            }
            if (wordHolder != null) {
                wordHolder.wordView.select(-1);
            }

            // 更新重播按钮
            if (listener != null) {
                if (tabIndex == ZERO) {
                    listener.setMyAudioInvalid(syllableUri == null);
                } else if (tabIndex == 1) {
                    listener.setMyAudioInvalid(wordUri == null);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    /**
     * Relays player events to the host and drives entry highlighting from buffered window indexes.
     */
    public VideoPlayer.PlayerListener playerListener = new VideoPlayer.PlayerListener() {
        @Override
        public void onPlaying() {
            if (listener != null) {
                // Both flags are reported on each onPlaying, so the host always gets one value for
                // syllables and one for words.
                if (syllableTouched) {
                    listener.setSyllablePlaying(true);
                } else {
                    listener.setSyllablePlaying(false);
                }
                if (wordTouched) {
                    listener.setWordPlaying(true);
                } else {
                    listener.setWordPlaying(false);
                }
            }
        }

        @Override
        public void onPaused() {
            // Only flags that are set are reported as stopped.
            if (listener != null) {
                if (syllableTouched) {
                    listener.setSyllablePlaying(false);
                }
                if (wordTouched) {
                    listener.setWordPlaying(false);
                }
            }
        }

        @Override
        public void onBuffered(int windowIndex) {
            // Every item is followed by a silence clip: only even window indexes act, and item =
            // windowIndex / 2. For example, 0 selects item 0, 6 selects item 3, and 7 is ignored.
            if (tabIndex == 0) {
                // Nothing is highlighted until the current page's holder exists.
                if (syllableHolder != null) {
                    if (windowIndex % 2 == ZERO) {
                        syllableHolder.syllableView.select(windowIndex != ZERO ? windowIndex / 2 : ZERO);
                    }
                }
            } else if (tabIndex == 1) {
                if (wordHolder != null) {
                    if (windowIndex % 2 == ZERO) {
                        wordHolder.wordView.select(windowIndex != ZERO ? windowIndex / 2 : ZERO);
                    }
                }
            }
        }

        @Override
        public void onProgress(long currentPosition, long duration) {

        }

        @Override
        public void onReleased() {
            // Release ends any playing state the host was told about, then both flags reset for
            // the next play.
            if (syllableTouched) {
                listener.setSyllablePlaying(false);
            }
            if (wordTouched) {
                listener.setWordPlaying(false);
            }
            syllableTouched = false;
            wordTouched = false;
        }
    };


    /**
     * Receives evaluator events; playMode, set when the evaluation started, decides which page
     * each event updates.
     */
    public SpeechEvaluatorHelper.EvaluationCallback recorderListener = new SpeechEvaluatorHelper.EvaluationCallback() {

        // Set by onEnd from playMode and read by onFinished to choose syllableUri or wordUri;
        // false until the first onEnd.
        public boolean isSyllableRecord;

        @Override
        public void onResult2(EvalEntity result) {
            // Any result ends the busy state, even one whose category does not match playMode.
            busy = false;

            // Scores apply only when the category matches the started mode: read_syllable for
            // playMode 0, read_word for playMode 1.
            if (playMode == 0 && result.category.equals("read_syllable")) {
                if (pageData != null && pageData.words != null) {
                    for (int i = 0; i < pageData.words.size(); i++) {
                        Lesson.Word word = pageData.words.get(i);
                        // Results are matched by position and kept only when the evaluated
                        // character equals the word's title; missing or mismatched positions keep
                        // their earlier info.
                        if (result.items.size() > i) {
                            EvalEntity.WordItem item = result.items.get(i);
                            if (TextUtils.equals(item.word, word.title)) {
                                word.info = item;
                            }
                        }
                    }
                }

                // Marks the page as scored and shows the divider, which refreshes and new lessons
                // hide again.
                syllableHolder.syllableView.markCollected(true);
                // 下划线
                syllableHolder.divider.setVisibility(View.VISIBLE);
            } else if (playMode == 1 && result.category.equals("read_word")) {
                // 将得出的结果放到对应字的result上面
                if (pageData != null && pageData.terms != null) {
                    int size = 0;
                    // Word results come back one per character, so they are split by term length.
                    // Example: terms of 2 and 3 characters need 5 items; items 0-1 go to the first
                    // term and 2-4 to the second. Any other count leaves all term info unchanged.
                    for (int i = 0; i < pageData.terms.size(); i++) {
                        size += pageData.terms.get(i).title.length();
                    }
                    if (size == result.items.size()) {
                        int k = 0;
                        for (int i = 0; i < pageData.terms.size(); i++) {
                            Lesson.Term term = pageData.terms.get(i);
                            term.info = new EvalEntity.WordItem[term.title.length()];
                            for (int j = 0; j < term.title.length(); j++) {
                                term.info[j] = result.items.get(k++);
                            }
                        }
                    }
                }

                wordHolder.wordView.markCollected(true);
                wordHolder.divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onStart() {
            if (listener != null) {
                listener.onPlayStart();
            }


        }

        @Override
        public void onVolume(float volume) {
            if (listener != null) {
                listener.onPlayProgress(volume);
            }
        }

        @Override
        public void onEnd() {
            // Runs when recording stops: busy clears, pinyin returns and the flag for onFinished
            // is set from playMode.
            busy = false;
            // 显示拼音
            if (playMode == 0) {
                isSyllableRecord = true;
                syllableHolder.syllableView.setPinyinVisible(true);
            } else if (playMode == 1) {
                isSyllableRecord = false;
                wordHolder.wordView.setPinyinVisible(true);
            }
            if (listener != null) {
                listener.onPlayComplete();
            }
        }

        @Override
        public void onError(String message) {
            // 上传错误日志
            Lesson page = pageData;
            String baseUrl = ViewUtils.apiBase();
            List<String> names = new ArrayList<>();
            List<Object> values = new ArrayList<>();
            JSONObject jsonObject = new JSONObject();
            String data = message + "===" + page;
            try {
                jsonObject.put("data", data);
                names.add("data");
                values.add(data);
            } catch (JSONException ignored) {
            }
            ViewUtils.requestWithUrl("https://api.example/m/v1.0/", "test.uploadLog", jsonObject,
                    new NoOpPushCallbackB());
            busy = false;
            // 显示拼音
            if (playMode == 0) {
                syllableHolder.syllableView.setPinyinVisible(true);
            } else if (playMode == 1) {
                wordHolder.wordView.setPinyinVisible(true);
            }
            if (listener != null) {
                listener.onPlayComplete();
            }

            AppUtils2.showToast(message);
        }

        @Override
        public void onFinished(String filename) {
            // An empty file name means nothing usable was recorded, so the host hears replay is
            // unavailable; otherwise the file is stored as a URI for the page chosen by
            // isSyllableRecord.
            if (TextUtils.isEmpty(filename)) {
                if (listener != null) {
                    listener.setMyAudioInvalid(true);
                }
            } else {
                if (isSyllableRecord) {
                    syllableUri = Uri.fromFile(new File(filename));
                } else {
                    wordUri = Uri.fromFile(new File(filename));
                }
                if (listener != null) {
                    listener.setMyAudioInvalid(false);
                }
            }
        }
    };

    /**
     * Fills the item strip from pageData.items; the checked item is drawn in the highlight color,
     * the others in the plain text color.
     */
    public class TabAdapter extends RecyclerView.Adapter<TabViewHolder> {

        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TabViewHolder(new TextView(context));
        }

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
            // Kept so the holder's click can load this item.
            holder.item = pageData.items.get(position);
            holder.titleView.setText(holder.item.title);
            if (holder.item.checked) {
                holder.titleView.setTextColor(0xFF0A84FF);
            } else {
                holder.titleView.setTextColor(0xFF222222);
            }
        }

        @Override
        public int getItemCount() {
            // The strip is empty while no lesson or items are loaded.
            return pageData != null && pageData.items != null ? pageData.items.size() : 0;
        }
    }

    /**
     * Plain TextView built in code with 10 dp side padding, bold single-line text and centered
     * gravity; a tap loads that item as a new lesson.
     */
    public class TabViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public Lesson.Item item;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = (TextView) itemView;
            titleView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.MATCH_PARENT));
            titleView.setPadding(AppUtils2.dpToPx(10), ZERO, AppUtils2.dpToPx(10), ZERO);
            titleView.setSingleLine(true);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            titleView.getPaint().setFakeBoldText(true);
            titleView.setOnClickListener(clickListener);
        }

        /**
         * Ignored while busy; otherwise a full load of the bound item, which replaces pageData and
         * resets both pages.
         */
        public View.OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (busy) {
                    return;
                }
                loadDetail(item.id, false, null);
            }
        };
    }

    /**
     * Two fixed pages, syllables then words, shown only when both lists exist; the view type is
     * position + 1, so type 1 creates the syllable page and type 2 the word page. Created holders
     * are stored in the outer fields used by playback and evaluation.
     */
    public class SyllableWordPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            if (pageData != null && pageData.words != null && pageData.terms != null) {
                return 2;
            }
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.page_pinyin_syllable, parent, false);
                syllableHolder = new SyllableViewHolder(view);
                return syllableHolder;
            } else if (viewType == 2) {
                View view = LayoutInflater.from(context).inflate(R.layout.page_pinyin_word, parent, false);
                wordHolder = new WordViewHolder(view);
                return wordHolder;
            }

            // Not reached for the two positions this adapter reports.
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SyllableViewHolder) {
                ((SyllableViewHolder) holder).setData(pageData.words);
            } else if (holder instanceof WordViewHolder) {
                ((WordViewHolder) holder).setData(pageData.terms);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position + 1;
        }
    }

    /**
     * Syllable page: a PYWord grid of pageData.words with a divider shown after scoring.
     */
    public class SyllableViewHolder extends RecyclerView.ViewHolder {

        public View divider;
        public PYWord syllableView;
        public ArrayList<Lesson.Word> syllables;

        public SyllableViewHolder(@NonNull View itemView) {
            super(itemView);

            this.divider = itemView.findViewById(R.id.divider);
            this.syllableView = itemView.findViewById(R.id.pinyin_syllable_view);
            this.syllableView.setEventListener(itemListener);
            this.syllableView.setMinHorizontalSpace(AppUtils2.dpToPx(13));
            this.syllableView.setVerticalSpace(AppUtils2.dpToPx(13));
        }

        /**
         * A null list keeps the previous grid content.
         */
        public void setData(ArrayList<Lesson.Word> items) {
            syllables = items;
            if (this.syllables != null) {
                this.syllableView.setData(this.syllables);
            }
        }

        /**
         * A tap on a syllable either opens error playback or plays its sample audio.
         */
        public PYWord.PYWordClickListener itemListener = new PYWord.PYWordClickListener() {

            @Override
            public void onWordClick(Lesson.Word word) {
                // Entries without audio ignore taps.
                if (word == null || TextUtils.isEmpty(word.mp3)) {
                    return;
                }
                // A mispronounced syllable opens PlaybackDialog with the tapped word and every
                // syllable whose score shows an error, plus the last recording when a path exists;
                // the context must be an Activity for the cast.
                if (word.info != null && word.info.hasPronunciationError()) {
                    // 收集所有读错的字
                    ArrayList<Lesson.Word> words = new ArrayList<>();
                    for (int i = 0; i < pageData.words.size(); i++) {
                        Lesson.Word word1 = pageData.words.get(i);
                        if (word1.info != null && word1.info.hasPronunciationError()) {
                            words.add(word1);
                        }
                    }
                    PlaybackDialog dialog = new PlaybackDialog((Activity) context);
                    dialog.setItemList(word, words);
                    if (recorder.getRecordPath() != null) {
                        dialog.audioUri = Uri.fromFile(new File(recorder.getRecordPath()));
                    }
                    dialog.show();
                } else {
                    // Otherwise the sample plays once from the cache, like the lesson audio, and
                    // highlights on both pages are cleared.
                    syllableTouched = false;
                    wordTouched = false;

                    audioPlayer.setUri(AudioCache.getInstance(context).getUri(word.mp3));
                    audioPlayer.looping = false;
                    audioPlayer.speed = 1;
                    audioPlayer.play();

                    if (syllableHolder != null) {
                        syllableHolder.syllableView.select(ZERO - 1);
                    }
                    if (wordHolder != null) {
                        wordHolder.wordView.select(ZERO - 1);
                    }
                }
            }
        };
    }

    /**
     * Word page: a PYWord2 grid of pageData.terms, each term carrying one score per character.
     */
    public class WordViewHolder extends RecyclerView.ViewHolder {

        public View divider;
        public PYWord2 wordView;
        public ArrayList<Lesson.Term> items;

        public WordViewHolder(@NonNull View itemView) {
            super(itemView);

            this.divider = itemView.findViewById(R.id.divider);
            this.wordView = itemView.findViewById(R.id.pinyin_syllable_view);
            this.wordView.setEventListener(itemListener);
            this.wordView.setMinHorizontalSpace(AppUtils2.dpToPx(8));
            this.wordView.setVerticalSpace(AppUtils2.dpToPx(13));
        }

        public void setData(ArrayList<Lesson.Term> items) {
            this.items = items;
            if (this.items != null) {
                this.wordView.setData(this.items);
            }
        }

        /**
         * A term opens PlaybackDialog only when one of its characters has an error; the list then
         * holds every term with at least one erroneous character. Terms without scores, or scored
         * without errors, just play their sample audio.
         */
        public PYWord2.PYWord2ClickListener itemListener = new PYWord2.PYWord2ClickListener() {

            @Override
            public void onWordClick(Lesson.Term term) {
                if (TextUtils.isEmpty(term.mp3)) {
                    return;
                }
                if (term.info != null && hasTermError(term)) {
                    boolean hasError = false;
                    for (int i = 0; i < term.info.length; i++) {
                        if (term.info[i].hasPronunciationError()) {
                            hasError = true;
                            break;
                        }
                    }
                    if (hasError) {
                        // 收集所有含读错字的词语
                        ArrayList<Lesson.Term> terms = new ArrayList<>();
                        for (int i = 0; i < pageData.terms.size(); i++) {
                            Lesson.Term term1 = pageData.terms.get(i);
                            if (term1.info != null) {
                                boolean hasError1 = false;
                                for (int j = 0; j < term1.info.length; j++) {
                                    if (term1.info[j].hasPronunciationError()) {
                                        hasError1 = true;
                                        break;
                                    }
                                }
                                if (hasError1) {
                                    terms.add(term1);
                                }
                            }
                        }
                        PlaybackDialog dialog = new PlaybackDialog((Activity) context);
                        dialog.setWordList(term, terms);
                        if (recorder.getRecordPath() != null)
                            dialog.audioUri = Uri.fromFile(new File(recorder.getRecordPath()));
                        dialog.show();
                    }
                } else {
                    syllableTouched = false;
                    wordTouched = false;

                    audioPlayer.setUri(AudioCache.getInstance(context).getUri(term.mp3));
                    audioPlayer.looping = false;
                    audioPlayer.speed = 1;
                    audioPlayer.play();

                    if (syllableHolder != null) {
                        syllableHolder.syllableView.select(ZERO - 1);
                    }
                    if (wordHolder != null) {
                        wordHolder.wordView.select(ZERO - 1);
                    }
                }
            }
        };
    }

    /**
     * Returns true as soon as one character score shows an error; term.info must be non-null, and
     * an empty array gives false.
     */
    private static boolean hasTermError(Lesson.Term term) {
        for (int i = 0; i < term.info.length; i++) {
            if (term.info[i].hasPronunciationError()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requests one page of collected training entries for the syllable page (type 0) or the word
     * page; the response goes to the two callbacks given here, which receive this view. Example:
     * the third call with type 1 and wordPage 1 sends word 2, page 1 and first 3.
     */
    private void loadCollectionDetail(int type) {
        // Shares loading with loadDetail, so only one of the two requests runs at a time.
        if (loading) {
            return;
        }
        loading = true;
        loadingAnimator = ViewUtils.startLoading(loadingView, replayButton);

        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", collectionType);
            names.add("type");
            values.add(collectionType);
        } catch (JSONException ignored) {
        }
        // word: 2=词语，1=单字
        int word = type == 0 ? 1 : 2;
        try {
            jsonObject.put("word", word);
            names.add("word");
            values.add(word);
        } catch (JSONException ignored) {
        }
        // page: 页码
        int page = type == 0 ? syllablePage : wordPage;
        try {
            jsonObject.put("page", page);
            names.add("page");
            values.add(page);
        } catch (JSONException ignored) {
        }
        // first: 请求次数
        int value = ++requestCount;
        try {
            jsonObject.put("first", value);
            names.add("first");
            values.add(value);
        } catch (JSONException ignored) {
        }
        // request
        ViewUtils.requestWithCallbacks("collection.training", jsonObject,
                new PageResultCallback(this, type), new SymDetailUpdateCallback(this));
    }

    /**
     * Page numbers sent for each collection tab, starting at 1.
     */
    public int syllablePage = 1;
    public int wordPage = 1;
    /**
     * Counts collection requests; pre-incremented, so the first request sends 1.
     */
    public int requestCount = 0;
}
