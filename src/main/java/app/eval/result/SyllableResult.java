/*
 * Formats a single-syllable reading result as text. Because language is fixed to "cn", the report
 * always uses the Chinese layout with duration, the same as that branch of ChapterResult.
 */
package app.eval.result;


public class SyllableResult extends EvalResultBase {
    public SyllableResult() {
        this.language = "cn";
        this.type = "read_syllable";
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[总体结果]\n");
        buffer.append("评测内容：" + content + "\n");
        buffer.append("朗读时长：" + duration + "\n");
        buffer.append("总分：" + totalScore + "\n\n");
        buffer.append("[朗读详情]");
        buffer.append(ResultFormatter.formatChinese(sentences));
        return buffer.toString();
    }
}
