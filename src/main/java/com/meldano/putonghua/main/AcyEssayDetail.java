/*
 * Shows one essay: EssayDetail loads and renders the essay for the intent id, while the AudioBar
 * buttons drive the single VideoPlayer held by EssayDetail. The play button handles the user's own
 * recording (detail.audioUri), and the pause button handles the reference audio resolved from
 * mp3Url. The scoreShown and timelineShown flags record which source is loaded, so a repeat tap
 * pauses or resumes instead of reloading. The stop button calls detail.togglePlayback directly.
 * The record button calls it only after AccountUpdater's check succeeds, and otherwise shows a
 * one- or two-button dialog. A "cmd_login" command reloads the detail. onPause pauses the player,
 * and onDestroy stops it, releases the evaluator and unregisters the command listener.
 */
package com.meldano.putonghua.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.meldano.putonghua.R;
import com.meldano.putonghua.layer.AudioBar;
import com.meldano.putonghua.layer.EssayDetail;
import com.meldano.putonghua.widget.ErrorPager;
import com.meldano.putonghua.widget.LoadingPager;
import com.meldano.putonghua.widget.NavigationBar;

import app.account.AccountUpdater;
import app.audiocache.AudioCache;
import app.audiocache.VideoPlayer;
import app.common.AppUtils2;
import app.common.BindView;
import app.common.CommandBus;
import app.common.ViewBindingActivity;
import app.detail.MessageDialog;
import app.detail.VipPopupDialog;
import app.recycler.SystemBarHelper;

public class AcyEssayDetail extends ViewBindingActivity {

    @BindView(R.id.headbar_load)
    private NavigationBar headBar;
    @BindView(R.id.acy_essaydetail_container)
    private LinearLayout container;
    @BindView(R.id.acy_essaydetail_detail)
    private EssayDetail detail;
    @BindView(R.id.acy_essaydetail_audiobar)
    private AudioBar audioBar;
    @BindView(R.id.view_loadingpager)
    private LoadingPager loadingPager;
    @BindView(R.id.view_errorpager)
    private ErrorPager errorPager;

    /**
     * Passed to EssayDetail through setId before its first loadDetail.
     */
    public String itemId;
    /**
     * Runs the account check behind the record button. One instance serves every tap.
     */
    public AccountUpdater dataLoader = new AccountUpdater();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent fromIntent = getIntent();
        itemId = fromIntent.getStringExtra("id");
        // Checked before setContentView, so an early finish leaves the bound views null.
        // onDestroy's null check relies on this order.
        if (TextUtils.isEmpty(itemId)) {
            AppUtils2.showToast("id不能为空");
            this.finish();
            return;
        }

        setContentView(R.layout.acy_essaydetail);

        SystemBarHelper.INSTANCE.setNavigationBarColor(this, 0xFFF6F7F9);

        MobclickAgent.onEvent(activity, "dwld_detail");

        errorPager.setEventListener(retryListener);
        // Id and listener are set before loadDetail, so the load uses this id and can report back
        // to the bar.
        detail.setId(itemId);
        detail.setListener(detailListener);
        audioBar.setEventListener(audioListener);
        detail.loadDetail();

