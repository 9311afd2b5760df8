/*
 * Stand-in for the iFlytek MSC Android SDK's speech evaluator (com.iflytek.cloud.SpeechEvaluator),
 * which no package registry serves. Only the members the app calls are here.
 *
 * What it does: startEvaluating records 16 kHz mono PCM from the microphone (AudioRecord) on a
 * worker thread, reports the input level, ends by itself on vad_bos (no speech: error 10118),
 * vad_eos (silence after speech) or speech_timeout, or when stopEvaluating is called; it writes
 * the recording as a WAV file to ise_audio_path and computes the result from the text and the
 * recording (IseScorer) in the evaluator's XML form. All callbacks arrive on the main thread.
 * The recording follows the device clock (SystemClock.uptimeMillis): it holds as many samples as
 * the time since startEvaluating (up to stopEvaluating) takes, however late the thread reads them.
 */
package com.iflytek.cloud;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Records 16 kHz mono PCM on a daemon Session thread paced by SystemClock.uptimeMillis and marks
 * each 10 ms frame as voiced or not by its RMS level. The recording ends on vad_bos, vad_eos,
 * speech_timeout, stopEvaluating or cancel, and is written as a WAV file to ise_audio_path. The
 * frame flags then go to IseScorer, and callbacks are posted to the main thread. In this stub the
 * scores come only from how much of each syllable's time window is loud, so pronunciation and tone
 * are not judged. iFlytek's evaluator, unlike this stub, assesses the spoken sounds against the
 * text.
 */
public class SpeechEvaluator {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final HashMap<String, String> params = new HashMap<>();
    private Session session;
    private boolean destroyed;

