/*
 * Holds the data models behind the test history list, the test report and the test-requirement
 * screens: string keys for each list item type, and item classes that fill public fields from
 * org.json objects. Each parse reads keys with optString or optInt, so a missing key gives an
 * empty string or 0 rather than an exception. Word and Term turn their items array into GridEntity
 * rows, and Proposition turns it into PropositionItem rows. Essay copies only the first item into
 * its own fields and derives two cleaned versions of its text. LocalTest is a flat record with no
 * parsing that holds a whole test result with its audio file paths and a timestamp.
 */
package com.meldano.putonghua.data.entity;

import android.text.TextUtils;

import com.meldano.putonghua.data.recyclerview.a_2;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import y3.b_2;

/**
 * Holds no state of its own; it only groups the type-key constants and the static nested model
 * classes.
 */
public class TestEntity {

    //总RecyclerView Item Type
    public static final String Test_list_item = "test_list_item";//历史评测 滚动 item列表
    /**
     * Each constant is a list item type key, so code that picks a layout must compare against
     * these string values.
     */
    public static final String Test_detail_head = "test_detail_head";//评测报告 头部
    public static final String Test_average = "test_average";//评测报告 平均分
    public static final String Test_head = "test_head";//评测要求 头部信息
    public static final String Test_word = "test_word";//单字
    public static final String Test_term = "test_term";//词语
    /**
     * The value is "test_tractate", not "test_essay", so any stored or compared key must use this
     * exact string.
     */
    public static final String Test_essay = "test_tractate";//文章
    public static final String Test_proposition = "test_proposition";//标题

    /**
     * 历史评测滚动列表 类型
     */
    public static class ListItem extends a_2 {
        public String id;
        public String score;
        public String score_title;
        public String create_date;
        public String url;
        /**
         * parse does not read this field, so it keeps 0 until it is assigned directly.
         */
        public int dbID;//本地数据库ID

