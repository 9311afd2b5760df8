/*
 * Stand-in for the iFlytek MSC Android SDK (com.iflytek.cloud), which no package registry serves.
 * This part computes the evaluation result of the stand-in; see SpeechEvaluator.
 */
package com.iflytek.cloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scores a reading from the text to read and the per-frame energy of the recording, and writes
 * the result as the evaluator's XML (xml_result / read_xxx / rec_paper / read_xxx / sentence /
 * word / syll / phone).
 *
 * The audio analysis is deliberately plain and deterministic: the recording is cut into 10 ms
 * frames, a frame counts as voiced when its RMS level reaches {@link #VOICED_RMS}; the span from
 * the first voiced frame on is split into one window per syllable of the text (each window at
 * least the minimum syllable length of the category), and a syllable counts as heard when enough
 * of its window is voiced. Syllables that were not heard are marked 漏读 (dp_message 16); heard
 * syllables whose window is only partly voiced get an error mark on the final (perr_msg 1). The
 * scores follow from the voiced share of each window; a recording with (almost) no voiced frame
 * is rejected (is_rejected, except_info 28673) and scores 0.
 */
final class IseScorer {

    static final int SAMPLE_RATE = 16000;
    /** Samples per 10 ms frame. */
    static final int FRAME = SAMPLE_RATE / 100;
    /** RMS level (16-bit samples) from which a frame counts as voiced. */
    static final double VOICED_RMS = 300;
    /** Fewer voiced frames than this (0.2 s) and the reading is rejected. */
    static final int MIN_VOICED_FRAMES = 20;
    /** Share of a syllable window that must be voiced for the syllable to count as heard. */
    static final double HEARD_RATIO = 0.25;
    /** Below this share a heard syllable gets an error mark on its final. */
    static final double CLEAR_RATIO = 0.45;
    /** except_info for a recording without usable speech. */
    static final String EXCEPT_NO_SPEECH = "28673";

    private static final String[] INITIALS = {
            "zh", "ch", "sh", "b", "p", "m", "f", "d", "t", "n", "l", "g", "k", "h",
            "j", "q", "x", "r", "z", "c", "s", "y", "w"};
    private static final Pattern PINYIN = Pattern.compile("[a-zA-Z\u00fc\u00dcv:]+[0-5]?");

    /** One syllable of the text: its character and, where the text gives it, its pinyin. */
    static final class Syll {
        final String hanzi;
        final String pinyin;

        Syll(String hanzi, String pinyin) {
            this.hanzi = hanzi;
            this.pinyin = pinyin == null ? "" : pinyin;
        }
    }

    /** One word (entry) of the text; a sentence is a list of them. */
    static final class Entry {
        final String text;
        final List<Syll> sylls = new ArrayList<>();

        Entry(String text) {
            this.text = text;
        }
    }

    static boolean isHanzi(char c) {
        return (c >= '\u4e00' && c <= '\u9fff') || (c >= '\u3400' && c <= '\u4dbf');
    }

    private static boolean endsSentence(char c) {
        return c == '\u3002' || c == '\uff01' || c == '\uff1f' || c == '\uff1b'
                || c == '!' || c == '?' || c == ';' || c == '\n';
    }

    /**
     * The sentences of the text. read_syllable / read_word texts come as
     * "&lt;customizer: interphonic&gt;" followed by a line of characters and a line of pinyin per entry;
     * other texts are read character by character, split into sentences at 。！？；.
     */
    static List<List<Entry>> parseText(String text, String category) {
        List<List<Entry>> sentences = new ArrayList<>();
        if (text == null) {
            return sentences;
        }
        String trimmed = text.trim();
        if (trimmed.startsWith("<customizer")) {
            List<Entry> sentence = new ArrayList<>();
            String[] lines = trimmed.split("\r?\n");
            for (int i = 1; i < lines.length; i++) {
                String line = lines[i].trim();
                if (line.isEmpty() || !containsHanzi(line)) {
                    continue;
                }
                String hanzi = onlyHanzi(line);
                List<String> pinyins = new ArrayList<>();
                if (i + 1 < lines.length && !containsHanzi(lines[i + 1])) {
                    Matcher m = PINYIN.matcher(lines[i + 1]);
                    while (m.find()) {
                        pinyins.add(m.group().toLowerCase(Locale.ROOT));
                    }
                    i++;
                }
                if ("read_syllable".equals(category)) {
                    // one character per entry
                    for (int k = 0; k < hanzi.length(); k++) {
                        Entry entry = new Entry(String.valueOf(hanzi.charAt(k)));
                        entry.sylls.add(new Syll(entry.text, k < pinyins.size() ? pinyins.get(k) : ""));
                        sentence.add(entry);
                    }
                } else {
                    Entry entry = new Entry(hanzi);
                    boolean aligned = pinyins.size() == hanzi.length();
                    for (int k = 0; k < hanzi.length(); k++) {
                        entry.sylls.add(new Syll(String.valueOf(hanzi.charAt(k)), aligned ? pinyins.get(k) : ""));
                    }
                    sentence.add(entry);
                }
            }
            if (!sentence.isEmpty()) {
                sentences.add(sentence);
            }
            return sentences;
        }

        List<Entry> sentence = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isHanzi(c)) {
                Entry entry = new Entry(String.valueOf(c));
                entry.sylls.add(new Syll(entry.text, ""));
                sentence.add(entry);
            } else if (endsSentence(c) && !sentence.isEmpty()) {
                sentences.add(sentence);
                sentence = new ArrayList<>();
            }
        }
        if (!sentence.isEmpty()) {
            sentences.add(sentence);
        }
        return sentences;
    }

    private static boolean containsHanzi(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (isHanzi(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static String onlyHanzi(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (isHanzi(s.charAt(i))) {
                sb.append(s.charAt(i));
            }
        }
        return sb.toString();
    }

    /** Minimum window per syllable, in frames. */
    private static int minSyllableFrames(String category) {
        if ("read_syllable".equals(category)) {
            return 40;
        } else if ("read_word".equals(category)) {
            return 30;
        }
        return 18;
    }

    /** RMS level of one frame. */
    static double rms(short[] samples, int offset, int count) {
        if (count <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < count; i++) {
            double v = samples[offset + i];
            sum += v * v;
        }
        return Math.sqrt(sum / count);
    }

    static boolean isVoiced(double rms) {
        return rms >= VOICED_RMS;
    }

    /** The 0..30 input level the SDK reports for an RMS level. */
    static int volumeOf(double rms) {
        if (rms <= 100) {
            return 0;
        }
        int v = (int) Math.round(10 * Math.log10(rms) - 20);
        return Math.max(0, Math.min(30, v));
    }

    /**
     * The result XML for the text read, given whether each 10 ms frame of the recording was
     * voiced.
     */
    static String score(String text, String category, boolean[] voiced) {
        if (category == null || category.isEmpty()) {
            category = "read_chapter";
        }
        List<List<Entry>> sentences = parseText(text, category);
        List<Syll> all = new ArrayList<>();
        for (List<Entry> sentence : sentences) {
            for (Entry entry : sentence) {
                all.addAll(entry.sylls);
            }
        }
        int n = all.size();
        int frames = voiced.length;

        int voicedCount = 0;
        int first = -1;
        int last = -1;
        for (int i = 0; i < frames; i++) {
            if (voiced[i]) {
                voicedCount++;
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        boolean rejected = voicedCount < MIN_VOICED_FRAMES || n == 0;

        // per-syllable window: [begin, end) in frames
        int[] begins = new int[n];
        int[] ends = new int[n];
        double[] ratios = new double[n];
        if (!rejected) {
            int span = last - first + 1;
            double window = Math.max((double) span / n, minSyllableFrames(category));
            for (int k = 0; k < n; k++) {
                int b = first + (int) Math.round(k * window);
                int e = first + (int) Math.round((k + 1) * window);
                int on = 0;
                for (int f = b; f < e; f++) {
                    if (f < frames && voiced[f]) {
                        on++;
                    }
                }
                begins[k] = b;
                ends[k] = e;
                ratios[k] = e > b ? (double) on / (e - b) : 0;
            }
        }

        double phoneSum = 0;
        double toneSum = 0;
        int heard = 0;
        int[] dp = new int[n];
        int[] yunErr = new int[n];
        double[] syllScore = new double[n];
        for (int k = 0; k < n; k++) {
            double r = ratios[k];
            if (rejected || r < HEARD_RATIO) {
                dp[k] = 16;
                continue;
            }
            heard++;
            if (r < CLEAR_RATIO) {
                yunErr[k] = 1;
            }
            double phone = Math.min(1.0, r / 0.85);
            double tone = Math.min(1.0, r / 0.75);
            phoneSum += phone;
            toneSum += tone;
            syllScore[k] = 100 * (0.6 * phone + 0.4 * tone);
        }
        double integrity = n == 0 ? 0 : 100.0 * heard / n;
        double phoneScore = n == 0 ? 0 : 100.0 * phoneSum / n;
        double toneScore = n == 0 ? 0 : 100.0 * toneSum / n;
        double fluency = 0;
        if (!rejected) {
            int span = last - first + 1;
            int longPauses = 0;
            int run = 0;
            for (int f = first; f <= last; f++) {
                if (voiced[f]) {
                    if (run >= 100) {
                        longPauses++;
                    }
                    run = 0;
                } else {
                    run++;
                }
            }
            double density = Math.min(1.0, ((double) voicedCount / span) / 0.6);
            fluency = Math.max(0, Math.min(100, 100 * density - 5 * longPauses)) * integrity / 100.0;
        }
        double total;
        if ("read_chapter".equals(category) || "read_sentence".equals(category)) {
            total = 0.5 * phoneScore + 0.2 * toneScore + 0.15 * fluency + 0.15 * integrity;
        } else {
            total = 0.6 * phoneScore + 0.4 * toneScore;
        }
        if (rejected) {
            total = 0;
            phoneScore = 0;
            toneScore = 0;
            fluency = 0;
            integrity = 0;
        }

        StringBuilder content = new StringBuilder();
        for (List<Entry> sentence : sentences) {
            for (Entry entry : sentence) {
                if (content.length() > 0 && !"read_chapter".equals(category)) {
                    content.append(' ');
                }
                content.append(entry.text);
            }
        }

        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" ?>\n<xml_result>\n");
        xml.append(" <").append(category).append(" lan=\"cn\" type=\"study\" version=\"7,0,0,1024\">\n");
        xml.append("  <rec_paper>\n");
        xml.append("   <").append(category)
                .append(" content=\"").append(escape(content.toString())).append('"')
                .append(" beg_pos=\"0\" end_pos=\"").append(frames).append('"')
                .append(" time_len=\"").append(frames).append('"')
                .append(" total_score=\"").append(fmt(total)).append('"')
                .append(" phone_score=\"").append(fmt(phoneScore)).append('"')
                .append(" tone_score=\"").append(fmt(toneScore)).append('"');
        if ("read_chapter".equals(category) || "read_sentence".equals(category)) {
            xml.append(" fluency_score=\"").append(fmt(fluency)).append('"')
                    .append(" integrity_score=\"").append(fmt(integrity)).append('"');
        }
        xml.append(" except_info=\"").append(rejected ? EXCEPT_NO_SPEECH : "0").append('"')
                .append(" is_rejected=\"").append(rejected).append('"')
                .append(" word_count=\"").append(n).append("\">\n");

        int k = 0;
        int sentenceIndex = 0;
        int wordIndex = 0;
        for (List<Entry> sentence : sentences) {
            int sentenceFirst = k;
            StringBuilder words = new StringBuilder();
            StringBuilder sentenceText = new StringBuilder();
            for (Entry entry : sentence) {
                sentenceText.append(entry.text);
                int entryFirst = k;
                StringBuilder sylls = new StringBuilder();
                StringBuilder symbol = new StringBuilder();
                double entryScore = 0;
                for (Syll syll : entry.sylls) {
                    if (symbol.length() > 0) {
                        symbol.append(' ');
                    }
                    symbol.append(syll.pinyin);
                    entryScore += syllScore[k];
                    appendSyll(sylls, syll, dp[k], yunErr[k], begins[k], ends[k]);
                    k++;
                }
                int wb = entry.sylls.isEmpty() ? 0 : begins[entryFirst];
                int we = entry.sylls.isEmpty() ? 0 : ends[k - 1];
                words.append("     <word content=\"").append(escape(entry.text)).append('"')
                        .append(" symbol=\"").append(escape(symbol.toString())).append('"')
                        .append(" beg_pos=\"").append(wb).append("\" end_pos=\"").append(we).append('"')
                        .append(" time_len=\"").append(we - wb).append('"')
                        .append(" index=\"").append(wordIndex).append("\" global_index=\"").append(wordIndex).append('"')
                        .append(" total_score=\"").append(fmt(entry.sylls.isEmpty() ? 0 : entryScore / entry.sylls.size())).append("\">\n")
                        .append(sylls)
                        .append("     </word>\n");
                wordIndex++;
            }
            int sb = k > sentenceFirst ? begins[sentenceFirst] : 0;
            int se = k > sentenceFirst ? ends[k - 1] : 0;
            xml.append("    <sentence content=\"").append(escape(sentenceText.toString())).append('"')
                    .append(" beg_pos=\"").append(sb).append("\" end_pos=\"").append(se).append('"')
                    .append(" time_len=\"").append(se - sb).append('"')
                    .append(" index=\"").append(sentenceIndex).append('"')
                    .append(" word_count=\"").append(sentence.size()).append("\">\n")
                    .append(words)
                    .append("    </sentence>\n");
            sentenceIndex++;
        }
        xml.append("   </").append(category).append(">\n");
        xml.append("  </rec_paper>\n");
        xml.append(" </").append(category).append(">\n");
        xml.append("</xml_result>");
        return xml.toString();
    }

    private static void appendSyll(StringBuilder out, Syll syll, int dpMessage, int yunError, int begin, int end) {
        String[] parts = splitPinyin(syll.pinyin);
        int mid = begin + (end - begin) / 3;
        out.append("      <syll content=\"").append(escape(syll.hanzi)).append('"')
                .append(" symbol=\"").append(escape(syll.pinyin)).append('"')
                .append(" dp_message=\"").append(dpMessage).append('"')
                .append(" beg_pos=\"").append(begin).append("\" end_pos=\"").append(end).append('"')
                .append(" time_len=\"").append(end - begin).append('"')
                .append(" rec_node_type=\"paper\">\n");
        boolean hasInitial = !parts[0].isEmpty();
        if (hasInitial) {
            out.append("       <phone content=\"").append(parts[0]).append('"')
                    .append(" is_yun=\"0\" perr_msg=\"0\"")
                    .append(" dp_message=\"").append(dpMessage).append('"')
                    .append(" beg_pos=\"").append(begin).append("\" end_pos=\"").append(mid).append('"')
                    .append(" time_len=\"").append(mid - begin).append("\"/>\n");
        }
        int yb = hasInitial ? mid : begin;
        out.append("       <phone content=\"").append(parts[1]).append('"')
                .append(" is_yun=\"1\" perr_msg=\"").append(yunError).append('"');
        if (!parts[2].isEmpty()) {
            out.append(" mono_tone=\"TONE").append(parts[2]).append('"');
        }
        out.append(" dp_message=\"").append(dpMessage).append('"')
                .append(" beg_pos=\"").append(yb).append("\" end_pos=\"").append(end).append('"')
                .append(" time_len=\"").append(end - yb).append("\"/>\n");
        out.append("      </syll>\n");
    }

    /** {initial, final, tone digit} of a pinyin syllable such as "zhong1". */
    static String[] splitPinyin(String pinyin) {
        String p = pinyin == null ? "" : pinyin.trim();
        String tone = "";
        if (!p.isEmpty() && Character.isDigit(p.charAt(p.length() - 1))) {
            tone = p.substring(p.length() - 1);
            p = p.substring(0, p.length() - 1);
        }
        for (String initial : INITIALS) {
            if (p.startsWith(initial) && p.length() > initial.length()) {
                return new String[]{initial, p.substring(initial.length()), tone};
            }
        }
        return new String[]{"", p, tone};
    }

    private static String fmt(double value) {
        return String.format(Locale.US, "%.6f", value);
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\n': sb.append("&#10;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private IseScorer() {
    }
}
