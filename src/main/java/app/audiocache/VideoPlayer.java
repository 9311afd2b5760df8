package app.audiocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import app.common.AppUtils2;

import e.g.a.a.a0_2;
import e.g.a.a.a1.h;
import e.g.a.a.b1.f;
import e.g.a.a.g1.c0;
import e.g.a.a.g1.n;
import e.g.a.a.g1.y_2;
import e.g.a.a.k0;
import e.g.a.a.k1.q;
import e.g.a.a.k1.t;
import e.g.a.a.l0;
import e.g.a.a.l1.z_2;
import e.g.a.a.m;
import e.g.a.a.m0;
import e.g.a.a.n0;
import e.g.a.a.o0;
import e.g.a.a.q0;
import e.g.a.a.r;
import e.g.a.a.s;
import e.g.a.a.t0;
import e.g.a.a.u0;
import e.g.a.a.u_2;
import e.g.a.a.y0.i;
import e.g.a.a.y0.k;

import java.io.File;

/**
 * All player work runs in the main-looper handler. The public methods only post messages: 1 play,
 * 2 pause, 3 resume, 4 seek, 5 stop, 6 progress tick, 7 segment end, 8 buffer report.
 */
@SuppressWarnings("ALL")
public class VideoPlayer {

    public interface PlayerListener {
        void onReleased();

        void onPlaying();

        void onProgress(long progress, long duration);

        void onBuffered(int percent);

        void onPaused();
    }

    public interface CompletionListener {
        void onComplete();
    }

    public enum PlayerState {RELEASE, PLAYING, PAUSE}

    public android.os.Handler handler;
    public Context context;
    public t0 exoPlayer;
    public PlayerState state;
    /**
     * -1 while no player is held. It is set to 0 at state 3, then to the computed length.
     */
    public long duration = -1L;
    public n0.a playerEventListener;
    public PlayerListener listener;

    public CompletionListener completionListener;
    public boolean progressEnabled;
    public boolean seeking;
    public int pendingSeekStart;
    public int pendingSeekEnd;
    public boolean seekPending;
    public int savedPosition;
    public int seekDuration;
    public boolean reportBuffer;
    public int bufferPercent;
    public long lastUpdateTime;

    /**
     * 0 means no source, 1 a single URI, 2 several URIs and 3 a raw resource. The value persists
     * across plays.
     */
    public int sourceType = 0;
    public int rawResId;
    public Uri uri;
    public Uri[] uris;

    public boolean keepScreenOn;
    public float speed = 1.0f;

