/*
 * Runs the single-syllable practice screen. onCreate reads an "id" extra, connects the error
 * pager, the practice panel and the audio bar to listeners held in fields, and starts loading. The
 * panel reports back through PracticeHandler, which switches between content and error views and
 * shows playback state on the audio bar. Audio bar clicks drive one player owned by the panel.
 * That player switches between the user's recording, played once, and a looping list of reference
 * clips. The panel's playingRecording and playingSyllable flags record which of the two the player
 * holds. The player is paused in onPause and stopped in onDestroy, where the recorder is also
 * released.
 */
package com.meldano.putonghua.main;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.umeng.analytics.MobclickAgent;
import com.meldano.putonghua.R;
import com.meldano.putonghua.layer.AudioBar;
import com.meldano.putonghua.layer.DYJPracticeDetail;
import com.meldano.putonghua.widget.ErrorPager;
import com.meldano.putonghua.widget.LoadingPager;
import com.meldano.putonghua.widget.NavigationBar;

import app.audiocache.AudioCache;
import app.audiocache.VideoPlayer;
import app.common.AppUtils2;
import app.common.ViewBindingActivity;
import app.account.AccountUpdater;
import app.data.entity.Lesson;
import app.ui.binding.PracticeDetailBinding;
import app.detail.MessageDialog;
import app.detail.VipPopupDialog;
import app.recycler.SystemBarHelper;

import java.util.ArrayList;

/**
 * Every cast of binding to PracticeDetailBinding in this class relies on createBinding returning
 * that type.
 */
public class AcyDYJPractice extends ViewBindingActivity {
    public static final int NO_VALUE = 0;
    /**
     * Read from the intent in onCreate and handed to the panel through setId before the first
     * loadSyllable call.
     */
    public String practiceId;
    /**
     * Used only by onRecordClick, which runs the account check that must pass before recording is
     * toggled.
     */
    public AccountUpdater dataHelper = new AccountUpdater();

    /**
     * Changes only the loading pager. Callers set the content and error views themselves, so a
     * retry and a finished load each set all three.
     */
    public static void setLoadingVisible(AcyDYJPractice page, boolean isVisible) {
        if (isVisible) {
            ((PracticeDetailBinding) page.binding).loadingPager.setVisibility(View.VISIBLE);
        } else {
            ((PracticeDetailBinding) page.binding).loadingPager.setVisibility(View.GONE);
        }
    }

    /**
     * Retry hides both content and error and shows loading, then reloads. The panel's later
     * onDataLoaded hides loading again and shows exactly one of the other two.
     */
    public ErrorPager.RetryListener errorListener = new ErrorPager.RetryListener() {
        @Override
        public void onRetry() {
            ((PracticeDetailBinding) binding).contentLayout.setVisibility(View.GONE);
            ((PracticeDetailBinding) binding).errorPager.setVisibility(View.GONE);
            setLoadingVisible(AcyDYJPractice.this, true);
            ((PracticeDetailBinding) binding).practiceDetail.loadSyllable();
        }
    };
    /**
     * The listener DYJPracticeDetail casts to: it reaches this page through activity and mirrors
     * the panel's state on the content, error pager and audio bar.
     */
    public class PracticeHandler implements DYJPracticeDetail.PracticeListener {

        public final ViewBindingActivity activity = AcyDYJPractice.this;

        /**
         * isVisible true means the data arrived: content is shown and error hidden, and false does
         * the reverse. Both branches end by hiding the loading pager, so every load, retry
         * included, leaves it gone.
         */
        public void onDataLoaded(boolean isVisible) {
            AcyDYJPractice page = AcyDYJPractice.this;
            if (!isVisible) {
                ((PracticeDetailBinding) page.binding).contentLayout.setVisibility(View.GONE);
                ((PracticeDetailBinding) page.binding).errorPager.setVisibility(View.VISIBLE);
            } else {
                ((PracticeDetailBinding) page.binding).contentLayout.setVisibility(View.VISIBLE);
                ((PracticeDetailBinding) page.binding).errorPager.setVisibility(View.GONE);
            }
            setLoadingVisible(AcyDYJPractice.this, false);
        }

        /**
         * The flag is passed straight to the audio bar's own-audio control; true marks it as
         * having nothing to play.
         */
        public void setRecordingEmpty(boolean invalid) {
            ((PracticeDetailBinding) binding).audioBar.setMyAudioInvalid(invalid);
        }

        /**
         * The own recording maps to the bar's "my audio" control, and the reference clips map to
         * its "right audio" control below.
         */
        public void setRecordingPlaying(boolean isPlaying) {
            ((PracticeDetailBinding) binding).audioBar.setMyAudioPlaying(isPlaying);
        }

        public void setSyllablePlaying(boolean isPlaying) {
            ((PracticeDetailBinding) binding).audioBar.setRightAudioPlaying(isPlaying);
        }
    }

