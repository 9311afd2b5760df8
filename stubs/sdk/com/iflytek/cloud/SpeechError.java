/*
 * Stand-in for the iFlytek MSC Android SDK (com.iflytek.cloud), which no package registry serves.
 * Only the members the app calls are here; see SpeechEvaluator for what the stand-in does.
 */
package com.iflytek.cloud;

/**
 * An evaluation error: a numeric code and a description. The codes the stand-in gives are
 * listed below.
 */
public class SpeechError extends Exception {
    /** No speech within vad_bos milliseconds of the start. */
    public static final int ERROR_NO_SPEECH = 10118;
    /** The microphone could not be opened or read (no permission, no device). */
    public static final int ERROR_AUDIO_RECORD = 20006;
    /** Nothing to evaluate: the text holds no Chinese character. */
    public static final int ERROR_EMPTY_TEXT = 23001;
    /** The evaluator was used after destroy(). */
    public static final int ERROR_ENGINE_DESTROYED = 20999;

    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description + " (" + errorCode + ")");
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return description;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? description + " (错误码:" + errorCode + ")" : description;
    }

    @Override
    public String toString() {
        return "SpeechError{" + errorCode + ", " + description + "}";
    }
}
