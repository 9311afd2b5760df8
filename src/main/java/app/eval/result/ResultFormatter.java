/*
 * Builds readable multi-line text from parsed sentences. Chinese text gets word, syllable and
 * initial/final lines with durations and marks. English text gets sentence, word-score and phoneme
 * lines. At every level a null part is skipped instead of failing.
 */
package app.eval.result;

import java.util.ArrayList;

/**
 * Text layout of the evaluation detail, used by the results' toString (debug output).
 */
public class ResultFormatter {

    /**
     * One line per word with its pinyin, then each syllable with its read mark (漏读, 增读 ...) and
     * its initial/final marks.
     */
    public static String formatChinese(ArrayList<Sentence> sentences) {
        StringBuilder buffer = new StringBuilder();
        // A null list gives the empty string. Null sentences, word lists, syllable lists and
        // phoneme lists are skipped.
        if (sentences == null) {
            return buffer.toString();
        }
        for (Sentence sentence : sentences) {
            if (sentence == null || sentence.words == null) {
                continue;
            }
            for (Word word : sentence.words) {
                String text = EvalLabels.translatePhoneme(word.text);
                buffer.append("\n词语[").append(text).append("] ")
                        .append(word.symbol == null ? "" : word.symbol)
                        .append(" 时长：").append(word.endPos - word.beginPos);
                if (word.syllables == null) {
                    continue;
                }
                for (Syllable syllable : word.syllables) {
                    buffer.append("\n└音节[").append(EvalLabels.translatePhoneme(syllable.text)).append("] ")
                            .append(syllable.pinyin == null ? "" : syllable.pinyin)
                            .append(" 时长：").append(syllable.endPos - syllable.beginPos);
                    // No read mark is written when getErrorName returns null for the syllable's
                    // dpMessage.
                    String mark = EvalLabels.getErrorName(syllable.dpMessage);
                    if (mark != null) {
                        buffer.append(" 朗读：").append(mark);
                    }
                    if (syllable.phonemes == null) {
                        continue;
                    }
                    for (PhonemeMap phone : syllable.phonemes) {
                        // isYun 0 labels an initial, and any other value a final. perrMsg is
                        // printed as its raw number.
                        buffer.append("\n\t└").append(phone.isYun == 0 ? "声母" : "韵母")
                                .append("[").append(phone.symbol == null ? "" : phone.symbol).append("]")
                                .append(" 检错：").append(phone.perrMsg);
                    }
                }
            }
        }
        return buffer.toString();
    }

    /**
     * One line per word with its score, then its phonemes in IPA where the table knows them.
     */
    public static String formatEnglish(ArrayList<Sentence> sentences) {
        StringBuilder buffer = new StringBuilder();
        if (sentences == null) {
            return buffer.toString();
        }
        for (Sentence sentence : sentences) {
            if (sentence == null || sentence.words == null) {
                continue;
            }
            // The English layout adds a sentence line, which the Chinese layout leaves out.
            buffer.append("\n句子[").append(sentence.text == null ? "" : sentence.text).append("]");
            for (Word word : sentence.words) {
                buffer.append("\n单词[").append(EvalLabels.translatePhoneme(word.text)).append("] ")
                        .append(" 得分：").append(word.score);
                if (word.syllables == null) {
                    continue;
                }
                for (Syllable syllable : word.syllables) {
                    if (syllable.phonemes == null) {
                        continue;
                    }
                    for (PhonemeMap phone : syllable.phonemes) {
                        // Symbols missing from PhonemeMap.phonemeMap print as they are, and a null
                        // symbol prints as the text null.
                        String ipa = phone.symbol == null ? null : PhonemeMap.phonemeMap.get(phone.symbol);
                        buffer.append("\n\t└音素[").append(ipa != null ? ipa : phone.symbol).append("]")
                                .append(" 检错：").append(phone.perrMsg);
                    }
                }
            }
        }
        return buffer.toString();
    }
}
