package com.meldano.putonghua.main;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.umeng.analytics.MobclickAgent;
import com.meldano.putonghua.R;
import com.meldano.putonghua.layer.AudioBar;
import com.meldano.putonghua.layer.DifficultyDetail;
import com.meldano.putonghua.widget.ErrorPager;
import com.meldano.putonghua.widget.LoadingPager;
import com.meldano.putonghua.widget.NavigationBar;

import app.audiocache.AudioCache;
import app.audiocache.VideoPlayer;
import app.core.lib.common.AppUtils;
import app.common.BindView;
import app.common.ViewBindingActivity;
import app.account.AccountUpdater;
import app.data.entity.Lesson;
import app.detail.MessageDialog;
import app.detail.VipPopupDialog;
import app.recycler.SystemBarHelper;

import java.util.ArrayList;

public class AcyDifficultyDetail extends ViewBindingActivity {
    public static final int NO_VALUE = 0;

    public static View getContainer(AcyDifficultyDetail page) {
        return page.container;
    }

    public static ErrorPager getErrorPager(AcyDifficultyDetail page) {
        return page.errorPager;
    }

    public static void setLoadingVisible(AcyDifficultyDetail page, boolean isVisible) {
        if (isVisible) {
            page.loadingPager.setVisibility(View.VISIBLE);
        } else {
            page.loadingPager.setVisibility(View.GONE);
        }
    }

    public static DifficultyDetail getDetail(AcyDifficultyDetail page) {
        return page.detail;
    }

    /**
     * Container and error pager always get opposite visibility.
     */
    public static void setErrorVisible(AcyDifficultyDetail page, boolean isVisible) {
        if (isVisible) {
            page.container.setVisibility(View.GONE);
            page.errorPager.setVisibility(View.VISIBLE);
        } else {
            page.container.setVisibility(View.VISIBLE);
            page.errorPager.setVisibility(View.GONE);
        }
    }

    public static NavigationBar getHeadBar(AcyDifficultyDetail page) {
        return page.headBar;
    }

    public static AudioBar getAudioBar(AcyDifficultyDetail page) {
        return page.audioBar;
    }

    @BindView(R.id.container)
    private View container;
    @BindView(R.id.audio_bar)
    private AudioBar audioBar;
    @BindView(R.id.error_pager)
    private ErrorPager errorPager;
    @BindView(R.id.detail)
    private DifficultyDetail detail;
    @BindView(R.id.loading_pager)
    private LoadingPager loadingPager;
    @BindView(R.id.head_bar)
    private NavigationBar headBar;

