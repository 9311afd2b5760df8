package com.meldano.putonghua.media;

import I3.a_2;

import L3.e_2;
import L3.g_2;
import L3.h_2;

import P3.f_2;

import android.media.MediaRecorder;
import android.os.Handler;

import androidx.lifecycle.j_2;
import androidx.lifecycle.k_2;
import androidx.lifecycle.m_2;

import com.meldano.putonghua.common.c_2;

import java.io.File;

import w4.l_2;

/**
 * 封装 {@link MediaRecorder}，方便于录音的管理
 * <p>准备录音时绑定到生命周期，销毁时释放录音对象</p>
 */
public final class MediaRecorderUtil implements k_2 {

    /** 录音监听 */
    public final g_2 listener;
    /** 当前状态 */
    public h_2 state = h_2.a;
    /** 录音对象 */
    public MediaRecorder recorder;
    /** 从 0 开始的录音时长 */
    public long elapsedTime;
    /** 数据间隔 */
    public final long updateInterval = 100L;
    /** 音频输出文件路径 */
    public String outputPath;
    /** 主线程handler */
    public final f_2 handler;
    /** 轮询时间片 */
    public final long pollInterval = 100L;
    /** 异步任务 */
    public final f_2 amplitudeTask;
    /** 异步任务 */
    public final f_2 durationTask;

    public MediaRecorderUtil(g_2 listener) {
        super();
        this.listener = listener;
        {
            handler = l_2.r(new a_2(12));
            amplitudeTask = l_2.r(new e_2(this, 0));
            durationTask = l_2.r(new e_2(this, 1));
        }
    }

    /** 获取主线程 {@link Handler} */
    public final Handler handler() {
        return (Handler) handler.a();
    }

    /**
     * 准备录音
     *
     * @param context    上下文
     * @param owner      生命周期所有者
     * @param outputPath 音频输出文件路径，不传默认输出路径为 getFilesDir()/currentTimeMillis().3gp
     */
    public void prepare(c_2 context, c_2 owner, String outputPath) {
        // Any exception thrown in this block ends in the error state and a "prepare failed"
        // message. The message may end in "null" when the exception has none.
        try {
            if (recorder == null) recorder = new MediaRecorder();
            if (recorder == null) {
                state = h_2.error;
                listener.onError("init failed");
                return;
            }
            j_2 lifecycle = owner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.b(this);
                lifecycle.a(this);
            }
            // MediaRecorder requires this order: audio source, then output format, then encoder
            // and output file, then prepare().
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // The default name is the millisecond time, so two prepares in the same millisecond
            // write to the same file.
            this.outputPath = outputPath != null ? outputPath :
                context.getFilesDir() + "/" + System.currentTimeMillis() + ".3gp";
            File outputFile = new File(String.valueOf(this.outputPath));
            File parentFile = outputFile.getParentFile();
            // The result of mkdirs is ignored. If the folder cannot be made, recorder.prepare()
            // fails and the catch below reports it.
            if (parentFile == null || !parentFile.exists()) {
                File file = outputFile.getParentFile();
                if (file != null) file.mkdirs();
            }
            recorder.setOutputFile(this.outputPath);
            recorder.prepare();
            state = h_2.prepared;
            listener.h();
        } catch (Exception e) {
            e.printStackTrace();
            state = h_2.error;
            listener.onError("prepare failed " + e.getMessage());
        }
    }

    /** 停止 */
    public void stop() {
        // Only a started recording, whether recording or paused, is stopped and reported as
        // complete. Stopping from the prepared state only releases.
        boolean isRecording = state == h_2.recording || state == h_2.pause;
        // MediaRecorder.stop() throws if no audio was captured since start. Nothing here catches
        // that, so the steps below would be skipped.
        if (isRecording && recorder != null) recorder.stop();
        // Pending tasks are removed before the recorder is released.
        handler().removeCallbacks((Runnable) amplitudeTask.a());
        handler().removeCallbacks((Runnable) durationTask.a());
        release();
        // release() has just set the state, so complete is set afterwards.
        if (isRecording) {
            state = h_2.complete;
            listener.onComplete(String.valueOf(outputPath));
        }
    }

    /** 彻底释放录音对象 */
    public void release() {
        if (recorder != null) recorder.reset();
        if (recorder != null) recorder.release();
        recorder = null;
        listener.a(0.0f);
        // A complete state survives release so the finished result stays visible.
        if (state != h_2.complete) state = h_2.a;
    }

    /**
     * 尝试开始录音
     *
     * @return {@code true} 录音开始，{@code false} 录音对象未准备
     */
    public boolean start() {
        // Only a missing recorder is checked. Calling start without a successful prepare makes
        // MediaRecorder throw.
        if (recorder == null) return false;
        recorder.start();
        // The elapsed time restarts from 0 on every start.
        elapsedTime = 0;
        state = h_2.recording;
        listener.onStart();
        handler().post((Runnable) durationTask.a());
        handler().post((Runnable) amplitudeTask.a());
        return true;
    }

    @Override
    public void d(m_2 source, androidx.lifecycle.h_2 event) {
         switch (event) {
            case ON_DESTROY:
                release();
                break;
            default:
                break;
        }
    }
}
