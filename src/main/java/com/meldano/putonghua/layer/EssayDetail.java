/*
 * A vertical layout that loads one passage by id, shows its title and text, highlights and scrolls
 * to the line matching audio playback, and runs a read-aloud evaluation whose score it stores
 * locally. setId must come before loadDetail, which fills contentJson and score; evalListener
 * later reads both when saving a result. togglePlayback starts or stops the evaluator, whose
 * callbacks drive the host's audio bar, a progress dialog and, on a result, the save, the report
 * screen and closing the Activity. The player listener reads timelineShown and scoreShown to
 * decide which host panels to show. Every host call casts callback to
 * AcyEssayDetail.EssayDetailCallback.
 */
package com.meldano.putonghua.layer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldano.putonghua.R;
import com.meldano.putonghua.main.AcyEssayDetail;
import com.meldano.putonghua.main.AcyEssayDetail.EssayDetailCallback;
import com.meldano.putonghua.main.AcyEssayReport;
import com.meldano.putonghua.widget.DirectiveTextView;

import app.audiocache.AudioCache;
import app.audiocache.VideoPlayer;
import app.common.AppUtils;
import app.common.CommandBus;
import app.common.AppUtils2;
import app.common.NoOpPushCallbackB;
import app.common.ResponseListener;
import app.common.Router;
import app.data.AppConfig;
import app.data.DatabaseManager;
import app.data.UserSession;
import app.data.entity.Essay;
import app.ui.MessageDialog;
import app.eval.result.EvalEntity;
import app.eval.result.SpeechEvaluatorHelper;
import app.eval.result.ViewUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短文详情主控件：
 * - 加载短文详情（requestData），展示标题/正文
 * - 播放时按时间轴高亮当前行并自动滚动
 * - 跟读评测，保存评分到本地（DatabaseManager）并打开报告页
 * - 导航到历史评分详情（AcyEssayReport）
 */
public class EssayDetail extends LinearLayout {
    /**
     * Kept for inflating the layout, building the player, evaluator and dialog, starting
     * activities, and finishing the screen when it is an Activity.
     */
    public Context context;

    /**
     * 与宿主（Activity）交互的回调；
     */
    public DetailListener callback;
    // 由宿主实现的接口
    public interface DetailListener {

    }

    // 音频播放器
    public VideoPlayer audioPlayer;
    // 主内容区（标题/正文/自定义）
    public DirectiveTextView contentView;
    // 评分中提示框
    public MessageDialog progressDialog;

    // 评测控制器
    public SpeechEvaluatorHelper speechEvaluator;
    // 本地保存的评分记录
    public Essay score;

    // 是否已展开：时间线 (the player holds the reference audio, whose lines are highlighted)
    public boolean timelineShown;
    // 是否已展开：评分卡 (the player holds the user's own recording)
    public boolean scoreShown;
    // 加载文章详情接口的状态
    public boolean loading;
    // 短文id
    public String essayId;
    // 短文音频 url 原始地址
    public String mp3Url;
    // 最近一次评测所用的 lrc 文本
    public String lrcText;
    // 文章详情-json
    public String contentJson;

    /**
     * The "上次成绩" button stays hidden until loadDetail finds a saved score for the signed-in user;
     * a click opens the report screen.
     */
    public TextView lastScoreText;

    /**
     * 录音的可播放 Uri
     */
    public Uri audioUri;