    public VideoPlayer(Context context) {
        this.handler = new android.os.Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                final VideoPlayer that = VideoPlayer.this;
                if (msg.what == 1) { // 播放
                    // Play requests within 500 ms of the last accepted one are dropped.
                    if (System.currentTimeMillis() - lastUpdateTime < 500) {
                        return;
                    }
                    lastUpdateTime = System.currentTimeMillis();
                    that.state = PlayerState.PLAYING;
                    if (that.listener != null) {
                        that.listener.onPlaying();
                    }
                    // When the current instance passes the l() check, it is released and dropped
                    // before a new one is built.
                    if (that.exoPlayer != null && that.exoPlayer.l()) {
                        that.exoPlayer.t(false);
                        that.exoPlayer.q();
                        that.cancelBufferUpdates();
                        that.exoPlayer = null;
                        that.duration = -1L;
                    }
                    t0.b builder = new t0.b(that.context);
                    e.g.a.a.j1.b.e(!builder.i);
                    builder.i = true;
                    that.exoPlayer = new t0(builder.a, builder.b, builder.d, builder.e_4, builder.f, builder.g, builder.c, builder.h);
                    that.exoPlayer.v();
                    that.exoPlayer.c.h.addIfAbsent(new s.a(that.playerEventListener));
                    that.exoPlayer.v();
                    if (!that.exoPlayer.C) {
                        i audioAttributes = i.f;
                        if (!z_2.a(that.exoPlayer.w, audioAttributes)) {
                            that.exoPlayer.w = audioAttributes;
                            for (q0 renderer : that.exoPlayer.b_3) {
                                if (renderer.r() == 1) {
                                    o0 playerMessage = that.exoPlayer.c.o(renderer);
                                    playerMessage.e(3);
                                    e.g.a.a.j1.b.e(!playerMessage.h);
                                    playerMessage.e_4 = audioAttributes;
                                    playerMessage.c();
                                }
                            }
                            for (k audioListener : that.exoPlayer.g_3) {
                                audioListener.k(audioAttributes);
                            }
                        }
                        r audioFocusManager = that.exoPlayer.o_2;
                        if (!z_2.a(audioFocusManager.d, audioAttributes)) {
                            audioFocusManager.d = audioAttributes;
                            audioFocusManager.f = 1;
                            e.g.a.a.j1.b.c(true,
                                    "Automatic handling of audio focus is only available for USAGE_MEDIA and USAGE_GAME.");
                        }
                        boolean playWhenReady = that.exoPlayer.d();
                        int playbackState = that.exoPlayer.o_2.d(
                                playWhenReady, that.exoPlayer.e());
                        that.exoPlayer.u(playWhenReady, playbackState);
                    }
                    that.exoPlayer.r(true );
                    if (that.keepScreenOn) {
                        that.exoPlayer.s(2);
                    } else {
                        that.exoPlayer.s(0);
                    }
                    // Only pushed when not 1. Completion and errors reset speed to 1, so it must
                    // be set again before the next play.
                    if (that.speed != 1) {
                        l0 parameters = new l0(that.speed, 1.0F, false);
                        that.exoPlayer.v();
                        a0_2 playbackInfoUpdate = that.exoPlayer.c;
                        if (!playbackInfoUpdate.s.equals(parameters)) {
                            playbackInfoUpdate.r++;
                            playbackInfoUpdate.s = parameters;
                            playbackInfoUpdate.f.g.b(4, parameters).sendToTarget();
                            playbackInfoUpdate.s(new m(parameters));
                        }
                    }
                    if (that.sourceType == 1 && that.uri != null) {
                         q videoDataSourceFactory= new q(that.context, "pth");
                          f videoExtractorsFactory= new f();
                           e.g.a.a.a1.f<h> videoDrmSessionManagerProvider= e.g.a.a.a1.f.a;
                           t videoLoadErrorHandlingPolicy= new t();
                          c0 videoMediaSource= new c0(that.uri, videoDataSourceFactory, videoExtractorsFactory,
                                        videoDrmSessionManagerProvider, videoLoadErrorHandlingPolicy, null, 1048576, null);
                        that.exoPlayer.p(videoMediaSource);
                    } else if (that.sourceType == 2 && that.uris != null) {
                         q videoDataSourceFactory= new q(that.context, "pth");
                        int len = that.uris.length;
                        y_2[] videoMediaSources = new y_2[len];
                        for (int index = 0; index < len; index++) {
                            f videoExtractorsFactory= new f();
                             e.g.a.a.a1.f<h> videoDrmSessionManagerProvider= e.g.a.a.a1.f.a;
                             t videoLoadErrorHandlingPolicy= new t();
                            videoMediaSources[index] = new c0(that.uris[index], videoDataSourceFactory,
                                    videoExtractorsFactory, videoDrmSessionManagerProvider, videoLoadErrorHandlingPolicy, null, 1048576, null);
                        }
                        n videoMediaSource1= new e.g.a.a.g1.q(videoMediaSources);
                        videoMediaSource1.h(that.handler, new BufferListener(that));
                        that.exoPlayer.p(videoMediaSource1);
                        if (that.reportBuffer) {
                            that.handler.sendMessageDelayed(that.handler.obtainMessage(8, 0), 300);
                        }
                    } else if (that.sourceType == 3 && that.rawResId > 0) {
                        try {
                            Uri rawResUri = RawResourceDataSource.buildRawResourceUri(that.rawResId);
                            RawResourceDataSource dataSource = new RawResourceDataSource(that.context);
                            dataSource.a(new e.g.a.a.k1.m(rawResUri, 0));
                              q videoDataSourceFactory= new q(that.context, "pth");
                              f videoExtractorsFactory= new f();
                               e.g.a.a.a1.f<h> videoDrmSessionManagerProvider= e.g.a.a.a1.f.a;
                               t videoLoadErrorHandlingPolicy= new t();
                             c0 videoMediaSource= new c0(dataSource.f, videoDataSourceFactory, videoExtractorsFactory,
                                            videoDrmSessionManagerProvider, videoLoadErrorHandlingPolicy, null, 1048576, null);
                            that.exoPlayer.p(videoMediaSource);
                        } catch (Exception error) {
                            that.exoPlayer.q();
                            that.exoPlayer = null;
                            return;
                        }
                    }
                    that.seeking = false;
                    int startMills = msg.arg1;
                    int endMills = msg.arg2;
                    // arg1 is the start and arg2 the end in ms. A start of 0 plays from the
                    // beginning and ignores the end. Start alone seeks and plays to the end. Start
                    // and end also arm the segment stop, which is scheduled when state 3 arrives.
                    if (startMills > 0 && endMills == 0) {
                        that.exoPlayer.m(startMills);
                    } else if (startMills > 0 && endMills > 0) { // 仅播放从start到end
                        that.seeking = true;
                        that.pendingSeekStart = startMills;
                        that.pendingSeekEnd = endMills;
                        that.exoPlayer.m(startMills);
                    }
                } else if (msg.what == 2) { // 暂停
                    if (that.exoPlayer != null) {
                        // A pending segment stop is cancelled and the position saved, so resume
                        // can reschedule it for the remaining time.
                        if (that.handler.hasMessages(7)) {
                            that.handler.removeMessages(7);
                            that.seekPending = true;
                            that.savedPosition = (int) that.exoPlayer.k();
                        }
                        if (that.handler.hasMessages(8)) {
                            that.handler.removeMessages(8);
                        }
                        that.exoPlayer.r(false);
                    }
                } else if (msg.what == 3) { // 恢复播放
                    if (that.exoPlayer != null) {
                        that.exoPlayer.r(true);
                        if (that.seekPending) {
                            that.seekPending = false;
                            // Remaining time is end minus position at pause. For example, a
                            // segment ending at 3000 ms paused at 2200 ms stops after 800 ms more.
                            that.handler.sendEmptyMessageDelayed(7, that.seekDuration - that.savedPosition);
                        }
                        // Repeats the last known percent for the multi-URI source, since pausing
                        // cancelled pending reports.
                        if (that.reportBuffer && that.sourceType == 2) {
                            that.handler.sendMessageDelayed(that.handler.obtainMessage(8, that.bufferPercent), 500);
                        }
                    }
                } else if (msg.what == 4) { // 定位
                    if (that.exoPlayer != null) {
                        // obj must be an Integer. seekTo boxes its int argument.
                        int seekMills = (int) msg.obj;
                        that.exoPlayer.m(seekMills);
                    }
                } else if (msg.what == 5) { // 停止
                    if (that.exoPlayer != null) {
                        that.exoPlayer.t(false);
                        that.exoPlayer.q();
                        that.cancelBufferUpdates();
                        that.exoPlayer = null;
                        that.state = PlayerState.RELEASE;
                        if (that.listener != null) {
                            that.listener.onReleased();
                        }
                    }
                } else if (msg.what == 7) {
                    if (that.exoPlayer != null) {
                        that.exoPlayer.t(false);
                        that.exoPlayer.q();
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
                            that.listener.onProgress(that.exoPlayer.k(), that.duration);
                        }
                    }
                    if (that.exoPlayer != null && that.state == PlayerState.PLAYING) {
                        // Reschedules itself every 200 ms while a player is held and the state is
                        // PLAYING.
                        that.handler.sendEmptyMessageDelayed(6, 200);
                    }
                } else if (msg.what == 8) {
                    if (that.listener != null) {
                        that.listener.onBuffered((int) msg.obj);
                    }
                }
            }
        };
        this.playerEventListener = new n0.a() {

            @Override
            public void B(e.g.a.a.g1.k0 trackGroups, e.g.a.a.i1.h trackSelections) {
                m0.j(this, trackGroups, trackSelections);
            }

            @Override
            public void c() {
            }

            // 播放器状态改变
            @Override
            public void f(boolean playWhenReady, int playbackState) {
                final VideoPlayer that = VideoPlayer.this;
                AppUtils2.logDebug("player state changed:" + playWhenReady + " state:" + playbackState);
                // State 4 is treated as finished. The player is released and speed reset, then
                // onReleased fires before onComplete.
                if (playbackState == 4) {
                    that.exoPlayer.q();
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
                } else if (playbackState == 3) {
                    that.duration = 0;
                    if (that.exoPlayer != null) {
                        that.exoPlayer.v();
                        a0_2 playbackInfoUpdate = that.exoPlayer.c;
                        if (playbackInfoUpdate.r()) {
                            k0 playbackInfo = playbackInfoUpdate.t;
                            y_2.a periodId = playbackInfo.b;
                            playbackInfo.a.h(periodId.a, playbackInfoUpdate.i);
                            that.duration = u_2.b(playbackInfoUpdate.i.a(periodId.b, periodId.c));
                        } else {
                            u0 timeline = playbackInfoUpdate.t.a;
                            // An empty timeline yields a large negative sentinel instead of a
                            // length.
                            that.duration = timeline.p() ? -9223372036854775807L : u_2.b(timeline.m(playbackInfoUpdate.j(), playbackInfoUpdate.a_4).l);
                        }
                    }
                    if (that.progressEnabled) {
                        that.handler.sendEmptyMessage(6);
                    }
                    // Segment playback: the stop fires after end minus start, for example 3000 −
                    // 1000 = 2000 ms. seekDuration keeps the end for pause and resume. This branch
                    // leaves state as message 1 set it and sends no listener callback.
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
                                // The progress ticker is restarted, or stopped on pause, only when
                                // a listener is set.
                                if (that.progressEnabled) {
                                    that.handler.removeMessages(6);
                                    that.handler.sendEmptyMessage(6);
                                }
                            }
                        } else {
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
            public void p(e.g.a.a.y_2 error) {
                final VideoPlayer that = VideoPlayer.this;
                that.state = PlayerState.RELEASE;
                that.duration = -1L;
                that.speed = 1;
                if (that.listener != null) {
                    that.listener.onReleased();
                }
                if (that.exoPlayer != null) {
                    that.exoPlayer.t(false);
                    that.exoPlayer.q();
                    that.cancelBufferUpdates();
                    that.exoPlayer = null;
                }
                // For the single-URI source, the file at the URI's path is deleted if it exists.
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

            @Override
            public void F(l0 playbackParameters) {
                m0.c(this, playbackParameters);
            }

            @Override
            public void J(boolean isLoading) {
                m0.a(this, isLoading);
            }

            @Override
            public void e(int reason) {
                m0.d(this, reason);
            }

            @Override
            public void g(boolean shuffleModeEnabled) {
                m0.b(this, shuffleModeEnabled);
            }

            @Override
            public void h(int repeatMode) {
                m0.f(this, repeatMode);
            }

            @Override
            public void o(int mode) {
                m0.g(this, mode);
            }

            @Override
            public void t(u0 timeline, int reason) {
                m0.i(this, timeline, reason);
            }
        };
        this.context = context;
    }

    /**
     * Drops pending buffer reports. It is called on every release path.
     */
    public final void cancelBufferUpdates() {
        this.handler.removeMessages(8);
    }

    /**
     * Null is ignored and the previous source is kept. The same applies to empty URI arrays and
     * non-positive resource ids.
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

    public void play() {
        // Pending messages of the same kind are removed first, so repeated calls coalesce into
        // one.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    public void playSegment(int startMills, int endMills) {
        // A previous segment's pending stop would otherwise cut the new segment short.
        handler.removeMessages(7);
        handler.removeMessages(1);
        handler.obtainMessage(1, startMills, endMills).sendToTarget();
    }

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
