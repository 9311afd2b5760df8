/*
 * Runs a practice screen for the item id from the intent. The D2YJPracticeDetail panel loads the
 * content and owns the one audioPlayer that both audio sources share. AudioBar clicks are routed
 * here. Record first passes an AccountUpdater check before toggling playback. Play toggles or
 * starts the panel's own recording (audioUri). Pause toggles or starts the reference word audio.
 * leftAudioPending and rightAudioPending mark which source the player currently holds, and
 * lifecycle callbacks pause or stop it.
 */
package com.meldano.putonghua.main;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.umeng.analytics.MobclickAgent;
import com.meldano.putonghua.R;
import com.meldano.putonghua.layer.AudioBar;
import com.meldano.putonghua.layer.D2YJPracticeDetail;
import com.meldano.putonghua.widget.ErrorPager;
import com.meldano.putonghua.widget.LoadingPager;
import com.meldano.putonghua.widget.NavigationBar;

import app.account.AccountUpdater;
import app.audiocache.AudioCache;
import app.audiocache.VideoPlayer;
import app.common.AppUtils2;
import app.common.BindView;
import app.common.ViewBindingActivity;
import app.detail.MessageDialog;
import app.detail.VipPopupDialog;
import app.recycler.SystemBarHelper;

import java.util.ArrayList;

public class AcyD2YJPractice extends ViewBindingActivity {

    public static final int ZERO = 0;

    @BindView(R.id.headBar)
    private NavigationBar headBar;
    @BindView(R.id.container)
    private View container;
    @BindView(R.id.errorPager)
    private ErrorPager errorPager;
    @BindView(R.id.loadingPager)
    private LoadingPager loadingPager;
    @BindView(R.id.detail)
    private D2YJPracticeDetail detail;
    @BindView(R.id.audioBar)
    private AudioBar audioBar;

