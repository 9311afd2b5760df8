/*
 * Top level of the result tree, holding a sentence's text and its Word list.
 */
package app.eval.result;

import java.util.ArrayList;

/**
 * 句子
 */
public class Sentence {
    public String text;
    public ArrayList<Word> words;
}
