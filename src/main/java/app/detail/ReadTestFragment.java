/*
 * Runs the essay read-aloud step of a timed speaking test: a ten-second preparation countdown,
 * then a speech-evaluated recording of the essay text shown in a pinyin grid, then scoring and
 * saving. One handler drives both timed phases with MSG_PREPARE and then MSG_CAPTURE_VOLUME
 * messages. It shares startTime and the recording and finished flags with the evaluator callbacks.
 * When evaluation ends, a recording shorter than thirty seconds is discarded with a retry dialog,
 * while a longer one waits for its result in onResult2. That result is merged with the word and
 * term results kept in AcyTestStep static fields into a LocalTestRecord, which is saved before the
 * detail screen opens. Pausing mid-recording cancels the attempt, and resuming restarts the
 * countdown.
 */
package app.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.meldano.putonghua.R;
import com.meldano.putonghua.main.AcyTestDetail;
import com.meldano.putonghua.main.AcyTestStep;
import com.meldano.putonghua.widget.GridPinyinText;
import com.meldano.putonghua.widget.VoiceWave;

import app.audiocache.VideoPlayer;
import app.common.AppUtils;
import app.common.AppUtils2;
import app.common.BasePageFragment;
import app.common.CommandBus;
import app.common.NoOpPushCallbackB;
import app.common.Router;
import app.data.DatabaseManager;
import app.data.UserSession;
import app.data.entity.LocalTestRecord;
import app.data.entity.LyricInfo;
import app.eval.result.EvalEntity;
import app.eval.result.SpeechEvaluatorHelper;
import app.eval.result.ViewUtils;
import app.recycler.Logger2;
import app.ui.ActionDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadTestFragment extends BasePageFragment {

    /**
     * Only ever used after a cast to AcyTestStep.StepListenerImpl, to reach its step's scoring
     * dialog and activity; when it is null those steps are skipped.
     */
    public StepListener     listener;
    public GridPinyinText   pinyinGrid;
    public SpeechEvaluatorHelper    recorder;
    public VideoPlayer      soundPlayer;

    /**
     * Set by onPause so that onResume restarts the countdown from its beginning.
     */
    public boolean wasPaused;
    /**
     * True from the moment evaluation is started until a result, an error, a too-short cancel or a
     * pause; it guards startCountdown, the delayed start and the stop button.
     */
    public boolean recording;
    /**
     * Set only when onEnd sees a recording of at least MIN_RECORD_TIME; onResult2 discards any
     * result that arrives while it is false.
     */
    public boolean finished;

    public interface StepListener {
    }

    public TextView titleText;
    public TextView timerText;
    public TextView hintText;
    public TextView statusText;
    public TextView stopButton;
    public VoiceWave voiceWave;

    public View countdownLayout;
    public TextView countdownText;

    /**
     * Evaluator callbacks; they share the flags, startTime and handler with the countdown, and
     * onEnd and onError clear pending handler messages so the timer stops ticking.
     */
    public SpeechEvaluatorHelper.EvaluationCallback recordListener = new SpeechEvaluatorHelper.EvaluationCallback() {
        @Override public void onStart() {
        }

        @Override
        public void onVolume(float volume) {
            // Feeds the live input level to the wave view; onEnd and onError reset it to zero.
            voiceWave.setWave(volume);
        }

        @Override
        public void onEnd() {
            voiceWave.setWave(0);
            handler.removeCallbacksAndMessages(null);
            // startTime was restamped when recording began, so d is the recording length; for
            // example, ending at 25 s gives 25000 < 30000, and the attempt is cancelled.
            long now = SystemClock.elapsedRealtime();
            long d = now - startTime;
            if (d < MIN_RECORD_TIME) {
                finished = false;
                recording = false;
                recorder.cancelEvaluating();
            } else {
                // A long enough recording is kept, and the scoring dialog stays up until onResult2
                // dismisses it.
                finished = true;

                if (listener != null) {
                    ((AcyTestStep.StepListenerImpl) listener).step.scoringDialog.show();
                }
            }

            // The dialog cannot be dismissed by back or by an outside touch, so the user must pick
            // exit (id 1) or retry (id 2).
            if (!finished) {
                ActionDialog dialog = ActionDialog.create(parentActivity);
                dialog.message = "检测到你未开始朗读或终止朗读，请重新测试以获取准确分数";
                TextView messageView = dialog.messageView;
                if (messageView != null) {
                    messageView.setText("检测到你未开始朗读或终止朗读，请重新测试以获取准确分数");
                }
                dialog.setPositiveButton("退出测试", 0xFF222222, R.drawable.icon_context_close);
                dialog.setNegativeButton("重新测试", 0xFFFFFFFF, R.drawable.icon_context_refresh);
                dialog.setCancelable(false);
                dialog.callback = new ActionDialog.ActionCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onButtonClick(int id) {
                        if (id == 1) {
                            parentActivity.finish();
                        } else if (id == 2) {
                            // -1 makes the next MSG_PREPARE reinitialise the full ten-second
                            // countdown, sound included.
                            startTime = -1;
                            finished = false;
                            handler.sendEmptyMessage(MSG_PREPARE);
                        }
                    }
                };
                dialog.show();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        @Override public void onFinished(String result) {}

        @Override
        public void onError(String error) {
            // Sends the error text, joined with the essay item, to a logging request with a no-op
            // callback before resetting state; if put throws, the payload simply lacks the data
            // field.
            LyricInfo lyricInfo = AcyTestStep.essayItem;

            List<String> names = new ArrayList<>();
            List<Object> params = new ArrayList<>();
            JSONObject json = new JSONObject();
            try {

                String content = error + "===" + lyricInfo;
                json.put("data", content);
                names.add("data");
                params.add(content);
            } catch (JSONException unused) {
            }
            ViewUtils.postRequest("https://api.example/m/v1.0/", "test.uploadLog", json, new NoOpPushCallbackB());


            // Stops the timer and hands the error to the step, which shows it with a retry option.
            recording = false;
            voiceWave.setWave(0f);
            handler.removeCallbacksAndMessages(null);
            if (listener != null) {
                AcyTestStep.showErrorWithRetry(((AcyTestStep.StepListenerImpl) listener).step, error);
            }
        }

        @Override
        public void onResult2(EvalEntity evalEntity) {
            // A result that follows a cancelled or too-short recording is dropped together with
            // its stored recording.
            if (!finished) {
                recorder.deleteRecord();
                return;
            }
            // An empty result is handled like an evaluator error, with its retry dialog.
            if (evalEntity == null) {
                onError("empty result");
                return;
            }

            recording = false;
            if (evalEntity.category.equals("read_chapter")) {
                // mark each evaluated item on the grid cell showing the same text
                ArrayList<EvalEntity.WordItem> items = evalEntity.items;
                if (items != null && !items.isEmpty()) {
                    int size = items.size();
                    int matched = 0;
                    // Items and cells are aligned in order: a cell whose text differs from the
                    // next unmatched item is skipped, so items A,B over cells A,X,B both match,
                    // but an item that never matches leaves all later items unassigned.
                    for (int i = 0; i < pinyinGrid.charIndices.size(); i++) {
                        int index = pinyinGrid.charIndices.get(i).intValue();
                        GridPinyinText.PinyinCell cell = pinyinGrid.cells.get(index);
                        if (matched >= size) {
                            break;
                        }
                        EvalEntity.WordItem item = items.get(matched);
                        if (TextUtils.equals(item.word, cell.text)) {
                            item.index = index;
                            cell.errorInfo = item;
                            matched++;
                        }
                    }
                }
                // Kept in the shared static step state, where the record built below reads it.
                AcyTestStep.essayItem.evalEntity = evalEntity;
            }

            // The exported recording is kept in label, which becomes the record's essay audio.
            evalEntity.label = recorder.exportRecord();


            if (listener != null) {
                AcyTestStep.StepListenerImpl stepListener = (AcyTestStep.StepListenerImpl) listener;
                // Nothing is stored or opened unless a user is logged in; the scoring dialog closes
                // and the test ends either way.
                if (!UserSession.getInstance().isLoggedIn()) {
                    stepListener.step.scoringDialog.dismiss();
                    stepListener.step.activity.finish();
                } else {
                    try {
                        // Weights turn the three evaluated parts into 10, 20 and 30 point shares;
                        // for example, scores 90, 80 and 70 give 9.0, 16.0 and 21.0.
                        float wordScore = AppUtils.roundToOneDecimal(AcyTestStep.wordItem.xfEntity.score * 0.1F);
                        float termScore = AppUtils.roundToOneDecimal(AcyTestStep.termItem.xfEntity.score * 0.2F);
                        float essayScore = AppUtils.roundToOneDecimal(AcyTestStep.essayItem.evalEntity.score * 0.3F);
                        // the last part is estimated from the average ratio of the first three
                        float talkScore = AppUtils.roundToOneDecimal((essayScore / 30.0F + (termScore / 20.0F + wordScore / 10.0F)) / 3.0F * 40.0F);
                        LocalTestRecord record = new LocalTestRecord();
                        record.testId = AcyTestStep.testId;
                        record.userId = UserSession.getInstance().getUserId();
                        record.singleWord = String.valueOf(wordScore);
                        record.singleTerm = String.valueOf(termScore);
                        record.singleEssay = String.valueOf(essayScore);
                        record.singleProposition = String.valueOf(talkScore);
                        // Continuing the example, the ratios 0.9, 0.8 and 0.7 average 0.8, so
                        // talkScore is 32.0 and the total is 78.0, which also picks the grade
                        // label.
                        float total = wordScore + termScore + essayScore + talkScore;
                        record.score = String.valueOf(AppUtils.roundToOneDecimal(total));
                        record.scoreTitle = AppUtils.getGradeLabel(total);
                        // The four sub-scores come from the essay result only, each rounded to one
                        // decimal.
                        record.tonePhonology = String.valueOf(AppUtils.roundToOneDecimal(AcyTestStep.essayItem.evalEntity.pronScore));
                        record.toneTone = String.valueOf(AppUtils.roundToOneDecimal(AcyTestStep.essayItem.evalEntity.toneScore));
                        record.toneFluency = String.valueOf(AppUtils.roundToOneDecimal(AcyTestStep.essayItem.evalEntity.fluencyScore));
                        record.toneCompletion = String.valueOf(AppUtils.roundToOneDecimal(AcyTestStep.essayItem.evalEntity.integrityScore));
                        // Raw evaluator output and exported audio of all three parts are stored
                        // with the record.
                        record.wordResult = AcyTestStep.wordItem.xfEntity.rawResult;
                        record.termResult = AcyTestStep.termItem.xfEntity.rawResult;
                        record.essayResult = AcyTestStep.essayItem.evalEntity.rawResult;
                        record.audioWord = AcyTestStep.wordItem.xfEntity.label;
                        record.audioTerm = AcyTestStep.termItem.xfEntity.label;
                        record.audioEssay = AcyTestStep.essayItem.evalEntity.label;
                        // Word and essay items are kept only when they carry a pronunciation error
                        // or a dp message, while every term item is kept.
                        JSONObject detail = new JSONObject();
                        JSONObject word = new JSONObject();
                        JSONArray wordItems = new JSONArray();
                        word.put("items", wordItems);
                        for (int i = 0; i < AcyTestStep.wordItem.xfEntity.items.size(); i++) {
                            EvalEntity.WordItem item = AcyTestStep.wordItem.xfEntity.items.get(i);
                            if (item.hasPronunciationError() || item.hasDpMessage()) {
                                wordItems.put(item.toJson());
                            }
                        }
                        detail.put("word", word);
                        JSONObject term = new JSONObject();
                        JSONArray termItems = new JSONArray();
                        term.put("items", termItems);
                        for (int i = 0; i < AcyTestStep.termItem.xfEntity.items.size(); i++) {
                            termItems.put(AcyTestStep.termItem.xfEntity.items.get(i).toJson());
                        }
                        detail.put("term", term);
                        JSONObject essay = new JSONObject();
                        JSONArray essayItems = new JSONArray();
                        essay.put("items", essayItems);
                        for (int i = 0; i < AcyTestStep.essayItem.evalEntity.items.size(); i++) {
                            EvalEntity.WordItem item = AcyTestStep.essayItem.evalEntity.items.get(i);
                            if (item.hasPronunciationError() || item.hasDpMessage()) {
                                essayItems.put(item.toJson());
                            }
                        }
                        detail.put("essay", essay);
                        record.result = detail.toString();
                        // the paper JSON that AcyTestPreview keeps in AcyTestStep.paperJson
                        record.content = AcyTestStep.paperJson;
                        record.date = System.currentTimeMillis();
                        Logger2.d("entity.content: ", record.content);
                        Logger2.d("AcyTestStep.DContent: ", AcyTestStep.paperJson);
                        // On success the detail activity opens with the saved record's id and a
                        // save flag, and an upload command goes out on the command bus; on failure
                        // only a toast is shown.
                        if (DatabaseManager.getInstance().saveTestRecord(record)) {
                            Intent intent = new Intent(stepListener.step.activity, AcyTestDetail.class);
                            intent.putExtra("id", String.valueOf(record.id));
                            intent.putExtra("save", true);
                            Router.startActivity(stepListener.step.activity, intent);
                            CommandBus.send(stepListener.step.activity, "cmd_test_upload", null);
                        } else {
                            AppUtils2.showToast("存储失败");
                        }
                    } catch (Exception e) {
                        // Any exception while building or saving the record is shown in a toast;
                        // finally closes the scoring dialog and ends the test activity in every
                        // case.
                        AppUtils2.showToast("存储失败:" + e.toString());
                    } finally {
                        stepListener.step.scoringDialog.dismiss();
                        stepListener.step.activity.finish();
                    }
                }
            }
        }
    };

    public void startCountdown() {
        // Restarts preparation only when no recording runs; resetting startTime lets the first
        // tick reinitialise the countdown text, panel and sound.
        if (!recording) {
            startTime = -1;
            handler.sendEmptyMessage(MSG_PREPARE);
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == stopButton) {
                // Stopping is accepted only during recording and after more than MIN_RECORD_TIME;
                // earlier taps are ignored, matching the half-transparent button.
                if (recording) {
                    long now = SystemClock.elapsedRealtime();
                    long d = now - startTime;
                    if (d > MIN_RECORD_TIME) {
                        recorder.stopEvaluating();
                    }
                }
            }
        }
    };

    /**
     * Delay between handler ticks in milliseconds, for both the countdown and the recording timer.
     */
    private static final int  MSG_INTERVAL        = 500;
    // recording timer tick
    private static final int  MSG_CAPTURE_VOLUME  = 200;
    // preparation countdown tick; startTime == -1 marks its first tick
    private static final int  MSG_PREPARE         = 100;
    /**
     * Preparation countdown length in seconds.
     */
    private static final int  MAX_COUNT        = 10;
    /**
     * Shortest accepted recording, 30 seconds in milliseconds; it also gates the stop button and
     * its opacity.
     */
    private static final long MIN_RECORD_TIME  = 30 * 1000;

    /**
     * Holds the countdown start during preparation and the recording start afterwards; -1 means
     * the countdown has not begun.
     */
    public long   startTime  = -1;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PREPARE) {
                // The first tick stamps the start, shows the full count and plays the going sound;
                // later ticks recompute the count from elapsed time, so late ticks do not slow the
                // countdown.
                if (startTime == -1) {
                    startTime = SystemClock.elapsedRealtime();
                    statusText.setText("请准备 " + MAX_COUNT);
                    countdownText.setText(String.valueOf(MAX_COUNT));
                    countdownLayout.setVisibility(View.VISIBLE);
                    stopButton.setAlpha(0.5f);

                    soundPlayer.setRawResource(R.raw.sound_going);
                    // full volume, played once
                    soundPlayer.speed = 1.0f;
                    soundPlayer.looping = false;
                    soundPlayer.play();
                    sendEmptyMessageDelayed(MSG_PREPARE, MSG_INTERVAL);
                } else {
                    long now = SystemClock.elapsedRealtime();
                    // The count uses whole elapsed seconds, e.g. 3.7 s gives d = 3 and count 7;
                    // two 500 ms ticks fall in each second.
                    int d = (int) ((now - startTime) / 1000);
                    int count = MAX_COUNT - d;

                    String label = "请准备 " + count;
                    statusText.setText(label);
                    countdownText.setText(String.valueOf(count));
                    if (count > 0) {
                        sendEmptyMessageDelayed(MSG_PREPARE, MSG_INTERVAL);
                    } else {
                        countdownLayout.setVisibility(View.GONE);
                        // Clearing messages here cannot drop the start runnable, because it is
                        // posted afterwards.
                        handler.removeCallbacksAndMessages(null);

                        statusText.setText("请准备...");

                        soundPlayer.setRawResource(R.raw.sound_prepare);
                        soundPlayer.speed = 1.0f;
                        soundPlayer.looping = false;
                        soundPlayer.play();
                        // After the prepare sound and a one-second pause, recording starts unless
                        // one is already running; the timer starts in either case.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!recording) {
                                    recording = true;

                                    String content = AcyTestStep.essayItem.plainContent;
                                    // Evaluation starts only when the essay has plain text, and
                                    // the grid's LRC text is what the evaluator scores against.
                                    if (!TextUtils.isEmpty(content)) {
                                        // Test id, fragment hash code and current time make each
                                        // attempt's file name differ from earlier ones.
                                        String filename = "essay_" + AcyTestStep.testId + "_" + ReadTestFragment.this.hashCode() + "_" + System.currentTimeMillis() + ".wav";
                                        recorder.audioFileName = filename;
                                        recorder.startEvaluating(pinyinGrid.getLRCText(), ViewUtils.EvalType.ReadChapter);
                                    }
                                }


                                statusText.setText("录音中...");
                                // Restamping startTime makes it the recording start, which the
                                // timer, the stop button and onEnd all measure from.
                                startTime = SystemClock.elapsedRealtime();
                                sendEmptyMessageDelayed(MSG_CAPTURE_VOLUME, MSG_INTERVAL);
                            }
                        }, 1000);
                    }
                }
            } else if (msg.what == MSG_CAPTURE_VOLUME) {
                // Once 30 s have passed the stop button turns opaque; remaining counts down from
                // the essay time in seconds, e.g. time 180 with 45 s elapsed leaves 135000 ms.
                long milliSeconds = SystemClock.elapsedRealtime() - startTime;
                int elapsed = (int) milliSeconds;
                if (elapsed >= MIN_RECORD_TIME) {
                    stopButton.setAlpha(1);
                }
                int remaining = AcyTestStep.essayItem.time * 1000 - elapsed;
                // When time runs out the evaluation is stopped and ticking ends.
                if (remaining < 0) {
                    timerText.setText("00:00");
                    recorder.stopEvaluating();
                } else {
                    timerText.setText(AppUtils.formatDuration(remaining));
                    sendEmptyMessageDelayed(MSG_CAPTURE_VOLUME, MSG_INTERVAL);
                }
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Grid, player and evaluator are created before the first MSG_PREPARE, which uses them;
        // the views it needs were bound in onViewCreated, which runs earlier.
        pinyinGrid = new GridPinyinText(parentActivity);
        pinyinGrid.setContent(AcyTestStep.essayItem.lrc);
        soundPlayer = new VideoPlayer(parentActivity);
        recorder = new SpeechEvaluatorHelper(parentActivity, recordListener);
        handler.sendEmptyMessage(MSG_PREPARE);
    }

    @Override
    public Animation onCreateAnimation(int transot, boolean enter, int nextAnim) {
        // Slide animations apply only to open transitions; null keeps the default for all others.
        if (transot == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            if (enter) {
                return AnimationUtils.loadAnimation(getContext(), R.anim.right_translate_in);
            } else {
                return AnimationUtils.loadAnimation(getContext(), R.anim.right_translate_out);
            }
        }

        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_acy_test_step_test, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing messages first keeps pending ticks or the delayed start from reaching a
        // released evaluator.
        handler.removeCallbacksAndMessages(null);
        if (recorder != null) {
            recorder.release();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving mid-recording throws the attempt away: the evaluation is cancelled and the
        // countdown UI reset so that onResume starts over.
        if (recording && !finished) {
            wasPaused = true;
            finished = false;
            recording = false;
            stopButton.setAlpha(0.5f);
            handler.removeCallbacksAndMessages(null);
            statusText.setText("请准备 " + MAX_COUNT);
            countdownText.setText(String.valueOf(MAX_COUNT));
            timerText.setText(AppUtils.formatDuration(AcyTestStep.essayItem.time * 1000));
            recorder.cancelEvaluating();
        } else {
            // Otherwise, unless the activity is closing, resume still restarts the countdown;
            // sound and handler are stopped only when no recording runs, so a finished recording
            // waiting for its result is left alone.
            if (!parentActivity.isFinishing()) {
                wasPaused = true;

                if (!recording) {
                    soundPlayer.stop();
                    handler.removeCallbacksAndMessages(null);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after onPause set the flag, and startCountdown does nothing if a recording is
        // still active.
        if (wasPaused) {
            wasPaused = false;
            startCountdown();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Records an analytics event for this step.
        MobclickAgent.onEvent(parentActivity, "truetest_three");

        titleText = view.findViewById(R.id.ui_order_text1);
        timerText = view.findViewById(R.id.ui_order_timer);
        hintText = view.findViewById(R.id.ui_order_text2);
        statusText = view.findViewById(R.id.ui_order_text3);
        voiceWave = view.findViewById(R.id.ui_order_wave);
        stopButton = view.findViewById(R.id.ui_order_btn_stop);

        titleText.setText(AcyTestStep.essayItem.subtitle);
        timerText.setText(AppUtils.formatDuration(AcyTestStep.essayItem.time * 1000));
        hintText.setText(AcyTestStep.essayItem.formattedContent);
        // Half transparent until the recording passes MIN_RECORD_TIME.
        stopButton.setAlpha(0.5f);
        stopButton.setOnClickListener(clickListener);
        countdownLayout = view.findViewById(R.id.ui_order_msg_panel);
        countdownText = view.findViewById(R.id.ui_order_timer2);
    }

    @Override
    public void initView() {
    }
}