        @Override
        public void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                id = jsonObject.optString("id");
                score = jsonObject.optString("score");
                score_title = jsonObject.optString("score_title");
                create_date = jsonObject.optString("create_date");
                url = jsonObject.optString("url");
            }
        }

    }

    /**
     * 评测报告 头部信息
     */
    public static class DetailHead extends a_2 {
        public String score;
        public String score_title;
        public String single_word;
        public String single_term;
        public String single_essay;
        public String single_proposition;
        public String tone_phonologyd;
        public String tone_tone;
        public String tone_fluency;
        public String tone_completion;
        /**
         * These come from optInt, so a missing or non-numeric value gives 0.
         */
        public int word_time;
        public int term_time;
        public int essay_time;
        //用户信息
        public String nickName;//昵称
        public String avatar;//头像
        public String ranking;//排名
        /**
         * parse never fills rankingUrl, and the three user fields stay null when "userinfo" is
         * absent.
         */
        public String rankingUrl;//排行榜地址

        @Override
        public void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                score = jsonObject.optString("score");
                score_title = jsonObject.optString("score_title");
                single_word = jsonObject.optString("single_word");
                single_term = jsonObject.optString("single_term");
                single_essay = jsonObject.optString("single_essay");
                single_proposition = jsonObject.optString("single_proposition");
                tone_phonologyd = jsonObject.optString("tone_phonologyd");
                tone_tone = jsonObject.optString("tone_tone");
                tone_fluency = jsonObject.optString("tone_fluency");
                tone_completion = jsonObject.optString("tone_completion");
                word_time = jsonObject.optInt("word_time");
                term_time = jsonObject.optInt("term_time");
                essay_time = jsonObject.optInt("essay_time");
                //用户信息
                JSONObject userinfoObject = jsonObject.optJSONObject("userinfo");
                if (userinfoObject != null) {
                    // The JSON key "name" maps to nickName and "rank" maps to ranking, so renaming
                    // either key leaves that field as an empty string.
                    nickName = userinfoObject.optString("name");
                    avatar = userinfoObject.optString("avatar");
                    ranking = userinfoObject.optString("rank");
                }

            }
        }

    }

    /**
     * 评测报告 平均分
     */
    public static class Average extends a_2 {
        /**
         * number is read as an int (missing gives 0), while average stays a string exactly as it
         * appears in the JSON.
         */
        public int number;
        public String average;
        public String score_title;

        @Override
        public void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                number = jsonObject.optInt("number");
                average = jsonObject.optString("average");
                score_title = jsonObject.optString("score_title");
            }
        }

    }

    /**
     * 测试要求 头部信息
     */
    public static class Head extends a_2 {
        /**
         * This class has no parse override of its own, so describe is a plain field that the
         * caller assigns.
         */
        public String describe;
    }

    /**
     * 单字类型
     */
    public static class Word extends a_2 {
        public String title;
        public String subtitle;
        public String number;
        public String score;
        public int time;
        /**
         * Created empty with the object and only ever appended to, so calling parse twice on the
         * same Word doubles its rows.
         */
        public ArrayList<GridEntity> items = new ArrayList<>();
        //私有
        public b_2 xfEntity;
        /**
         * Starts false and parse does not touch it, so parsing again keeps the expanded or
         * collapsed state.
         */
        public boolean uiExpand;//ui折叠状态

        @Override
        public void parse(JSONObject jsonObject) {
            // Callers must pass a non-null object, because its methods are called directly without
            // a null check.
            title = jsonObject.optString("title");
            subtitle = jsonObject.optString("subtitle");
            number = jsonObject.optString("number");
            score = jsonObject.optString("score");
            time = jsonObject.optInt("time");
            JSONArray jsonArray = jsonObject.optJSONArray("items");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Every array slot yields one row, even one that is not an object. In that
                    // case optJSONObject returns null, GridEntity.parse skips it, and a row with
                    // null fields is still added. Example: [{...}, 5] gives two rows, and the
                    // second one is all null.
                    GridEntity entity = new GridEntity();
                    entity.parse(jsonArray.optJSONObject(i));
                    items.add(entity);
                }
            }
        }

        public Word() {

        }

        /**
         * Runs parse straight away; the items field initializer has already run, so the list is
         * ready to be filled.
         */
        public Word(JSONObject jsonObject) {
            parse(jsonObject);
        }

        @Override
        public String toString() {
            return "Word{" +
                    "title='" + title + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    ", number='" + number + '\'' +
                    ", score='" + score + '\'' +
                    ", time=" + time +
                    ", items=" + items +
                    ", xfEntity=" + xfEntity +
                    ", uiExpand=" + uiExpand +
                    '}';
        }
    }

    /**
     * 词语类型
     */
    public static class Term extends a_2 {
        public String title;
        public String subtitle;
        public String number;
        public String score;
        public int time;
        public ArrayList<GridEntity> items = new ArrayList<>();
        //私有
        public b_2 xfEntity;
        public boolean uiExpand;//ui折叠状态

        /**
         * Follows the same rules as Word.parse: the same keys, one GridEntity per array slot
         * including null ones, and no null check on the argument.
         */
        @Override
        public void parse(JSONObject jsonObject) {
            title = jsonObject.optString("title");
            subtitle = jsonObject.optString("subtitle");
            number = jsonObject.optString("number");
            score = jsonObject.optString("score");
            time = jsonObject.optInt("time");
            JSONArray jsonArray = jsonObject.optJSONArray("items");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    GridEntity entity = new GridEntity();
                    entity.parse(jsonArray.optJSONObject(i));
                    items.add(entity);
                }
            }
        }

        public Term() {

        }

        public Term(JSONObject jsonObject) {
            parse(jsonObject);
        }

    }

    /**
     * One cell of a Word or Term grid; parse sets only the six strings that come from the JSON.
     */
    public static class GridEntity {
        public String id;
        public String title;
        public String pinyin;
        public String py_ascii;
        public String initials;
        public String mp3;

        /**
         * parse leaves collection, info and infos alone, so they stay 0 or null until they are
         * assigned.
         */
        public int collection;//私有 收藏状态
        public y3.a_2 info;//私有
        public y3.a_2[] infos;//私有

        public void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                id = jsonObject.optString("id");
                title = jsonObject.optString("title");
                pinyin = jsonObject.optString("pinyin");
                py_ascii = jsonObject.optString("py_ascii");
                initials = jsonObject.optString("initials");
                mp3 = jsonObject.optString("mp3");
            }
        }

        @Override
        public String toString() {
            // Arrays.toString prints the elements of infos, or "null" when infos is unset.
            return "GridEntity{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", pinyin='" + pinyin + '\'' +
                    ", py_ascii='" + py_ascii + '\'' +
                    ", initials='" + initials + '\'' +
                    ", mp3='" + mp3 + '\'' +
                    ", collection=" + collection +
                    ", info=" + info +
                    ", infos=" + Arrays.toString(infos) +
                    '}';
        }
    }

    /**
     * 文章类型
     */
    public static class Essay extends a_2 {
        public String title;
        public String subtitle;
        public String number;
        public String score;
        public int time;
        //其它变量
        public String eId;
        public String eTitle;
        public String eTime;
        public String eNumber;
        public String eLrc;
        public String eContent;
        public String eContent2;
        public String eContent3;
        public String eMp3;
        //私有
        public b_2 xfEntity;
        public boolean uiExpand;//ui折叠状态

        @Override
        public void parse(JSONObject jsonObject) {
            title = jsonObject.optString("title");
            subtitle = jsonObject.optString("subtitle");
            number = jsonObject.optString("number");
            score = jsonObject.optString("score");
            time = jsonObject.optInt("time");
            JSONArray jsonArray = jsonObject.optJSONArray("items");
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject itemObject = jsonArray.optJSONObject(0);
                eId = itemObject.optString("id");
                eTitle = itemObject.optString("title");
                eTime = itemObject.optString("time");
                eNumber = itemObject.optString("number");
                eLrc = itemObject.optString("lrc");
                eContent = itemObject.optString("content");
                eMp3 = itemObject.optString("mp3");
            }
            // TextUtils.isEmpty covers both a null content (no items) and an empty content string;
            // either way eContent2 and eContent3 stay null.
            if (!TextUtils.isEmpty(eContent)) {
                eContent2 = eContent.replace("\\t", "").replace("\\n", "").replace("@", "");
                eContent3 = eContent.replace("@", "").replace("\\t", "　").replace("\\n", "\n");
            }
        }

        public Essay() {

        }

        public Essay(JSONObject jsonObject) {
            parse(jsonObject);
        }
    }

    /**
     * 标题类型
     */
    public static class Proposition extends a_2 {
        public String title;
        public String subtitle;
        public String number;
        public String score;
        /**
         * time is a string here, unlike the int time in Word, Term and Essay.
         */
        public String time;
        public ArrayList<PropositionItem> items = new ArrayList<>();
        //私有
        public boolean uiExpand;//ui折叠状态

        @Override
        public void parse(JSONObject jsonObject) {
            title = jsonObject.optString("title");
            subtitle = jsonObject.optString("subtitle");
            number = jsonObject.optString("number");
            score = jsonObject.optString("score");
            time = jsonObject.optString("time");
            JSONArray jsonArray = jsonObject.optJSONArray("items");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Entries that are not objects are skipped, so items can be shorter than the
                    // JSON array, unlike in Word and Term.
                    JSONObject itemObject = jsonArray.optJSONObject(i);
                    if (itemObject != null) {
                        PropositionItem item = new PropositionItem();
                        item.parse(itemObject);
                        items.add(item);
                    }
                }
            }
        }

        public Proposition() {

        }

        public Proposition(JSONObject jsonObject) {
            parse(jsonObject);
        }

    }

    public static class PropositionItem {
        public String id;
        public String title;
        public String time;

        public void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                id = jsonObject.optString("id");
                title = jsonObject.optString("title");
                time = jsonObject.optString("time");
            }
        }
    }

    /**
     * 整个评测数据对象
     */
    public static class LocalTest {

        /**
         * The int ID is separate from the string testID. The class has no parse, so every field is
         * set by direct assignment.
         */
        public int ID;
        public String testID;//评测ID
        public String userID;

        public String score;
        public String score_title;

        public String single_word;
        public String single_term;
        public String single_essay;
        public String single_proposition;
        public String tone_phonologyd;
        public String tone_tone;
        public String tone_fluency;
        public String tone_completion ;
        public int word_time;
        public int term_time;
        public int essay_time;

        public String audio_word;//单字录音文件
        public String audio_term;//词语录音文件
        public String audio_essay;//段落录音文件

        public String result;

        public String content;

        public long date;//评测时间

        @Override
        public String toString() {
            return "LocalTest{" +
                    "ID=" + ID +
                    ", testID='" + testID + '\'' +
                    ", userID='" + userID + '\'' +
                    ", score='" + score + '\'' +
                    ", score_title='" + score_title + '\'' +
                    ", single_word='" + single_word + '\'' +
                    ", single_term='" + single_term + '\'' +
                    ", single_essay='" + single_essay + '\'' +
                    ", single_proposition='" + single_proposition + '\'' +
                    ", tone_phonologyd='" + tone_phonologyd + '\'' +
                    ", tone_tone='" + tone_tone + '\'' +
                    ", tone_fluency='" + tone_fluency + '\'' +
                    ", tone_completion='" + tone_completion + '\'' +
                    ", word_time=" + word_time +
                    ", term_time=" + term_time +
                    ", essay_time=" + essay_time +
                    ", audio_word='" + audio_word + '\'' +
                    ", audio_term='" + audio_term + '\'' +
                    ", audio_essay='" + audio_essay + '\'' +
                    ", result='" + result + '\'' +
                    ", content='" + content + '\'' +
                    ", date=" + date +
                    '}';
        }
    }


}
