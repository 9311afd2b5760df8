/*
 * Walks an XmlPullParser event stream once, keeping pointers to the open sentence, word and
 * syllable so that each nested node is attached to its parent. The first category node creates the
 * result object of the matching class. The category node inside rec_paper fills in the scores and
 * starts an empty sentence list, and the sentence, word, syll and phone nodes that follow are
 * added below it. Closing tags clear the pointers, and the first closing category node ends the
 * walk. Number attributes are read leniently, so a missing or malformed value becomes 0.
 */
package app.eval.result;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the evaluator's detailed XML result (result_level=complete) into an EvalResultBase:
 * the read_xxx node inside rec_paper gives the scores, then sentence / word / syll / phone nodes
 * give the per-character detail. Parsing ends at the first closing read_xxx node.
 */
public class ResultParser {

    /**
     * A missing or empty value gives 0, and "12" gives 12. "12.7" fails as an int and gives 12
     * through the float. Text such as "n/a" gives 0.
     */
    public int getInt(XmlPullParser parser, String attr) {
        String value = parser.getAttributeValue(null, attr);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Float.parseFloat(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * Follows the same rule for floats: missing, empty or unparsable values give 0.
     */
    public float getFloat(XmlPullParser parser, String attr) {
        String value = parser.getAttributeValue(null, attr);
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Returns null when the attribute is absent, as XmlPullParser does.
     */
    public String getString(XmlPullParser parser, String attr) {
        return parser.getAttributeValue(null, attr);
    }

    private static boolean isCategory(String name) {
        return "read_syllable".equals(name) || "read_word".equals(name)
                || "read_sentence".equals(name) || "read_chapter".equals(name);
    }

    /**
     * read_syllable and read_chapter get their own subclasses; read_word and read_sentence use the
     * base class.
     */
    private static EvalResultBase newResult(String category) {
        EvalResultBase result;
        if ("read_syllable".equals(category)) {
            result = new SyllableResult();
        } else if ("read_chapter".equals(category)) {
            result = new ChapterResult();
        } else {
            result = new EvalResultBase();
        }
        result.type = category;
        return result;
    }

    /**
     * Called with the parser on the xml_result start tag. Returns null when no read_xxx node is
     * found before the document ends.
     */
    public EvalResultBase parseXmlResult(XmlPullParser parser) throws XmlPullParserException, IOException {
        EvalResultBase result = null;
        boolean inPaper = false;
        Sentence sentence = null;
        Word word = null;
        Syllable syllable = null;

        // The first next() moves past the xml_result start tag the caller stopped on.
        int eventType = parser.next();
        for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            // getName is null for text events, and null matches none of the branches below.
            String name = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
                // The first category node creates the result. If that same node is already inside
                // rec_paper, it also supplies the scores, so a document with only the inner node
                // still parses.
                if (isCategory(name)) {
                    if (result == null) {
                        // the outer node: category and language
                        result = newResult(name);
                        String lan = getString(parser, "lan");
                        if (!TextUtils.isEmpty(lan)) {
                            result.language = lan;
                        }
                    }
                    if (inPaper) {
                        // the node inside rec_paper carries the scores
                        result.content = getString(parser, "content");
                        result.totalScore = getFloat(parser, "total_score");
                        result.pronScore = getFloat(parser, "phone_score");
                        result.toneScore = getFloat(parser, "tone_score");
                        result.fluencyScore = getFloat(parser, "fluency_score");
                        result.integrityScore = getFloat(parser, "integrity_score");
                        result.accuracyScore = getFloat(parser, "accuracy_score");
                        result.duration = getInt(parser, "time_len");
                        result.exceptInfo = getString(parser, "except_info");
                        result.isRejected = "true".equals(getString(parser, "is_rejected"));
                        result.hasGarbled = result.isRejected;
                        // The sentence list is replaced whenever a scored category node appears,
                        // which drops any sentences collected before it.
                        result.sentences = new ArrayList<>();
                    }
                } else if ("rec_paper".equals(name)) {
                    inPaper = true;
                } else if (result != null && "sentence".equals(name)) {
                    sentence = new Sentence();
                    sentence.text = getString(parser, "content");
                    sentence.words = new ArrayList<>();
                    // A sentence can come before any scored node, so the list is created on
                    // demand.
                    if (result.sentences == null) {
                        result.sentences = new ArrayList<>();
                    }
                    result.sentences.add(sentence);
                } else if (sentence != null && "word".equals(name)) {
                    word = new Word();
                    word.text = getString(parser, "content");
                    word.symbol = getString(parser, "symbol");
                    word.beginPos = getInt(parser, "beg_pos");
                    word.endPos = getInt(parser, "end_pos");
                    word.score = getFloat(parser, "total_score");
                    word.syllables = new ArrayList<>();
                    sentence.words.add(word);
                } else if (word != null && "syll".equals(name)) {
                    syllable = new Syllable();
                    syllable.text = getString(parser, "content");
                    syllable.pinyin = getString(parser, "symbol");
                    syllable.dpMessage = getInt(parser, "dp_message");
                    syllable.beginPos = getInt(parser, "beg_pos");
                    syllable.endPos = getInt(parser, "end_pos");
                    // The tone is taken from the last digit of the pinyin symbol.
                    syllable.tone = toneOf(syllable.pinyin);
                    syllable.phonemes = new ArrayList<>();
                    word.syllables.add(syllable);
                } else if (syllable != null && "phone".equals(name)) {
                    PhonemeMap phone = new PhonemeMap();
                    phone.symbol = getString(parser, "content");
                    phone.isYun = getInt(parser, "is_yun");
                    phone.perrMsg = getInt(parser, "perr_msg");
                    phone.beginPos = getInt(parser, "beg_pos");
                    phone.endPos = getInt(parser, "end_pos");
                    syllable.phonemes.add(phone);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // The inner category node closes first, so anything after it inside the outer node
                // is never read.
                if (isCategory(name)) {
                    break;
                } else if ("syll".equals(name)) {
                    // Clearing the pointer at each closing tag keeps later children from attaching
                    // to a parent that has already closed.
                    syllable = null;
                } else if ("word".equals(name)) {
                    word = null;
                } else if ("sentence".equals(name)) {
                    sentence = null;
                }
            }
        }
        // Null when the document ends without any category start tag.
        return result;
    }

    /**
     * The tone digit at the end of a pinyin symbol ("jin1" gives 1); 0 when there is none.
     */
    private static int toneOf(String symbol) {
        if (TextUtils.isEmpty(symbol)) {
            return 0;
        }
        // Only a final ASCII digit counts: "ma5" gives 5, "a" gives 0, and a null or empty symbol
        // gives 0.
        char last = symbol.charAt(symbol.length() - 1);
        return (last >= '0' && last <= '9') ? last - '0' : 0;
    }
}
