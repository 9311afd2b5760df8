/*
 * A vertical panel that fetches a set of practice words for one item id, shows them, plays each
 * word's reference audio and scores the user reading the whole set aloud. loadPronunciation posts
 * the id and fills words, and WordSection puts those words into a two-character flow view or a
 * three-character grid. togglePlayback sends the word text to the speech evaluator, and
 * recognizerCallback copies the per-character results back onto each term and recolours the words.
 * Playback and evaluation events go out through listener, which the code casts to
 * DetailPanelListener. The flags loading and playing are shared state that block overlapping
 * requests and reloads.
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
import com.meldano.putonghua.main.AcyDifficultyDetail;
import com.meldano.putonghua.main.AcyDifficultyDetail.DetailPanelListener;
import com.meldano.putonghua.widget.PYWord2;

import app.audiocache.AudioCache;
import app.audiocache.VideoPlayer;
import app.common.AppUtils2;
import app.common.NoOpPushCallbackB;
import app.common.ResponseListener;
import app.data.entity.Lesson;
import app.detail.PlaybackDialog;
import app.eval.result.EvalEntity;
import app.eval.result.SpeechEvaluatorHelper;
import app.eval.result.ViewUtils;
import app.ui.DifficultyList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host code must call setId before a load or an evaluation, and should call setListener with a
 * DetailPanelListener so that callbacks can reach the owning activity.
 */
public class DifficultyDetail extends LinearLayout {

    /**
     * Typed as the empty Listener interface, but every use casts it to DetailPanelListener, so any
     * other implementation fails with a ClassCastException when an event fires.
     */
    public Listener listener;

    public Context context;
    public TextView hintView;
    public ObjectAnimator loadingAnimator;
    public View playButton;
    public View contentView;
    public LinearLayout wordContainer;
    public WordSection wordSection;
    public View resultView;
    public VideoPlayer player;
    /**
     * Created in the constructor with recognizerCallback and released in onDetachedFromWindow.
     */
    public SpeechEvaluatorHelper recorder;

