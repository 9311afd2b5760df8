/*
 * Plays a single URI, a list of URIs or a raw resource through ExoPlayer, with every operation
 * sent as a message to a main-looper Handler so the public methods only enqueue work. Message 1
 * (play and playSegment) builds a new player each time and tears down any previous one; pause,
 * resume, seek and stop act on whichever player is held. The Player.Listener turns READY and ENDED
 * into state changes, listener callbacks and progress ticks, and arms the segment-end timer
 * (message 7), which releases the player. Source, looping and speed are read only when message 1
 * runs, so they must be set before play.
 */
package app.audiocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import app.common.AppUtils2;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.io.File;

@SuppressWarnings("ALL")
public class VideoPlayer {

    /**
     * Callbacks run on the main looper, from the handler or from the player listener.
     */
    public interface PlayerListener {
        void onReleased();

        void onPlaying();

        void onProgress(long progress, long duration);

        void onBuffered(int windowIndex);

        void onPaused();
    }

    /**
     * Fired only on the end-of-media path, after onReleased; stop and errors do not call it.
     */
    public interface CompletionListener {
        void onComplete();
    }

    public enum PlayerState {RELEASE, PLAYING, PAUSE}

    public android.os.Handler handler;
    public Context context;
    public ExoPlayer exoPlayer;
    /**
     * Null before the first play. A null state is not RELEASE, so a check like the one in
     * PageResultCallback still calls stop, which only clears the timers when no player exists.
     */
    public PlayerState state;
    /**
     * -1 while no READY has been seen since the last reset; each READY overwrites it with
     * getDuration.
     */
    public long duration = -1L;
    public Player.Listener playerEventListener;
    public PlayerListener listener;

    public CompletionListener completionListener;
    /**
     * When true, READY starts message 6 ticks, which call onProgress every 200 ms.
     */
    public boolean progressEnabled;
    /**
     * seeking and pendingSeekStart/End carry a segment request from message 1 to the next READY,
     * which turns it into a message 7 timer of end minus start milliseconds.
     */
    public boolean seeking;
    public int pendingSeekStart;
    public int pendingSeekEnd;
    /**
     * seekPending, savedPosition and seekDuration let pause suspend the segment timer and let
     * resume re-arm it for the time that is left.
     */
    public boolean seekPending;
    public int savedPosition;
    public int seekDuration;
    /**
     * Turns on message 8 window-index reports, which are only produced for the URI-list source.
     */
    public boolean reportBuffer;
    public int lastWindowIndex;
    /**
     * Time of the last accepted message 1; any play that arrives less than 500 ms later is
     * dropped.
     */
    public long lastUpdateTime;

    /**
     * 0 no source, 1 uri, 2 uris, 3 rawResId; the last setter called with valid input decides it.
     */
    public int sourceType = 0;
    public int rawResId;
    public Uri uri;
    public Uri[] uris;

    /**
     * Applied when message 1 builds the player; speed goes back to 1 after end of media and after
     * an error.
     */
    public boolean looping;
    public float speed = 1.0f;

