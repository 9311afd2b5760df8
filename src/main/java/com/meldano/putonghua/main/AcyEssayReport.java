/*
 * Shows a saved evaluation report for one essay. The record for the given id and the current user
 * is read from the local database; its stored JSON fills the title and text, the three score
 * fields are shown, and the evaluated words are marked in the text. The same screen plays the
 * recorded audio: the audio bar's listener drives the VideoPlayer, and the player's listener
 * reports progress and state back to the bar. audioUrl, set by loadEssay, is what onPlayClick
 * later plays, and the player is paused on pause and stopped on destroy.
 */
package com.meldano.putonghua.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldano.putonghua.R;
import com.meldano.putonghua.widget.AudioProgressBar;
import com.meldano.putonghua.widget.DirectiveTextView;
import com.meldano.putonghua.widget.ErrorPager;
import com.meldano.putonghua.widget.LoadingPager;
import com.meldano.putonghua.widget.NavigationBar;

import app.audiocache.AudioCache;
import app.audiocache.VideoPlayer;
import app.common.AppUtils;
import app.common.AppUtils2;
import app.common.BindView;
import app.common.ViewBindingActivity;
import app.data.DatabaseManager;
import app.data.UserSession;
import app.data.entity.Essay;
import app.eval.result.ViewUtils;
import app.eval.result.EvalEntity.WordItem;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcyEssayReport extends ViewBindingActivity {

    @BindView(R.id.audioBar)
    private AudioProgressBar audioBar;
    @BindView(R.id.content)
    private View container;
    @BindView(R.id.error)
    private ErrorPager errorPager;
    @BindView(R.id.btnBar)
    private NavigationBar headBar;
    @BindView(R.id.loading)
    private LoadingPager loadingPager;
    @BindView(R.id.lrcView)
    private DirectiveTextView vContent;

    @BindView(R.id.tvDesc)
    private TextView tvDesc;
    @BindView(R.id.tvScoreFluency)
    private TextView tvScoreFluency;
    @BindView(R.id.tvScoreIntegrity)
    private TextView tvScoreIntegrity;
    @BindView(R.id.tvScoreTotal)
    private TextView tvScoreTotal;
    @BindView(R.id.viewTips)
    private View vTip;

    public String audioUrl;
    public Essay essayData;
    public String essayId;
    public VideoPlayer player;
    /**
     * Null until a record whose result holds at least one evaluated word has been loaded.
     */
    public ArrayList<WordItem> errorList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        essayId = intent.getStringExtra("id");
        if (TextUtils.isEmpty(essayId)) {
            AppUtils2.showToast("id不能为空");
            finish();
            return;
        }
        setContentView(2131427382);
        errorPager.setEventListener(retryListener);
        audioBar.setEvent(audioListener);
        // The player is created only after the id check, so onPause and onDestroy null-check it
        // for a screen that finished early.
        player = new VideoPlayer(activity);
        player.listener = playerListener;
        player.progressEnabled = true;
        loadEssay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.player != null) {
            this.player.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here keeps the recording from playing on while the screen is in the background.
        if (this.player != null) {
            this.player.pause();
        }
    }

    /**
     * The database read is synchronous, so the views switch to content right away. A missing
     * record, content that is not a JSON object, or a result that is not a JSON array each show
     * the error toast and close the screen.
     */
    public final void loadEssay() {
        essayData = DatabaseManager.getInstance().getEssay(essayId, UserSession.getInstance().getUserId());
        if (essayData == null) {
            AppUtils2.showToast("加载数据出错!");
            finish();
            return;
        }
        container.setVisibility(View.VISIBLE);
        audioBar.setVisibility(View.VISIBLE);
        errorPager.setVisibility(View.GONE);
        loadingPager.setVisibility(View.GONE);
        try {
            JSONObject object = new JSONObject(essayData.content);
            String typeTitle = object.optString("type_title");
            headBar.setTitle(typeTitle);
            String title = object.optString("title");
            vContent.setHeadText(title);
            String lrc = object.optString("lrc");
            vContent.setContent(lrc);
            this.audioUrl = this.essayData.audio;
            tvScoreTotal.setText(essayData.score);
            tvScoreFluency.setText(essayData.fluency);
            tvScoreIntegrity.setText(essayData.completion);
            // result holds one JSON object per evaluated word, each turned into a WordItem; an
            // empty array leaves errorList null and the text unmarked.
            final JSONArray wordList = new JSONArray(essayData.result);
            if (wordList.length() > 0) {
                errorList = new ArrayList<>();
                for (int i = 0; i < wordList.length(); i++) {
                    WordItem word = new WordItem();
                    word.fromJson(wordList.optJSONObject(i));
                    errorList.add(word);
                }
                if (!errorList.isEmpty()) {
                    vContent.setErrorListMapOriginContent(errorList);
                    // The flag is set and the view redrawn only when marking was off, so an
                    // already marked view is not invalidated again.
                    if (!vContent.showErrors) {
                        vContent.showErrors = true;
                        vContent.invalidate();
                    }
                }
            }
        } catch (Exception e) {
            AppUtils2.showToast("加载数据出错!");
            finish();
        }
    }

    /**
     * loadEssay itself makes the content visible and hides the loading pager, so the loading state
     * shown here lasts only until its synchronous read returns.
     */
    public ErrorPager.RetryListener retryListener = new ErrorPager.RetryListener() {
        @Override
        public void onRetry() {
            container.setVisibility(View.GONE);
            audioBar.setVisibility(View.GONE);
            errorPager.setVisibility(View.GONE);
            setLoadingVisible(true);
            loadEssay();
        }
    };

    public AudioProgressBar.PlayerListener audioListener = new AudioProgressBar.PlayerListener() {
        @Override
        public void onSeek(float percent) {
            // Seeking needs a playing or paused player and a duration other than -1. For example,
            // percent 0.25 with duration 120000 seeks to 30000. In any other state the bar snaps
            // back to zero.
            if (player.state == VideoPlayer.PlayerState.PLAYING && player.duration != -1) {
                player.seekTo((int) ((double) percent * player.duration));
            } else if (player.state == VideoPlayer.PlayerState.PAUSE && player.duration != -1) {
                player.seekTo((int) ((double) percent * player.duration));
            } else {
                audioBar.updateProgress(0, "00:00");
            }
        }

        @Override
        public void onSpeedClick() {
            finish();
        }

        @Override
        public void onPlayClick() {
            // Play toggles pause and resume; from any other state it starts playback of audioUrl,
            // and does nothing if that is empty.
            if (player.state == VideoPlayer.PlayerState.PLAYING) {
                player.pause();
            } else if (player.state == VideoPlayer.PlayerState.PAUSE) {
                player.resume();
            } else {
                if (!TextUtils.isEmpty(audioUrl)) {
                    // The local file name is the text after the last '/', so "rec/2/a.mp3" looks
                    // for "a.mp3" in the audio directory. A file found there is played directly;
                    // otherwise the URL goes through the audio cache with that same directory.
                    final String fileName = audioUrl.substring(audioUrl.lastIndexOf("/") + 1);
                    File file = new File(ViewUtils.audioDir, fileName);
                    Uri uri = null;
                    if (file.exists()) {
                        uri = Uri.fromFile(file);
                    }
                    if (uri != null) {
                        player.setUri(uri);
                    } else {
                        player.setUri(AudioCache.getInstance(activity).resolve(ViewUtils.audioDir, audioUrl));
                    }
                    player.play();
                }
            }
        }
    };

    public VideoPlayer.PlayerListener playerListener = new VideoPlayer.PlayerListener() {
        @Override
        public void onProgress(long pts, long duration) {
            // The fraction played is pts over duration, e.g. 30000 of 120000 gives 0.25. Being
            // double division, a zero duration yields NaN or infinity instead of throwing.
            audioBar.updateProgress((float) (pts / (double) duration), AppUtils.formatDuration((int) pts));
        }

        @Override
        public void onBuffered(int windowIndex) {

        }

        @Override
        public void onPlaying() {
            audioBar.showPlayIcon();
        }

        @Override
        public void onPaused() {
            audioBar.showPauseIcon();
        }

        @Override
        public void onReleased() {
            // After release the bar returns to its idle look at zero.
            audioBar.showPauseIcon();
            audioBar.updateProgress(0, "00:00");
        }
    };

    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingPager.setVisibility(View.VISIBLE);
        } else {
            loadingPager.setVisibility(View.GONE);
        }
    }
}
