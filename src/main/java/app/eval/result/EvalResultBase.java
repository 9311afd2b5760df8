/*
 * Holds the fields shared by every evaluation result. Subclasses set type, and SyllableResult also
 * sets language, in their constructors, and they build their text reports from these fields.
 */
package app.eval.result;

import java.util.ArrayList;

public class EvalResultBase {
    public String language;
    public String content;

    public String type;
    // 评测类别，比如：单字(read_syllable)、段落(read_chapter)
    public boolean isRejected; // 是否被判为乱读/无效朗读 (is_rejected)

    // 评测结构数据：
    public boolean hasGarbled; // 是否检测到乱读
    public String exceptInfo; // 检测到乱读
    public float pronScore;
    public float toneScore;
    public float fluencyScore;
    public float integrityScore;
    public float accuracyScore;
    public int duration; // 朗读时长


    public ArrayList<Sentence> sentences;
    public float totalScore;


}
