/*
 * Runs a difficulty-detail screen. onCreate checks the "id" extra, sets the layout, logs an
 * analytics event chosen by the "type" parameter, connects the @BindView view fields to listeners
 * and starts loading. DetailPanelListener shows the panel's playback state on the audio bar. Audio
 * bar clicks switch the panel's one player between the user's recording, played once, and a
 * looping list of reference clips. The leftPlaying and rightPlaying flags record which of the two
 * is loaded. Static accessors give the nested listeners access to the private view fields.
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
import com.meldano.putonghua.layer.DifficultyDetail;
import com.meldano.putonghua.widget.ErrorPager;
import com.meldano.putonghua.widget.LoadingPager;
import com.meldano.putonghua.widget.NavigationBar;

import app.audiocache.AudioCache;
import app.audiocache.VideoPlayer;
import app.common.AppUtils2;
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

    /**
     * Each static helper takes the page explicitly and reads or changes one of its private bound
     * views.
     */
    public static View getContainer(AcyDifficultyDetail page) {
        return page.container;
    }

    public static ErrorPager getErrorPager(AcyDifficultyDetail page) {
        return page.errorPager;
    }

    /**
     * Changes only the loading pager; content and error visibility are set separately.
     */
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
     * Content and error are always set opposite to each other: true shows the error pager and
     * hides content, false does the reverse.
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

    /**
     * Read from the intent in onCreate and passed to the panel through setId before
     * loadPronunciation.
     */
    public String difficultyId;
    public AccountUpdater dataHelper = new AccountUpdater();
    /**
     * Retry hides content and error and shows loading before reloading, so only the loading pager
     * is visible while the request runs.
     */
    public ErrorPager.RetryListener errorListener = new ErrorPager.RetryListener() {
        @Override
        public void onRetry() {
            getContainer(AcyDifficultyDetail.this).setVisibility(View.GONE);
            getErrorPager(AcyDifficultyDetail.this).setVisibility(View.GONE);
            setLoadingVisible(AcyDifficultyDetail.this, true);
            detail.loadPronunciation();
        }
    };
    /**
     * The listener DifficultyDetail casts to: it reaches this page through activity and mirrors the
     * panel's playback state on the audio bar (left = own recording, right = reference audio).
     */
    public class DetailPanelListener implements DifficultyDetail.Listener {

        public final AcyDifficultyDetail activity = AcyDifficultyDetail.this;

        /** true while there is no own recording to play. */
        public void setPlayEnabled(boolean invalid) {
            audioBar.setMyAudioInvalid(invalid);
        }

        /**
         * Left is the user's own recording, and right is the reference clip list.
         */
        public void setLeftPlaying(boolean isPlaying) {
            audioBar.setMyAudioPlaying(isPlaying);
        }

        public void setRightPlaying(boolean isPlaying) {
            audioBar.setRightAudioPlaying(isPlaying);
        }
    }

    public DetailPanelListener detailListener = new DetailPanelListener();
    public AudioBar.AudioListener audioListener = new AudioBar.AudioListener() {
        @Override
        public void onRecordClick() {
            // Only the success callback reaches the panel. It calls togglePlayback, the same call
            // onStopClick makes without the check.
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
                    messageDialog.url = jumpUrl;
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
            // getDetail returns the same panel as the detail field.
            DifficultyDetail detail = getDetail(AcyDifficultyDetail.this);
            Uri myAudioUri = detail.audioUri;
            // already playing the own recording: pause or resume it
            if (myAudioUri != null && detail.leftPlaying) {
                VideoPlayer player = detail.player;
                VideoPlayer.PlayerState state = player.state;
                // A released player falls through to the restart below. Any state other than
                // PLAYING, PAUSE or RELEASE returns without doing anything.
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
            // With no recording the click does nothing. Clearing rightPlaying makes the next
            // onPauseClick rebuild the reference list.
            if (myAudioUri != null) {
                detail.rightPlaying = false;
                detail.leftPlaying = true;
                VideoPlayer player = detail.player;
                // Looping is turned off and speed reset because the shared player may still be set
                // up for the looping reference list.
                player.looping = false;
                player.speed = 1.0F;
                player.setUri(myAudioUri);
                detail.player.play();
                // wordSection may be null. -1 marks no item as playing while the own recording
                // plays.
                DifficultyDetail.WordSection wordSection = detail.wordSection;
                if (wordSection != null) {
                    wordSection.selectIndex(-1);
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
            if (detail.rightPlaying) {
                VideoPlayer player = detail.player;
                VideoPlayer.PlayerState state = player.state;
                // As in onPlayClick, a released player falls through so the list is rebuilt and
                // restarted.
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
            // The flags are set even when words is null or empty, and then nothing starts.
            detail.rightPlaying = true;
            detail.leftPlaying = false;
            ArrayList<Lesson.Term> items = detail.words;
            // Each term adds its clip and then the gap clip. For example, 2 terms give 4 URIs: t1,
            // gap, t2, gap.
            if (items != null && items.size() > 0) {
                ArrayList<Uri> uris = new ArrayList<>();
                // raw clip played after each item
                Uri gapUri = RawResourceDataSource.buildRawResourceUri(2131689472);
                for (int index = 0; index < detail.words.size(); index++) {
                    uris.add(AudioCache.getInstance(detail.context).getUri(detail.words.get(index).mp3));
                    uris.add(gapUri);
                }
                // Sources, mode and speed are all set before play(), because the player is shared
                // with the own-recording playback.
                detail.player.setUris(uris.toArray(new Uri[0]));
                VideoPlayer player = detail.player;
                player.looping = true;
                player.speed = 1.0F;
                player.play();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or empty id shows a toast and finishes the page before the layout is set or
        // anything is loaded.
        difficultyId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(difficultyId)) {
            AppUtils2.showToast("id不能为空");
            finish();
            return;
        }
        // The layout is set only after the id check, and the view fields are used only below this
        // point.
        setContentView(R.layout.acy_difficulty_detail);
        SystemBarHelper.INSTANCE.setNavigationBarColor(this, 0xFFF6F7F9);
        // The type parameter picks the analytics event. For example, "50" gives "ymnd_page", and
        // any type other than "40", "50" or "60" leaves id unchanged.
        String type = getParamBundle().json.optString("type");
        String id = "";
        if (type.equals("40")) {
            id = "smnd_page";
        } else if (type.equals("50")) {
            id = "ymnd_page";
        } else if (type.equals("60")) {
            id = "sdnd_page";
        }
        MobclickAgent.onEvent(activity, id);
        errorPager.setEventListener(errorListener);
        detail.setId(difficultyId);
        detail.setListener(detailListener);
        audioBar.setEventListener(audioListener);
        // Loading starts only after the id and all listeners are in place, so the panel's first
        // callbacks find them set.
        detail.loadPronunciation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When detail is null the method returns without touching the player or recorder.
        if (detail == null) {
            return;
        }
        // Stops the shared player and releases the recorder once the page is gone.
        detail.player.stop();
        detail.recorder.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player when the page leaves the foreground; the recorder is left as it
        // is.
        detail.player.pause();
    }
}
