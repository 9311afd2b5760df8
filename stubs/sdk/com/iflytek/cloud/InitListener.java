/*
 * Stand-in for the iFlytek MSC Android SDK (com.iflytek.cloud), which no package registry serves.
 * Only the members the app calls are here; see SpeechEvaluator for what the stand-in does.
 */
package com.iflytek.cloud;

/**
 * Told once whether an engine object was set up (code 0 = success).
 */
public interface InitListener {
    void onInit(int code);
}
