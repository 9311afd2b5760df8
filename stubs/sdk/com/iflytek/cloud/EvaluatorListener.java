/*
 * Stand-in for the iFlytek MSC Android SDK (com.iflytek.cloud), which no package registry serves.
 * Only the members the app calls are here; see SpeechEvaluator for what the stand-in does.
 */
package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Evaluation callbacks, all on the main thread.
 */
public interface EvaluatorListener {
    /** Input level 0..30 and the PCM bytes just read. */
    void onVolumeChanged(int volume, byte[] data);

    /** Recording has started. */
    void onBeginOfSpeech();

    /** The end of speech was detected (vad_eos or speech_timeout), recording stopped by itself. */
    void onEndOfSpeech();

    /** The result; the stand-in sends one result with isLast == true. */
    void onResult(EvaluatorResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
