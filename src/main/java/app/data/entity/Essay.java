package app.data.entity;

/**
 * One locally stored essay score, a row of the SQLite table essay (DatabaseManager): the scores
 * of the user's last reading of essay essayId, the name of its recording and the evaluated items.
 */
public class Essay {
    /** Row id (_ID); 0 until saved. */
    public int id;
    public String essayId;
    /** The user the score belongs to. */
    public String memberId;
    /** Total score of the reading (0-100) scaled to the 30-point part. */
    public String score;
    /** Fluency score (0-100). */
    public String fluency;
    /** Integrity score (0-100). */
    public String completion;
    /** File name of the recording, kept in ViewUtils.audioDir. */
    public String audio;
    /** Length of the reading in hundredths of a second. */
    public int time;
    /** JSON array of the mis-read items (EvalEntity.WordItem.toJson). */
    public String result;
    /** The essay_detail content JSON (type_title, title, lrc, ...). */
    public String content;
    /** Number of evaluated words; not stored. */
    public int wordCount;
}
