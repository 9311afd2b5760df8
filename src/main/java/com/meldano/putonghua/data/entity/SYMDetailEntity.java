/*
 * Parses a detail-page JSON object into a title, a content text, an audio link and three optional
 * lists: selectable items, words and terms. Parse builds each list only from a non-empty array and
 * skips entries that are not objects, while Word and Term read their own fields. Word and Term can
 * also be built from a GridEntity, which supplies the WordItem evaluation data that JSON parsing
 * never sets.
 */
package com.meldano.putonghua.data.entity;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import app.data.entity.GridEntity;
import app.eval.result.EvalEntity;

public class SYMDetailEntity {
    public String title;
    public String content;
    public String mp3;
    public ArrayList<Item> items;
    public ArrayList<Word> words;
    public ArrayList<Term> terms;

    /**
     * A null argument returns an empty entity rather than null, so callers always get an object,
     * with every field null.
     */
    public static SYMDetailEntity Parse(JSONObject data) {
        SYMDetailEntity entity = new SYMDetailEntity();
        if (data == null)
            return entity;
        entity.title = data.optString("title");
        entity.content = data.optString("content");
        entity.mp3 = data.optString("mp3");
        JSONArray items = data.optJSONArray("items");
        // An empty or missing array leaves the list null, so items, words and terms must each be
        // null-checked separately.
        if (items != null && items.length() > 0) {
            entity.items = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                // Entries that are not objects are skipped, so a list can be shorter than its
                // source array.
                JSONObject jsonObject = items.optJSONObject(i);
                if (jsonObject != null) {
                    Item item = new Item();
                    item.id = jsonObject.optString("id");
                    item.title = jsonObject.optString("title");
                    entity.items.add(item);
                }
            }
        }
        JSONArray words = data.optJSONArray("words");
        if (words != null && words.length() > 0) {
            entity.words = new ArrayList<>();
            for (int i = 0; i < words.length(); i++) {
                JSONObject jsonObject = words.optJSONObject(i);
                if (jsonObject != null) {
                    Word word = new Word();
                    word.parse(jsonObject);
                    entity.words.add(word);
                }
            }
        }
        JSONArray terms = data.optJSONArray("terms");
        if (terms != null && terms.length() > 0) {
            entity.terms = new ArrayList<>();
            for (int i = 0; i < terms.length(); i++) {
                JSONObject jsonObject = terms.optJSONObject(i);
                if (jsonObject != null) {
                    Term item = new Term();
                    item.parse(jsonObject);
                    entity.terms.add(item);
                }
            }
        }
        return entity;
    }

    public static class Item {
        public String id, title;
        /**
         * Not set by Parse, so it is false on every parsed item.
         */
        public boolean uiSelect;
    }

    public static class Word {

        public String id;
        public String title;
        public String pinyin;
        public String py_ascii;
        public String initials;
        public String mp3;
        public EvalEntity.WordItem info;
        public int collection;

        /**
         * Reads only JSON fields; info stays null here and is set only by the GridEntity
         * constructor.
         */
        public void parse(JSONObject jsonObject) {
            id = jsonObject.optString("id");
            title = jsonObject.optString("title");
            pinyin = jsonObject.optString("pinyin");
            py_ascii = jsonObject.optString("py_ascii");
            initials = jsonObject.optString("initials");
            mp3 = jsonObject.optString("mp3");
            collection = jsonObject.optInt("collection");

        }

        /**
         * Leaves out id and collection; info prints through WordItem's own toString, or as null.
         */
        @Override
        public String toString() {
            return "Word{" +
                    "title='" + title + '\'' +
                    ", pinyin='" + pinyin + '\'' +
                    ", py_ascii='" + py_ascii + '\'' +
                    ", initials='" + initials + '\'' +
                    ", mp3='" + mp3 + '\'' +
                    ", info=" + info +
                    '}';
        }

        /**
         * Used by Parse before parse fills the fields.
         */
        public Word() {
        }

        /**
         * Fields are assigned by reference, so info is the same WordItem instance as the source's.
         */
        public Word(GridEntity entity) {
            this.id = entity.id;
            this.title = entity.title;
            this.pinyin = entity.pinyin;
            this.mp3 = entity.mp3;
            this.py_ascii = entity.pyAscii;
            this.initials = entity.initials;
            this.info = entity.info;
            this.collection = entity.collection;
        }
    }

    public static class Term {
        public String id;
        public String title;
        public String pinyin;
        public String py_ascii;
        public String initials;
        public String mp3;
        /**
         * Holds an array of WordItem, unlike Word, which holds one. It is taken from
         * GridEntity.infos.
         */
        public EvalEntity.WordItem[] info;
        public int collection;

        /**
         * Like Word.parse, this leaves info null.
         */
        public void parse(JSONObject jsonObject) {
            id = jsonObject.optString("id");
            title = jsonObject.optString("title");
            pinyin = jsonObject.optString("pinyin");
            py_ascii = jsonObject.optString("py_ascii");
            initials = jsonObject.optString("initials");
            mp3 = jsonObject.optString("mp3");
            collection = jsonObject.optInt("collection");
        }

        /**
         * Arrays.toString prints null when info is null, so this does not throw for a Term parsed
         * from JSON.
         */
        @Override
        public String toString() {
            return "Term{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", pinyin='" + pinyin + '\'' +
                    ", py_ascii='" + py_ascii + '\'' +
                    ", initials='" + initials + '\'' +
                    ", mp3='" + mp3 + '\'' +
                    ", collection=" + collection +
                    ", info=" + Arrays.toString(info) +
                    '}';
        }
        public Term() {
        }

        /**
         * info takes the same infos array as the GridEntity, so changes to its elements show in
         * both objects; pyAscii is copied into py_ascii.
         */
        public Term(GridEntity entity) {
            this.id = entity.id;
            this.title = entity.title;
            this.pinyin = entity.pinyin;
            this.mp3 = entity.mp3;
            this.py_ascii = entity.pyAscii;
            this.initials = entity.initials;
            this.info = entity.infos;
            this.collection = entity.collection;
        }
    }
}
