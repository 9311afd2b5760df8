/*
 * Drives one MediaRecorder through a small set of states. start(Context, LifecycleOwner, String)
 * configures and prepares it and registers for lifecycle events. start() begins capture and posts
 * two runnables on a main-thread handler. stop() or cancel() halts capture, removes those
 * runnables and releases the recorder. Each transition is reported to the Listener, and failures
 * are reported there rather than thrown. The owner's ON_DESTROY event also releases the recorder
 * and removes this observer.
 */
package com.meldano.putonghua.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;

import app.audiocache.AmplitudeSampler;
import app.audiocache.DurationTicker;

/**
 * 封装 {@link MediaRecorder}，方便于录音的管理
 * <p>准备录音时绑定到生命周期，销毁时释放录音对象</p>
 */
public final class MediaRecorderUtil implements LifecycleEventObserver {

    /** 录音状态 */
    public enum State {
        /** 空闲（未准备） */
        idle, error, prepared, recording, pause, complete
    }

    /** 录音监听 */
    public interface Listener {
        /** 已准备，尚未开始 */
        void onPrepare();

        /**
         * Called once capture has begun, just before the two runnables are posted.
         */
        void onStart();

        /** 已录时长（毫秒），每 {@link #durationInterval} 一次 */
        void onProgress(long duration);

        /** 音量 0..1，每 {@link #amplitudeInterval} 一次，结束时为 0 */
        void onVolume(float volume);

        /**
         * Fired by cancel() only when the recorder was prepared, recording or paused.
         */
        void onCancel();

        /** 录音完成：文件路径与时长（毫秒） */
        void onComplete(String path, long duration);

        /**
         * Receives a short reason such as "prepare failed", followed by the exception message
         * where there is one.
         */
        void onError(String msg);
    }

    /** 录音监听 */
    public final Listener listener;
    /** 当前状态 */
    public State state = State.idle;
    /** 录音对象 */
    public MediaRecorder mediaRecorder;
    /** 从 0 开始的录音时长 */
    public long elapsedMillis;
    /** 数据间隔 */
    public final long durationInterval = 100L;
    /** 音频输出文件路径 */
    public String outputPath;
    /** 主线程handler */
    private Handler handler;
    /** 轮询时间片 */
    public final long amplitudeInterval = 100L;
    /** 异步任务：音量 */
    public final Runnable amplitudeSampler;
    /** 异步任务：时长 */
    public final Runnable durationTicker;

    /**
     * Both runnables are given this instance at construction and are reused for every recording.
     */
    public MediaRecorderUtil(Listener listener) {
        super();
        this.listener = listener;
        amplitudeSampler = new AmplitudeSampler(this);
        durationTicker = new DurationTicker(this);
    }

    /** 获取主线程 {@link Handler} */
    public final Handler handler() {
        // Created lazily. Every post and removal goes through this one handler, which lets
        // removeCallbacks find the earlier posts.
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    /**
     * 准备录音
     *
     * @param context    上下文
     * @param owner      生命周期所有者
     * @param outputPath 音频输出文件路径，不传默认输出路径为 getFilesDir()/currentTimeMillis().3gp
     */
    public void start(Context context, LifecycleOwner owner, String outputPath) {
        try {
            if (mediaRecorder == null) mediaRecorder = new MediaRecorder();
            if (mediaRecorder == null) {
                state = State.error;
                listener.onError("init failed");
                return;
            }
            // Removing before adding keeps a single registration when start is called again with
            // the same owner.
            Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
                lifecycle.addObserver(this);
            }
            // MediaRecorder needs the source, then the format, then the encoder, then the output
            // file, all before prepare. Any other order makes these calls throw, which lands in
            // the catch below.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // With no path given, the file goes into the app files directory and is named by the
            // current time in milliseconds, for example files/<millis>.3gp.
            this.outputPath = outputPath != null ? outputPath :
                context.getFilesDir() + "/" + System.currentTimeMillis() + ".3gp";
            File outputFile = new File(String.valueOf(this.outputPath));
            File parentFile = outputFile.getParentFile();
            // Creates any missing parent directories so that prepare can open the output file.
            if (parentFile == null || !parentFile.exists()) {
                File file = outputFile.getParentFile();
                if (file != null) file.mkdirs();
            }
            mediaRecorder.setOutputFile(this.outputPath);
            mediaRecorder.prepare();
            state = State.prepared;
            listener.onPrepare();
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaRecorder != null) mediaRecorder.release();
            mediaRecorder = null;
            state = State.error;
            listener.onError("prepare failed " + e.getMessage());
        }
    }

    /** 停止 */
    public void stop() {
        boolean isRecording = state == State.recording || state == State.pause;
        // MediaRecorder.stop() throws if no audio was captured since start. Such a recording is
        // released below and reported as an error instead of complete.
        boolean dropped = false;
        // Only a recording or paused session is stopped here; from idle or prepared, stop() just
        // releases without a completion callback.
        if (isRecording && mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                dropped = true;
                isRecording = false;
            }
        }
        handler().removeCallbacks(amplitudeSampler);
        handler().removeCallbacks(durationTicker);
        release();
        // This runs after release(), which set state to idle, so complete is set here explicitly;
        // listeners get onVolume(0) before onComplete.
        if (isRecording) {
            state = State.complete;
            listener.onComplete(String.valueOf(outputPath), elapsedMillis);
        }
        if (dropped) {
            state = State.error;
            listener.onError("stop failed");
        }
    }

    /** 彻底释放录音对象 */
    public void release() {
        // Nulling mediaRecorder afterwards makes a later start() return false until the recorder
        // is prepared again.
        if (mediaRecorder != null) mediaRecorder.reset();
        if (mediaRecorder != null) mediaRecorder.release();
        mediaRecorder = null;
        listener.onVolume(0.0f);
        // A completed recording keeps complete, and any other state, including error, becomes
        // idle.
        if (state != State.complete) state = State.idle;
    }

    /**
     * 放弃当前录音：停止计时与录音并释放，不报告完成。已完成的录音保持完成状态。
     */
    public void cancel() {
        handler().removeCallbacks(amplitudeSampler);
        handler().removeCallbacks(durationTicker);
        // Checked before release(), which rewrites state to idle.
        boolean wasActive = state == State.prepared || state == State.recording || state == State.pause;
        if ((state == State.recording || state == State.pause) && mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // Nothing was captured yet; the file is dropped with the recorder below.
            }
        }
        release();
        if (wasActive) listener.onCancel();
    }

    /**
     * 尝试开始录音
     *
     * @return {@code true} 录音开始，{@code false} 录音对象未准备
     */
    public boolean start() {
        // Needs the earlier prepare step; after a release or a failed prepare the recorder is
        // null, so this returns false.
        if (mediaRecorder == null) return false;
        mediaRecorder.start();
        // elapsedMillis is reset to 0 before the runnables are posted.
        elapsedMillis = 0;
        state = State.recording;
        listener.onStart();
        handler().post(durationTicker);
        handler().post(amplitudeSampler);
        return true;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
         // Only ON_DESTROY acts here. It releases without onCancel or onComplete, so a recording
         // in progress ends with only onVolume(0).
         switch (event) {
            case ON_DESTROY:
                handler().removeCallbacks(amplitudeSampler);
                handler().removeCallbacks(durationTicker);
                release();
                source.getLifecycle().removeObserver(this);
                break;
            default:
                break;
        }
    }
}
