/*
 * Serves "account_number" by scanning uses newest first, counting the caller's type 1 and 2 uses
 * for two tabs, and returning twenty uses of the asked type per page; any type but "2" means 1,
 * and pages below 1 become 1.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * "account_number": the user's uses of the metered features as account_number_update counted
 * them in {@link Store#uses} (type 1 = mock test, 2 = practice): both totals for the two tabs,
 * and the uses of the asked type, newest first, in pages of 20.
 */
final class UsesApi {
    private static final String[] NAMES = {"模拟测试", "练习测评"};
    private static final int PAGE_SIZE = 20;

    private UsesApi() {
    }

    static void register(StubServer server) {
        server.register("account_number", UsesApi::numbers);
    }

    private static Object numbers(StubServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        int type = "2".equals(call.params.optString("type")) ? 2 : 1;
        int page = Math.max(1, call.params.optInt("page_index", 1));
        int[] totals = new int[2];
        List<Store.Use> mine = new ArrayList<>();
        for (int i = call.store.uses.size() - 1; i >= 0; i--) {
            Store.Use use = call.store.uses.get(i);
            if (!use.userId.equals(user.id) || use.type < 1 || use.type > 2) continue;
            totals[use.type - 1]++;
            if (use.type == type) mine.add(use);
        }
        JSONArray tabs = new JSONArray();
        for (int t = 0; t < 2; t++) {
            tabs.put(new JSONObject().put("title", NAMES[t]).put("describe", "已使用" + totals[t] + "次"));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        JSONArray content = new JSONArray();
        for (int k = (page - 1) * PAGE_SIZE; k < Math.min(mine.size(), page * PAGE_SIZE); k++) {
            Store.Use use = mine.get(k);
            content.put(new JSONObject().put("content", use.title == null || use.title.isEmpty() ? NAMES[type - 1] : use.title)
                    .put("create_date", format.format(new Date(use.time))));
        }
        int last = Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return new JSONObject()
                .put("item", new JSONObject().put("title", NAMES[type - 1] + "使用记录（共" + mine.size() + "次）").put("items", tabs))
                .put("content", content)
                .put("page", new JSONObject().put("last_index", last).put("current_page", page));
    }
}
