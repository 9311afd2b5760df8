/*
 * Builds a vertical panel that fetches the single characters for a syllable id through the
 * "syllable_detail" request and shows them in a PYWord grid. It records the learner reading them
 * aloud for evaluation and plays a character's audio when it is tapped. The action button calls
 * loadSyllable, whose success path fills the shared words list, drops any earlier recording and
 * notifies the host handler. toggleRecording then sends those same words to the speech evaluator,
 * and onResult2 writes per-word results back onto them. The recording, loading and playing flags
 * are shared by the click handler, the player callbacks and the evaluator callbacks. Several
 * callbacks cast listener to PracticeHandler, so setListener must be given one.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldano.putonghua.R;
import com.meldano.putonghua.main.AcyDYJPractice.PracticeHandler;
import com.meldano.putonghua.widget.PYWord;

import app.common.AppUtils2;
import app.common.NoOpPushCallbackB;
import app.common.ResponseListener;
import app.common.ViewBindingActivity;
import app.data.entity.Lesson;
import app.detail.PlaybackDialog;
import app.eval.result.EvalEntity;
import app.eval.result.SpeechEvaluatorHelper;
import app.eval.result.ViewUtils;
import app.audiocache.AudioCache;
import app.audiocache.VideoPlayer;
import app.ui.binding.PracticeDetailBinding;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 单音节练习界面上, 跟读词语跟播放录音的那一部分
public class DYJPracticeDetail extends LinearLayout {

    /**
     * The layout is inflated into this view before any lookup, so every findViewById below depends
     * on that layout holding these ids. One PYWord grid is added with weight 1 and equal side
     * margins, the player and evaluator callbacks are wired, and earlier evaluator records are
     * cleared so the panel starts with no stored recording.
     */
    public DYJPracticeDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.lay_practice_detail, this);

        resultCountView = (TextView) findViewById(R.id.result_count);

        actionButton = findViewById(R.id.action);
        progressView = findViewById(R.id.progress);
        wordContainer = (LinearLayout) findViewById(R.id.word_container);
        hintView = findViewById(R.id.word_hint);

        PYWord wordView = new PYWord(context);
        int hour = 15;
        LayoutParams top = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        // The same dp value is used for both margins, so the grid keeps equal space on each side.
        top.leftMargin = AppUtils2.dpToPx(hour);
        top.rightMargin = AppUtils2.dpToPx(hour);
        wordView.setLayoutParams(top);

        // WordPanel installs the tap listener and the 13dp spacing on wordView in its own
        // constructor.
        wordPanel = new WordPanel(wordView);

        wordContainer.addView(wordView);

        actionButton.setOnClickListener(clickListener);
        player = new VideoPlayer(context);
        player.listener = playerListener;
        player.reportBuffer = true;
        recorder = new SpeechEvaluatorHelper(context, recognitionListener);
        recorder.clearRecords();
    }

    /**
     * Set in toggleRecording and cleared by the evaluator's end, error and result callbacks; while
     * it is true, taps on the action button are ignored, so the word list cannot be replaced
     * during an evaluation.
     */
    public boolean recording;

    /**
     * These two flags decide which playback state the player callbacks report to the handler.
     */
    public boolean playingSyllable;
    public boolean playingRecording;
    /**
     * Guards loadSyllable against overlapping requests; both the success and the error path clear
     * it.
     */
    public boolean loading;

    public Context context;
    public VideoPlayer player;


    public TextView resultCountView;

    public View actionButton;
    public View progressView;

    public View hintView;

    public LinearLayout wordContainer;

    public ObjectAnimator loadingAnimator;

    public PracticeListener listener;

    /**
     * Sent as the "id" parameter of the detail request, so setId must run before loadSyllable.
     */
    public String syllableId;
    public SpeechEvaluatorHelper recorder;
    public Uri recordingUri;
    /**
     * Null until the first load that returns items; after that the same list is cleared and
     * refilled, and WordPanel.words points at this same instance.
     */
    public ArrayList<Lesson.Word> words;

    public WordPanel wordPanel;

    public VideoPlayer.PlayerListener playerListener = new VideoPlayer.PlayerListener() {
        @Override
        public void onPlaying() {
            // Both states are reported explicitly as true or false, so a tapped character, which
            // plays with both flags cleared, reports both as not playing.
            if (listener != null) {
                if (playingRecording) {
                    ((PracticeHandler) listener).setRecordingPlaying(true);
                } else {
                    ((PracticeHandler) listener).setRecordingPlaying(false);
                }
                if (playingSyllable) {
                    ((PracticeHandler) listener).setSyllablePlaying(true);
                } else {
                    ((PracticeHandler) listener).setSyllablePlaying(false);
                }
            }
        }

        @Override
        public void onPaused() {
            // Only a state that was on is switched off; a flag that is false sends nothing.
            if (listener != null) {
                if (playingRecording) {
                    ((PracticeHandler) listener).setRecordingPlaying(false);
                }
                if (playingSyllable) {
                    ((PracticeHandler) listener).setSyllablePlaying(false);
                }
            }
        }

        @Override
        public void onReleased() {
            // Both flags are reported before being cleared, so the handler receives false for
            // whatever was playing and the next playback starts with neither flag set.
            if (playingRecording) {
                ((PracticeHandler) listener).setRecordingPlaying(false);
            }
            if (playingSyllable) {
                ((PracticeHandler) listener).setSyllablePlaying(false);
            }
            playingRecording = false;
            playingSyllable = false;
        }

        @Override
        public void onBuffered(int windowIndex) {
            // Every item is followed by a silence clip, so only even window indexes move the
            // selection, and the item is half the window index: 40 selects item 20.
            if (windowIndex % 2 == 0) {
                wordPanel.wordView.select(windowIndex == 0 ? 0 : windowIndex / 2);
            }
        }

        @Override
        public void onProgress(long currentPosition, long duration) {
        }
    };

    public SpeechEvaluatorHelper.EvaluationCallback recognitionListener = new SpeechEvaluatorHelper.EvaluationCallback() {
        @Override
        public void onError(String message) {
            /*** TEST ONLY BEGIN ***/
            List<String> keys = new ArrayList<>();
            List<String> values = new ArrayList<>();
            JSONObject log = new JSONObject();
            String data = message + "===" + words;
            try {
                log.put("data", data);
                keys.add("data");
                values.add(data);
            } catch (JSONException e) {
            }
            ViewUtils.requestUrl("https://api.example/m/v1.0/", "test.uploadLog", log, new NoOpPushCallbackB());
            /*** TEST ONLY END ***/

            recording = false;
            // Pinyin that was hidden when recording started is shown again, and the audio bar goes
            // back to idle before the message is toasted.
            wordPanel.wordView.setPinyinVisible(true);
            if (listener != null) {
                ViewBindingActivity activity = ((PracticeHandler) listener).activity;
                ((PracticeDetailBinding) activity.binding).audioBar.showIdleView();
            }
            AppUtils2.showToast(message);
        }

        @Override
        public void onResult2(EvalEntity evalEntity) {
            // Only "read_syllable" results are used; any other category just clears the recording
            // flag.
            recording = false;
            if (evalEntity.category.equals("read_syllable")) {
                hintView.setVisibility(View.VISIBLE);
                if (words == null)
                    return;
                // Items are matched to words by position, and a result is kept only if the item
                // text equals the word title. With three words and two items, the third word is
                // skipped; a mismatched title leaves that word's info unchanged.
                for (int i = 0; i < words.size(); i++) {
                    Lesson.Word word = words.get(i);
                    if (evalEntity.items.size() <= i) {
                        // 这里应该不会发生
                        continue;
                    }
                    EvalEntity.WordItem item = evalEntity.items.get(i);
                    if (TextUtils.equals(item.word, word.title)) {
                        word.info = item;
                    }
                }
                // Reverses the markCollected(false) call made when recording started, after the
                // results are attached.
                wordPanel.wordView.markCollected(true);
            }
        }

        @Override
        public void onStart() {
            if (listener != null) {
                ViewBindingActivity activity = ((PracticeHandler) listener).activity;
                ((PracticeDetailBinding) activity.binding).audioBar.showActiveView();
            }
        }

        @Override
        public void onVolume(float volume) {
            if (listener != null) {
                ViewBindingActivity activity = ((PracticeHandler) listener).activity;
                // The same volume value drives both waves of the audio bar.
                AudioBar bar = ((PracticeDetailBinding) activity.binding).audioBar;
                bar.leftWave.setWave(volume);
                bar.rightWave.setWave(volume);
            }
        }

        @Override
        public void onEnd() {
            recording = false;
            wordPanel.wordView.setPinyinVisible(true);
            if (listener != null) {
                ViewBindingActivity activity = ((PracticeHandler) listener).activity;
                ((PracticeDetailBinding) activity.binding).audioBar.showIdleView();
            }
        }

        @Override
        public void onFinished(String path) {
            // An empty path means no file was produced. recordingUri then keeps its previous
            // value, and the handler is told the recording is empty.
            boolean forced = TextUtils.isEmpty(path);
            if (!forced) {
                recordingUri = Uri.fromFile(new File(path));
            }
            if (listener != null) {
                ((PracticeHandler) listener).setRecordingEmpty(forced);
            }
        }
    };

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Playback is stopped before fetching, so audio from the current list does not keep
            // playing while a new list loads.
            if (v == actionButton) {
                if (recording) {
                    return;
                }
                hintView.setVisibility(View.INVISIBLE);
                player.stop();
                loadSyllable();
            }
        }
    };

    public void setListener(PracticeListener listener) {
        this.listener = listener;
    }

    public void setId(String id) {
        this.syllableId = id;
    }

    /**
     * Returns at once while a request is pending. The animator returned by startLoading is kept
     * because both response paths need it to stop the spinner.
     */
    public void loadSyllable() {
        if (loading) {
            return;
        }
        loading = true;
        loadingAnimator = ViewUtils.startLoading(progressView, actionButton);
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        JSONObject param = new JSONObject();
        String syllableId = this.syllableId;
        try {
            param.put("id", syllableId);
            keys.add("id");
            values.add(syllableId);
        } catch (JSONException e) {
        }

        ViewUtils.request("syllable_detail", param, new ResponseListener() {
            @Override
            public void onSuccess(byte[] bytes) {
                // Loading state is cleared and success reported as soon as any response arrives,
                // before the body is read, so a body with a non-200 code still counts as loaded.
                ViewUtils.stopLoading(loadingAnimator, progressView, actionButton);
                loading = false;
                if (listener != null) {
                    //告知activity数据加载成功了
                    ((PracticeHandler) listener).onDataLoaded(true);
                }
                JSONObject object = null;
                JSONArray array = null;
                int code = -1;
                String message = "";
                // A parse failure leaves code at -1, which skips every update below.
                try {
                    String data = new String(bytes, StandardCharsets.UTF_8);
                    JSONObject resp = new JSONObject(data);
                    code = resp.getInt("code");
                    message = resp.getString("msg");
                    data = resp.optString("data");
                    object = resp.optJSONObject("data");
                    if (object == null) {
                        array = resp.optJSONArray("data");
                    }
                } catch (JSONException e) {
                }
                // Proceeds only for code 200 with a "data" object that holds "content"; title and
                // items are read from that content object.
                if (code == 200 && object != null && object.optJSONObject("content") != null) {
                    // 200成功
                    object = object.optJSONObject("content");
                    String title = object.optString("title");
                    array = object.optJSONArray("items");
                    // A missing or empty items array leaves the previous words untouched, though
                    // the title can still change.
                    if (array != null && array.length() > 0) {
                        if (words == null) {
                            words = new ArrayList<>();
                        } else {
                            words.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            object = array.optJSONObject(i);
                            if (object != null) {
                                Lesson.Word word = new Lesson.Word();
                                word.parse(object);
                                words.add(word);
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(title)) {
                        if (listener != null) {
                            ViewBindingActivity activity = ((PracticeHandler) listener).activity;
                            ((PracticeDetailBinding) activity.binding).navigationBar.setTitle(title);
                        }
                    }
                    // This also runs when the new items were empty but an earlier list exists, so
                    // the earlier list is shown again and its recording is discarded. The count
                    // text for 5 words reads 已为你生成5个单字. The old record is deleted and the uri
                    // cleared because it belonged to the previous list.
                    if (words != null && !words.isEmpty()) {
                        wordPanel.words = words;
                        wordPanel.wordView.setData(words);
                        resultCountView.setText(new StringBuilder("已为你生成")
                                .append(words.size())
                                .append("个单字").toString());
                        recorder.deleteRecord();
                        recordingUri = null;
                        if (listener != null) {
                            //告知activity录音音文件未生成
                            ((PracticeHandler) listener).setRecordingEmpty(true);
                        }
                    }
                }

            }

            @Override
            public void onError(String errorMessage) {
                // Clearing loading here lets another tap on the action button retry the request.
                ViewUtils.stopLoading(loadingAnimator, progressView, actionButton);
                loading = false;
                AppUtils2.showToast(errorMessage);
                if (listener != null) {
                    //告知activity数据加载error了
                    ((PracticeHandler) listener).onDataLoaded(false);
                }
            }
        });
    }

    public void toggleRecording() {
        // The start or stop choice comes from the evaluator's own state, not from the recording
        // flag.
        if (recorder.isEvaluating()) {
            recorder.stopEvaluating();
            recording = false;
        } else {
            player.stop();
            // With no words loaded, nothing starts and recording stays false.
            if (words != null && words.size() > 0) {
                recording = true;
                // The evaluation text is a header line followed by each word's title and pyAscii
                // on separate lines, so two words give five lines.
                StringBuilder builder = new StringBuilder("<customizer: interphonic>");
                for (int i = 0; i < words.size(); i++) {
                    builder.append("\n").append(words.get(i).title);
                    builder.append("\n").append(words.get(i).pyAscii);
                }
                // Pinyin, collected marks and the selection are cleared while recording; onEnd and
                // onError show the pinyin again.
                wordPanel.wordView.setPinyinVisible(false);
                wordPanel.wordView.markCollected(false);
                wordPanel.wordView.select(-1);

                AppUtils2.logDebug(builder + "---单音节");
                recorder.startEvaluating(builder.toString(), ViewUtils.EvalType.ReadSyllable);
                hintView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Stops playback and releases the evaluator when the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        player.stop();
        recorder.release();
    }

    /**
     * Declares no methods; the callbacks in this class cast it to PracticeHandler to reach the
     * host.
     */
    public interface PracticeListener {
    }

    /**
     * Holds the grid and the tap handling for its words. It is an inner class, so it reads the
     * outer class's word list, player, recorder and flags.
     */
    public class WordPanel {

        public PYWord.PYWordClickListener listener;

        public PYWord wordView;
        public ArrayList<Lesson.Word> words;

        public WordPanel(View host) {
            wordView = (PYWord) host;
            listener = new PYWord.PYWordClickListener() {
                @Override
                public void onWordClick(Lesson.Word word) {
                    // Words without an mp3 key are ignored.
                    if (word == null || TextUtils.isEmpty(word.mp3)) {
                        return;
                    }
                    // 存在录音有问题的单字
                    if (word.info != null && word.info.hasPronunciationError()) {
                        // Tapping a word that has a pronunciation error opens a playback dialog
                        // instead of sample audio. The dialog gets the tapped word, every
                        // erroneous word from the outer list, and the learner's recording file.
                        ArrayList<Lesson.Word> errors = new ArrayList<>();
                        for (int i = 0; i < DYJPracticeDetail.this.words.size(); i++) {
                            Lesson.Word x = DYJPracticeDetail.this.words.get(i);
                            if (x.info != null && x.info.hasPronunciationError()) {
                                errors.add(x);
                            }
                        }
                        // The stored context is cast to Activity, so this view must be created
                        // with an Activity context.
                        PlaybackDialog dialog = new PlaybackDialog((Activity) DYJPracticeDetail.this.context);
                        dialog.setItemList(word, errors);
                        dialog.audioUri = Uri.fromFile(new File(recorder.getRecordPath()));
                        dialog.show();
                        return;
                    }

                    // Both flags are cleared so the player callbacks report neither state. The
                    // sample is taken from AudioCache and played once, and select(-1) removes any
                    // highlight.
                    playingRecording = false;
                    playingSyllable = false;
                    AudioCache cache = AudioCache.getInstance(context);
                    Uri uri = cache.getUri(word.mp3);
                    player.setUri(uri);
                    player.looping = false;
                    player.play();
                    wordView.select(-1);
                }
            };
            // The listener must be assigned above before it is installed; the grid spacing is set
            // to 13dp in both directions.
            wordView.setEventListener(listener);
            wordView.setMinHorizontalSpace(AppUtils2.dpToPx(13));
            wordView.setVerticalSpace(AppUtils2.dpToPx(13));
        }

    }
}
