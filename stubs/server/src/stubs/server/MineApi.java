package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The mine tab: "account.index" (the rows of data/shell/account.json for a guest or for the
 * logged-in user, filled from the user, the unread messages, sign-ins and uploaded tests) and
 * "account.token" (keeps the device's push token of a logged-in user).
 */
final class MineApi {
    private MineApi() {
    }

    static void register(StubServer server) {
        ShellState state = ShellState.of(server);
        server.register("account.index", call -> {
            JSONObject rows = ShellState.data(server, "account.json");
            Store.User user = call.user();
            if (user == null) return new JSONObject().put("content", rows.getJSONArray("guest"));
            int tests = 0;
            for (Store.TestResult r : call.store.testResults) if (r.userId.equals(user.id)) tests++;
            String sign = IndexApi.signIn(call.store.signIns.get(user.id)).getString("title");
            String text = rows.getJSONArray("user").toString()
                    .replace("\"{unread}\"", String.valueOf(NoticeApi.unread(server, user.id)))
                    .replace("{name}", inner(user.name))
                    .replace("{portrait}", inner(user.portrait))
                    .replace("{id}", inner(user.id))
                    .replace("{sign}", inner("签到".equals(sign) ? "今天还没有签到" : sign))
                    .replace("{tests}", inner(tests == 0 ? "" : "共" + tests + "次"));
            return new JSONObject().put("content", new JSONArray(text));
        });
        server.register("account.token", call -> {
            Store.User user = call.requireUser();
            String token = call.params.optString("token");
            int channel = call.params.optInt("channel");
            if (token.isEmpty() || channel == 0) throw new StubServer.ApiError(400, "缺少推送参数");
            state.pushTokens.put(user.id, new ShellState.PushToken(channel, token));
            return new JSONObject();
        });
    }

    /** [s] as it stands inside a JSON string. */
    private static String inner(String s) {
        String quoted = JSONObject.quote(s == null ? "" : s);
        return quoted.substring(1, quoted.length() - 1);
    }
}
