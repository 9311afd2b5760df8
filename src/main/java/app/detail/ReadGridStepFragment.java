/*
 * Runs one grid part of the test as a timed sequence on a main-thread Handler. onViewCreated shows
 * the grid and sends the first MSG_PREPARE, and the ten-second countdown then ticks every 500 ms.
 * A prepare sound plays, and one second later the evaluator starts on buildEvalText while
 * MSG_CAPTURE_VOLUME ticks count down the time limit. In the evaluator callbacks, onEnd rejects
 * readings under ten seconds or shows the scoring dialog, and onResult2 marks, keeps and finishes.
 * isRecording, finished and startTime are shared by the handler, the callbacks and the lifecycle
 * methods; a pause drops the run and restarts the countdown.
 */
package app.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.meldano.putonghua.R;
import com.meldano.putonghua.main.AcyTestStep;
import com.meldano.putonghua.widget.GridWord;
import com.meldano.putonghua.widget.VoiceWave;

import app.audiocache.VideoPlayer;
import app.common.AppUtils;
import app.common.BasePageFragment;
import app.common.NoOpPushCallbackB;
import app.data.entity.GridEntity;
import app.eval.result.EvalEntity;
import app.eval.result.SpeechEvaluatorHelper;
import app.eval.result.ViewUtils;
import app.ui.ActionDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two grid steps of the test (单字, 词语): the grid of the part, a 10-second countdown, then a
 * recorded and scored reading of the whole grid within the part's time. The result is marked on
 * the grid entries and kept on the part's item; then the step reports that it is done.
 * ReadSyllableFragment and ReadWordFragment say which part and how it is scored.
 */
public abstract class ReadGridStepFragment extends BasePageFragment {

    /** Tick period of the countdown and of the recording timer. */
    private static final int MSG_INTERVAL = 500;
    /**
     * Timer tick during recording: it updates the remaining time, makes the stop button opaque
     * after ten seconds and stops the evaluator when the time runs out.
     */
    private static final int MSG_CAPTURE_VOLUME = 200;
    /**
     * Countdown tick before recording. The first one after startTime was set to -1 starts a fresh
     * countdown.
     */
    private static final int MSG_PREPARE = 100;
    /** Countdown length in seconds. */
    private static final int MAX_COUNT = 10;
    /** Shortest accepted reading, in ms; the stop button works from then on. */
    public static final long MIN_RECORD_TIME = 10 * 1000;

    /**
     * Created in onViewCreated, then released and set to null in onDestroyView, so it exists only
     * while the view does.
     */
    public SpeechEvaluatorHelper recorder;
    public VideoPlayer player;

    /**
     * True from the start of an evaluation until its result, an error, a too-short end or a pause.
     * It stays true while the score is awaited after an accepted onEnd.
     */
    public boolean isRecording;
    /**
     * True only between an accepted onEnd and its onResult2; onResult2 uses it to keep or drop the
     * result.
     */
    public boolean finished;
    /**
     * Set by onPause so that onResume restarts the countdown from the beginning.
     */
    public boolean wasPaused;

    public TextView titleText;
    public TextView timerText;
    public TextView statusText;
    public TextView stopButton;
    public VoiceWave voiceWave;
    public GridWord gridWord;
    public View countdownLayout;
    public TextView countdownText;

    /**
     * -1 before the countdown starts; during the countdown its start, during recording the
     * recording start.
     */
    public long startTime = -1;

    /** The part's title line. */
    public abstract String getSubtitle();

    /** The part's entries, in reading order. */
    public abstract List<GridEntity> getEntries();

    /** The part's time limit in seconds. */
    public abstract int getTimeLimit();

    /**
     * The evaluation category handed to the recorder together with the evaluation text.
     */
    public abstract ViewUtils.EvalType getEvalType();

    /** Prefix of the recording's file name. */
    public abstract String getFilePrefix();

    /** Keeps the scored result on the part's item. */
    public abstract void keepResult(EvalEntity entity);

    /** Writes the result items onto the grid entries (their info / infos). */
    public abstract void markEntries(EvalEntity entity);

    /** The step is done: the host shows the next step. */
    public abstract void onStepFinished();

