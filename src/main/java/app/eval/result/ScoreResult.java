/*
 * Reports a plain score result as text built from returnCode and rawScore, not from totalScore.
 */
package app.eval.result;

public class ScoreResult extends EvalResultBase {
    public float rawScore;
    public int returnCode;

    @Override
    public String toString() {
        return "返回值：" + returnCode + "，总分：" + rawScore;
    }
}