        // Registered only after the page is fully wired, and unregistered in onDestroy.
        loginListener.register(activity, "cmd_login");
    }

    /**
     * Hides the container and the error pager, shows the loading pager and reloads the detail. The
     * static helpers below let code holding the page switch these states back.
     */
    public ErrorPager.RetryListener retryListener = new ErrorPager.RetryListener() {
        @Override
        public void onRetry() {
            container.setVisibility(View.GONE);
            errorPager.setVisibility(View.GONE);
            setLoadingVisible(true);
            detail.loadDetail();
        }
    };

    /**
     * The listener EssayDetail casts to: it reaches this page through activity. The score card is
     * the user's own recording playing, the timeline the reference audio playing.
     */
    public class EssayDetailCallback implements EssayDetail.DetailListener {

        public final AcyEssayDetail activity = AcyEssayDetail.this;

        public void showScore(boolean playing) {
            // True while the user's recording plays, false when it stops or pauses.
            audioBar.setMyAudioPlaying(playing);
        }

        /**
         * Marks the user's recording as unusable on the bar.
         */
        public void setAudioMissing(boolean invalid) {
            audioBar.setMyAudioInvalid(invalid);    // 语音有效性
        }

        public void showTimeline(boolean playing) {
            // Mirrors the reference audio's playing state on the bar's other button.
            audioBar.setRightAudioPlaying(playing);
        }
    }

    public EssayDetailCallback detailListener = new EssayDetailCallback();

    /**
     * These static accessors hand the page's private visibility setters and views to code that
     * holds an instance.
     */
    public static void setErrorVisible(AcyEssayDetail page, boolean visible) {
        page.setErrorVisible(visible);
    }

    public static void setLoadingVisible(AcyEssayDetail page, boolean visible) {
        page.setLoadingVisible(visible);
    }

    public static NavigationBar getHeadBar(AcyEssayDetail page) {
        return page.headBar;
    }

    public static AudioBar getAudioBar(AcyEssayDetail page) {
        return page.audioBar;
    }

    public AudioBar.AudioListener audioListener = new AudioBar.AudioListener() {

        @Override
        public void onPlayClick() {
            // 已加载自己的录音时切换暂停/继续，否则从头播放
            Uri myAudioUri = detail.audioUri;
            // scoreShown and timelineShown record which source the shared player holds.
            // Loading one clears the other, so the next tap on the other button reloads its own
            // source.
            if (myAudioUri != null && detail.scoreShown) {
                // The recording is already loaded here. If the player is PLAYING, it is paused. If
                // it is PAUSE, it is resumed.
                VideoPlayer player = detail.audioPlayer;
                VideoPlayer.PlayerState state = player.state;
                // A RELEASE state falls through and reloads the recording below. Any other state
                // returns without acting.
                if (state != VideoPlayer.PlayerState.RELEASE) {
                    if (state == VideoPlayer.PlayerState.PLAYING) {
                        player.pause();
                        return;
                    }
                    if (state == VideoPlayer.PlayerState.PAUSE) {
                        player.resume();
                    }
                    return;
                }
            }
            // Without a recording URI the tap does nothing.
            if (myAudioUri != null) {
                detail.timelineShown = false;
                detail.scoreShown = true;
                VideoPlayer player = detail.audioPlayer;
                // Looping is off, so playback ends with the recording.
                player.looping = false;
                // The recording is played from its URI directly, without line highlighting. The
                // reference audio below turns progress on, which moves the highlighted line.
                player.progressEnabled = false;
                player.setUri(myAudioUri);
                detail.audioPlayer.play();
            }
        }

        @Override
        public void onStopClick() {
            // Uses the same togglePlayback that a passed record check calls.
            detail.togglePlayback();
        }

        @Override
        public void onPauseClick() {
            // 已加载标准语音时切换暂停/继续，否则从缓存重新播放
            if (detail.timelineShown) {
                // Same toggling as the play button, but keyed only on timelineShown, because the
                // reference URL comes from the cache each time.
                VideoPlayer player = detail.audioPlayer;
                VideoPlayer.PlayerState state = player.state;
                if (state != VideoPlayer.PlayerState.RELEASE) {
                    if (state == VideoPlayer.PlayerState.PLAYING) {
                        player.pause();
                        return;
                    }
                    if (state == VideoPlayer.PlayerState.PAUSE) {
                        player.resume();
                    }
                    return;
                }
            }
            // Reached on the first tap, after a release, or when the recording was loaded last.
            // The flags are switched before the new source is loaded.
            detail.timelineShown = true;
            detail.scoreShown = false;
            // The reference audio is resolved through AudioCache for detail.mp3Url.
            detail.audioPlayer.setUri(AudioCache.getInstance(detail.context).getUri(detail.mp3Url));
            VideoPlayer player = detail.audioPlayer;
            // Looping is off, so playback stops at the end of the reference audio.
            player.looping = false;
            player.progressEnabled = true;
            player.play();
        }

        @Override
        public void onRecordClick() {

            // Only one of the three callbacks below takes effect for a given check: a two-button
            // dialog, a one-button dialog, or onSuccess.
            dataLoader.requestUpdate(activity, AccountUpdater.AccountType.TYPE_XX, new AccountUpdater.UpdateCallback() {

                @Override
                public void showDoubleButtonDialog(String title, String content, String buttonLeft, String urlLeft, String buttonRight, String urlRight) {
                    VipPopupDialog dialog = VipPopupDialog.create(activity);
                    // Each button gets its own text and URL.
                    dialog.setContent(title, content, buttonLeft, urlLeft, buttonRight, urlRight);
                    dialog.show();
                }

                @Override
                public void showSingleButtonDialog(String title, String content, String buttonText, String url) {
                    MessageDialog dialog = MessageDialog.create(activity);
                    dialog.title = title;
                    dialog.content = content;
                    dialog.buttonText = buttonText;
                    dialog.url = url;
                    // The fields are set first, so refreshViews shows the new text before the
                    // dialog appears.
                    dialog.refreshViews();
                    dialog.show();
                }

                @Override
                public void onSuccess() {
                    // Only a passed check reaches togglePlayback from the record button.
                    detail.togglePlayback();
                }

            });
        }

    };

    @Override
    public void onPause() {
        super.onPause();
        // The flags are kept, so after returning, a tap on the same button finds the state PAUSE
        // and resumes rather than reloading.
        detail.audioPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Finished in onCreate before the layout was bound: nothing was started or registered.
        if (detail == null) {
            return;
        }
        // The player is stopped and the evaluator released before the command listener goes away.
        detail.audioPlayer.stop();
        detail.speechEvaluator.release();

        loginListener.unregister();
    }

    private void setErrorVisible(boolean visible) {
        // The container and the error pager are shown one at a time, never both.
        if (visible) {
            container.setVisibility(View.GONE);
            errorPager.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            errorPager.setVisibility(View.GONE);
        }
    }

    private void setLoadingVisible(boolean visible) {
        // Toggled apart from the container, so callers set both states.
        if (visible) {
            loadingPager.setVisibility(View.VISIBLE);
        } else {
            loadingPager.setVisibility(View.GONE);
        }
    }

    public CommandBus loginListener = new CommandBus() {

        @Override
        public void onCommand(String command, Bundle data) {
            // Only "cmd_login" is registered. It reloads the detail with the same id.
            if (TextUtils.equals(command, "cmd_login")) {
                detail.loadDetail();
            }
        }
    };
}
