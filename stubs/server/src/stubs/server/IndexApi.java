package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.List;

/**
 * The test and study tabs: "index.index" (the score card of the user's latest uploaded test, the
 * exam date, this week's sign-in days, the tools and banners of data/shell/index.json, and the
 * counts of the user's wrong-word book from PracticeApi),
 * "index.setDate" (keeps the exam date) and "study.index" (data/shell/study.json).
 */
final class IndexApi {
    private IndexApi() {
    }

    static void register(StubServer server) {
        ShellState state = ShellState.of(server);
        server.register("index.index", call -> {
            JSONObject data = ShellState.data(server, "index.json");
            Store.User user = call.user();
            JSONArray content = new JSONArray().put(scoreCard(data.getJSONObject("score"), user, call.store));
            JSONArray rest = data.getJSONArray("content");
            for (int i = 0; i < rest.length(); i++) content.put(errorBook(rest.getJSONObject(i), user, PracticeApi.of(server)));
            JSONObject head = new JSONObject()
                    .put("time", examTime(user == null ? null : state.examDates.get(user.id)))
                    .put("signIn", signIn(user == null ? null : call.store.signIns.get(user.id)));
            return new JSONObject().put("head", head).put("content", content);
        });
        server.register("index.setDate", call -> {
            Store.User user = call.requireUser();
            LocalDate date;
            try {
                date = LocalDate.parse(call.params.optString("date"));
            } catch (DateTimeParseException e) {
                throw new StubServer.ApiError(400, "日期格式不正确");
            }
            if (!date.isAfter(LocalDate.now())) throw new StubServer.ApiError(400, "考试时间需晚于今天");
            if (date.isAfter(lastExamDay())) throw new StubServer.ApiError(400, "考试时间不能晚于" + lastExamDay());
            state.examDates.put(user.id, date.toString());
            return examTime(date.toString());
        });
        server.register("study.index", call -> ShellState.data(server, "study.json"));
    }

    /** The latest exam date the picker offers: a year from today. */
    static LocalDate lastExamDay() {
        return LocalDate.now().plusYears(1);
    }

    /**
     * head.time: the countdown to the exam date, the date and the picker's end. Without a date set
     * the value is a suggestion a month ahead, where the picker opens (the app needs a date there
     * to bound the picker from tomorrow to the end).
     */
    static JSONObject examTime(String date) throws JSONException {
        String title = "设置考试时间";
        if (date != null) {
            long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date));
            title = days > 0 ? "距离考试还有" + days + "天" : days == 0 ? "今天考试" : "考试已结束";
        }
        return new JSONObject().put("title", title).put("value", date == null ? LocalDate.now().plusDays(30).toString() : date)
                .put("maxValue", lastExamDay().toString());
    }

    /**
     * head.signIn: a seven-day round. Days before today in the current run of daily sign-ins are
     * signed (2); today is signed, or waiting (1); later days are open (0). A run longer than a
     * week starts a new round.
     */
    static JSONObject signIn(List<String> days) throws JSONException {
        LocalDate today = LocalDate.now();
        boolean signedToday = days != null && days.contains(today.toString());
        int run = 0;
        while (days != null && days.contains(today.minusDays(run + 1).toString())) run++;
        int position = run % 7;
        JSONArray value = new JSONArray();
        for (int i = 0; i < 7; i++) {
            int status = i < position ? 2 : i > position ? 0 : signedToday ? 2 : 1;
            value.put(new JSONObject().put("title", "第" + (i + 1) + "天").put("title2", "第" + (i + 1) + "天")
                    .put("title3", "已签到").put("tips", i == 6 ? "大礼包" : "").put("status", status));
        }
        String title = signedToday ? "已连续签到" + (run + 1) + "天" : "签到";
        return new JSONObject().put("title", title).put("value", value);
    }

    /**
     * The wrong-word book's card (index_main_tool_item_big) of a tool row: word_number and
     * words_number, the characters and the terms in the user's wrong-word book.
     */
    static JSONObject errorBook(JSONObject row, Store.User user, PracticeApi practice) throws JSONException {
        JSONArray items = row.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (!"index_main_tool_item_big".equals(item.optString("style"))) continue;
            item.put("word_number", practice.wrongCount(user, 1)).put("words_number", practice.wrongCount(user, 2));
        }
        return row;
    }

    /**
     * The index_score row: the labels from the data file; the numbers from the user's latest
     * uploaded test (none for a guest or before the first test, which the app shows as "-").
     */
    static JSONObject scoreCard(JSONObject labels, Store.User user, Store store) throws JSONException {
        Store.TestResult latest = null;
        if (user != null) {
            for (Store.TestResult r : store.testResults) {
                if (r.userId.equals(user.id) && (latest == null || r.time >= latest.time)) latest = r;
            }
        }
        JSONObject card = new JSONObject(labels.toString()).put("style", "index_score");
        JSONArray parts = (JSONArray) card.remove("parts");
        JSONArray numbers = new JSONArray();
        for (int i = 0; i < parts.length(); i++) {
            Float part = latest == null ? null : latest.parts.get(parts.getString(i));
            numbers.put(new JSONObject().put("number", part == null ? "-" : Scores.number(part)).put("title", parts.getString(i)));
        }
        return card.put("current_test_title", latest == null ? card.optString("current_test_title") : latest.title)
                .put("current_test_number", latest == null ? "" : Scores.number(latest.score) + "分")
                .put("current_test_level", latest == null ? "" : Scores.level(latest.score))
                .put("numbers", numbers);
    }
}
