package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The weekly ranking of the test scores in {@link Store#testResults}: "rank.index" (this week's
 * board and the caller's figures), "rank.prevWeek" (last week's prize winners), "rank.my" (the
 * caller's prizes of past weeks, paged). A user's week counts his best score; ties go to whoever
 * reached it first. Weeks start on Monday. Texts and prize tiers come from data/realtest/rank.json.
 */
final class RankApi {
    private static final long WEEK = 7L * 24 * 3600_000L;
    private static final ZoneId ZONE = ZoneId.systemDefault();

    /** One user's place in a week. */
    static final class Entry {
        final Store.User user;
        float best;
        long bestTime;
        int count;
        int order;

        Entry(Store.User user) {
            this.user = user;
        }
    }

    private RankApi() {
    }

    static void register(StubServer server) {
        server.register("rank.index", call -> index(server, call));
        server.register("rank.prevWeek", call -> prevWeek(server, call));
        server.register("rank.my", call -> my(server, call));
    }

    /** Monday 00:00 of the week holding [time]. */
    static long weekStart(long time) {
        LocalDate day = Instant.ofEpochMilli(time).atZone(ZONE).toLocalDate().with(DayOfWeek.MONDAY);
        return day.atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    /** The users with a result in the week starting at [start], best first. */
    static List<Entry> ranking(Store store, long start) {
        Map<String, Entry> byUser = new LinkedHashMap<>();
        for (Store.TestResult r : store.testResults) {
            if (r.time < start || r.time >= start + WEEK) continue;
            Store.User u = store.userById(r.userId);
            if (u == null) continue;
            Entry e = byUser.computeIfAbsent(u.id, k -> new Entry(u));
            e.count++;
            if (e.count == 1 || r.score > e.best || (r.score == e.best && r.time < e.bestTime)) {
                e.best = r.score;
                e.bestTime = r.time;
            }
        }
        List<Entry> list = new ArrayList<>(byUser.values());
        list.sort((a, b) -> a.best != b.best ? Float.compare(b.best, a.best) : Long.compare(a.bestTime, b.bestTime));
        for (int i = 0; i < list.size(); i++) list.get(i).order = i + 1;
        return list;
    }

    private static Object index(StubServer server, StubServer.Call call) throws Exception {
        Store.User me = call.requireUser();
        JSONObject text = DataFiles.object("realtest/rank.json");
        long week = weekStart(System.currentTimeMillis());
        List<Entry> board = ranking(call.store, week);
        Entry mine = null;
        for (Entry e : board) if (e.user.id.equals(me.id)) mine = e;

        JSONArray figures = new JSONArray()
                .put(new JSONObject().put("title", mine == null ? "--" : Scores.number(mine.best)).put("subtitle", "本周最高分"))
                .put(new JSONObject().put("title", String.valueOf(mine == null ? 0 : mine.count)).put("subtitle", "本周测试次数"))
                .put(new JSONObject().put("title", mine == null ? "未上榜" : "第" + mine.order + "名").put("subtitle", "本周排名")
                        .put("level", mine == null ? "" : Scores.level(mine.best)))
                .put(new JSONObject().put("subtitle", text.optString("my_reward"))
                        .put("icon", Pictures.url(server, "rank_reward", 0xFFB300, 48, 48)).put("url", "putonghua://rank/myreward"));
        JSONArray parts = new JSONArray()
                .put(new JSONObject().put("style", "rank_user_info").put("nickname", name(me)).put("avatar", me.portrait)
                        .put("button", text.optString("button")).put("button_url", text.optString("button_url")))
                .put(new JSONObject().put("style", "rank_user_data").put("items", figures));
        if (!ranking(call.store, week - WEEK).isEmpty()) {
            String button = text.optString("prev_week_button");
            parts.put(new JSONObject().put("style", "rank_user_prev_week").put("button", button)
                    .put("button_url", "putonghua://rank/prevWin?title=" + URLEncoder.encode(button, StandardCharsets.UTF_8.name()))
                    .put("background", Pictures.url(server, "rank_prev_week", 0xFFE9B0, 360, 80)));
        }
        JSONObject top = new JSONObject().put("style", "rank_top").put("title", text.optString("title"))
                .put("subtitle", text.optString("subtitle")).put("background", Pictures.url(server, "rank_bg", 0x2F6BFF, 360, 160))
                .put("items", parts);

        JSONArray users = new JSONArray();
        for (Entry e : board) {
            if (users.length() == 50) break;
            users.put(new JSONObject().put("icon", e.order <= 3 ? medal(server, e.order) : "").put("order", e.order)
                    .put("me", e.user.id.equals(me.id)).put("title", name(e.user)).put("avatar", e.user.portrait)
                    .put("subtitle", Scores.number(e.best) + "分"));
        }
        JSONObject list = new JSONObject().put("style", "rank_list").put("title", text.optString("list_title")).put("items", users);
        return new JSONObject().put("content", new JSONArray().put(top).put(list));
    }

    private static Object prevWeek(StubServer server, StubServer.Call call) throws Exception {
        JSONObject text = DataFiles.object("realtest/rank.json");
        List<Entry> board = ranking(call.store, weekStart(System.currentTimeMillis()) - WEEK);
        JSONArray tiers = text.getJSONArray("tiers");
        JSONArray cards = new JSONArray();
        for (int t = 0; t < tiers.length(); t++) {
            JSONObject tier = tiers.getJSONObject(t);
            JSONArray avatars = new JSONArray();
            StringBuilder names = new StringBuilder();
            for (Entry e : board) {
                if (e.order < tier.getInt("from") || e.order > tier.getInt("to")) continue;
                avatars.put(e.user.portrait);
                if (names.length() > 0) names.append("、");
                names.append(name(e.user));
            }
            cards.put(new JSONObject().put("title", tier.optString("title") + "（" + places(tier) + "）")
                    .put("icon", Pictures.url(server, "tier_" + t, t == 0 ? 0xFFB300 : 0x5B8CFF, 64, 64))
                    .put("subtitle", names.length() == 0 ? "暂无获奖者" : names.toString())
                    .put("awards", tier.optString("awards"))
                    .put("background", Pictures.url(server, "tier_bg_" + t, t == 0 ? 0xFFF3D6 : 0xE8F1FF, 360, 120))
                    .put("items", avatars));
        }
        return new JSONObject().put("content", cards);
    }

    private static Object my(StubServer server, StubServer.Call call) throws Exception {
        Store.User me = call.requireUser();
        JSONObject text = DataFiles.object("realtest/rank.json");
        JSONArray tiers = text.getJSONArray("tiers");
        long first = Long.MAX_VALUE;
        for (Store.TestResult r : call.store.testResults) if (r.userId.equals(me.id)) first = Math.min(first, r.time);
        JSONArray rewards = new JSONArray();
        DateTimeFormatter day = DateTimeFormatter.ofPattern("M月d日");
        for (long week = weekStart(System.currentTimeMillis()) - WEEK; first != Long.MAX_VALUE && week >= weekStart(first); week -= WEEK) {
            for (Entry e : ranking(call.store, week)) {
                if (!e.user.id.equals(me.id)) continue;
                for (int t = 0; t < tiers.length(); t++) {
                    JSONObject tier = tiers.getJSONObject(t);
                    if (e.order < tier.getInt("from") || e.order > tier.getInt("to")) continue;
                    LocalDate monday = Instant.ofEpochMilli(week).atZone(ZONE).toLocalDate();
                    rewards.put(new JSONObject()
                            .put("title", monday.getYear() + "年第" + monday.get(WeekFields.ISO.weekOfWeekBasedYear()) + "周 " + tier.optString("title"))
                            .put("icon", Pictures.url(server, "tier_" + t, t == 0 ? 0xFFB300 : 0x5B8CFF, 64, 64))
                            .put("subtitle", day.format(monday) + "-" + day.format(monday.plusDays(6)) + " 第" + e.order + "名 · 最高分" + Scores.number(e.best) + "分")
                            .put("awards", tier.optString("awards"))
                            .put("background", tier.optString("color")));
                }
            }
        }
        return StubServer.page(rewards, call.params, 20);
    }

    private static String places(JSONObject tier) throws JSONException {
        int from = tier.getInt("from");
        int to = tier.getInt("to");
        return from == to ? "第" + from + "名" : "第" + from + "-" + to + "名";
    }

    private static String medal(StubServer server, int order) {
        int[] colors = {0xFFC107, 0xB0BEC5, 0xCD7F32};
        return Pictures.url(server, "medal_" + order, colors[order - 1], 40, 40);
    }

    static String name(Store.User u) {
        return u.name == null || u.name.isEmpty() ? "用户" + u.id : u.name;
    }
}