    public String difficultyId;
    public AccountUpdater dataHelper = new AccountUpdater();
    public ErrorPager.RetryListener errorListener = new ErrorPager.RetryListener() {
        @Override
        public void onRetry() {
            // Content and error are hidden so that only loading shows while loadPronunciation
            // runs.
            getContainer(AcyDifficultyDetail.this).setVisibility(View.GONE);
            getErrorPager(AcyDifficultyDetail.this).setVisibility(View.GONE);
            setLoadingVisible(AcyDifficultyDetail.this, true);
            detail.loadPronunciation();
        }
    };
    public DifficultyDetail.Listener detailListener = new DifficultyDetail.Listener() {

        @Override
        public void onMyAudioInvalidChanged(boolean invalid) {
            audioBar.setMyAudioInvalid(invalid);
        }

        @Override
        public void onMyAudioPlayingChanged(boolean isPlaying) {
            audioBar.setMyAudioPlaying(isPlaying);
        }

        @Override
        public void onRightAudioPlayingChanged(boolean isPlaying) {
            audioBar.setRightAudioPlaying(isPlaying);
        }
    };
    public AudioBar.AudioListener audioListener = new AudioBar.AudioListener() {
        @Override
        public void onRecordClick() {
            // Playback is toggled only from onSuccess. The dialog callbacks show a prompt instead.
            dataHelper.requestUpdate(activity, AccountUpdater.AccountType.TYPE_XX, new AccountUpdater.UpdateCallback() {
                @Override
                public void showDoubleButtonDialog(String title, String content, String confirmText, String confirmUrl, String vipText, String vipUrl) {
                    VipPopupDialog vipDialog = VipPopupDialog.create(activity);
                    vipDialog.setContent(title, content, confirmText, confirmUrl, vipText, vipUrl);
                    vipDialog.show();
                }

                @Override
                public void showSingleButtonDialog(String title, String content, String btnText, String jumpUrl) {
                    MessageDialog messageDialog = MessageDialog.create(activity);
                    messageDialog.title = title;
                    messageDialog.content = content;
                    messageDialog.buttonText = btnText;
                    messageDialog.jumpUrl = jumpUrl;
                    messageDialog.refreshViews();
                    messageDialog.show();
                }

                @Override
                public void onSuccess() {
                    detail.togglePlayback();
                }
            });
        }

        @Override
        public void onPlayClick() {
            DifficultyDetail detail = getDetail(AcyDifficultyDetail.this);
            Uri myAudioUri = detail.myAudioUri;
            // already playing the own recording: pause or resume it
            if (myAudioUri != null && detail.playingMyAudio) {
                VideoPlayer player = detail.player;
                VideoPlayer.State state = player.state;
                // A released player falls through and restarts the recording. States other than
                // PLAYING or PAUSE do nothing.
                if (state != VideoPlayer.State.RELEASE) {
                    if (state == VideoPlayer.State.PLAYING) {
                        player.pause();
                        return;
                    }
                    if (state == VideoPlayer.State.PAUSE) {
                        player.resume();
                    }
                    return;
                }
            }
            // With no recording the click does nothing. Clearing playingRightAudio makes the next
            // onPauseClick rebuild the reference list.
            if (myAudioUri != null) {
                detail.playingRightAudio = false;
                detail.playingMyAudio = true;
                VideoPlayer player = detail.player;
                player.playlistMode = false;
                player.speed = 1.0F;
                player.setSource(myAudioUri);
                detail.player.start();
                // playListener may be null. -1 marks no item as playing while the own recording
                // plays.
                DifficultyDetail.PlayListener playListener = detail.playListener;
                if (playListener != null) {
                    playListener.onPlayIndexChanged(-1);
                }
            }
        }

        @Override
        public void onStopClick() {
            detail.togglePlayback();
        }

        @Override
        public void onPauseClick() {
            DifficultyDetail detail = getDetail(AcyDifficultyDetail.this);
            // already playing the reference audio: pause or resume it
            if (detail.playingRightAudio) {
                VideoPlayer player = detail.player;
                VideoPlayer.State state = player.state;
                if (state != VideoPlayer.State.RELEASE) {
                    if (state == VideoPlayer.State.PLAYING) {
                        player.pause();
                        return;
                    }
                    if (state == VideoPlayer.State.PAUSE) {
                        player.resume();
                    }
                    return;
                }
            }
            // The flags are set even when items is null or empty, and then nothing starts.
            detail.playingRightAudio = true;
            detail.playingMyAudio = false;
            ArrayList<Lesson.DifficultyItem> items = detail.items;
            if (items != null && items.size() > 0) {
                // Item clips and the gap clip alternate. For 3 items the list has 6 entries and
                // ends with a gap.
                ArrayList<Uri> uris = new ArrayList<>();
                // raw clip played after each item
                Uri gapUri = RawResourceDataSource.buildRawResourceUri(2131689472);
                for (int index = 0; index < detail.items.size(); index++) {
                    uris.add(AudioCache.get(detail.context).getUri(detail.items.get(index).audioUrl));
                    uris.add(gapUri);
                }
                // Sources, mode and speed are all set before start(), because the player is shared
                // with the own-recording playback.
                detail.player.setSources(uris.toArray(new Uri[0]));
                VideoPlayer player = detail.player;
                player.playlistMode = true;
                player.speed = 1.0F;
                player.start();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty id returns before setContentView, so the bound views are never touched on that
        // path.
        difficultyId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(difficultyId)) {
            AppUtils.showToast("id不能为空");
            finish();
            return;
        }
        setContentView(R.layout.acy_difficulty_detail);
        SystemBarHelper.INSTANCE.setNavigationBarColor(this, 0xFFF6F7F9);
        // optString returns "" for a missing key, so equals never sees null. An unmatched type
        // sends "" as the event id.
        String type = getParams().data.optString("type");
        String id = "";
        if (type.equals("40")) {
            id = "smnd_page";
        } else if (type.equals("50")) {
            id = "ymnd_page";
        } else if (type.equals("60")) {
            id = "sdnd_page";
        }
        MobclickAgent.onEvent(activity, id);
        // Listeners are attached before loadPronunciation, so callbacks from the load reach this
        // page.
        errorPager.setEventListener(errorListener);
        detail.setId(difficultyId);
        detail.setListener(detailListener);
        audioBar.setEventListener(audioListener);
        detail.loadPronunciation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        detail.player.stop();
        detail.recorder.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing rather than stopping lets the PAUSE branches resume the same clip later.
        detail.player.pause();
    }
}