    /**
     * Created at field initialisation and handed to the panel in onCreate; the panel reaches the
     * page through its activity field.
     */
    public PracticeHandler detailListener = new PracticeHandler();
    public AudioBar.AudioListener audioListener = new AudioBar.AudioListener() {
        @Override
        public void onRecordClick() {
            // Three outcomes come back: a two-button VIP dialog, a one-button message dialog, or
            // success. Only success reaches the panel, so recording starts or stops only after the
            // check passes.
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
                    // Fields are assigned first and refreshViews copies them into the dialog's
                    // views before it is shown.
                    messageDialog.refreshViews();
                    messageDialog.show();
                }

                @Override
                public void onSuccess() {
                    ((PracticeDetailBinding) binding).practiceDetail.toggleRecording();
                }
            });
        }

        @Override
        public void onPlayClick() {
            DYJPracticeDetail detail = ((PracticeDetailBinding) binding).practiceDetail;
            // A null recordingUri means no recording exists yet.
            Uri myAudioUri = detail.recordingUri;
            // already playing the own recording: pause or resume it
            if (myAudioUri != null && detail.playingRecording) {
                VideoPlayer player = detail.player;
                VideoPlayer.PlayerState state = player.state;
                // A RELEASE state falls through to the restart below, which reloads the recording
                // from the start. Any state other than PLAYING, PAUSE or RELEASE returns without
                // doing anything.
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
            // With no recording the click does nothing. Clearing playingSyllable makes the next
            // onPauseClick rebuild the reference list instead of pausing this clip.
            if (myAudioUri != null) {
                detail.playingSyllable = false;
                detail.playingRecording = true;
                VideoPlayer player = detail.player;
                // Looping is turned off and speed reset because the same player was last set up
                // for the looping reference list.
                player.looping = false;
                player.speed = 1.0F;
                player.setUri(myAudioUri);
                detail.player.play();
                // Passing -1 clears the highlighted word while the user's own recording plays.
                detail.wordPanel.wordView.select(-1);
            }
        }

        @Override
        public void onStopClick() {
            ((PracticeDetailBinding) binding).practiceDetail.toggleRecording();
        }

        @Override
        public void onPauseClick() {
            DYJPracticeDetail detail = ((PracticeDetailBinding) binding).practiceDetail;
            // already playing the reference audio: pause or resume it
            if (detail.playingSyllable) {
                VideoPlayer player = detail.player;
                VideoPlayer.PlayerState state = player.state;
                // As in onPlayClick, a released player falls through and the list is rebuilt and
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
            // The flags are set even when words is null or empty, and in that case nothing is
            // started.
            detail.playingSyllable = true;
            detail.playingRecording = false;
            ArrayList<Lesson.Word> items = detail.words;
            // Each word adds two entries, its clip and the gap clip. For example, 3 words give 6
            // URIs: w1, gap, w2, gap, w3, gap.
            if (items != null && items.size() > 0) {
                ArrayList<Uri> uris = new ArrayList<>();
                // raw clip played after each item
                Uri gapUri = RawResourceDataSource.buildRawResourceUri(2131689472);
                for (int index = 0; index < detail.words.size(); index++) {
                    // AudioCache turns the word's mp3 field into the URI the player loads.
                    uris.add(AudioCache.getInstance(detail.context).getUri(detail.words.get(index).mp3));
                    uris.add(gapUri);
                }
                VideoPlayer player = detail.player;
                // Looping repeats the whole list until the user pauses it or switches to the own
                // recording.
                player.looping = true;
                player.speed = 1.0F;
                player.setUris(uris.toArray(new Uri[0]));
                detail.player.play();
            }
        }
    };

    @Override
    public ViewBinding createBinding(LayoutInflater inflater) {
        // Each required child is looked up in turn. id always holds the one being checked, so a
        // missing view ends the chain and is named in the exception.
        View view = inflater.inflate(2131427378, null, false);
        int id = R.id.audio_bar;
        AudioBar audioBar = (AudioBar) view.findViewById(R.id.audio_bar);
        if (audioBar != null) {
            id = R.id.container;
            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.container);
            if (contentLayout != null) {
                id = R.id.error_pager;
                ErrorPager errorPager = (ErrorPager) view.findViewById(R.id.error_pager);
                if (errorPager != null) {
                    id = R.id.head_bar;
                    NavigationBar navigationBar = (NavigationBar) view.findViewById(R.id.head_bar);
                    if (navigationBar != null) {
                        id = R.id.loading_pager;
                        LoadingPager loadingPager = (LoadingPager) view.findViewById(R.id.loading_pager);
                        if (loadingPager != null) {
                            id = R.id.detail;
                            DYJPracticeDetail practiceDetail = (DYJPracticeDetail) view.findViewById(R.id.detail);
                            if (practiceDetail != null) {
                                // The inflated root is cast to LinearLayout to become the
                                // binding's root.
                                return new PracticeDetailBinding((LinearLayout) view, audioBar, contentLayout, errorPager, navigationBar, loadingPager, practiceDetail);
                            }
                        }
                    }
                }
            }
        }
        // For example, if error_pager is absent, id still holds R.id.error_pager when the chain
        // stops, and the message names that resource.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        practiceId = getIntent().getStringExtra("id");
        // A null or empty id shows a toast and finishes the page before any listener is set or any
        // load starts.
        if (TextUtils.isEmpty(practiceId)) {
            AppUtils2.showToast("id不能为空");
            finish();
            return;
        }
        SystemBarHelper.INSTANCE.setNavigationBarColor(this, 0xFFF6F7F9);
        // Logs an analytics event for opening this page.
        MobclickAgent.onEvent(activity, "danyj_page");

        ((PracticeDetailBinding) binding).errorPager.setEventListener(errorListener);
        ((PracticeDetailBinding) binding).practiceDetail.setId(practiceId);
        ((PracticeDetailBinding) binding).practiceDetail.setListener(detailListener);
        ((PracticeDetailBinding) binding).audioBar.setEventListener(audioListener);
        ((PracticeDetailBinding) binding).practiceDetail.loadSyllable();
    }

    @Override
    public void onDestroy() {
        // Stops the shared player and releases the recorder so neither is left running after the
        // page is gone.
        super.onDestroy();
        ((PracticeDetailBinding) binding).practiceDetail.player.stop();
        ((PracticeDetailBinding) binding).practiceDetail.recorder.release();
    }

    @Override
    public void onPause() {
        // Pauses only the player; the recorder is not touched here.
        super.onPause();
        ((PracticeDetailBinding) binding).practiceDetail.player.pause();
    }
}
