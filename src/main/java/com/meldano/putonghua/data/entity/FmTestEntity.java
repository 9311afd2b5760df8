/*
 * Turns a JSON page with a "head" object and a "content" array into a flat list of row entities
 * held in data. parse builds one Header from "head", then hands the "content" array to a consumer
 * that also holds that Header and the entity being filled. dispatchItem, reached through
 * onContentItem, reads a content item's style and appends a Score or Tool row. A Score row gets
 * the shared Header attached. For a logged-in user with a stored local test, the Score's level and
 * numbers are replaced by that test's results.
 */
package com.meldano.putonghua.data.entity;

import C.StringUtils;

import C3.ArrayItemConsumer;
import C3.ItemCallback;
import C3.ItemParser;

import D3.TestManager;

import O3.JsonArrayUtil;

import P3.VoidResult;

import java.util.ArrayList;
import java.util.List;

import l.AccountManager;

import E3.FieldBinder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FmTestEntity {
    /**
     * Within this class, rows are appended only by addScore and by the two tool branches of
     * dispatchItem.
     */
    public List<BaseRVEntity> data;

    /**
     * Starts as an empty list, so callers can iterate data even when no content item matched a
     * known style.
     */
    public FmTestEntity() {
        data = new ArrayList<>();
    }

    public static FmTestEntity parse(JSONObject jsonObject) {
        FmTestEntity entity = new FmTestEntity();
        // optJSONObject yields null when "head" is missing or is not an object; Header's
        // constructor then returns right after the base constructor, leaving every field null.
        Header head = new Header(jsonObject.optJSONObject("head"));
        // The consumer receives both the shared Header and this entity, the same pair that
        // onContentItem takes as parameters.
        BaseRVEntity.optJSONArrayOrNull(jsonObject, "content", new ArrayItemConsumer(1, head, entity));
        return entity;
    }

    /**
     * Public entry that forwards a content item and its style key to the private dispatchItem; the
     * result is always null, because rows are added to entity.data instead.
     */
    public static BaseRVEntity onContentItem(Header head, FmTestEntity entity, String style, JSONObject jsonObject) {
        return dispatchItem(head, entity, style, jsonObject);
    }

    /**
     * Page header with exam timing and sign-in progress; one instance is shared by every Score row
     * built during the same parse call.
     */
    public static class Header extends BaseRVEntity {
        //考试
        public String exam_title;
        public String exam_time;
        public String exam_max_time;
        //签到
        public String sign_title;
        public List<Items> items;

        public Header(JSONObject jsonObject) {
            super(jsonObject);
            if (jsonObject == null) return;
            // Each binder is used only when its JSON object is present, so a missing "time" or
            // "signIn" object leaves the matching fields null.
            FieldBinder time = new FieldBinder(this, 0);
            JSONObject time_jsonObject = jsonObject.optJSONObject("time");
            if (time_jsonObject != null)
                time.bind(time_jsonObject);
            FieldBinder signIn = new FieldBinder(this, 1);
            JSONObject signIn_jsonObject = jsonObject.optJSONObject("signIn");
            if (signIn_jsonObject != null)
                signIn.bind(signIn_jsonObject);
        }

        /**
         * Static bridge to the private reader, for code outside Header; head must be non-null, and
         * the same holds for setSignInfo and addHeaderItem.
         */
        public static void setExamInfo(Header head, JSONObject jsonObject) {
            head.readExamInfo(jsonObject);
        }

        public static void setSignInfo(Header head, JSONObject jsonObject) {
            head.readSignInfo(jsonObject);
        }

        public static VoidResult addHeaderItem(Header head, JSONObject jsonObject) {
            return head.addItem(jsonObject);
        }

        private void readExamInfo(JSONObject jsonObject) {
            // optString gives an empty string for a missing key, so the three exam fields are
            // never null after this call.
            exam_title = jsonObject.optString("title");
            exam_time = jsonObject.optString("value");
            exam_max_time = jsonObject.optString("maxValue");
        }
        private VoidResult addItem(JSONObject jsonObject){
            // Needs items to have been created by readSignInfo first; the null result only
            // satisfies the VoidResult return type.
            items.add(new Items(jsonObject)); return null;
        }
        private void readSignInfo(JSONObject jsonObject) {
            sign_title = jsonObject.optString("title");
            JSONArray value = jsonObject.optJSONArray("value");
            if (value != null) {
                // A fresh list replaces any earlier one, so reading sign-in data twice does not
                // accumulate entries; when "value" is missing, items keeps its previous value,
                // which is null on a new Header.
                items = new ArrayList<>();
                JsonArrayUtil.forEach(value, new ItemCallback(3, this)); // each entry goes to items
            }
        }

        /**
         * One sign-in entry; optString turns missing text keys into empty strings, and optInt
         * turns a missing status into 0.
         */
        public static class Items {
            public String title;
            public String title2;
            public String title3;
            public String tips;
            public int status;

            public Items(JSONObject jsonObject) {
                title = jsonObject.optString("title");
                title2 = jsonObject.optString("title2");
                title3 = jsonObject.optString("title3");
                tips = jsonObject.optString("tips");
                status = jsonObject.optInt("status");
            }
        }
    }

    /**
     * Score summary row; header is set by dispatchItem rather than by the constructor, and several
     * fields may be overwritten by addScore after construction.
     */
    public static class Score extends BaseRVEntity {
        public String title;
        public String current_test_title;
        public String current_test_number;
        public String current_test_unit;
        public String current_test_level;
        public String test_record_title;
        public String test_record_url;
        public String test_start_title;
        public String test_start_url;
        public List<NumberItem> numbers;
        public Header header;

        public Score(JSONObject jsonObject) {
            super(jsonObject);
            // super receives the JSON first, even when it is null; a null object leaves every
            // field of this class null, including numbers.
            if (jsonObject == null) return;
            title = jsonObject.optString("title");
            current_test_title = jsonObject.optString("current_test_title");
            current_test_number = jsonObject.optString("current_test_number");
            current_test_unit = jsonObject.optString("current_test_unit");
            current_test_level = jsonObject.optString("current_test_level");
            test_record_title = jsonObject.optString("test_record_title");
            test_record_url = jsonObject.optString("test_record_url");
            test_start_title = jsonObject.optString("test_start_title");
            test_start_url = jsonObject.optString("test_start_url");
            // addScore clears and refills this list when a local test exists, creating it if
            // absent.
            numbers = BaseRVEntity.optJSONArrayOrNull(jsonObject, "numbers", new ItemParser(5, (byte) 0));
        }
    }

    /**
     * Logged-out users, and users without a stored local test, keep the server values unchanged;
     * in every case the score is appended to entity.data exactly once.
     */
    private static void addScore(FmTestEntity entity, Score score) {
        if (AccountManager.getInstance().isLogin()) {
            TestManager testManager = TestManager.getInstance();
            TestEntity.LocalTest test = testManager.getLocalTest(AccountManager.getInstance().getUserId());
            if (test != null) {
                // Wraps the stored score in parentheses followed by 分, so a score of 85 becomes
                // "(85分)".
                score.current_test_number = StringUtils.concat("(", test.score, "分)");
                score.current_test_level = test.score_title;
                if (score.numbers == null) score.numbers = new ArrayList<>();
                score.numbers.clear();
                // The four rows always come in this order: initials-and-finals, tone, fluency and
                // completeness, each pairing a stored test value with its fixed label.
                score.numbers.add(new NumberItem(test.tone_phonologyd, "声韵分"));
                score.numbers.add(new NumberItem(test.tone_tone, "调型分"));
                score.numbers.add(new NumberItem(test.tone_fluency, "流畅度分"));
                score.numbers.add(new NumberItem(test.tone_completion, "完整度分"));
            }
        }
        entity.data.add(score);
    }

    public static class NumberItem extends BaseRVEntity {
        public String number;
        public String title;

        public NumberItem(JSONObject jsonObject) {
            super(jsonObject);
            if (jsonObject == null) return;
            number = jsonObject.optString("number");
            title = jsonObject.optString("title");
        }

        /**
         * Builds a row from values already in hand, without the JSON super constructor; addScore
         * uses it with the stored test values.
         */
        public NumberItem(String number, String title) {
            this.number = number;
            this.title = title;
        }

    }


    public static class ToolItem extends BaseRVEntity {
        public String title;
        public String describe;
        public String url;
        public String icon;
        public String event_name;
        /**
         * word_number and words_number become 0 when their keys are absent, as optInt does.
         */
        public int word_number;
        public int words_number;

        public ToolItem(JSONObject jsonObject) {
            super(jsonObject);
            if (jsonObject == null) return;
            title = jsonObject.optString("title");
            describe = jsonObject.optString("describe");
            url = jsonObject.optString("url");
            icon = jsonObject.optString("icon");
            event_name = jsonObject.optString("event_name");
            word_number = jsonObject.optInt("word_number");
            words_number = jsonObject.optInt("words_number");
        }
    }
    /**
     * Container row whose items come from the "items" array; dispatchItem uses this one class for
     * both tool styles.
     */
    public static class Tool extends BaseRVEntity {
        public List<ToolItem> items;

        public Tool(JSONObject jsonObject) {
            super(jsonObject);
            if (jsonObject == null) return;
            items = BaseRVEntity.optJSONArrayOrNull(jsonObject, "items", new ItemParser(6, (byte) 0));
        }
    }

    private static BaseRVEntity dispatchItem(Header head, FmTestEntity entity, String style, JSONObject jsonObject) {
        // A null style throws NullPointerException here, as a switch on a String does; an
        // unrecognised style falls to default and adds no row.
        switch (style) {
            case HomeEntity.Style_Score:
                Score score = new Score(jsonObject);
                // Attached before addScore, so the row already carries the header when it is
                // appended.
                score.header = head;
                addScore(entity, score);
                break;
            case "index_main_tool":
                entity.data.add(new Tool(jsonObject));
                break;
            case "index_main_tool_box":
                entity.data.add(new Tool(jsonObject));
                break;
            default:
                break;
        }
        return null;
    }
}