    /**
     * 播放状态的回调监听
     */
    public VideoPlayer.PlayerListener playListener = new VideoPlayer.PlayerListener() {

        // Buffering state changes nothing here; only play, pause, release and progress update the
        // view and the host panels.
        @Override
        public void onBuffered(int state) {

        }
        // Unlike onPaused, this clears both flags (the player stopped, finished or failed). The
        // next onPlaying therefore hides the timeline and score card instead of restoring them.
        @Override
        public void onReleased() {
            // Timeline drawing is switched off before the panels are hidden, so no line stays
            // highlighted once the player is released.
            contentView.setTimeLineEnable(Boolean.FALSE);
            if (timelineShown) {
                ((EssayDetailCallback) callback).showTimeline(false);
            }
            if (scoreShown) {
                ((EssayDetailCallback) callback).showScore(false);
            }
            // The flags are cleared only after the panels are hidden, because the checks above
            // hide just the panels that were actually shown.
            timelineShown = false;
            scoreShown = false;
        }
        @Override
        public void onProgress(long current, long duration) {
            if (contentView == null) {
                return;
            }
            // The position is cast to int milliseconds so it can be compared with each line's
            // timeMillis.
            int millis = (int) current;
            //根据时间轴定位显示哪行；
            int index = -1;
            // Scanning backwards finds the last line already started. Example: lines start at 0,
            // 3000 and 7000 ms and current is 5000; 7000 is skipped, 3000 matches, so index is 1.
            // If every line starts later than current, index stays -1.
            for (int i = contentView.lines.size() - 1; i >= 0; i--) {
                // 从后往前查找第一个开始时间不晚于当前播放时间的行
                DirectiveTextView.Line timeItem = contentView.lines.get(i);
                if (millis >= timeItem.timeMillis) {
                    index = i;
                    break;
                }
            }

            // Before the first timed line nothing is highlighted: the highlight is cleared and
            // redrawn, and no scroll happens.
            if (index < 0) {
                contentView.activeLineIndex = -1;
                contentView.invalidate();
                return;
            }
            //当前行变化时重绘，并把该行滚动到中部
            if (contentView.activeLineIndex != index) {
                // Work is done only when the active line changes, so the redraw and the scroll run
                // once per line rather than on every progress tick.
                contentView.activeLineIndex = index;
                contentView.invalidate();
                //得到当前行的bounds
                if (contentView.getHeight() > 0) {
                    //上边界
                    int contentTop = contentView.contentHeight;
                    //下边界
                    int contentButtom = 0;
                    // The line's pixel extent is the union of its words' bounds: contentTop starts
                    // at the full content height and shrinks to the highest top, contentButtom
                    // starts at 0 and grows to the lowest bottom.
                    DirectiveTextView.Line lineItem = contentView.lines.get(index);
                    for (int i = 0; i < lineItem.words.size(); i++) {
                        // 通过字的 bounds 计算行的像素范围，再据此算滚动目标
                        // 并微调使行更靠近中部
                        Rect pos = lineItem.words.get(i).bounds;
                        //获得最高的高度；
                        if (pos.top < contentTop) {
                            contentTop = pos.top;
                        }
                        //获得最低的底端；
                        if (pos.bottom > contentButtom) {
                            contentButtom = pos.bottom;
                        }
                    }
                    //是否需要滚动 取决于原文是多少内容，屏幕能显示多少内容；
                    //最大可滚动距离
                    int contentHeight = Math.max(0, contentView.contentHeight - contentView.getHeight());
                    //实际行的高度；
                    int lineHeight = contentButtom - contentTop;
                    //使当前行居中的滚动位置；
                    int contentTopY = contentTop - (contentView.getHeight() - lineHeight) / 2;
                    // The target is clamped to 0 through the maximum scroll. Example: view 800 px,
                    // content 2000 px, line from 1500 to 1560; lineHeight is 60, target is 1500 -
                    // (800 - 60) / 2 = 1130, below the maximum 1200, so it stands. A line at top
                    // 100 gives -270, clamped to 0.
                    if (contentTopY < 0) {
                        contentTopY = 0;
                    } else if (contentTopY > contentHeight) {
                        contentTopY = contentHeight;
                    }

                    int oldScroll = contentView.getScrollY();
                    // No scroll starts when the view is already at the target; otherwise any
                    // running animation is stopped first so the new 300 ms scroll starts from the
                    // real current offset.
                    if (oldScroll != contentTopY) {
                        contentView.abortScrolling();
                        contentView.autoScroller.startScroll(0, oldScroll,
                                0, contentTopY - oldScroll, 300);
                    }
                }
            }
        }

        /**
         * - 通知宿主隐藏时间线与评分卡
         */
        @Override
        public void onPaused() {
            // The flags are kept here, so onPlaying can show the same panels again when playback
            // resumes.
            if (callback != null) {
                // Only panels that are shown get hidden; with no host attached nothing happens.
                if (timelineShown) {
                    ((EssayDetailCallback) callback).showTimeline(false);
                }
                if (scoreShown) {
                    ((EssayDetailCallback) callback).showScore(false);
                }
            }
        }

        @Override
        public void onPlaying() {
            if (callback != null) {
                // Each flag is applied in full: a shown panel is shown again and timeline drawing
                // enabled, otherwise the panel is hidden and drawing disabled, so the view matches
                // the flags after any release.
                if (timelineShown) {
                    ((EssayDetailCallback) callback).showTimeline(true);
                    contentView.setTimeLineEnable(Boolean.TRUE);
                } else {
                    ((EssayDetailCallback) callback).showTimeline(false);
                    contentView.setTimeLineEnable(Boolean.FALSE);
                }
                if (scoreShown) {
                    ((EssayDetailCallback) callback).showScore(true);
                } else {
                    ((EssayDetailCallback) callback).showScore(false);
                }
            }
        }
    };

