package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.Set;

/**
 * The message list (discover tab, message centre): "notice.message" (the messages of
 * data/shell/messages.json, newest first, in pages, with a date heading wherever the day changes;
 * what a reader was shown counts as read), "notice.getUnreadNumber" (the reader's unread count)
 * and "find.before" (a message's pre-check: where it leads, or the image it pops up).
 */
final class NoticeApi {
    private NoticeApi() {
    }

    static void register(StubServer server) {
        ShellState state = ShellState.of(server);
        server.register("notice.message", call -> {
            JSONArray all = messages(server);
            JSONObject page = StubServer.page(all, call.params, 20);
            JSONArray shown = page.getJSONArray("content");
            JSONArray rows = new JSONArray();
            Set<String> read = state.read(ShellState.reader(call));
            int first = (page.getJSONObject("page").getInt("page_index") - 1) * page.getJSONObject("page").getInt("page_size");
            String day = first > 0 && first <= all.length() ? day(all.getJSONObject(first - 1)) : null;
            for (int i = 0; i < shown.length(); i++) {
                JSONObject m = shown.getJSONObject(i);
                if (!day(m).equals(day)) {
                    day = day(m);
                    rows.put(new JSONObject().put("style", "notice_message_time").put("title", heading(day)));
                }
                read.add(m.getString("id"));
                rows.put(new JSONObject().put("style", "notice_message_item").put("id", m.getString("id"))
                        .put("title", m.getString("title")).put("content", m.optString("content"))
                        .put("url", m.optString("url")).put("icon", m.optString("icon"))
                        .put("login", m.optBoolean("login")).put("before", m.has("before")));
            }
            return page.put("content", rows);
        });
        server.register("notice.getUnreadNumber", call ->
                new JSONObject().put("unread", unread(server, ShellState.reader(call))));
        server.register("find.before", call -> {
            String id = call.params.optString("id");
            JSONArray all = messages(server);
            for (int i = 0; i < all.length(); i++) {
                JSONObject m = all.getJSONObject(i);
                if (!m.getString("id").equals(id)) continue;
                if (!m.has("before")) throw new StubServer.ApiError(400, "该消息无需确认");
                if (m.has("end") && LocalDate.parse(m.getString("end")).isBefore(LocalDate.now())) {
                    throw new StubServer.ApiError(410, "活动已结束");
                }
                return m.getJSONObject("before");
            }
            throw new StubServer.ApiError(404, "消息不存在");
        });
    }

    /** How many messages [reader] has not been shown yet. */
    static int unread(StubServer server, String reader) throws JSONException {
        JSONArray all = messages(server);
        Set<String> read = ShellState.of(server).read(reader);
        int n = 0;
        for (int i = 0; i < all.length(); i++) if (!read.contains(all.getJSONObject(i).getString("id"))) n++;
        return n;
    }

    /** The messages, newest first. */
    private static JSONArray messages(StubServer server) throws JSONException {
        JSONArray list = ShellState.data(server, "messages.json").getJSONArray("messages");
        java.util.List<JSONObject> sorted = new java.util.ArrayList<>();
        for (int i = 0; i < list.length(); i++) sorted.add(list.getJSONObject(i));
        sorted.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        return new JSONArray(sorted);
    }

    private static String day(JSONObject message) {
        return message.optString("time").split(" ")[0];
    }

    /** "2025-06-12" as the list heads it: 今天, 昨天, or 6月12日 (with the year when not this one). */
    private static String heading(String day) {
        LocalDate date = LocalDate.parse(day);
        LocalDate today = LocalDate.now();
        if (date.equals(today)) return "今天";
        if (date.equals(today.minusDays(1))) return "昨天";
        String md = date.getMonthValue() + "月" + date.getDayOfMonth() + "日";
        return date.getYear() == today.getYear() ? md : date.getYear() + "年" + md;
    }
}
