/*
 * Shows the practice panel for one syllable. loadDetail fetches "syllable_detail" for the id
 * stored by setId, fills words, and hands them to a PYWord2 view. togglePlayback starts or stops
 * one speech evaluation covering all words, and the result is split back per character into each
 * term's info. Tapping a word either plays its reference mp3 through VideoPlayer or, when that
 * word was flagged with a pronunciation error, opens a PlaybackDialog with the user's recording.
 * Callbacks share state through reading, loading, words, audioUri and the pending flags. The
 * listener is cast to AcyD2YJPractice.DetailCallback to reach the host's audio bar, head bar and
 * state setters; with no listener, those host updates are skipped.
 */
package com.meldano.putonghua.layer;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.audiocache.AudioCache;
import app.audiocache.VideoPlayer;
import app.common.AppUtils2;
import app.common.NoOpPushCallbackB;
import app.common.ResponseListener;
import app.data.AppConfig;
import app.data.entity.Lesson;
import app.detail.PlaybackDialog;
import app.eval.result.EvalEntity;
import app.eval.result.SpeechEvaluatorHelper;
import app.eval.result.ViewUtils;

import com.meldano.putonghua.R;
import com.meldano.putonghua.main.AcyD2YJPractice;
import com.meldano.putonghua.widget.PYWord2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class D2YJPracticeDetail extends LinearLayout {

    public Context context;

    public TextView titleView;

    public View loadButton;
    public View loadingView;

    public LinearLayout wordContainer;
    public View replayView;

    // 音节id
    public String syllableId;

    // 当前加载的词语列表
    public ArrayList<Lesson.Term> words;


    public WordPanel wordPanel;

    /**
     * Returned by startLoading and kept so that either response callback can stop it.
     */
    public ObjectAnimator loadingAnimator;

    public VideoPlayer audioPlayer;

    /**
     * True from the start of an evaluation until its end, result or error. While true, the load
     * button is ignored.
     */
    public boolean reading;
    public SpeechEvaluatorHelper speaker;
    public Uri audioUri;
    /**
     * These two flags decide which host indicator (left or right) the player callbacks report.
     * Both are cleared when a reference word starts playing and when the player releases.
     */
    public boolean leftAudioPending;
    public boolean rightAudioPending;

    /**
     * Guards loadDetail against overlapping requests; both response callbacks clear it.
     */
    public boolean loading;

    public PracticeListener listener;

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == loadButton) {
                // Reloading during an evaluation is refused, so words cannot be replaced while
                // results are still to be mapped onto them.
                if (reading) return;
                replayView.setVisibility(INVISIBLE);
                audioPlayer.stop();
                loadDetail();
            }

        }
    };

    public VideoPlayer.PlayerListener playerListener = new VideoPlayer.PlayerListener() {
        @Override
        public void onProgress(long position, long duration) {
        }

        @Override
        public void onBuffered(int index) {
            // Only even indices select a word. For example, index 0 selects word 0 and index 4
            // selects word 2; odd indices change nothing.
            if (index % 2 == 0) {
                wordPanel.wordView.select(index == 0 ? 0 : index / 2);
            }
        }

        @Override
        public void onPlaying() {
            if (null != listener) {
                // Each side is reported as playing only when its pending flag is set, and as not
                // playing otherwise.
                if (leftAudioPending) {
                    ((AcyD2YJPractice.DetailCallback) listener).onLeftAudioPlaying(true);
                } else {
                    ((AcyD2YJPractice.DetailCallback) listener).onLeftAudioPlaying(false);
                }

                if (rightAudioPending) {
                    ((AcyD2YJPractice.DetailCallback) listener).onRightAudioPlaying(true);
                } else {
                    ((AcyD2YJPractice.DetailCallback) listener).onRightAudioPlaying(false);
                }
            }
        }

        @Override
        public void onPaused() {

            if (null != listener) {
                if (leftAudioPending) {
                    ((AcyD2YJPractice.DetailCallback) listener).onLeftAudioPlaying(false);

                }

                if (rightAudioPending) {
                    ((AcyD2YJPractice.DetailCallback) listener).onRightAudioPlaying(false);
                }
            }
        }

        @Override
        public void onReleased() {
            // Both sides are reported stopped before the flags are reset, so the host sees the
            // final state.
            if (leftAudioPending) {
                ((AcyD2YJPractice.DetailCallback) listener).onLeftAudioPlaying(false);
            }

            if (rightAudioPending) {
                ((AcyD2YJPractice.DetailCallback) listener).onRightAudioPlaying(false);
            }

            leftAudioPending = false;
            rightAudioPending = false;
        }
    };

    /**
     * The evaluation callbacks drive the host's audio bar: active on start, wave levels on volume,
     * and idle on end or error.
     */
    public SpeechEvaluatorHelper.EvaluationCallback speechListener = new SpeechEvaluatorHelper.EvaluationCallback() {
        @Override
        public void onStart() {
            if (null != listener) {
                AcyD2YJPractice.getAudioBar(((AcyD2YJPractice.DetailCallback) listener).practice).showActiveView();
            }
        }

        @Override
        public void onVolume(float volume) {
            if (null != listener) {
                AudioBar audioBar = AcyD2YJPractice.getAudioBar(((AcyD2YJPractice.DetailCallback) listener).practice);
                audioBar.leftWave.setWave(volume);
                audioBar.rightWave.setWave(volume);
            }
        }

        @Override
        public void onEnd() {
            reading = false;
            // Pinyin is hidden during evaluation and shown again when it ends.
            wordPanel.wordView.setPinyinVisible(true);

            if (null != listener) {
                AcyD2YJPractice.getAudioBar(((AcyD2YJPractice.DetailCallback) listener).practice).showIdleView();
            }
        }

        @Override
        public void onResult2(EvalEntity result) {
            reading = false;

            // Only read_word results are mapped back onto the words.
            if (result.category.equals("read_word")) {
                replayView.setVisibility(VISIBLE);

                // 按字把评测结果依次对应到各个词语
                if (null != words) {
                    // Results map one item per character. For example, with words 你好 and 世界 the
                    // total is 4; if 4 items arrive, items 0–1 go to the first term and 2–3 to the
                    // second. On any count mismatch, no term's info is changed.
                    int size = 0;
                    for (int idx = 0; idx < words.size(); idx++) {
                        size += words.get(idx).title.length();
                    }

                    if (size == result.items.size()) {
                        int itemIdx = 0;
                        for (int idx = 0; idx < words.size(); idx++) {
                            Lesson.Term term = words.get(idx);
                            term.info = new EvalEntity.WordItem[term.title.length()];
                            for (int jdx = 0; jdx < term.title.length(); jdx++) {
                                term.info[jdx] = result.items.get(itemIdx++);
                            }
                        }
                    }
                }

                // Marks are re-enabled after a result, having been cleared when the evaluation
                // started.
                wordPanel.wordView.markCollected(true);
            }
        }

        @Override
        public void onFinished(String path) {
            // An empty path means there is no usable recording, and the host is told so. Otherwise
            // the file Uri is kept and the host is told the recording is valid.
            if (TextUtils.isEmpty(path)) {
                if (null != listener) {
                    ((AcyD2YJPractice.DetailCallback) listener).onMyAudioInvalid(true);
                }
            } else {
                audioUri = Uri.fromFile(new File(path));

                if (null != listener) {
                    ((AcyD2YJPractice.DetailCallback) listener).onMyAudioInvalid(false);
                }
            }
        }

        @Override
        public void onError(String error) {
            // Uploads the error text joined with the word list through "test.uploadLog", then
            // resets the reading state, pinyin and audio bar, and toasts the error.
            ArrayList data = words;
            String version = AppConfig.versionName;
            List<String> keys = new ArrayList<>();
            List<String> values = new ArrayList<>();
            JSONObject json = new JSONObject();
            // Built as error + "===" + the list's string form. For example, "timeout===null"
            // results when no words are loaded.
            String logData = error + "===" + data;
            try {
                json.put("data", logData);
                keys.add("data");
                values.add(logData);
            } catch (JSONException ignored) {
            }
            String url = "https://api.example/m/v1.0/";
            ViewUtils.requestUrl(url, "test.uploadLog", json, new NoOpPushCallbackB());

            reading = false;

            wordPanel.wordView.setPinyinVisible(true);

            if (null != listener) {
                AcyD2YJPractice.getAudioBar(((AcyD2YJPractice.DetailCallback) listener).practice).showIdleView();
            }

            AppUtils2.showToast(error);
        }
    };


    /**
     * Inflates the layout, then builds the PYWord2 view in code with weight 1 and 15dp side
     * margins and wraps it in a WordPanel. It also creates the player and evaluator and clears the
     * evaluator's stored records.
     */
    public D2YJPracticeDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.d2yj_detail_rect, this);

        titleView = findViewById(R.id.title);
        loadButton = findViewById(R.id.loadBtn);
        loadingView = findViewById(R.id.loadingView);
        wordContainer = findViewById(R.id.wordContainer);
        replayView = findViewById(R.id.rePlay);

        PYWord2 wordView = new PYWord2(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.leftMargin = AppUtils2.dpToPx(15);
        layoutParams.rightMargin = AppUtils2.dpToPx(15);
        wordView.setLayoutParams(layoutParams);
        wordPanel = new WordPanel(wordView);

        wordContainer.addView(wordView);

        loadButton.setOnClickListener(clickListener);

        audioPlayer = new VideoPlayer(context);
        audioPlayer.listener = playerListener;
        audioPlayer.reportBuffer = true;

        speaker = new SpeechEvaluatorHelper(context, speechListener);
        speaker.clearRecords();
    }

    public void loadDetail() {
        // Returns early while a request is in flight, so repeated taps send one request.
        if (loading) return;

        loading = true;

        loadingAnimator = ViewUtils.startLoading(loadingView, loadButton);



        // 加载详情
        List<String> sKeys = new ArrayList<>();
        List<String> sValues = new ArrayList<>();
        JSONObject body = new JSONObject();
        String id = syllableId;
        try {
            body.put("id", id);
            sKeys.add("id");
            sValues.add(id);
        } catch (JSONException ignored) {
        }

        ViewUtils.request("syllable_detail", body, new ResponseListener() {
            @Override
            public void onSuccess(byte[] bytes) {
                // The spinner is stopped and loading reset before parsing, so any transport
                // response re-enables the button.
                ViewUtils.stopLoading(loadingAnimator, loadingView, loadButton);

                loading = false;

                // The host's error state is cleared on any transport success, even when the code
                // is not 200.
                if (null != listener) {
                    AcyD2YJPractice.setErrorState(((AcyD2YJPractice.DetailCallback) listener).practice, false);
                    AcyD2YJPractice.setLoading(((AcyD2YJPractice.DetailCallback) listener).practice, false);
                }

                int resCode = -1;
                JSONObject respData = null;
                try {
                    String respStr = new String(bytes, StandardCharsets.UTF_8);
                    JSONObject respJson = new JSONObject(respStr);
                    resCode = respJson.getInt("code");
                    respJson.getString("msg");
                    respJson.optString("data");
                    respData = respJson.optJSONObject("data");
                    if (respData == null) {
                        respJson.optJSONArray("data");
                    }
                } catch (JSONException ignored) {
                }

                // Proceeds only with code 200 and an object under data.content.
                if (resCode == 200 && respData != null && respData.optJSONObject("content") != null) {
                    JSONObject data = respData.optJSONObject("content");

                    String title = data.optString("title");

                    JSONArray itemData = data.optJSONArray("items");
                    // The list is replaced only when items is non-empty; a missing or empty items
                    // array keeps the previous words. clear() keeps the same list object.
                    if (null != itemData && itemData.length() > 0) {
                        if (null == words) {
                            words = new ArrayList<>();
                        } else {
                            words.clear();
                        }

                        for (int idx = 0; idx < itemData.length(); idx++) {
                            JSONObject item = itemData.optJSONObject(idx);
                            // Entries that are not JSON objects are skipped.
                            if (null != item) {
                                Lesson.Term term = new Lesson.Term();
                                term.parse(item);
                                words.add(term);
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(title)) {
                        if (listener != null) {
                            AcyD2YJPractice.getHeadBar(((AcyD2YJPractice.DetailCallback) listener).practice).setTitle(title);
                        }
                    }

                    // After new words load, the old recording is deleted and audioUri is cleared.
                    // The host is told the recording is invalid, so "play mine" is refused until a
                    // new evaluation finishes.
                    if (null != words && !words.isEmpty()) {
                        wordPanel.words = words;
                        wordPanel.wordView.setData(words);

                        // For example, 5 loaded terms produce "已为你生成5组词语".
                        titleView.setText(new StringBuilder("已为你生成").append(words.size()).append("组词语").toString());
                        speaker.deleteRecord();
                        audioUri = null;

                        if (null != listener) {
                            ((AcyD2YJPractice.DetailCallback) listener).onMyAudioInvalid(true);
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                ViewUtils.stopLoading(loadingAnimator, loadingView, loadButton);
                loading = false;
                AppUtils2.showToast(message);

                if (null != listener) {
                    AcyD2YJPractice.setErrorState(((AcyD2YJPractice.DetailCallback) listener).practice, true);
                    AcyD2YJPractice.setLoading(((AcyD2YJPractice.DetailCallback) listener).practice, false);
                }
            }
        });
    }

    public void togglePlayback() {
        // Acts as a toggle: a running evaluation is stopped, otherwise reference audio is stopped
        // and a new evaluation starts.
        if (speaker.isEvaluating()) {
            speaker.stopEvaluating();
            reading = false;
        } else {
            // 停止之前的播放
            audioPlayer.stop();

            // True only when there are words to evaluate; with none, no evaluation starts and
            // reading stays false.
            reading = null != words && words.size() > 0;

            if (null != words && words.size() > 0) {
                // The evaluation text is this header line followed, for each term, by a line with
                // its title and a line with its pyAscii.
                StringBuilder string = new StringBuilder("<customizer: interphonic>");
                for (int idx = 0; idx < words.size(); idx++) {
                    string.append("\n");
                    string.append(words.get(idx).title).append("\n").append(words.get(idx).pyAscii);
                }

                // Pinyin, marks and selection are cleared so the view shows no previous result
                // during the evaluation.
                wordPanel.wordView.setPinyinVisible(false);
                wordPanel.wordView.markCollected(false);
                wordPanel.wordView.select(-1);

                AppUtils2.logDebug(string.toString() + "---多音节");
                speaker.startEvaluating(string.toString(), ViewUtils.EvalType.ReadWord);
                replayView.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops playback and releases the evaluator when the view leaves the window.
        super.onDetachedFromWindow();
        audioPlayer.stop();
        speaker.release();
    }

    /**
     * Binds the PYWord2 view to this panel's spacing and handles taps on individual words.
     */
    public class WordPanel {

        public PYWord2 wordView;

        public ArrayList<Lesson.Term> words;

        public PYWord2.PYWord2ClickListener wordListener = new PYWord2.PYWord2ClickListener() {
            @Override
            public void onWordClick(Lesson.Term term) {
                // Taps on terms without an mp3 do nothing.
                if (!TextUtils.isEmpty(term.mp3)) {
                    // 是否有发音错误
                    boolean hasPError = false;
                    if (null != term.info) {
                        for (int idx = 0; idx < term.info.length; idx++) {
                            if (term.info[idx].hasPronunciationError()) {
                                hasPError = true;
                                break;
                            }
                        }
                    }


                    // The dialog receives the tapped term, every loaded term with at least one
                    // flagged character, and the evaluator's record path as the audio to replay.
                    if (hasPError) {
                        ArrayList<Lesson.Term> errorList = new ArrayList<>();
                        for (int idx = 0; idx < D2YJPracticeDetail.this.words.size(); idx++) {
                            Lesson.Term tem = D2YJPracticeDetail.this.words.get(idx);
                            if (null != tem.info) {
                                boolean hasE = false;
                                for (int jdx = 0; jdx < tem.info.length; jdx++) {
                                    if (tem.info[jdx].hasPronunciationError()) {
                                        hasE = true;
                                        break;
                                    }
                                }

                                if (hasE) {
                                    errorList.add(tem);
                                }
                            }
                        }

                        // The context is cast to Activity, so this path needs an Activity host.
                        PlaybackDialog dialog = new PlaybackDialog((Activity) context);
                        dialog.setWordList(term, errorList);
                        dialog.audioUri = Uri.fromFile(new File(speaker.getRecordPath()));
                        dialog.show();
                    } else {
                        // Plays the term's cached reference audio once at normal speed and clears
                        // the selection.
                        leftAudioPending = false;
                        rightAudioPending = false;

                        AudioCache cache = AudioCache.getInstance(context);
                        audioPlayer.setUri(cache.getUri(term.mp3));
                        audioPlayer.looping = false;
                        audioPlayer.speed = 1.0F;
                        audioPlayer.play();
                        wordView.select(-1);
                    }
                }
            }
        };

        public WordPanel(View view) {
            wordView = (PYWord2) view;
            wordView.setEventListener(wordListener);
            wordView.setMinHorizontalSpace(AppUtils2.dpToPx(8));
            wordView.setVerticalSpace(AppUtils2.dpToPx(13));
        }
    }

    /**
     * Stores the id sent by the next loadDetail call.
     */
    public void setId(String id) {
        syllableId = id;
    }

    public void setListener(PracticeListener listener) {
        this.listener = listener;
    }

    /**
     * The code casts any listener to AcyD2YJPractice.DetailCallback before use.
     */
    public interface PracticeListener {
    }
}
