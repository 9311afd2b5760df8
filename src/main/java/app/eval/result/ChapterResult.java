/*
 * Formats a paragraph-reading result as a text report with Chinese labels, and the language field
 * chooses which of two layouts is used.
 */
package app.eval.result;


public class ChapterResult extends EvalResultBase {
    public ChapterResult() {
        this.type = "read_chapter";
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // Any language other than "cn", including null, takes the second branch. That branch adds
        // a notice with exceptInfo when hasGarbled is set and leaves out the duration line.
        if ("cn".equals(language)) {
            buffer.append("[总体结果]\n");
            buffer.append("评测内容：" + content + "\n");
            buffer.append("朗读时长：" + duration + "\n");
            buffer.append("总分：" + totalScore + "\n\n");
            buffer.append("[朗读详情]");
            buffer.append(ResultFormatter.formatChinese(sentences));
            return buffer.toString();
        } else {
            if (hasGarbled) {
                buffer.append("检测到乱读，");
                buffer.append("except_info:" + exceptInfo + "\n\n");
            }
            buffer.append("[总体结果]\n");
            buffer.append("评测内容：" + content + "\n");
            buffer.append("总分：" + totalScore + "\n\n");
            buffer.append("[朗读详情]");
            buffer.append(ResultFormatter.formatEnglish(sentences));
            return buffer.toString();
        }

    }
}
