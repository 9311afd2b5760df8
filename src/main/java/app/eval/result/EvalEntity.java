/*
 * Holds one scored reading: overall and per-aspect scores, reading details and a list of per-word
 * records. WordItem keeps each word's position and error codes, converts to and from a JSON object
 * with matching snake_case keys, and answers error questions from those codes. EvalEntity.toString
 * prints only category and items.
 */
package app.eval.result;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单词数据
 */
public class EvalEntity {
    // total_score of the evaluated reading, 0-100
    public float score;
    // phone_score (声韵母得分)
    public float pronScore;
    public float toneScore;
    public float rhythmScore;
    public float accuracyScore;
    public float fluencyScore;
    public float integrityScore;
    public int wordCount;
    public boolean isComplete;
    public String label;
    //评测类别
    public String category;
    // time_len of the reading
    public int time;
    public boolean isRejected;
    // the evaluator's result XML as received
    public String rawResult;


    /**
     * Starts empty rather than null, so callers can add word records without a null check.
     */
    public ArrayList<WordItem> items = new ArrayList<>();

    public EvalEntity() {

    }

    public EvalEntity(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return "XFEntity{" +
                "category='" + category + '\'' +
                ", items=" + items +
                '}';
    }

    /**
     * One word of the reading. dpMessage is a whole-word error code and perrSheng/perrYun are
     * per-part codes; the checks below treat 0 as no error.
     */
    public static class WordItem {
        public int index;
        public String word;
        public int dpMessage;
        public int perrSheng;//声母
        public int perrYun;//韵母
        public int begPos;
        public int endPos;

        /**
         * Copies every field, so a later change to the source item does not change this one. A
         * null argument throws a NullPointerException.
         */
        public void copyFrom(WordItem wordItem) {
            this.index = wordItem.index;
            this.word = wordItem.word;
            this.dpMessage = wordItem.dpMessage;
            this.perrSheng = wordItem.perrSheng;
            this.perrYun = wordItem.perrYun;
            this.begPos = wordItem.begPos;
            this.endPos = wordItem.endPos;
        }

        /*-----------------------------   业务相关   ----------------------------*/
        public boolean hasPronunciationError() {
            // A part error counts only when the word has no whole-word error. dpMessage 0 with
            // perrYun 2 gives true, while dpMessage 16 gives false whatever the part codes are.
            return dpMessage == 0 && (perrSheng > 0 || perrYun > 0);
        }

        public boolean hasDpMessage() {
            return dpMessage > 0;
        }

        /** Not read as written (a dp_message of its own: skipped, added or repeated). */
        public boolean isSkipped() {
            return hasDpMessage();
        }

        public boolean hasInitialError() {
            return perrSheng > 0;
        }

        //韵母
        public boolean isSubstitution() { //替换
            return perrYun == 3;
        }

        public boolean isInsertion() { //增读
            return perrYun == 2;
        }

        public boolean isOmission() { //漏读
            return perrYun == 1;
        }

        public void fromJson(JSONObject jsonObject) {
            // A null object leaves every field as it was, and optInt reads a missing key as 0.
            if (jsonObject != null) {
                this.index = jsonObject.optInt("index");
                this.word = jsonObject.optString("word");
                this.dpMessage = jsonObject.optInt("dp_message");
                this.perrSheng = jsonObject.optInt("perr_sheng");
                this.perrYun = jsonObject.optInt("perr_yun");
                this.begPos = jsonObject.optInt("beg_pos");
                this.endPos = jsonObject.optInt("end_pos");
            }
        }

        /**
         * Writes the same keys that fromJson reads, so the result can be read back into another
         * WordItem.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject item = new JSONObject();
            item.put("index", index);
            item.put("word", word);
            item.put("dp_message", dpMessage);
            item.put("perr_sheng", perrSheng);
            item.put("perr_yun", perrYun);
            item.put("beg_pos", begPos);
            item.put("end_pos", endPos);
            return item;
        }

        @Override
        public String toString() {
            return "\nItem{" +
                    "index=" + index +
                    ", word='" + word + '\'' +
                    ", dp_message=" + dpMessage +
                    ", perr_yun=" + perrYun +
                    ", perr_sheng=" + perrSheng +
                    ", beg_pos=" + begPos +
                    ", end_pos=" + endPos +
                    "}\n";
        }
    }
}