    /**
     * Used from layout inflation, since it takes the XML attribute set.
     */
    public EssayDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setOrientation(VERTICAL);
        // The layout is inflated into this view itself, so the findViewById calls below only work
        // after this line.
        LayoutInflater.from(this.context).inflate(R.layout.layout_common_detail, this);

        lastScoreText = findViewById(R.id.btnLastScore);
        lastScoreText.setVisibility(View.GONE);
        // reportClickListener, playListener and evalListener are field initializers, which run
        // before this constructor body, so they are non-null when handed out here.
        lastScoreText.setOnClickListener(reportClickListener);
        //正文主体控件；
        contentView = findViewById(R.id.tvContent);

        audioPlayer = new VideoPlayer(this.context);
        // With this listener attached, playback progress drives line highlighting and play, pause
        // and release update the host panels.
        audioPlayer.listener = playListener;

        speechEvaluator = new SpeechEvaluatorHelper(this.context, evalListener);
        progressDialog = MessageDialog.create(context);
        // The text is set on the dialog's message field and also on its message view when that
        // view exists.
        progressDialog.message = "正在评分中...";
        TextView messageView = progressDialog.messageView;
        if (messageView != null) {
            messageView.setText("正在评分中...");
        }
    }

    /**
     * 加载文章内容-接口请求
     * - 展示标题与正文；
     * - 已登录且有历史评分时显示上次成绩，并取本地缓存的录音作为播放源。
     */
    public void loadDetail() {
        // The loading flag prevents a second request while one is pending; both onSuccess and
        // onError clear it.
        if (loading) return;
        loading = true;

        List<String> names = new ArrayList<>();
        List<String> values = new ArrayList<>();
        JSONObject params = new JSONObject();
        String id = essayId;
        try {
            // The essay id is sent as the "id" field; a JSONException on put is ignored and the
            // request still goes out.
            params.put("id", id);
            names.add("id");
            values.add(id);
        } catch (JSONException ignored) {

        }
        // On success the host's error and loading views are hidden before the body is parsed, so a
        // failed parse must show the error view again.
        ViewUtils.requestData("essay_detail", params, new ResponseListener() {
            @Override
            public void onSuccess(byte[] rawResult) {
                loading = false;

                if (callback != null) {
                    AcyEssayDetail.setErrorVisible(((AcyEssayDetail.EssayDetailCallback)callback).activity,false);
                    AcyEssayDetail.setLoadingVisible(((AcyEssayDetail.EssayDetailCallback)callback).activity,false);
                }

                // If the response can't be parsed, status stays -1 and the error view is shown.
                int status = -1;
                String message = null, encData = null;
                JSONObject data = null;
                JSONArray dataArr;
                try {
                    String text = new String(rawResult, StandardCharsets.UTF_8);
                    JSONObject root = new JSONObject(text);
                    //响应包含 code、msg 和 data
                    status = root.getInt("code");
                    message = root.getString("msg");
                    encData = root.optString("data");
                    data = root.optJSONObject("data");
                    if (data == null) {
                        dataArr = root.optJSONArray("data");
                    }
                } catch (JSONException e) {
                }
                // Only code 200 with an object "data" is used. If that object lacks "content", the
                // method returns with the error view still hidden and nothing shown.
                if (status == 200 && data != null) {
                    JSONObject item = data.optJSONObject("content");
                    if (item == null) return;

                    // Stored so a saved score keeps the passage it was read against and error logs
                    // can include it.
                    contentJson = item.toString();

                    String category = item.optString("type_title");
                    if (callback != null) {
                        AcyEssayDetail.getHeadBar(((AcyEssayDetail.EssayDetailCallback)callback).activity).setTitle(category);
                    }
                    String title = item.optString("title");
                    // The title goes to the content view's header; the category from "type_title"
                    // became the head bar title above.
                    contentView.setHeadText(title);

                    mp3Url = item.optString("mp3");
                    String lrc = item.optString("lrc");
                    // The "lrc" text is handed to the content view; the same view later supplies
                    // lines to onProgress and the text to evaluate in togglePlayback.
                    contentView.setContent(lrc);

                    // Saved scores are per user, so the lookup uses both essayId and the signed-in
                    // user's id; signed-out users see no last score.
                    if (UserSession.getInstance().isLoggedIn()) {
                        //获取本地保存的评分记录。
                        score = DatabaseManager.getInstance().getEssay(essayId, UserSession.getInstance().getUserId());
                        if (score != null) {
                            //显示上次成绩。
                            lastScoreText.setVisibility(View.VISIBLE);
                            // The label is "上次成绩" followed by the stored score string, e.g.
                            // "上次成绩25.5".
                            lastScoreText.setText(new StringBuilder("上次成绩")
                                    .append(score.score)
                                    .toString());
                            if (!TextUtils.isEmpty(score.audio)) {
                                //有录音文件名时取本地缓存的录音作为播放源。
                                audioUri = AudioCache.getInstance(context)
                                        .resolve(ViewUtils.audioDir, score.audio);
                                // The host is told audio is present only when the cached recording
                                // resolves to a Uri; otherwise it is not notified here.
                                if (audioUri != null) {
                                    if (callback != null) {
                                        ((EssayDetailCallback)callback).setAudioMissing(false);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Any non-200 code, or a missing data object, lands here: the server message
                    // is toasted if non-empty and the error view is shown.
                    if (!TextUtils.isEmpty(message)) {
                        AppUtils2.showToast(message);
                    }
                    if (callback != null) {
                        AcyEssayDetail.setErrorVisible(((AcyEssayDetail.EssayDetailCallback)callback).activity,true);
                    }
                }
            }

            @Override
            public void onError(String error) {
                // Network failure clears the flag so loadDetail can be retried, and swaps the
                // loading view for the error view.
                loading = false;
                AppUtils2.showToast(error);
                if (callback != null) {
                    AcyEssayDetail.setErrorVisible(((AcyEssayDetail.EssayDetailCallback)callback).activity,true);
                    AcyEssayDetail.setLoadingVisible(((AcyEssayDetail.EssayDetailCallback)callback).activity,false);
                }
            }
        });
    }


    /**
     * 设置短文 id
     */
    public void setId(String id) {
        // Read by loadDetail, the report intents and new score records, so it must be set before
        // loadDetail runs.
        essayId = id;
    }

    /**
     * 设置监听器
     */
    public void setListener(DetailListener listener) {
        // The listener must be an AcyEssayDetail.EssayDetailCallback, since every host call casts
        // it to that type.
        callback = listener;
    }

    /**
     * 点击评测按钮
     * - 如果当前在评测，停止评测
     * - 否则停止音频播放并开始评测
     */
    public void togglePlayback() {
        // A second tap while evaluating stops the evaluator; the evaluator then reports through
        // evalListener, e.g. onEnd.
        if (speechEvaluator.isEvaluating()) {
            //录音取消了
            speechEvaluator.stopEvaluating();
        } else {
            //开始录音
            audioPlayer.stop();
            // The player is stopped before recording starts. The text to read comes from the
            // content view; if it is empty, no evaluation starts.
            lrcText = contentView.getLRCText();
            if (!TextUtils.isEmpty(lrcText)) {
                AppUtils2.logDebug(lrcText + "---" + "短文");
                // Pinyin is hidden while reading; onEnd and onError show it again.
                contentView.showPinyin = false;
                contentView.invalidate();
                speechEvaluator.startEvaluating(lrcText, ViewUtils.EvalType.ReadChapter);
            }
        }
    }

    /**
     * 评分卡片跳转 -> 打开报告页
     */
    public OnClickListener reportClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is shared, so it acts only for the last-score button and opens the
            // report for this essay.
            if (v == lastScoreText) {
                Intent intent = new Intent(context, AcyEssayReport.class);
                intent.putExtra("id", essayId);
                Router.startActivity(context, intent);
            }
        }
    };


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops playback and releases the evaluator, so neither keeps running
        // for a view that is gone.
        audioPlayer.stop();
        speechEvaluator.release();
    }

    /**
     * 评测回调：录音开始/结束、音量、评测结果、录音文件与错误处理
     */
    public SpeechEvaluatorHelper.EvaluationCallback evalListener =
            new SpeechEvaluatorHelper.EvaluationCallback() {

                /**
                 * - onStart：显示录音中的状态
                 */
                @Override
                public void onStart() {
                    //收到开启录音消息
                    if (callback != null) {
                        //正在录音、显示UI，开启播放动画；
                        AudioBar toolbar = AcyEssayDetail.getAudioBar(((EssayDetailCallback)callback).activity);
                        // Recording has started: the host's audio bar switches to its active view.
                        toolbar.showActiveView();
                    }
                }

                @Override
                public void onVolume(float volumeDb) {
                    //音频波动；
                    if (callback != null) {
                        AudioBar toolbar = AcyEssayDetail.getAudioBar(((EssayDetailCallback)callback).activity);
                        // Both wave views get the same volume reading.
                        toolbar.leftWave.setWave(volumeDb);
                        toolbar.rightWave.setWave(volumeDb);
                    }
                }

                @Override
                public void onEnd() {
                    //录音结束；
                    if (callback != null) {
                        //恢复空闲状态；
                        AudioBar toolbar = AcyEssayDetail.getAudioBar(((EssayDetailCallback)callback).activity);
                        // The audio bar returns to idle and pinyin comes back once recording ends.
                        toolbar.showIdleView();
                    }

                    contentView.showPinyin = true;
                    contentView.invalidate();
                    // The dialog stays up until a result or error arrives, which dismisses
                    // it.
                    progressDialog.show();
                }

                //评测获取到结果；
                @Override
                public void onResult2(EvalEntity result) {

                    // Only "read_chapter" results are stored; any other category shows "未知错误!" and
                    // closes the dialog.
                    if (result.category.equals("read_chapter")) {
                        if (UserSession.getInstance().isLoggedIn()) {
                            // The previous recording's file name is kept so that file can be
                            // deleted once the new score has been saved.
                            String recordFileToDel = null;
                            if (score != null) {
                                recordFileToDel = score.audio;
                            }
                            try {

                                // Items are passed through the content view's filterErrors first,
                                // and each remaining item is stored as a JSON element.
                                List<EvalEntity.WordItem> items = contentView.filterErrors(result.items);
                                JSONArray itemsArray = new JSONArray();
                                for (int i = 0; i < items.size(); i++) {
                                    itemsArray.put(items.get(i).toJson());
                                }
                                // A new record is keyed by essay and user id; after that both
                                // branches write the same fields, so an existing record is
                                // overwritten with the latest attempt.
                                if (score == null) {
                                    score = new Essay();
                                    score.essayId = essayId;
                                    score.memberId = UserSession.getInstance().getUserId();
                                    // The total (0-100) is scaled to the passage's 30 points before
                                    // rounding, e.g. 85 becomes 25.5; fluency and integrity stay 0-100.
                                    score.score = String.valueOf(AppUtils.roundToOneDecimal(result.score * 0.3f));
                                    score.fluency = String.valueOf(AppUtils.roundToOneDecimal(result.fluencyScore));
                                    score.completion = String.valueOf(AppUtils.roundToOneDecimal(result.integrityScore));
                                    score.audio = speechEvaluator.getRecordName();
                                    score.wordCount = result.wordCount;
                                    score.result = itemsArray.toString();
                                    score.content = contentJson;
                                } else {
                                    score.score = String.valueOf(AppUtils.roundToOneDecimal(result.score * 0.3f));
                                    score.fluency = String.valueOf(AppUtils.roundToOneDecimal(result.fluencyScore));
                                    score.completion = String.valueOf(AppUtils.roundToOneDecimal(result.integrityScore));
                                    score.audio = speechEvaluator.getRecordName();
                                    score.wordCount = result.wordCount;
                                    score.result = itemsArray.toString();
                                    score.content = contentJson;
                                }
                                // The reading's length in hundredths of a second: the end of the
                                // last evaluated word (end_pos counts 10 ms frames).
                                int readTime = 0;
                                // Example: words ending at 120 and 345 give readTime 345, i.e.
                                // 3.45 s. With no items, readTime stays 0.
                                for (EvalEntity.WordItem word : result.items) {
                                    readTime = Math.max(readTime, word.endPos);
                                }
                                score.time = readTime;
                                // If saving fails, the old recording is kept and neither the
                                // report nor the upload command is triggered.
                                if (!DatabaseManager.getInstance().saveEssay(score)) {
                                    AppUtils2.showToast("存储失败");
                                } else {
                                    // The old recording is deleted from the audio directory only
                                    // after a successful save; then the new recording is moved
                                    // into the cache, the report opens, and "cmd_essay_upload" is
                                    // sent.
                                    if (!TextUtils.isEmpty(recordFileToDel)) {
                                        File fileDelete = new File(ViewUtils.audioDir, recordFileToDel);
                                        if (fileDelete.exists()) fileDelete.delete();
                                    }
                                    speechEvaluator.moveRecordToCache();
                                    Intent intent = new Intent(context, AcyEssayReport.class);
                                    intent.putExtra("id", essayId);
                                    Router.startActivity(context, intent);
                                    CommandBus.send(context, "cmd_essay_upload", null);
                                }
                            } catch (Exception e) {
                                // Any exception during building or saving is shown as a toast with
                                // its text.
                                AppUtils2.showToast("存储失败:" + e.toString());
                            } finally {
                                // Whether the save succeeded, failed or threw, the dialog is
                                // dismissed and the hosting Activity is finished.
                                progressDialog.dismiss();
                                if (context instanceof Activity) {
                                    ((Activity) context).finish();
                                }
                            }
                        } else {
                            // A signed-out user's result is not stored; only the dialog is closed.
                            AppUtils2.showToast("请先登录");
                            progressDialog.dismiss();
                        }
                    } else {
                        AppUtils2.showToast("未知错误!");
                        progressDialog.dismiss();
                    }
                }

                /**
                 * 录音文件就绪：为空表示没有录音，否则解析为可播放的 Uri。
                 * @param filePath 录音文件路径
                 */
                @Override
                public void onFinished(String filePath) {
                    // An empty path means no recording, so the host is told audio is missing;
                    // otherwise the file becomes the playable Uri.
                    if (TextUtils.isEmpty(filePath)) {
                        if (callback != null) {
                            ((EssayDetailCallback)callback).setAudioMissing(true);
                        }
                    } else {
                        audioUri = Uri.fromFile(new File(filePath));
                        if (callback != null) {
                            ((EssayDetailCallback)callback).setAudioMissing(false);
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    // The error text and the passage JSON, joined by "===", are posted as the
                    // "data" field of an "uploadLog" request whose reply is ignored.
                    String content = errorMsg + "===" + contentJson;
                    //上传错误日志；
                    String versionName = (AppConfig.versionName);
                    List<String> names = new ArrayList<>();
                    List<String> values = new ArrayList<>();
                    //name和value的对应是一个个对应的；
                    JSONObject data = new JSONObject();
                    try {
                        data.put("data", content);
                        names.add("data");
                        values.add(content);
                    } catch (JSONException ignored) {

                    }
                    ViewUtils.postJson("https://api.example/m/v1.0/", "test.uploadLog", data, new NoOpPushCallbackB());
                    if (callback != null) {
                        // The UI returns to idle as in onEnd, but the dialog is dismissed instead
                        // of shown, and the error is toasted.
                        AudioBar toolbar = AcyEssayDetail.getAudioBar(((EssayDetailCallback)callback).activity);
                        toolbar.showIdleView();
                    }
                    contentView.showPinyin = true;
                    contentView.invalidate();
                    AppUtils2.showToast(errorMsg);
                    progressDialog.dismiss();
                }
    };

}
