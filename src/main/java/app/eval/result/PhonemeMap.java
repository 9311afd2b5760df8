/*
 * Plays two roles: a static table, filled when the class loads, that maps lowercase phone codes to
 * IPA symbols, and instances that each describe one phone in a Syllable's phonemes list.
 */
package app.eval.result;

import java.util.HashMap;

public class PhonemeMap {
    /**
     * A lookup for a code not in the table, uppercase forms included, returns null, so callers
     * need a fallback. Codes such as "d" or "tr" map to themselves, so each listed code has an
     * entry.
     */
    public static HashMap<String, String> phonemeMap = new HashMap<>();

    static {
        phonemeMap.put("aa", "ɑ:");
        phonemeMap.put("oo", "ɔ");
        phonemeMap.put("ae", "æ");
        phonemeMap.put("ah", "ʌ");
        phonemeMap.put("ao", "ɔ:");
        phonemeMap.put("aw", "aʊ");
        phonemeMap.put("ax", "ə");
        phonemeMap.put("ay", "aɪ");
        phonemeMap.put("eh", "e");
        phonemeMap.put("er", "ə:");
        phonemeMap.put("ey", "eɪ");
        phonemeMap.put("ih", "ɪ");
        phonemeMap.put("iy", "i:");
        phonemeMap.put("ow", "əʊ");
        phonemeMap.put("oy", "ɔɪ");
        phonemeMap.put("uh", "ʊ");
        phonemeMap.put("uw", "ʊ:");
        phonemeMap.put("ch", "tʃ");
        phonemeMap.put("dh", "ð");
        phonemeMap.put("hh", "h");
        phonemeMap.put("jh", "dʒ");
        phonemeMap.put("ng", "ŋ");
        phonemeMap.put("sh", "ʃ");
        phonemeMap.put("th", "θ");
        phonemeMap.put("zh", "ʒ");
        phonemeMap.put("y", "j");
        phonemeMap.put("d", "d");
        phonemeMap.put("k", "k");
        phonemeMap.put("l", "l");
        phonemeMap.put("m", "m");
        phonemeMap.put("n", "n");
        phonemeMap.put("b", "b");
        phonemeMap.put("f", "f");
        phonemeMap.put("g", "g");
        phonemeMap.put("p", "p");
        phonemeMap.put("r", "r");
        phonemeMap.put("s", "s");
        phonemeMap.put("t", "t");
        phonemeMap.put("v", "v");
        phonemeMap.put("w", "w");
        phonemeMap.put("z", "z");
        phonemeMap.put("ar", "eə");
        phonemeMap.put("ir", "iə");
        phonemeMap.put("ur", "ʊə");
        phonemeMap.put("tr", "tr");
        phonemeMap.put("dr", "dr");
        phonemeMap.put("ts", "ts");
        phonemeMap.put("dz", "dz");
    }

    /**
     * These per-instance fields describe one phone of a Syllable. They are separate from the
     * static table, and only a lookup by symbol links the two.
     */
    public String symbol;
    public int perrMsg;
    public int isYun;
    public int endPos;
    public int beginPos;
}
