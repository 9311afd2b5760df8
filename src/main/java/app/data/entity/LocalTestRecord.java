/*
 * Plain holder for one local test record: identifiers, total and per-part score strings, tone
 * ratings, three part times, three audio references, result and content text, and a long date. Its
 * toString prints every field except the three raw result strings.
 */
package app.data.entity;

public class LocalTestRecord {
    /**
     * A numeric row id, kept separate from the string testId and userId.
     */
    public int id;
    public String testId;
    public String userId;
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
    /**
     * The three time fields pair with the word, term and essay parts named by the audio and single
     * fields.
     */
    public int wordTime;
    public int termTime;
    public int essayTime;
    public String audioWord;
    public String audioTerm;
    public String audioEssay;
    public String result;
    public String content;
    public long date;
    // The evaluator's raw results of the three parts; kept while the record is built, not stored
    // (the test table has no column for them).
    public String wordResult;
    public String termResult;
    public String essayResult;

    @Override
    public String toString() {
        // The labels use snake_case keys rather than the field names, and the three raw result
        // fields are left out.
        return "LocalTest{" +
                "ID=" + id +
                ", testID='" + testId + '\'' +
                ", userID='" + userId + '\'' +
                ", score='" + score + '\'' +
                ", score_title='" + scoreTitle + '\'' +
                ", single_word='" + singleWord + '\'' +
                ", single_term='" + singleTerm + '\'' +
                ", single_essay='" + singleEssay + '\'' +
                ", single_proposition='" + singleProposition + '\'' +
                ", tone_phonologyd='" + tonePhonology + '\'' +
                ", tone_tone='" + toneTone + '\'' +
                ", tone_fluency='" + toneFluency + '\'' +
                ", tone_completion='" + toneCompletion + '\'' +
                ", word_time=" + wordTime +
                ", term_time=" + termTime +
                ", essay_time=" + essayTime +
                ", audio_word='" + audioWord + '\'' +
                ", audio_term='" + audioTerm + '\'' +
                ", audio_essay='" + audioEssay + '\'' +
                ", result='" + result + '\'' +
                ", content='" + content + '\'' +
                ", date=" + date +
                '}';
    }
}