    /**
     * The evaluation text: a header line, then for each entry its characters and its pinyin.
     */
    public String buildEvalText() {
        // Each entry adds two lines after the header, its title and then its pyAscii. An empty
        // part gives the header line alone.
        StringBuilder builder = new StringBuilder("<customizer: interphonic>");
        for (GridEntity entity : getEntries()) {
            builder.append("\n").append(entity.title);
            builder.append("\n").append(entity.pyAscii);
        }
        return builder.toString();
    }

    /**
     * Null when the fragment is detached or hosted by another activity, so every caller checks the
     * result before use.
     */
    public AcyTestStep host() {
        return getActivity() instanceof AcyTestStep ? (AcyTestStep) getActivity() : null;
    }

    /**
     * Callbacks of the evaluator for the current run. They decide whether a reading counts, using
     * the flags shared with the handler and the lifecycle methods.
     */
    public SpeechEvaluatorHelper.EvaluationCallback recordListener = new SpeechEvaluatorHelper.EvaluationCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onVolume(float volume) {
            voiceWave.setWave(volume);
        }

        @Override
        public void onEnd() {
            // A second onEnd of the same run (manual stop, then end of speech) changes nothing.
            if (!isRecording || finished) {
                return;
            }
            voiceWave.setWave(0);
            handler.removeCallbacksAndMessages(null);
            // startTime holds the recording start here, reset when the evaluator was started. For
            // example, an end at 8 400 ms is dropped and an end at 10 200 ms is accepted.
            long d = SystemClock.elapsedRealtime() - startTime;
            if (d < MIN_RECORD_TIME) {
                // Too short: the run is dropped and the user reads again.
                finished = false;
                isRecording = false;
                recorder.cancelEvaluating();
                showNotReadDialog();
            } else {
                finished = true;
                AcyTestStep step = host();
                if (step != null && step.scoringDialog != null) {
                    step.scoringDialog.show();
                }
            }
        }

        @Override
        public void onResult2(EvalEntity evalEntity) {
            // A result that arrives while finished is false, meaning there was no accepted onEnd
            // for the current run, is thrown away together with its recording.
            if (!finished) {
                recorder.deleteRecord();
                return;
            }
            isRecording = false;
            finished = false;
            AcyTestStep step = host();
            if (step != null && step.scoringDialog != null) {
                step.scoringDialog.dismiss();
            }
            // An empty result, or a reading the evaluator rejected (silence, noise), counts as not read.
            if (evalEntity == null || evalEntity.isRejected) {
                recorder.deleteRecord();
                showNotReadDialog();
                return;
            }
            // Order matters. The entries are marked before the grid redraws, and the recording is
            // exported into label before keepResult stores the entity and the host moves to the
            // next step.
            markEntries(evalEntity);
            gridWord.invalidate();
            evalEntity.label = recorder.exportRecord();
            keepResult(evalEntity);
            onStepFinished();
        }

        @Override
        public void onError(String error) {
            JSONObject json = new JSONObject();
            try {
                // The log text is the error, then "===", the subtitle and the entries' string
                // form. If put throws, the log is still posted, but without data.
                json.put("data", error + "===" + getSubtitle() + " " + getEntries());
            } catch (JSONException ignored) {
            }
            ViewUtils.postRequest("https://api.example/m/v1.0/", "test.uploadLog", json, new NoOpPushCallbackB());

            // Resets the run, stops the timer ticks and the wave, and leaves the retry to the
            // host's error dialog.
            isRecording = false;
            finished = false;
            voiceWave.setWave(0f);
            handler.removeCallbacksAndMessages(null);
            AcyTestStep step = host();
            if (step != null) {
                AcyTestStep.showErrorWithRetry(step, error);
            }
        }

