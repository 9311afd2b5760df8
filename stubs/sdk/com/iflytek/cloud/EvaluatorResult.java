/*
 * Stand-in for the iFlytek MSC Android SDK (com.iflytek.cloud), which no package registry serves.
 * Only the members the app calls are here; see SpeechEvaluator for what the stand-in does.
 */
package com.iflytek.cloud;

/**
 * One evaluation result: the XML text of the evaluation (result_level=complete form).
 */
public class EvaluatorResult {
    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
