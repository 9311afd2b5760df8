package com.meldano.putonghua.main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.meldano.putonghua.R;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.layer.EssayDetail;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    @Test
    public void essay() throws Exception {
        Practice.login(TestSupport.server());
        AcyEssayDetail page = Practice.open("putonghua://essay/detail/tractate?id=2");
        EssayDetail detail = page.findViewById(R.id.acy_essaydetail_detail);
        TestSupport.await(() -> detail.contentView.lines.size() == 3);
        System.out.println("mp3 " + detail.mp3Url);
        AcyEssayDetail.getAudioBar(page).playButton.performClick();
        boolean added = false;
        for (int i = 0; i < 40; i++) {
            Practice.play(100);
            if (detail.audioPlayer.exoPlayer != null && !added) {
                added = true;
                detail.audioPlayer.exoPlayer.addAnalyticsListener(new AnalyticsListener() {
                    @Override public void onLoadError(EventTime t, LoadEventInfo info, MediaLoadData d, java.io.IOException e, boolean c) { System.out.println("LOAD ERROR " + info.uri + " " + e); }
                    @Override public void onPlayerError(EventTime t, com.google.android.exoplayer2.PlaybackException e) { System.out.println("PLAYER ERROR " + e); e.printStackTrace(System.out); }
                });
            }
            System.out.println("i=" + i + " state=" + detail.audioPlayer.state + " exo=" + (detail.audioPlayer.exoPlayer == null ? null : detail.audioPlayer.exoPlayer.getPlaybackState() + " pos=" + detail.audioPlayer.exoPlayer.getCurrentPosition() + " dur=" + detail.audioPlayer.exoPlayer.getDuration()) + " line=" + detail.contentView.activeLineIndex);
        }
    }
}
