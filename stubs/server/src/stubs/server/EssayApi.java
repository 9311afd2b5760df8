package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The essays: essay_list (the passages to read aloud, or the topics to speak on) and essay_detail
 * (a passage's text with its timed lines and its model reading), from data/practice/essays.json.
 * A passage's model reading is a placeholder tone as long as its timed lines plus four seconds,
 * served under /files/audio/essay/. The scores of a reading stay on the phone (the app's SQLite),
 * so the list answers "--" for the user's score and time.
 */
final class EssayApi {
    private static final Pattern STAMP = Pattern.compile("\\[(\\d+):(\\d+)");

    private final StubServer server;
    private final JSONObject data;

    private EssayApi(StubServer server) throws JSONException {
        this.server = server;
        this.data = DataFiles.object("practice/essays.json");
    }

    static void register(StubServer server) {
        EssayApi api;
        try {
            api = new EssayApi(server);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.register("essay_list", api::list);
        server.register("essay_detail", api::detail);
    }

    private Object list(StubServer.Call call) throws Exception {
        JSONObject list = data.getJSONObject("lists").optJSONObject(call.params.optString("id"));
        if (list == null) throw new StubServer.ApiError(404, "列表不存在");
        String style = list.getString("style");
        JSONArray ids = list.getJSONArray("essays");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            String id = ids.getString(i);
            JSONObject e = data.getJSONObject("essays").getJSONObject(id);
            JSONObject row = new JSONObject().put("style", style).put("index", i + 1).put("title", e.getString("title"));
            if (style.equals("essay_list_tractate")) {
                row.put("id", id).put("url", "putonghua://essay/detail/tractate?id=" + id)
                        .put("full_score", e.getString("full_score")).put("member_time", "--").put("member_score", "--");
            } else {
                row.put("url", "putonghua://essay/detail/proposition?id=" + id)
                        .put("time", e.getString("time")).put("number", e.getString("number"));
            }
            rows.put(row);
        }
        return new JSONObject().put("title", list.getString("title")).put("describe", list.getString("describe"))
                .put("statistics", "共" + rows.length() + (style.equals("essay_list_tractate") ? "篇作品" : "个话题"))
                .put("content", rows);
    }

    private Object detail(StubServer.Call call) throws Exception {
        String id = call.params.optString("id");
        JSONObject e = data.getJSONObject("essays").optJSONObject(id);
        if (e == null) throw new StubServer.ApiError(404, "作品不存在");
        JSONObject content = new JSONObject().put("id", id).put("type_title", e.getString("type_title"))
                .put("title", e.getString("title")).put("lrc", e.getString("lrc"));
        if (e.has("full_score")) {
            String name = "audio/essay/" + id + ".wav";
            if (server.file(name) == null) server.putFile(name, DataFiles.wav(440, lastStamp(e.getString("lrc")) + 4));
            content.put("mp3", server.origin() + "/files/" + name);
        }
        return new JSONObject().put("content", content);
    }

    /** The time of the last timed line, in seconds. */
    private static int lastStamp(String lrc) {
        int last = 0;
        Matcher m = STAMP.matcher(lrc);
        while (m.find()) last = Math.max(last, Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2)));
        return last;
    }
}
