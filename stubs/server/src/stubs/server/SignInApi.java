package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The daily sign-in, kept in {@link Store#signIns} (one day per user at most): "index.todaySign"
 * (the sign-in card of the test tab) and "account_checkin" (the account/qiandao link). A second
 * sign-in the same day is refused. The answer counts the days signed in a row; every full streak
 * (data/realtest/signin.json, 7 days) gets the membership offer instead of the plain message.
 */
final class SignInApi {
    private SignInApi() {
    }

    static void register(StubServer server) {
        server.register("index.todaySign", call -> {
            int days = signIn(call);
            return new JSONObject().put("days", days).put("title", "已签到");
        });
        server.register("account_checkin", call -> {
            int days = signIn(call);
            JSONObject text = DataFiles.object("realtest/signin.json");
            JSONObject streak = text.getJSONObject("streak");
            if (days % streak.getInt("days") == 0) {
                JSONArray buttons = streak.getJSONArray("buttons");
                return new JSONObject().put("title", streak.getString("title").replace("{days}", String.valueOf(days)))
                        .put("describe", streak.getString("describe").replace("{days}", String.valueOf(days)))
                        .put("buttons", buttons);
            }
            JSONObject m = text.getJSONObject("message");
            return new JSONObject().put("title", m.getString("title"))
                    .put("describe", m.getString("describe").replace("{days}", String.valueOf(days)))
                    .put("button", m.getString("button")).put("url", m.getString("url"));
        });
    }

    /** Signs the caller in for today and gives the days signed in a row up to today; a second time today is refused. */
    private static int signIn(StubServer.Call call) throws Exception {
        Store.User u = call.requireUser();
        List<String> days = call.store.signIns.computeIfAbsent(u.id, k -> new ArrayList<>());
        LocalDate today = LocalDate.now();
        if (days.contains(today.toString())) {
            throw new StubServer.ApiError(400, DataFiles.object("realtest/signin.json").getString("again"));
        }
        days.add(today.toString());
        int streak = 0;
        while (days.contains(today.minusDays(streak).toString())) streak++;
        return streak;
    }
}
