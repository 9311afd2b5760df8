package stubs.server;

import java.util.Locale;

/**
 * How the stand-in writes a test score out of 100 (mock test, online test, score card, ranking):
 * its grade and its number, rounded to one decimal.
 */
final class Scores {
    private Scores() {
    }

    /** The grade of a score out of 100, with the app's labels (AppUtils.getGradeLabel). */
    static String level(double score) {
        if (score >= 97) return "一级甲等";
        if (score >= 92) return "一级乙等";
        if (score >= 87) return "二级甲等";
        if (score >= 80) return "二级乙等";
        if (score >= 70) return "三级甲等";
        if (score >= 60) return "三级乙等";
        return "不及格";
    }

    /** Rounded to one decimal, always shown: 86 -> "86.0", 86.46 -> "86.5" (records and reports). */
    static String one(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    /** Rounded to one decimal, a whole number without its ".0": 86 -> "86", 86.5 -> "86.5". */
    static String number(double value) {
        String s = one(value);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }
}
