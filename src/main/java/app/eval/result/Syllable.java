/*
 * One syllable within a Word, with its pinyin, tone, error code, time span and phone records.
 */
package app.eval.result;

import java.util.ArrayList;

/**
 * 音节
 */
public class Syllable {
    public int dpMessage;
    public int beginPos;
    public int endPos;
    public int tone;
    public String pinyin;
    public String text;
    public ArrayList<PhonemeMap> phonemes;
}
