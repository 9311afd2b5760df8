/*
 * Collects one exam result from JSON: the overall score and its caption, the per-section and
 * per-tone scores kept as the raw strings the answer holds, and the user's name, avatar and rank
 * from a nested "userinfo" object.
 */
package app.data.entity;

import app.ui.style.StyleBase;

import org.json.JSONObject;

public class ExamResult extends StyleBase {
    public String score;
    public String scoreTitle;
    public String singleWord;
    public String singleTerm;
    public String singleEssay;
    public String singleProposition;
    public String tonePhonology;
    public String toneTone;
    public String toneFluency;
    public String toneCompletion;
    public String avatar;
    public String name;
    public String rank;
    public String userRank;
    // Where the ranking row leads (the ranking page); none in the answers read here.
    public String rankingUrl;


    @Override
    public void parseJson(JSONObject jo) {
        // A null object changes nothing, so a fresh instance keeps every field null.
        if (jo == null) { return; }

        score = jo.optString("score");
        scoreTitle = jo.optString("score_title");
        singleWord = jo.optString("single_word");
        singleTerm = jo.optString("single_term");
        singleEssay = jo.optString("single_essay");
        singleProposition = jo.optString("single_proposition");

        tonePhonology = jo.optString("tone_phonologyd");
        toneTone = jo.optString("tone_tone");
        toneFluency = jo.optString("tone_fluency");
        toneCompletion = jo.optString("tone_completion");

        jo.optInt("word_time");
        jo.optInt("term_time");
        jo.optInt("essay_time");

        // optJSONObject gives null when "userinfo" is absent or is not an object; name, avatar and
        // rank then keep their earlier values and are not cleared.
        JSONObject userinfo = jo.optJSONObject("userinfo");
        if (userinfo != null) {
            name = userinfo.optString("name");
            avatar = userinfo.optString("avatar");
            rank = userinfo.optString("rank");
        }
    }
}
