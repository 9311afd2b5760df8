/*
 * Turns a lesson JSON object into a title, text, audio link and three optional lists of items,
 * words and terms. The static parse creates the Lesson and builds each list from its array, while
 * Word and Term read their own fields through their parse methods. Word and Term can also be built
 * from a GridEntity, and only that path sets their info. Each list is created only when its array
 * exists and holds at least one element.
 */
package app.data.entity;

import java.util.ArrayList;
import java.util.Arrays;

import app.eval.result.EvalEntity.WordItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class Lesson {
    public String title;
    public String content;
    public String mp3;
    public ArrayList<Item> items;
    public ArrayList<Word> words;
    public ArrayList<Term> terms;

    /**
     * jo must be non-null; each missing string key becomes an empty string.
     */
    public static Lesson parse(JSONObject jo) {
        Lesson lesson = new Lesson();

        lesson.title = jo.optString("title");
        lesson.content = jo.optString("content");
        lesson.mp3 = jo.optString("mp3");

        // optJSONArray returns null for a missing or non-array value, so a missing or empty array
        // leaves lesson.items null rather than empty, and readers must check for null.
        JSONArray items = jo.optJSONArray("items");
        if (items != null &&  items.length() > 0) {
            lesson.items = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array: [{"id":"1"}, 5] gives one Item.
                JSONObject item = items.optJSONObject(i);
                if (item == null) { continue; }

               Lesson.Item objItem = new Lesson.Item();
                objItem.id = item.optString("id");
                objItem.title = item.optString("title");

                lesson.items.add(objItem);
            }
        }

        // Same rules as for items: a missing or empty "words" array leaves words null, and
        // non-object entries are dropped.
        JSONArray words = jo.optJSONArray("words");
        if (words != null && words.length() > 0) {
            lesson.words = new ArrayList<>();
            for (int i = 0; i < words.length(); i++) {
                JSONObject wo = words.optJSONObject(i);
                if (wo == null) { continue; }

                Lesson.Word word = new Lesson.Word();
                word.parse(wo);
                lesson.words.add(word);
            }
        }

        // Terms follow the same null and skip rules.
        JSONArray terms = jo.optJSONArray("terms");
        if (terms != null && terms.length() > 0) {
            lesson.terms = new ArrayList<>();
            for (int i = 0; i < terms.length(); i++) {
                JSONObject to = terms.optJSONObject(i);
                if (to == null) { continue; }

                Lesson.Term term = new Lesson.Term();
                term.parse(to);
                lesson.terms.add(term);
            }
        }

        return lesson;
    }

    /**
     * One selectable entry of the lesson; parse never sets checked, so it starts false.
     */
    public static class Item {
        public String id;
        public String title;
        public boolean checked;
    }

    public static class Term {
        public String id;
        public String title;
        public String pinyin;
        public String pyAscii;
        public String initials;

        public String mp3;
        /**
         * A Term holds an array of WordItem where a Word holds one; parse leaves info null, and
         * only the GridEntity constructor fills it.
         */
        public WordItem[] info;
        public int collection;

        @Override
        public String toString() {
            return "Term{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", pinyin='" + pinyin + '\'' +
                    ", py_ascii='" + pyAscii + '\'' +
                    ", initials='" + initials + '\'' +
                    ", mp3='" + mp3 + '\'' +
                    ", collection=" + collection +
                    ", info=" + Arrays.toString(info) +
                    '}';
        }

        public Term(){}
        /**
         * Copies the fields of a GridEntity and takes its infos array by reference, so a change to
         * that array shows through both objects.
         */
        public Term(GridEntity entity) {
            this.id = entity.id;
            this.title = entity.title;
            this.pinyin = entity.pinyin;
            this.mp3 = entity.mp3;
            this.pyAscii = entity.pyAscii;
            this.initials = entity.initials;
            this.info = entity.infos;
            this.collection = entity.collection;
        }

        /**
         * Reads the same keys as Word.parse; the key "py_ascii" maps to pyAscii.
         */
        public void parse(JSONObject jo) {
            id = jo.optString("id");
            title = jo.optString("title");
            pinyin = jo.optString("pinyin");
            pyAscii = jo.optString("py_ascii");
            initials = jo.optString("initials");
            mp3 = jo.optString("mp3");
            // optInt gives 0 when "collection" is missing or not numeric.
            collection = jo.optInt("collection");
        }
    }

    public static class Word {
        public String id;
        public String title;
        public String pinyin;
        public String pyAscii;
        public String initials;

        public String mp3;
        public WordItem info;
        public int collection;

        @Override
        public String toString() {
            return "Word{" +
                    "title='" + title + '\'' +
                    ", pinyin='" + pinyin + '\'' +
                    ", py_ascii='" + pyAscii + '\'' +
                    ", initials='" + initials + '\'' +
                    ", mp3='" + mp3 + '\'' +
                    ", info=" + info +
                    '}';
        }

        public Word(){}
        /**
         * Like the Term constructor, but it takes the single info value rather than the infos
         * array.
         */
        public Word(GridEntity entity) {
            this.id = entity.id;
            this.title = entity.title;
            this.pinyin = entity.pinyin;
            this.mp3 = entity.mp3;
            this.pyAscii = entity.pyAscii;
            this.initials = entity.initials;
            this.info = entity.info;
            this.collection = entity.collection;
        }

        public void parse(JSONObject jo) {
            id = jo.optString("id");
            title = jo.optString("title");
            pinyin = jo.optString("pinyin");
            pyAscii = jo.optString("py_ascii");
            initials = jo.optString("initials");
            mp3 = jo.optString("mp3");
            collection = jo.optInt("collection");
        }
    }
}