        @Override
        public void onFinished(String currentPath) {
        }
    };

    /** "Not read" dialog: leave the test, or read the part again. */
    public void showNotReadDialog() {
        // The dialog needs a live activity, so a result arriving after the screen closes shows
        // nothing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The message is also written into the message view, in case the dialog has already built
        // it.
        ActionDialog dialog = ActionDialog.create(parentActivity);
        dialog.message = "检测到你未开始朗读或终止朗读，请重新测试以获取准确分数";
        TextView messageView = dialog.messageView;
        if (messageView != null) {
            messageView.setText(dialog.message);
        }
        dialog.setPositiveButton("退出测试", 0xFF222222, R.drawable.icon_context_close);
        dialog.setNegativeButton("重新测试", 0xFFFFFFFF, R.drawable.icon_context_refresh);
        dialog.callback = new ActionDialog.ActionCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onButtonClick(int id) {
                // Button id 1 closes the activity and leaves the test; id 2 reads the part again
                // from a full countdown.
                if (id == 1) {
                    parentActivity.finish();
                } else if (id == 2) {
                    restartCountdown();
                }
            }
        };
        dialog.show();
        // Made non-cancelable after show, so only the two buttons can close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Starts the countdown from 10 again; does nothing while recording.
     */
    public void restartCountdown() {
        // startTime -1 makes the next MSG_PREPARE take its first branch, which counts from 10
        // again and plays the start sound. Pending ticks are removed first so that two countdowns
        // never run at once.
        if (!isRecording) {
            startTime = -1;
            finished = false;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(MSG_PREPARE);
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Presses before ten seconds of recording are ignored. A stop only asks the evaluator
            // to stop, and onEnd then decides whether the run counts.
            if (view == stopButton && isRecording) {
                // Stopping is possible once the shortest reading time has passed.
                if (SystemClock.elapsedRealtime() - startTime > MIN_RECORD_TIME) {
                    recorder.stopEvaluating();
                }
            }
        }
    };

    /**
     * Runs on the main looper and holds the fragment. onPause, restartCountdown and onDestroyView
     * remove its messages.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PREPARE) {
                if (startTime == -1) {
                    // The first tick records the countdown start, resets the display, plays the
                    // start sound and schedules the next tick.
                    startTime = SystemClock.elapsedRealtime();
                    statusText.setText("请准备 " + MAX_COUNT);
                    countdownText.setText(String.valueOf(MAX_COUNT));
                    countdownLayout.setVisibility(View.VISIBLE);
                    stopButton.setAlpha(0.5f);
                    timerText.setText(AppUtils.formatDuration(getTimeLimit() * 1000));

                    player.setRawResource(R.raw.sound_going);
                    player.play();
                    sendEmptyMessageDelayed(MSG_PREPARE, MSG_INTERVAL);
                } else {
                    // Ticks come every 500 ms, so each number shows for about two ticks. For
                    // example, 2 600 ms after the start gives 10 - 2 = 8.
                    int count = MAX_COUNT - (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
                    statusText.setText("请准备 " + count);
                    countdownText.setText(String.valueOf(count));
                    if (count > 0) {
                        sendEmptyMessageDelayed(MSG_PREPARE, MSG_INTERVAL);
                    } else {
                        countdownLayout.setVisibility(View.GONE);
                        // Clears any pending tick so that nothing runs between the prepare sound
                        // and the start of recording.
                        handler.removeCallbacksAndMessages(null);
                        statusText.setText("请准备...");
                        player.setRawResource(R.raw.sound_prepare);
                        player.play();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The guard keeps a run that is already in progress from being
                                // started a second time.
                                if (!isRecording) {
                                    isRecording = true;
                                    finished = false;
                                    // The name joins the part prefix, the test id, this fragment's
                                    // hash and the current time in ms, so each attempt gets its
                                    // own file.
                                    recorder.audioFileName = getFilePrefix() + "_" + AcyTestStep.testId + "_"
                                            + ReadGridStepFragment.this.hashCode() + "_" + System.currentTimeMillis() + ".wav";
                                    recorder.startEvaluating(buildEvalText(), getEvalType());
                                }
                                statusText.setText("录音中...");
                                // From here on, startTime is the recording start used by the
                                // timer, the stop button and onEnd.
                                startTime = SystemClock.elapsedRealtime();
                                sendEmptyMessageDelayed(MSG_CAPTURE_VOLUME, MSG_INTERVAL);
                            }
                        }, 1000);
                    }
                }
            } else if (msg.what == MSG_CAPTURE_VOLUME) {
                // For example, 10 000 ms or more since the recording start makes the stop button
                // opaque.
                int elapsed = (int) (SystemClock.elapsedRealtime() - startTime);
                if (elapsed >= MIN_RECORD_TIME) {
                    stopButton.setAlpha(1);
                }
                // For example, a 60-second limit with 12 400 ms elapsed leaves 47 600 ms. A limit
                // of 0, when the part's item is missing, stops on the first tick.
                int remaining = getTimeLimit() * 1000 - elapsed;
                if (remaining < 0) {
                    // Time is up: the evaluator stops, which leads to onEnd and onResult2.
                    timerText.setText("00:00");
                    recorder.stopEvaluating();
                } else {
                    timerText.setText(AppUtils.formatDuration(remaining));
                    sendEmptyMessageDelayed(MSG_CAPTURE_VOLUME, MSG_INTERVAL);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_acy_test_step_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        titleText = view.findViewById(R.id.ui_order_text1);
        timerText = view.findViewById(R.id.ui_order_timer);
        statusText = view.findViewById(R.id.ui_order_text3);
        voiceWave = view.findViewById(R.id.ui_order_wave);
        stopButton = view.findViewById(R.id.ui_order_btn_stop);
        gridWord = view.findViewById(R.id.ui_order_grid);
        countdownLayout = view.findViewById(R.id.ui_order_msg_panel);
        countdownText = view.findViewById(R.id.ui_order_timer2);

        titleText.setText(getSubtitle());
        timerText.setText(AppUtils.formatDuration(getTimeLimit() * 1000));
        gridWord.setData(getEntries());
        stopButton.setAlpha(0.5f);
        stopButton.setOnClickListener(clickListener);

        player = new VideoPlayer(parentActivity);
        recorder = new SpeechEvaluatorHelper(parentActivity, recordListener);
        startTime = -1;
        handler.sendEmptyMessage(MSG_PREPARE);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only opening transactions slide in from, or out to, the right; all other transitions
        // return null for the default.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            return AnimationUtils.loadAnimation(getContext(),
                    enter ? R.anim.right_translate_in : R.anim.right_translate_out);
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving mid-recording drops the run; onResume starts the countdown again.
        if (isRecording) {
            wasPaused = true;
            finished = false;
            isRecording = false;
            stopButton.setAlpha(0.5f);
            handler.removeCallbacksAndMessages(null);
            statusText.setText("请准备 " + MAX_COUNT);
            countdownText.setText(String.valueOf(MAX_COUNT));
            timerText.setText(AppUtils.formatDuration(getTimeLimit() * 1000));
            recorder.cancelEvaluating();
            AcyTestStep step = host();
            if (step != null && step.scoringDialog != null) {
                step.scoringDialog.dismiss();
            }
        } else if (!parentActivity.isFinishing()) {
            wasPaused = true;
            player.stop();
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any pause, during the countdown or the recording, makes the part start over from a full
        // countdown.
        if (wasPaused) {
            wasPaused = false;
            restartCountdown();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending ticks are removed first so that no message touches the views or the released
        // recorder afterwards.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stop();
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Marks the grid cells in reading order: each result item goes to the next character with
     * the same text, and its index becomes that character's position counted over all entries.
     */
    public static void matchItems(EvalEntity entity, List<GridEntity> entries, boolean perCharacter) {
        // Without result items, the entries keep whatever marks they already had.
        if (entity.items == null) {
            return;
        }
        // matched points to the next unplaced result item, and position counts characters across
        // all entries. An item that does not match the current character waits for a later one.
        int matched = 0;
        int position = 0;
        for (int e = 0; e < entries.size(); e++) {
            GridEntity grid = entries.get(e);
            String title = grid.title == null ? "" : grid.title;
            if (perCharacter) {
                grid.infos = new EvalEntity.WordItem[title.length()];
            }
            // Example: entries 学校 and 老师 with items 学 and 老. 学 goes to position 0, 校 finds no
            // match, 老 goes to position 2, and 师 is reached after all items are used.
            for (int c = 0; c < title.length(); c++, position++) {
                if (matched >= entity.items.size()) {
                    continue;
                }
                EvalEntity.WordItem item = entity.items.get(matched);
                if (TextUtils.equals(item.word, String.valueOf(title.charAt(c)))) {
                    // In per-character mode the index is the global position; otherwise it is the
                    // entry's index. For a multi-character title outside that mode, the item of
                    // the last matched character stays in info.
                    item.index = perCharacter ? position : e;
                    if (perCharacter) {
                        grid.infos[c] = item;
                    } else {
                        grid.info = item;
                    }
                    matched++;
                }
            }
            // Characters without a match get an empty WordItem, so infos never holds a null cell.
            if (perCharacter) {
                for (int c = 0; c < grid.infos.length; c++) {
                    if (grid.infos[c] == null) {
                        grid.infos[c] = new EvalEntity.WordItem();
                    }
                }
            }
        }
    }
}