    private SpeechEvaluator(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * A new evaluator, or null while SpeechUtility.createUtility has not been called. The init
     * listener, if any, is told 0 (success) on the main thread.
     */
    public static SpeechEvaluator createEvaluator(Context context, final InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        SpeechEvaluator evaluator = new SpeechEvaluator(context);
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return evaluator;
    }

    /** A null value removes the parameter. */
    public synchronized boolean setParameter(String key, String value) {
        if (key == null) {
            return false;
        }
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public synchronized String getParameter(String key) {
        return params.get(key);
    }

    /**
     * Starts recording and evaluating text (the category parameter says how the text is read).
     * A running evaluation is cancelled first. Returns 0, or an error code that is also sent to
     * onError.
     */
    public synchronized int startEvaluating(String text, String extraParams, EvaluatorListener listener) {
        if (session != null) {
            session.cancel();
            session = null;
        }
        if (destroyed) {
            post(listener, new SpeechError(SpeechError.ERROR_ENGINE_DESTROYED, "评测引擎已销毁"));
            return SpeechError.ERROR_ENGINE_DESTROYED;
        }
        String category = params.get("category");
        if (IseScorer.parseText(text, category).isEmpty()) {
            post(listener, new SpeechError(SpeechError.ERROR_EMPTY_TEXT, "评测文本为空"));
            return SpeechError.ERROR_EMPTY_TEXT;
        }
        if (context != null && context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            post(listener, new SpeechError(SpeechError.ERROR_AUDIO_RECORD, "录音失败，请检查录音权限"));
            return SpeechError.ERROR_AUDIO_RECORD;
        }
        session = new Session(text, category, new HashMap<>(params), listener, SystemClock.uptimeMillis());
        session.start();
        return 0;
    }

    /** Ends recording; the result follows through onResult. */
    public synchronized void stopEvaluating() {
        if (session != null) {
            session.stopRecording();
        }
    }

    /** Ends the evaluation without a result or any further callback. */
    public synchronized void cancel() {
        if (session != null) {
            session.cancel();
            session = null;
        }
    }

    /** True from startEvaluating until the result or an error has been delivered. */
    public synchronized boolean isEvaluating() {
        return session != null && !session.done;
    }

    public synchronized boolean destroy() {
        cancel();
        destroyed = true;
        return true;
    }

    private synchronized void finished(Session s) {
        if (session == s) {
            session = null;
        }
    }

    private static void post(final EvaluatorListener listener, final SpeechError error) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    private static int intParam(HashMap<String, String> map, String key, int fallback) {
        String value = map.get(key);
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** One evaluation: the recording thread and what it has read so far. */
    private final class Session extends Thread {
        private final String text;
        private final String category;
        private final HashMap<String, String> params;
        private final EvaluatorListener listener;
        private final long startedAt;
        private volatile long stopAt = -1;
        private volatile boolean cancelled;
        volatile boolean done;

        Session(String text, String category, HashMap<String, String> params, EvaluatorListener listener, long startedAt) {
            super("ise-stand-in");
            this.startedAt = startedAt;
            this.text = text;
            this.category = category;
            this.params = params;
            this.listener = listener;
            setDaemon(true);
        }

        /** The recording ends at this moment; what the microphone held until then is still read. */
        void stopRecording() {
            if (stopAt < 0) {
                stopAt = SystemClock.uptimeMillis();
            }
        }

        void cancel() {
            cancelled = true;
            done = true;
            interrupt();
        }

        @Override
        public void run() {
            int vadBos = intParam(params, "vad_bos", 5000) / 10;
            int vadEos = intParam(params, "vad_eos", 1800) / 10;
            int timeout = intParam(params, "speech_timeout", -1);
            int timeoutFrames = timeout > 0 ? timeout / 10 : -1;

            AudioRecord record = null;
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            List<Boolean> voiced = new ArrayList<>();
            boolean autoEnd = false;
            SpeechError error = null;
            try {
                int min = AudioRecord.getMinBufferSize(IseScorer.SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, IseScorer.SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        Math.max(min, IseScorer.SAMPLE_RATE / 5 * 2));
                if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                    throw new IllegalStateException("AudioRecord not initialized");
                }
                record.startRecording();
            } catch (RuntimeException e) {
                error = new SpeechError(SpeechError.ERROR_AUDIO_RECORD, "录音失败，请检查录音权限");
            }

            if (error == null) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBeginOfSpeech();
                    }
                });

                short[] buffer = new short[IseScorer.SAMPLE_RATE / 10];
                short[] frame = new short[IseScorer.FRAME];
                int framePos = 0;
                int firstVoiced = -1;
                int silentRun = 0;
                int lastVolume = -1;
                long samplesRead = 0;
                // Reads at the pace of the clock, as a microphone delivers samples.
                while (!cancelled) {
                    long stop = stopAt;
                    long now = stop >= 0 ? stop : SystemClock.uptimeMillis();
                    long due = (now - startedAt) * IseScorer.SAMPLE_RATE / 1000L;
                    int want = (int) Math.min(buffer.length, due - samplesRead);
                    if (stop >= 0 && want < IseScorer.FRAME) {
                        break;
                    }
                    if (want < IseScorer.FRAME) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            break;
                        }
                        continue;
                    }
                    int n = record.read(buffer, 0, want);
                    if (n < 0) {
                        error = new SpeechError(SpeechError.ERROR_AUDIO_RECORD, "录音失败");
                        break;
                    }
                    if (n == 0) {
                        if (stop >= 0) {
                            break;
                        }
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            break;
                        }
                        continue;
                    }
                    samplesRead += n;
                    byte[] bytes = new byte[n * 2];
                    for (int i = 0; i < n; i++) {
                        bytes[2 * i] = (byte) (buffer[i] & 0xff);
                        bytes[2 * i + 1] = (byte) ((buffer[i] >> 8) & 0xff);
                    }
                    pcm.write(bytes, 0, bytes.length);

                    double level = IseScorer.rms(buffer, 0, n);
                    final int volume = IseScorer.volumeOf(level);
                    if (volume != lastVolume) {
                        lastVolume = volume;
                        final byte[] data = bytes;
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                listener.onVolumeChanged(volume, data);
                            }
                        });
                    }

                    for (int i = 0; i < n; i++) {
                        frame[framePos++] = buffer[i];
                        if (framePos == frame.length) {
                            framePos = 0;
                            boolean on = IseScorer.isVoiced(IseScorer.rms(frame, 0, frame.length));
                            voiced.add(on);
                            if (on) {
                                if (firstVoiced < 0) {
                                    firstVoiced = voiced.size() - 1;
                                }
                                silentRun = 0;
                            } else {
                                silentRun++;
                            }
                        }
                    }
                    int frames = voiced.size();
                    if (firstVoiced < 0 && vadBos > 0 && frames >= vadBos) {
                        error = new SpeechError(SpeechError.ERROR_NO_SPEECH, "您好像没有说话哦");
                        break;
                    }
                    if (firstVoiced >= 0 && vadEos > 0 && silentRun >= vadEos) {
                        autoEnd = true;
                        break;
                    }
                    if (timeoutFrames > 0 && frames >= timeoutFrames) {
                        autoEnd = true;
                        break;
                    }
                }
            }

            if (record != null) {
                try {
                    record.stop();
                } catch (RuntimeException ignored) {
                }
                record.release();
            }
            if (cancelled) {
                return;
            }

            writeWav(params.get("ise_audio_path"), pcm.toByteArray());

            if (error != null) {
                final SpeechError failure = error;
                done = true;
                finished(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(failure);
                    }
                });
                return;
            }

            if (autoEnd) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEndOfSpeech();
                    }
                });
            }

            boolean[] flags = new boolean[voiced.size()];
            for (int i = 0; i < flags.length; i++) {
                flags[i] = voiced.get(i);
            }
            final EvaluatorResult result = new EvaluatorResult(IseScorer.score(text, category, flags));
            deliver(new Runnable() {
                @Override
                public void run() {
                    done = true;
                    finished(Session.this);
                    listener.onResult(result, true);
                }
            });
        }

        /** Runs r on the main thread unless the session has been cancelled meanwhile. */
        private void deliver(final Runnable r) {
            if (listener == null) {
                return;
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        r.run();
                    }
                }
            });
        }
    }

    /** 16 kHz 16-bit mono WAV file of the recorded PCM. */
    private static void writeWav(String path, byte[] pcm) {
        if (path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        int rate = IseScorer.SAMPLE_RATE;
        int byteRate = rate * 2;
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] header = new byte[44];
            putAscii(header, 0, "RIFF");
            putInt(header, 4, 36 + pcm.length);
            putAscii(header, 8, "WAVE");
            putAscii(header, 12, "fmt ");
            putInt(header, 16, 16);
            putShort(header, 20, 1);
            putShort(header, 22, 1);
            putInt(header, 24, rate);
            putInt(header, 28, byteRate);
            putShort(header, 32, 2);
            putShort(header, 34, 16);
            putAscii(header, 36, "data");
            putInt(header, 40, pcm.length);
            out.write(header);
            out.write(pcm);
        } catch (IOException ignored) {
        }
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }
}
