/*
 * Defines three row-style keys and three row types that fill their fields from a JSON object by
 * overriding parse from a_2. It also defines LocalEssay, a plain field holder with no parsing. The
 * row types differ only in their keys: the tractate item adds an id, and the proposition item adds
 * a number. In the row types, scores and times are kept as strings, and only index is read as an
 * int.
 */
package com.meldano.putonghua.data.entity;

import com.meldano.putonghua.data.recyclerview.a_2;

import org.json.JSONObject;

public class EssayEntity {
    public static final String Essay_list_head = "essay_list_head";
    public static final String Essay_list_item = "essay_list_tractate";
    public static final String Essay_list_item_proposition = "essay_list_proposition";


    public static class EssayListHead extends a_2 {
        public String describe;
        public String statistics;

        @Override
        public void parse(JSONObject json) {
            // parse does not check json for null, so callers must pass a non-null object.
            describe = json.optString("describe");
            statistics = json.optString("statistics");
        }
    }

    public static class EssayListItem extends a_2 {
        public String id;
        public int index;
        public String title;
        public String time;
        public String url;
        public String full_score;
        public String member_time;
        public String member_score;

        @Override
        public void parse(JSONObject json) {
            id = json.optString("id");
            // optInt yields 0 when "index" is absent or not numeric.
            index = json.optInt("index");
            title = json.optString("title");
            time = json.optString("time");
            url = json.optString("url");
            full_score = json.optString("full_score");
            member_time = json.optString("member_time");
            member_score = json.optString("member_score");
        }
    }

    /**
     * Reads the same keys as EssayListItem except that it replaces id with number.
     */
    public static class EssayListItemProposition extends a_2 {
        public int index;
        public String title;
        public String time;
        public String url;
        public String number;
        public String full_score;
        public String member_time;
        public String member_score;

        @Override
        public void parse(JSONObject json) {
            index = json.optInt("index");
            title = json.optString("title");
            time = json.optString("time");
            url = json.optString("url");
            number = json.optString("number");
            full_score = json.optString("full_score");
            member_time = json.optString("member_time");
            member_score = json.optString("member_score");
        }
    }

    /**
     * Holds a test record with its audio, scores and content. Unlike the row types it has no parse
     * method, and it keeps ID and time as ints.
     */
    public static class LocalEssay {

        public int ID;

        /**
         * 用户ID
         */
        public String userID;

        /**
         * 文章ID
         */
        public String essayID;

        /**
         * 音频地址
         */
        public String audio;

        public String result;

        public String score;

        /**
         * 流利度得分
         */
        public String fluency;

        /**
         * 完整度得分
         */
        public String completion;

        /**
         * 文章内容
         */
        public String content;

        /**
         * 测试时间
         */
        public int time;
    }
}
