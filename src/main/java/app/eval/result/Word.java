/*
 * One word within a Sentence, holding its score, time span and Syllable list.
 */
package app.eval.result;

import java.util.ArrayList;

/**
 * 单词
 */
public class Word {
    public float score;
    public ArrayList<Syllable> syllables;
    public int beginPos;
    public int endPos;
    public String symbol;
    public String text;
}