    public String detailId;
    /**
     * Shared by reference with WordSection and the flow or grid view. A reload clears and refills
     * the same list instead of replacing it.
     */
    public ArrayList<Lesson.Term> words;
    /**
     * loading is true while a request is in flight. playing is true from the start of an
     * evaluation until its end, result, error or a manual stop. leftPlaying and rightPlaying
     * choose which side onPlaying reports as active.
     */
    public boolean loading, leftPlaying, rightPlaying, playing;
    /**
     * The latest finished recording, set in onFinished and cleared whenever a new word set is
     * loaded.
     */
    public Uri audioUri;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the play button is handled here; it reloads the words.
            if (v == playButton) {
                // A reload during an evaluation would swap the words under the running recording,
                // so clicks are ignored while playing is true.
                if (playing) {
                    return;
                }
                // The old result view and reference audio belong to the previous word set, so both
                // are cleared before the request.
                resultView.setVisibility(INVISIBLE);
                player.stop();
                loadPronunciation();
            }
        }
    };

    /**
     * Forwards player state to the panel listener. It also uses buffer positions to move the
     * highlight along the words.
     */
    public VideoPlayer.PlayerListener playerCallback = new VideoPlayer.PlayerListener() {
        @Override
        public void onPlaying() {
            if (listener == null) {
                return;
            }
            // Both sides are pushed on every onPlaying, so a side whose flag is false is reported
            // as inactive.
            if (leftPlaying) {
                ((DetailPanelListener) listener).setLeftPlaying(true);
            }
            else {
                ((DetailPanelListener) listener).setLeftPlaying(false);
            }
            if (rightPlaying) {
                ((DetailPanelListener) listener).setRightPlaying(true);
            }
            else {
                ((DetailPanelListener) listener).setRightPlaying(false);
            }
        }

        @Override
        public void onPaused() {
            if (listener == null) {
                return;
            }
            // Only a side that was marked active is cleared. The flags themselves stay set until
            // onReleased.
            if (leftPlaying) {
                ((DetailPanelListener) listener).setLeftPlaying(false);
            }
            if (rightPlaying) {
                ((DetailPanelListener) listener).setRightPlaying(false);
            }
        }

        @Override
        public void onProgress(long position, long duration) {
        }

        // Fires only because reportBuffer is true. Positions come two per word, and odd positions
        // are ignored.
        @Override
        public void onBuffered(int position) {
            if (wordSection != null) {
                // only even positions map to a word; two positions per word
                if (position % 2 == 0) {
                    // For example, position 6 selects word 3 and position 0 selects word 0.
                    int index = position == 0 ? 0 : position / 2;
                    wordSection.selectIndex(index);
                }
            }
        }

        // Unlike the other callbacks, this one casts listener without a null check before clearing
        // an active side.
        @Override
        public void onReleased() {
            if (leftPlaying) {
                ((DetailPanelListener) listener).setLeftPlaying(false);
            }
            if (rightPlaying) {
                ((DetailPanelListener) listener).setRightPlaying(false);
            }
            // Resetting both flags means the next playback reports no side unless the flags are
            // set again.
            leftPlaying = false;
            rightPlaying = false;
        }
    };

    /**
     * Wraps whichever word view suits the word length and gives one interface for selection,
     * result colouring and hiding the pinyin.
     */
    public class WordSection {
        public ArrayList<Lesson.Term> words;
        public PYWord2 flowView;
        public View rootView;

        /**
         * The field initializers below (clickListener, gridListener) run before this body, so they
         * are already set when handed to the views.
         */
        public WordSection(ArrayList<Lesson.Term> words) {
            this.words = words;
            // For a null or empty list no view is built and rootView stays null, so the caller
            // adds nothing to wordContainer.
            if (this.words == null || this.words.isEmpty()) {
                return;
            }
            // Only the first word's title length picks the layout. A length of 2 uses PYWord2 and
            // a length of 3 uses DifficultyList, while any other length builds no view.
            int length = this.words.get(0).title.length();
            if (length == 2) {
                flowView = new PYWord2(context);
                // Weight 1 with 15 dp side margins. The flow and grid branches use the same
                // spacing.
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT, 1);
                lp.leftMargin = AppUtils2.dpToPx(15);
                lp.rightMargin = AppUtils2.dpToPx(15);
                flowView.setLayoutParams(lp);
                flowView.setEventListener(clickListener);
                flowView.setMinHorizontalSpace(AppUtils2.dpToPx(8));
                flowView.setVerticalSpace(AppUtils2.dpToPx(13));
                rootView = flowView;
            }
            else if (length == 3) {
                gridView = new DifficultyList(context);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT, 1);
                lp.leftMargin = AppUtils2.dpToPx(15);
                lp.rightMargin = AppUtils2.dpToPx(15);
                gridView.setLayoutParams(lp);
                // The grid gets gridListener, which only hands back the enclosing
                // DifficultyDetail.
                gridView.setEventListener(gridListener);
                gridView.setMinHorizontalSpace(AppUtils2.dpToPx(8));
                gridView.setVerticalSpace(AppUtils2.dpToPx(13));
                rootView = gridView;
            }
            this.words = words;

            // At most one of flowView and gridView is non-null, so only one of them receives the
            // data.
            if (flowView != null) {
                flowView.setData(words);
            }
            else if (gridView != null) {
                gridView.setData(words);
            }
        }

        /**
         * Index -1 clears every highlight. Any other index highlights that grid item and clears
         * the rest; an index past the end clears all of them.
         */
        public void selectIndex(int index) {
            if (flowView != null) {
                flowView.select(index);
            }
            else {
                if (gridView != null) {
                    // The flow view receives -1 unchanged through select; only the grid branch
                    // handles it here.
                    if (index == -1) {
                        for (int i = 0; i < gridView.itemViews.size(); i++) {
                            gridView.itemViews.get(i).setHighlighted(false);
                        }
                    }
                    else {
                        for (int i = 0; i < gridView.itemViews.size(); i++) {
                            if (index == i) {
                                gridView.itemViews.get(i).setHighlighted(true);
                            }
                            else {
                                gridView.itemViews.get(i).setHighlighted(false);
                            }
                        }
                    }
                }
            }
        }

        /**
         * With highlight true, each grid character is coloured from term.info: grey when skipped,
         * red on a pronunciation error, dark otherwise. With false, all text and the indicator go
         * back to the neutral state.
         */
        public void highlightWords(boolean highlight) {
            if (flowView != null) {
                flowView.markCollected(highlight);
            }
            else {
                if (gridView != null) {
                    // Collected for each character with an error, so a term can appear more than
                    // once, but the list is not read after the loop.
                    ArrayList<Object> errorIds = new ArrayList<>();
                    for (int i = 0; i < gridView.itemViews.size(); i++) {
                        DifficultyList.DifficultyItem item = gridView.itemViews.get(i);
                        if (highlight) {
                            // Terms with no info (for example when the result count did not match)
                            // keep their previous colours and indicator.
                            if (item.data.info != null) {
                                boolean hasError = false;
                                boolean firstSkipped = false;
                                boolean secondSkipped = false;
                                boolean thirdSkipped = false;
                                // Slots 0 to 2 map to the first, second and third text views. Any
                                // entries past index 2 are not coloured, but the indicator choice
                                // still runs for them.
                                for (int j = 0; j < item.data.info.length; j++) {
                                    EvalEntity.WordItem info = item.data.info[j];
                                    if (j == 0) {
                                        // A skipped character is checked before an error, so a
                                        // skipped one is never counted as an error.
                                        if (info.isSkipped()) {
                                            item.firstText.setTextColor(0xFF999999);
                                            item.charFirst.setTextColor(0xFF999999);
                                            firstSkipped = true;
                                        }
                                        else if (item.data.info[0].hasPronunciationError()) {
                                            item.firstText.setTextColor(0xFFFF0000);
                                            item.charFirst.setTextColor(0xFFFF0000);
                                            errorIds.add(item.data.id);
                                            hasError = true;
                                        }
                                        else {
                                            item.firstText.setTextColor(0xFF333333);
                                            item.charFirst.setTextColor(0xFF333333);
                                        }
                                    }
                                    else if (j == 1) {
                                        if (info.isSkipped()) {
                                            item.secondText.setTextColor(0xFF999999);
                                            item.charSecond.setTextColor(0xFF999999);
                                            secondSkipped = true;
                                        }
                                        else if (item.data.info[1].hasPronunciationError()) {
                                            hasError = true;
                                            item.secondText.setTextColor(0xFFFF0000);
                                            item.charSecond.setTextColor(0xFFFF0000);
                                            errorIds.add(item.data.id);
                                        }
                                        else {
                                            item.secondText.setTextColor(0xFF333333);
                                            item.charSecond.setTextColor(0xFF333333);
                                        }
                                    }
                                    else if (j == 2) {
                                        if (info.isSkipped()) {
                                            item.thirdText.setTextColor(0xFF999999);
                                            item.charThird.setTextColor(0xFF999999);
                                            thirdSkipped = true;
                                        }
                                        else if (item.data.info[2].hasPronunciationError()) {
                                            hasError = true;
                                            item.thirdText.setTextColor(0xFFFF0000);
                                            item.charThird.setTextColor(0xFFFF0000);
                                            errorIds.add(item.data.id);
                                        }
                                        else {
                                            item.thirdText.setTextColor(0xFF333333);
                                            item.charThird.setTextColor(0xFF333333);
                                        }
                                    }
                                    // background: all three skipped, any error, or all fine
                                    if (firstSkipped && secondSkipped && thirdSkipped) {
                                        // The flags build up across the loop, so the choice made
                                        // after the last character covers them all. A term with
                                        // fewer than three info entries never counts as all
                                        // skipped, because thirdSkipped stays false.
                                        item.indicator.setBackgroundResource(2131165497);
                                    }
                                    else if (hasError) {
                                        item.indicator.setBackgroundResource(2131165498);
                                    }
                                    else {
                                        item.indicator.setBackgroundResource(2131165496);
                                    }
                                }
                            }
                        }
                        else {
                            // Reset path used before a new evaluation. It forces the neutral
                            // colour and the default indicator on every item.
                            item.firstText.setTextColor(0xFF333333);
                            item.charFirst.setTextColor(0xFF333333);
                            item.secondText.setTextColor(0xFF333333);
                            item.charSecond.setTextColor(0xFF333333);
                            item.thirdText.setTextColor(0xFF333333);
                            item.charThird.setTextColor(0xFF333333);
                            item.indicator.setBackgroundResource(2131165496);
                        }
                    }
                }
            }
        }

        /**
         * Hides the pinyin or upper text lines while the user reads, so the words are read without
         * that help. INVISIBLE keeps the layout from shifting.
         */
        public void setWordsVisible(boolean visible) {
            if (flowView != null) {
                flowView.setPinyinVisible(visible);
            }
            else {
                if (gridView != null) {
                    for (int i = 0; i < gridView.itemViews.size(); i++) {
                        DifficultyList.DifficultyItem item = gridView.itemViews.get(i);
                        if (visible) {
                            item.firstText.setVisibility(VISIBLE);
                            item.secondText.setVisibility(VISIBLE);
                            item.thirdText.setVisibility(VISIBLE);
                        }
                        else {
                            item.firstText.setVisibility(INVISIBLE);
                            item.secondText.setVisibility(INVISIBLE);
                            item.thirdText.setVisibility(INVISIBLE);
                        }
                    }
                }
            }
        }

        /**
         * Declared after the methods, but it is a field, so it is null until the length-3 branch
         * of the constructor sets it.
         */
        public DifficultyList gridView;
        /**
         * Handles a tap on a word in the two-character flow view. This field shadows the outer
         * clickListener, so the flow view gets this one and not the play-button handler.
         */
        public PYWord2.PYWord2ClickListener clickListener = new PYWord2.PYWord2ClickListener() {
            @Override
            public void onWordClick(Lesson.Term term) {
                // A word with no audio reference can be neither played nor replayed, so the tap is
                // ignored.
                if (TextUtils.isEmpty(term.mp3)) {
                    return;
                }

                boolean isError = false;

                // A term is wrong if any of its characters has a pronunciation error, and one such
                // character is enough.
                if (term.info != null) {
                    for (int i = 0; i < term.info.length; i++) {
                        if (term.info[i].hasPronunciationError()) {
                            isError = true;
                            break;
                        }
                    }
                }

                // A wrong word opens the playback dialog with every wrong word of the set. A
                // correct word just plays its reference audio.
                if (isError) {
                    ArrayList<Lesson.Term> terms = new ArrayList<>();
                    // Terms not yet evaluated (info null) are skipped. For example, with words A,
                    // B and C where only B and C have errors, the dialog gets the tapped term plus
                    // [B, C].
                    for (int i = 0; i < DifficultyDetail.this.words.size(); i++) {
                        Lesson.Term aTerm = DifficultyDetail.this.words.get(i);
                        if (aTerm.info == null) {
                            continue;
                        }
                        boolean hasError = false;
                        for (int j = 0; j < aTerm.info.length; j++) {
                            if (aTerm.info[j].hasPronunciationError()) {
                                hasError = true;
                                break;
                            }
                        }
                        if (hasError) {
                            terms.add(aTerm);
                        }
                    }

                    // The cast requires the view's context to be an Activity.
                    PlaybackDialog dialog = new PlaybackDialog((Activity)context);
                    dialog.setWordList(term, terms);

                    // The dialog replays the user's own recording from the recorder's current
                    // record path.
                    dialog.audioUri = Uri.fromFile(new File(recorder.getRecordPath()));
                    dialog.show();
                }
                else {
                    // Clearing both flags before play makes onPlaying report both sides as
                    // inactive for this single-word playback.
                    leftPlaying = false;
                    rightPlaying = false;
                    // The mp3 key goes through AudioCache, which resolves it to the Uri that is
                    // played.
                    Uri preUrl = AudioCache.getInstance(context).getUri(term.mp3);
                    player.setUri(preUrl);
                    // One pass at normal speed. Later playback reuses the same player, so these
                    // are set on every tap.
                    player.looping = false;
                    player.speed = 1;
                    player.play();
                    if (wordSection != null) {
                        // Clears any highlight left from earlier buffer-driven selection.
                        wordSection.selectIndex(-1);
                    }
                }
            }
        };

        /**
         * Gives the grid a way back to the enclosing detail panel.
         */
        public DifficultyList.DifficultyListener gridListener =
                new DifficultyList.DifficultyListener() {
                    @Override
                    public DifficultyDetail getDetail() {
                        return DifficultyDetail.this;
                    }
                };
    }

    /**
     * Inflation only prepares the views. Nothing is fetched until loadPronunciation runs, by a
     * play-button click or by direct call.
     */
    public DifficultyDetail(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        setOrientation(LinearLayout.VERTICAL);

        // Inflating with this as the root attaches the layout's children directly under the
        // vertical LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layer_difficulty_detail, this);
        hintView = view.findViewById(R.id.hintView);
        playButton = view.findViewById(R.id.playBtn);
        contentView = view.findViewById(R.id.contentView);
        wordContainer = view.findViewById(R.id.wordContainer);
        resultView = view.findViewById(R.id.recordResult);

        playButton.setOnClickListener(clickListener);

        // One player is reused for every reference clip of this panel.
        player = new VideoPlayer(context);
        player.listener = playerCallback;
        // Without buffer reports onBuffered never fires, and the word highlight would not follow
        // playback.
        player.reportBuffer = true;

        // recognizerCallback is a field initializer, so it is already assigned when the
        // constructor body passes it here.
        recorder = new SpeechEvaluatorHelper(context, recognizerCallback);
        // Starts with no stored recordings, so no earlier recording is shown for this word set.
        recorder.clearRecords();
    }

    /**
     * This overloads View.setId(int) with a String and does not change the view's integer id.
     */
    public void setId(String id) {
        this.detailId = id;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Fetches the word set for detailId. Success replaces the words and resets the recording, and
     * failure shows the activity's error state.
     */
    public void loadPronunciation() {
        // Only one request at a time. The flag is cleared in both onSuccess and onError, so a
        // request that never returns blocks later loads.
        if (loading) {
            return;
        }
        loading = true;
        // The returned animator is kept so that both response paths can stop it.
        loadingAnimator = ViewUtils.startLoading(contentView, playButton);

        List<String> keys = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        // The request body is just {"id": detailId}.
        JSONObject json = new JSONObject();
        Object value;
        value = detailId;
        try {
            json.put("id", value);
            keys.add("id");
            values.add(value);
        }
        catch (JSONException e) {
        }

        ViewUtils.post("pronunciation_detail", json, new ResponseListener() {
            @Override
            public void onSuccess(byte[] content) {
                // The loading state is undone first, so it clears even when the body later proves
                // unusable.
                ViewUtils.stopLoading(loadingAnimator, contentView, playButton);
                loading = false;
                // The activity's error and loading overlays are hidden as soon as any response
                // arrives, before the body is checked.
                if (listener != null) {
                    AcyDifficultyDetail.setErrorVisible(((DetailPanelListener) listener).activity, false);
                    AcyDifficultyDetail.setLoadingVisible(((DetailPanelListener) listener).activity, false);
                }

                // Stays -1 if the body is not valid JSON or lacks code, and the check below then
                // skips all updates.
                int code = -1;
                JSONObject obj = null;
                try {
                    String txt = new String(content, StandardCharsets.UTF_8);
                    JSONObject respObj = new JSONObject(txt);
                    code = respObj.getInt("code");
                    String msg = respObj.getString("msg");

                    String objStr = respObj.optString("data");
                    obj = respObj.optJSONObject("data");
                    JSONArray listObj = null;
                    // data may be an array instead of an object. obj then stays null, so only an
                    // object carrying a content object is used.
                    if (obj == null) {
                        listObj = respObj.optJSONArray("data");
                    }
                }
                catch (JSONException e) {
                }

                // Only code 200 with data.content present updates anything. Other bodies leave the
                // words and views as they were.
                if (code == 200 && obj != null && obj.optJSONObject("content") != null) {
                    JSONObject contentObj = obj.optJSONObject("content");
                    String title = contentObj.optString("title");
                    JSONArray wordsArray = contentObj.optJSONArray("terms");
                    // When terms is missing or empty the list is not cleared, so the previous
                    // words stay on screen.
                    if (wordsArray != null && wordsArray.length() > 0) {
                        // The list is reused and not replaced, because WordSection and the word
                        // views already hold a reference to it.
                        if (words == null) {
                            words = new ArrayList<>();
                        } else {
                            words.clear();
                        }
                        for (int i = 0; i < wordsArray.length(); i++) {
                            JSONObject wordObj = wordsArray.optJSONObject(i);
                            if (wordObj == null) {
                                continue;
                            }
                            Lesson.Term term = new Lesson.Term();
                            term.parse(wordObj);
                            words.add(term);
                        }
                    }
                    // The head bar title changes only for a non-empty title.
                    if (!TextUtils.isEmpty(title) && listener != null) {
                        AcyDifficultyDetail.getHeadBar(((DetailPanelListener) listener).activity).setTitle(title);
                    }
                    // The hint puts the word count into fixed text; for example, 5 words put 5 in
                    // the message.
                    if (words != null && !words.isEmpty()) {
                        hintView.setText(new StringBuilder().append("已为你生成")
                                .append(words.size()).append("组词语").toString());
                        // The section is built once. Later loads reuse it and only push the new
                        // data, so its layout type stays fixed by the first load even if word
                        // lengths change.
                        if (wordSection == null) {
                            wordSection = new WordSection(words);
                            if (wordSection.rootView != null) {
                                wordContainer.addView(wordSection.rootView);
                            }
                        }
                        else {
                            wordSection.words = words;
                            if (wordSection.flowView != null) {
                                wordSection.flowView.setData(words);
                            }
                            else if (wordSection.gridView != null) {
                                wordSection.gridView.setData(words);
                            }
                        }
                        // Any earlier recording belonged to the old words, so it is deleted and
                        // audioUri is cleared.
                        recorder.deleteRecord();
                        audioUri = null;
                        if (listener != null) {
                            ((DetailPanelListener) listener).setPlayEnabled(true);
                        }
                    }
                }
            }

            // A failed request leaves the current words in place and shows the activity's error
            // overlay.
            @Override
            public void onError(String message) {
                ViewUtils.stopLoading(loadingAnimator, contentView, playButton);
                loading = false;

                AppUtils2.showToast(message);

                if (listener != null) {
                    AcyDifficultyDetail.setErrorVisible(((DetailPanelListener) listener).activity, true);
                    AcyDifficultyDetail.setLoadingVisible(((DetailPanelListener) listener).activity, false);
                }
            }
        });
    }

    /**
     * Receives the evaluator's lifecycle: start, volume levels, the recorded file, the scored
     * result, errors and the end. It keeps playing and the word views in step with it.
     */
    public SpeechEvaluatorHelper.EvaluationCallback recognizerCallback =
            new SpeechEvaluatorHelper.EvaluationCallback() {
        @Override
        public void onFinished(String audioUrl) {
            // With no file there is no recording, so play is enabled again. With a file, the path
            // is kept and play is disabled.
            if (TextUtils.isEmpty(audioUrl)) {
                if (listener != null) {
                    ((DetailPanelListener) listener).setPlayEnabled(true);
                }
            }
            else {
                audioUri = Uri.fromFile(new File(audioUrl));
                if (listener != null) {
                    ((DetailPanelListener) listener).setPlayEnabled(false);
                }
            }
        }

        // Switches the activity's audio bar to its active look while recording.
        @Override
        public void onStart() {
            if (listener != null) {
                AcyDifficultyDetail.getAudioBar(((DetailPanelListener) listener).activity).showActiveView();
            }
        }

        // Ends the recording state. The hidden pinyin is shown again and the audio bar goes back
        // to idle.
        @Override
        public void onEnd() {
            playing = false;
            if (wordSection != null) {
                wordSection.setWordsVisible(true);
            }
            if (listener != null) {
                AcyDifficultyDetail.getAudioBar(((DetailPanelListener) listener).activity).showIdleView();
            }
        }

        // Both wave views get the same level.
        @Override
        public void onVolume(float v) {
            if (listener != null) {
                AudioBar audioBar = AcyDifficultyDetail.getAudioBar(((DetailPanelListener) listener).activity);
                audioBar.leftWave.setWave(v);
                audioBar.rightWave.setWave(v);
            }
        }

        // Maps the evaluation items onto the words one character at a time, then colours the
        // words.
        @Override
        public void onResult2(EvalEntity entity) {
            playing = false;
            // Only read_word results are applied. Other categories only clear playing.
            if (entity.category.equals("read_word")) {
                resultView.setVisibility(VISIBLE);

                if (words != null) {
                    // one result item per character; only map when the counts match
                    int len = 0;
                    for (int i = 0; i < words.size(); i++) {
                        len += words.get(i).title.length();
                    }
                    // The items must match the total character count of all titles. For example,
                    // titles of 2 and 3 characters give 5, so 5 items are needed. Any other count
                    // leaves each term's info unchanged.
                    if (len == entity.items.size()) {
                        // The running index walks the items in word order. With two 2-character
                        // words, term 0 gets items 0 and 1 and term 1 gets items 2 and 3.
                        int index = 0;
                        for (int i = 0; i < words.size(); i++) {
                            Lesson.Term term = words.get(i);
                            term.info = new EvalEntity.WordItem[term.title.length()];
                            for (int j = 0; j < term.title.length(); j++) {
                                term.info[j] = entity.items.get(index++);
                            }
                        }
                    }
                }

                // Colouring runs even when the counts differ, in which case it uses the info
                // already on each term.
                if (wordSection != null) {
                    wordSection.highlightWords(true);
                }
            }
        }

        // Sends the message and the current words to a logging endpoint. The send result is
        // ignored, then the same reset as onEnd runs and the message is shown.
        @Override
        public void onError(String message) {
            // report error info to the server
            List<String> keys = new ArrayList<>();
            List<Object> values = new ArrayList<>();
            JSONObject json = new JSONObject();

            Object value;
            // The words go in through the list's string form, joined to the message by a fixed
            // separator.
            String data = message + "===" + words;
            value = data;
            try {
                json.put("data", value);
                keys.add("data");
                values.add(value);
            }
            catch (JSONException e) {
            }
            // NoOpPushCallbackB is the callback, so the upload result is not used.
            ViewUtils.postTo("https://api.example/m/v1.0/", "test.uploadLog", json, new NoOpPushCallbackB());

            playing = false;
            if (wordSection != null) {
                wordSection.setWordsVisible(true);
            }
            if (listener != null) {
                AcyDifficultyDetail.getAudioBar(((DetailPanelListener) listener).activity).showIdleView();
            }

            AppUtils2.showToast(message);
        }
    };

    /**
     * One control both starts and stops an evaluation. Starting needs loaded words and a non-null
     * detailId.
     */
    public void togglePlayback() {
        // isEvaluating decides the branch, so a second call while recording stops it instead of
        // starting again.
        if (!recorder.isEvaluating()) {
            // Reference audio is stopped first, so it is not picked up in the recording.
            player.stop();
            // start the evaluation
            if (words != null && words.size() > 0) {
                // playing is set before the evaluator starts and blocks the play-button reload
                // until an end, result or error clears it.
                playing = true;
                StringBuilder textBuilder = new StringBuilder();
                // detailId is read with equals and must be set. For ids 75 and 76 the text is the
                // titles joined by commas, for example "ab,cd".
                if (detailId.equals("75") || detailId.equals("76")) {
                    for (int i = 0; i < words.size(); i++) {
                        textBuilder.append(i == 0 ? "" : ",").append(words.get(i).title);
                    }
                }
                else {
                    // Other ids send a customizer header line, then for each word its title and
                    // its pyAscii on separate lines.
                    textBuilder.append("<customizer: interphonic>");
                    for (int i = 0; i < words.size(); i++) {
                        textBuilder.append("\n").append(words.get(i).title)
                                .append("\n").append(words.get(i).pyAscii);
                    }
                }

                // Before recording, the pinyin is hidden, the colours from the last result are
                // cleared and no word is selected.
                if (wordSection != null) {
                    wordSection.setWordsVisible(false);
                    wordSection.highlightWords(false);
                    wordSection.selectIndex(-1);
                }
                AppUtils2.logDebug(textBuilder + "--难点突破");
                // Evaluated as ReadWord. The result comes back through onResult2.
                recorder.startEvaluating(textBuilder.toString(), ViewUtils.EvalType.ReadWord);
                resultView.setVisibility(INVISIBLE);
            }
        } else {
            // Manual stop clears playing here. The evaluator's later callbacks may also clear it.
            recorder.stopEvaluating();
            playing = false;
        }
    }

    /**
     * Stops playback and releases the evaluator once the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        player.stop();
        recorder.release();
    }

    /**
     * Has no methods. The code that uses it needs a DetailPanelListener in practice.
     */
    public interface Listener {
    }
}