    public String itemId;
    public AccountUpdater dataLoader = new AccountUpdater();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id shows a toast and finishes before setContentView, so none of the bound
        // views are touched on that path.
        itemId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(itemId)) {
            AppUtils2.showToast("id不能为空");
            finish();
            return;
        }
        setContentView(R.layout.acy_d2yj_practice);
        SystemBarHelper.INSTANCE.setNavigationBarColor(this, 0xfff6f7f9);
        // Reports a page-view event to Umeng analytics.
        MobclickAgent.onEvent(activity, "duoyj_page");

        errorPager.setEventListener(retryListener);
        // The id and listener are set before loadDetail so the panel has both when it loads.
        detail.setId(itemId);
        detail.setListener(detailListener);
        audioBar.setEventListener(audioListener);
        detail.loadDetail();
    }

    /**
     * Shows either the content or the error pager, never both.
     */
    public static void setErrorState(AcyD2YJPractice practice, boolean error) {
        if (error) {
            practice.container.setVisibility(View.GONE);
            practice.errorPager.setVisibility(View.VISIBLE);
        } else {
            practice.container.setVisibility(View.VISIBLE);
            practice.errorPager.setVisibility(View.GONE);
        }
    }

    public static void setLoading(AcyD2YJPractice practice, boolean loading) {
        if (loading) {
            practice.loadingPager.setVisibility(View.VISIBLE);
        } else {
            practice.loadingPager.setVisibility(View.GONE);
        }
    }

    public static NavigationBar getHeadBar(AcyD2YJPractice practice) {
        return practice.headBar;
    }

    public ErrorPager.RetryListener retryListener = new ErrorPager.RetryListener() {

        @Override
        public void onRetry() {
            // Both views are hidden so only the loading pager shows while the detail reloads.
            container.setVisibility(View.GONE);
            errorPager.setVisibility(View.GONE);
            setLoading(AcyD2YJPractice.this, true);
            detail.loadDetail();
        }

    };

    public static AudioBar getAudioBar(AcyD2YJPractice practice) {
        return practice.audioBar;
    }

    /**
     * The listener D2YJPracticeDetail casts to: it reaches this page through practice and mirrors
     * the panel's playback state on the audio bar (left = own recording, right = reference).
     */
    public class DetailCallback implements D2YJPracticeDetail.PracticeListener {

        public final AcyD2YJPractice practice = AcyD2YJPractice.this;

        public void onMyAudioInvalid(boolean invalid) {
            audioBar.setMyAudioInvalid(invalid);
        }

        public void onLeftAudioPlaying(boolean playing) {
            audioBar.setMyAudioPlaying(playing);
        }

        public void onRightAudioPlaying(boolean playing) {
            audioBar.setRightAudioPlaying(playing);
        }

    }

    public DetailCallback detailListener = new DetailCallback();

    public AudioBar.AudioListener audioListener = new AudioBar.AudioListener() {

        @Override
        public void onRecordClick() {
            // Recording starts only through AccountUpdater with TYPE_XX. onSuccess toggles the
            // panel's playback; the other callbacks show a two-button or a one-button dialog
            // instead.
            dataLoader.requestUpdate(activity, AccountUpdater.AccountType.TYPE_XX, new AccountUpdater.UpdateCallback() {

                @Override
                public void showDoubleButtonDialog(String title, String subTitle, String leftBtnText, String leftBtnUrl, String rightBtnText, String rightBtnUrl) {
                    VipPopupDialog dialog = VipPopupDialog.create(activity);
                    dialog.setContent(title, subTitle, leftBtnText, leftBtnUrl, rightBtnText, rightBtnUrl);
                    dialog.show();
                }

                @Override
                public void showSingleButtonDialog(String title, String subTitle, String btnText, String btnUrl) {
                    MessageDialog dialog = MessageDialog.create(activity);
                    dialog.title = title;
                    dialog.content = subTitle;
                    dialog.buttonText = btnText;
                    dialog.url = btnUrl;
                    // The fields are assigned first and refreshViews copies them into the views
                    // before show.
                    dialog.refreshViews();
                    dialog.show();
                }

                @Override
                public void onSuccess() {
                    detail.togglePlayback();
                }

            });
        }

        @Override
        public void onPlayClick() {
            D2YJPracticeDetail detail = AcyD2YJPractice.this.detail;
            Uri uri = detail.audioUri;
            // already playing the own recording: pause or resume it
            if (uri != null && detail.leftAudioPending) {
                VideoPlayer player = detail.audioPlayer;
                VideoPlayer.PlayerState state = player.state;
                // In RELEASE state the player holds no live source, so the code falls through and
                // restarts the recording. Any state other than PLAYING or PAUSE just returns.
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
            if (uri != null) {
                // Flags are switched so the next pause click restarts the reference audio instead
                // of toggling this recording; it plays once at normal speed.
                detail.rightAudioPending = false;
                detail.leftAudioPending = true;
                VideoPlayer player = detail.audioPlayer;
                player.looping = false;
                player.speed = 1.0F;
                player.setUri(uri);
                detail.audioPlayer.play();
                detail.wordPanel.wordView.select(-1);
            }
        }

        @Override
        public void onStopClick() {
            detail.togglePlayback();
        }

        @Override
        public void onPauseClick() {
            D2YJPracticeDetail detail = AcyD2YJPractice.this.detail;
            // already playing the reference audio: pause or resume it
            if (detail.rightAudioPending) {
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
            // Flags switch even when there are no words, in which case nothing starts playing.
            detail.rightAudioPending = true;
            detail.leftAudioPending = false;
            if (detail.words != null && detail.words.size() > 0) {
                ArrayList<Uri> uris = new ArrayList<>();
                // raw audio resource queued after each word
                Uri gapUri = RawResourceDataSource.buildRawResourceUri(2131689472);
                // Each word is followed by the same raw resource: three words give six entries,
                // w1, gap, w2, gap, w3, gap, and looping repeats the whole sequence.
                for (int i = 0; i < detail.words.size(); i++) {
                    // Each word's mp3 is resolved to a playable Uri through AudioCache.
                    uris.add(AudioCache.getInstance(detail.context).getUri(detail.words.get(i).mp3));
                    uris.add(gapUri);
                }
                detail.audioPlayer.setUris(uris.toArray(new Uri[0]));
                VideoPlayer player = detail.audioPlayer;
                player.looping = true;
                player.speed = 1.0F;
                player.play();
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        D2YJPracticeDetail detail = this.detail;
        // Covers the path where onCreate finished before setContentView.
        if (detail == null) {
            return;
        }
        // Stops the shared player and releases the speaker when the screen is destroyed.
        detail.audioPlayer.stop();
        detail.speaker.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the screen leaves the foreground, whichever source is loaded.
        detail.audioPlayer.pause();
    }

}
