package com.meldano.putonghua;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Robolectric's AudioTrack counts every written frame as played at once, so a player's clip ends
 * as soon as it is decoded, at a pace set by ExoPlayer's threads. This one plays the written frames
 * at the track's sample rate on the looper clock (which the tests advance), so a clip lasts as long
 * as its audio. Registered in robolectric.properties.
 */
@Implements(AudioTrack.class)
public class PacedAudioTrack extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;
    /** Frames played before the current play(); uptime of that play(), -1 while not playing. */
    private long playedBefore;
    private long playingSince = -1;

    private long played() {
        long now = playingSince < 0 ? 0 : (SystemClock.uptimeMillis() - playingSince) * track.getSampleRate() / 1000;
        return Math.min(super.getPlaybackHeadPosition(), playedBefore + now);
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        return (int) played();
    }

    @Implementation
    @Override
    protected void play() {
        super.play();
        playingSince = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void native_pause() {
        playedBefore = played();
        playingSince = -1;
    }

    @Implementation
    protected void native_stop() {
        native_pause();
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        playedBefore = 0;
        if (playingSince >= 0) playingSince = SystemClock.uptimeMillis();
    }
}