    public VideoPlayer(Context context) {
        this.handler = new android.os.Handler(Looper.getMainLooper()) {

            // Message codes: 1 build and start, 2 pause, 3 resume, 4 seek, 5 stop, 6 progress
            // tick, 7 segment end, 8 window-index report.
            @Override
            public void handleMessage(Message msg) {
                final VideoPlayer that = VideoPlayer.this;
                if (msg.what == 1) { // 播放
                    // Throttle: a second message 1 that arrives 300 ms after an accepted one
                    // returns before any work and loses its start and end. Only accepted plays
                    // move lastUpdateTime.
                    if (System.currentTimeMillis() - lastUpdateTime < 500) {
                        return;
                    }
                    lastUpdateTime = System.currentTimeMillis();
                    // State and onPlaying are set before any source is attached; READY reports
                    // playing again later.
                    that.state = PlayerState.PLAYING;
                    if (that.listener != null) {
                        that.listener.onPlaying();
                    }
                    // A player still held from the last play is released and dropped before
                    // a new one is built.
                    if (that.exoPlayer != null) {
                        that.exoPlayer.stop();
                        that.exoPlayer.release();
                        that.cancelBufferUpdates();
                        that.exoPlayer = null;
                        that.duration = -1L;
                    }
                    // A new player for each play, so the repeat mode, speed and source below are
                    // applied from scratch. It is built on the main looper, so its callbacks come
                    // back to this thread.
                    that.exoPlayer = new ExoPlayer.Builder(that.context).build();
                    that.exoPlayer.addListener(that.playerEventListener);
                    // Media attributes, with automatic audio focus handling.
                    that.exoPlayer.setAudioAttributes(AudioAttributes.DEFAULT, true);
                    that.exoPlayer.setPlayWhenReady(true);
                    // looping repeats the source (repeat all); otherwise it plays once.
                    if (that.looping) {
                        that.exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
                    } else {
                        that.exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
                    }
                    // Pitch stays at 1.0; at speed 1 no parameters are set.
                    if (that.speed != 1) {
                        that.exoPlayer.setPlaybackParameters(new PlaybackParameters(that.speed, 1.0F));
                    }
                    // The branch is chosen by sourceType. A type whose value is missing, such as
                    // type 1 with a null uri, attaches no source.
                    if (that.sourceType == 1 && that.uri != null) {
                        that.exoPlayer.setMediaSource(that.buildSource(that.uri));
                        that.exoPlayer.prepare();
                    } else if (that.sourceType == 2 && that.uris != null) {
                        int len = that.uris.length;
                        MediaSource[] videoMediaSources = new MediaSource[len];
                        for (int index = 0; index < len; index++) {
                            videoMediaSources[index] = that.buildSource(that.uris[index]);
                        }
                        // The URIs play back to back as one timeline, and each one's window index
                        // is its position in uris.
                        ConcatenatingMediaSource videoMediaSource1 = new ConcatenatingMediaSource(videoMediaSources);
                        // Load events for the list are delivered on this handler's looper.
                        videoMediaSource1.addEventListener(that.handler, new BufferListener(that));
                        that.exoPlayer.setMediaSource(videoMediaSource1);
                        that.exoPlayer.prepare();
                        // Index 0 is queued right after prepare, in addition to the reports that
                        // BufferListener sends.
                        if (that.reportBuffer) {
                            that.handler.sendMessageDelayed(that.handler.obtainMessage(8, 0), 300);
                        }
                    } else if (that.sourceType == 3 && that.rawResId > 0) {
                        try {
                            // On failure the new player is released and the handler returns before
                            // the seek handling, so any requested start is ignored.
                            Uri rawResUri = RawResourceDataSource.buildRawResourceUri(that.rawResId);
                            that.exoPlayer.setMediaSource(that.buildSource(rawResUri));
                            that.exoPlayer.prepare();
                        } catch (Exception error) {
                            that.exoPlayer.release();
                            that.exoPlayer = null;
                            return;
                        }
                    }
                    that.seeking = false;
                    // play() sends no arguments (0, 0), so nothing seeks. playSegment(3000, 0)
                    // seeks to 3000 and plays to the end; playSegment(3000, 8000) also marks a
                    // segment that stops 5000 ms after READY. A start of 0 neither seeks nor
                    // limits, whatever the end.
                    int startMills = msg.arg1;
                    int endMills = msg.arg2;
                    if (startMills > 0 && endMills == 0) {
                        that.exoPlayer.seekTo(startMills);
                    } else if (startMills > 0 && endMills > 0) { // 仅播放从start到end
                        that.seeking = true;
                        that.pendingSeekStart = startMills;
                        that.pendingSeekEnd = endMills;
                        that.exoPlayer.seekTo(startMills);
                    }
                } else if (msg.what == 2) { // 暂停
                    if (that.exoPlayer != null) {
                        // A pending segment-end timer is cancelled and the position saved; for
                        // example, a segment ending at 8000 paused at 6000 leaves 2000 ms for
                        // resume.
                        if (that.handler.hasMessages(7)) {
                            that.handler.removeMessages(7);
                            that.seekPending = true;
                            that.savedPosition = (int) that.exoPlayer.getCurrentPosition();
                        }
                        // Queued window reports are dropped while paused.
                        if (that.handler.hasMessages(8)) {
                            that.handler.removeMessages(8);
                        }
                        that.exoPlayer.setPlayWhenReady(false);
                    }
                } else if (msg.what == 3) { // 恢复播放
                    if (that.exoPlayer != null) {
                        that.exoPlayer.setPlayWhenReady(true);
                        if (that.seekPending) {
                            that.seekPending = false;
                            // seekDuration holds the segment's end position, so the delay is the
                            // time left: 8000 - 6000 = 2000 ms.
                            that.handler.sendEmptyMessageDelayed(7, that.seekDuration - that.savedPosition);
                        }
                        // Repeats the last known window index for the multi-URI source, since pausing
                        // cancelled pending reports.
                        if (that.reportBuffer && that.sourceType == 2) {
                            that.handler.sendMessageDelayed(that.handler.obtainMessage(8, that.lastWindowIndex), 500);
                        }
                    }
                } else if (msg.what == 4) { // 定位
                    if (that.exoPlayer != null) {
                        // obj is the Integer boxed by seekTo.
                        int seekMills = (int) msg.obj;
                        that.exoPlayer.seekTo(seekMills);
                    }
                } else if (msg.what == 5) { // 停止
                    // Stop cancels both a queued segment timer and a suspended one, so neither can
                    // end a later playback.
                    that.handler.removeMessages(7);
                    that.seekPending = false;
                    if (that.exoPlayer != null) {
                        that.exoPlayer.stop();
                        that.exoPlayer.release();
                        that.cancelBufferUpdates();
                        that.exoPlayer = null;
                        that.state = PlayerState.RELEASE;
                        if (that.listener != null) {
                            that.listener.onReleased();
                        }
                    }
                } else if (msg.what == 7) {
                    if (that.exoPlayer != null) {
                        that.exoPlayer.stop();
                        that.exoPlayer.release();
                        that.cancelBufferUpdates();
                        that.exoPlayer = null;
                        that.duration = -1L;
                        that.state = PlayerState.RELEASE;
                        if (that.listener != null) {
                            that.listener.onReleased();
                        }
                    }
                } else if (msg.what == 6) {
                    if (that.exoPlayer != null) {
                        if (that.listener != null) {
                            // The position is paired with the duration from the last READY.
                            that.listener.onProgress(that.exoPlayer.getCurrentPosition(), that.duration);
                        }
                    }
                    // Reschedules itself every 200 ms; the loop stops once the player is gone or
                    // state leaves PLAYING.
                    if (that.exoPlayer != null && that.state == PlayerState.PLAYING) {
                        that.handler.sendEmptyMessageDelayed(6, 200);
                    }
                } else if (msg.what == 8) {
                    if (that.listener != null) {
                        // obj is the boxed window index from BufferListener, message 1 or resume.
                        that.listener.onBuffered((int) msg.obj);
                    }
                }
            }
        };
        this.playerEventListener = new Player.Listener() {

            // 播放器状态改变
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                final VideoPlayer that = VideoPlayer.this;
                AppUtils2.logDebug("player state changed:" + playWhenReady + " state:" + playbackState);
                // Speed returns to 1, so a later play runs at normal rate unless speed is set
                // again. onReleased fires before onComplete.
                if (playbackState == Player.STATE_ENDED) {
                    that.exoPlayer.release();
                    that.cancelBufferUpdates();
                    that.exoPlayer = null;
                    that.state = PlayerState.RELEASE;
                    that.duration = -1L;
                    that.speed = 1;
                    if (that.listener != null) {
                        that.listener.onReleased();
                    }
                    if (that.completionListener != null) {
                        that.completionListener.onComplete();
                    }
                } else if (playbackState == Player.STATE_READY) {
                    // duration stays 0 if no player is held when READY arrives.
                    that.duration = 0;
                    if (that.exoPlayer != null) {
                        // An unknown length yields C.TIME_UNSET, a large negative sentinel.
                        that.duration = that.exoPlayer.getDuration();
                    }
                    // Ticks start on every READY, segments included.
                    if (that.progressEnabled) {
                        that.handler.sendEmptyMessage(6);
                    }
                    // After a segment seek, READY arms the end timer instead of updating state:
                    // start 3000 and end 8000 fire message 7 after 5000 ms, and seekDuration keeps
                    // 8000 for pause and resume. Clearing the fields sends a later READY, for
                    // example after rebuffering, into the normal branch.
                    if (that.seeking) {
                        that.handler.sendEmptyMessageDelayed(7, that.pendingSeekEnd - that.pendingSeekStart);
                        that.seekDuration = that.pendingSeekEnd;
                        that.seeking = false;
                        that.pendingSeekStart = 0;
                        that.pendingSeekEnd = 0;
                    } else {
                        if (playWhenReady) {
                            that.state = PlayerState.PLAYING;
                            if (that.listener != null) {
                                that.listener.onPlaying();
                                // Ticks restart only when a listener is set; removing queued ones
                                // first keeps a single tick loop.
                                if (that.progressEnabled) {
                                    that.handler.removeMessages(6);
                                    that.handler.sendEmptyMessage(6);
                                }
                            }
                        } else {
                            // playWhenReady is false at READY after a pause (message 2), so ticks
                            // stop.
                            that.state = PlayerState.PAUSE;
                            if (that.listener != null) {
                                that.listener.onPaused();
                                if (that.progressEnabled) {
                                    that.handler.removeMessages(6);
                                }
                            }
                        }
                    }
                }
            }

            // 播放出错
            @Override
            public void onPlayerError(PlaybackException error) {
                final VideoPlayer that = VideoPlayer.this;
                // State is reset and listeners are told before the player is released.
                that.state = PlayerState.RELEASE;
                that.duration = -1L;
                that.speed = 1;
                if (that.listener != null) {
                    that.listener.onReleased();
                }
                if (that.exoPlayer != null) {
                    that.exoPlayer.stop();
                    that.exoPlayer.release();
                    that.cancelBufferUpdates();
                    that.exoPlayer = null;
                }
                // For a single-URI source, any local file at the URI's path is deleted; list and
                // raw-resource sources are left alone.
                if (that.sourceType == 1 && that.uri != null) {
                    String cachePath = that.uri.getPath();
                    if (!TextUtils.isEmpty(cachePath)) {
                        File cacheFile = new File(cachePath);
                        if (cacheFile.exists()) {
                            cacheFile.delete();
                        }
                    }
                }
            }
        };
        // context is first used when message 1 runs, after construction.
        this.context = context;
    }

    /**
     * A progressive source for one file, http(s) or raw-resource URI.
     */
    public final MediaSource buildSource(Uri sourceUri) {
        // A new factory chain for each call. DefaultDataSource chooses by URI scheme: http(s) goes
        // to the HTTP factory, while file and raw-resource URIs are read locally.
        DataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context,
                new DefaultHttpDataSource.Factory().setUserAgent("pth"));
        return new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                .createMediaSource(MediaItem.fromUri(sourceUri));
    }

    /**
     * Drops queued window reports; called next to the release calls in replay, stop, segment end,
     * end of media and error.
     */
    public final void cancelBufferUpdates() {
        this.handler.removeMessages(8);
    }

    /**
     * The setters ignore invalid input and keep the previous source; the setting takes effect on
     * the next play.
     */
    public void setUri(Uri uri) {
        if (uri != null) {
            this.sourceType = 1;
            this.uri = uri;
        }
    }

    public void setUris(Uri[] uris) {
        if (uris != null && uris.length > 0) {
            this.sourceType = 2;
            this.uris = uris;
        }
    }

    public void setRawResource(int rawResId) {
        if (rawResId > 0) {
            this.sourceType = 3;
            this.rawResId = rawResId;
        }
    }

    /**
     * Collapses queued play requests into one, with no start or end.
     */
    public void play() {
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    /**
     * Also drops a queued segment-end timer, so an earlier segment cannot stop the new playback.
     */
    public void playSegment(int startMills, int endMills) {
        handler.removeMessages(7);
        handler.removeMessages(1);
        handler.obtainMessage(1, startMills, endMills).sendToTarget();
    }

    /**
     * Each public call replaces any still-queued message of its own kind, so repeated calls made
     * before the handler runs act once.
     */
    public void pause() {
        handler.removeMessages(2);
        handler.sendEmptyMessage(2);
    }

    public void resume() {
        handler.removeMessages(3);
        handler.sendEmptyMessage(3);
    }

    public void seekTo(int mills) {
        handler.removeMessages(4);
        handler.obtainMessage(4, mills).sendToTarget();
    }

    public void stop() {
        handler.removeMessages(5);
        handler.sendEmptyMessage(5);
    }
}
