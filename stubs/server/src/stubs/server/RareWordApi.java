package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The rare-word challenge: "rareWord.challenge" deals words from data/realtest/rareword.json with
 * their four readings shuffled (and keeps the round), "rareWord.uploadScore" checks the score
 * against the round (12.5 a word), keeps it and answers its level and the share of players it beats,
 * "rareWord.index" shows yesterday's best players.
 */
public final class RareWordApi {

    /** One kept score. */
    public static final class Score {
        public final String userId;
        public final float score;
        public final long time;

        public Score(String userId, float score, long time) {
            this.userId = userId;
            this.score = score;
            this.time = time;
        }
    }

    private final StubServer server;
    public final List<Score> scores = new ArrayList<>();
    /** Words dealt in each user's running round. */
    private final Map<String, Integer> rounds = new HashMap<>();
    private final Random random = new Random();

    private RareWordApi(StubServer server) {
        this.server = server;
    }

    public static RareWordApi of(StubServer server) {
        return server.state(RareWordApi.class, () -> new RareWordApi(server));
    }

    static void register(StubServer server) {
        RareWordApi api = of(server);
        server.register("rareWord.index", api::index);
        server.register("rareWord.challenge", api::challenge);
        server.register("rareWord.uploadScore", api::upload);
    }

    private Object index(StubServer.Call call) throws Exception {
        JSONObject data = DataFiles.object("realtest/rareword.json");
        LocalDate yesterday = LocalDate.now().minusDays(1);
        Map<String, Float> best = new LinkedHashMap<>();
        for (Score s : scores) {
            if (!Instant.ofEpochMilli(s.time).atZone(ZoneId.systemDefault()).toLocalDate().equals(yesterday)) continue;
            best.merge(s.userId, s.score, Math::max);
        }
        List<Map.Entry<String, Float>> order = new ArrayList<>(best.entrySet());
        order.sort((a, b) -> Float.compare(b.getValue(), a.getValue()));
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Float> e : order) {
            Store.User u = call.store.userById(e.getKey());
            if (u == null || list.length() == 9) continue;
            list.put(new JSONObject().put("image", u.portrait).put("name", RankApi.name(u)).put("level", level(e.getValue())));
        }
        return new JSONObject().put("title", data.optString("title")).put("button", data.optString("button"))
                .put("userList", new JSONObject().put("title", data.optString("yesterday")).put("list", list));
    }

    private Object challenge(StubServer.Call call) throws Exception {
        Store.User u = call.requireUser();
        JSONObject data = DataFiles.object("realtest/rareword.json");
        JSONArray pool = data.getJSONArray("words");
        List<Integer> picks = new ArrayList<>();
        for (int i = 0; i < pool.length(); i++) picks.add(i);
        Collections.shuffle(picks, random);
        int count = Math.min(data.optInt("count", 8), pool.length());
        JSONArray words = new JSONArray();
        for (int i = 0; i < count; i++) {
            JSONObject w = pool.getJSONObject(picks.get(i));
            List<String> options = new ArrayList<>();
            options.add(w.getString("answer"));
            JSONArray wrong = w.getJSONArray("wrong");
            for (int k = 0; k < wrong.length(); k++) options.add(wrong.getString(k));
            Collections.shuffle(options, random);
            words.put(new JSONObject().put("name", w.getString("name")).put("ans", options.indexOf(w.getString("answer")))
                    .put("options", new JSONArray(options)));
        }
        rounds.put(u.id, count);
        return new JSONObject().put("avatar", u.portrait).put("timeout", data.optInt("timeout", 2)).put("words", words)
                .put("yes", rules(data.getJSONArray("yes"), "yes", 0x00C096))
                .put("wrong", rules(data.getJSONArray("wrong"), "wrong", 0xF74848));
    }

    private JSONArray rules(JSONArray from, String kind, int color) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < from.length(); i++) {
            JSONObject r = from.getJSONObject(i);
            out.put(new JSONObject().put("condition", r.getInt("condition")).put("title", r.getString("title"))
                    .put("icon", Pictures.url(server, "spz_" + kind, color, 32, 32)));
        }
        return out;
    }

    private Object upload(StubServer.Call call) throws Exception {
        Store.User u = call.requireUser();
        Integer dealt = rounds.get(u.id);
        if (dealt == null) throw new StubServer.ApiError(400, "请先开始挑战");
        double score = call.params.optDouble("score", -1);
        double right = score / 12.5;
        if (Double.isNaN(right) || right < 0 || right > dealt || right != Math.rint(right)) throw new StubServer.ApiError(400, "成绩无效");
        rounds.remove(u.id);
        float value = (float) score;
        Map<String, Float> others = new HashMap<>();
        for (Score s : scores) if (!s.userId.equals(u.id)) others.merge(s.userId, s.score, Math::max);
        int beaten = 0;
        for (float b : others.values()) if (b < value) beaten++;
        int up = others.isEmpty() ? 100 : Math.round(100f * beaten / others.size());
        scores.add(new Score(u.id, value, System.currentTimeMillis()));

        JSONObject share = DataFiles.object("realtest/rareword.json").getJSONObject("share");
        String level = level(value);
        String link = share.getString("link") + "?from=" + u.id;
        String url = "putonghua://share?type=wechatsession"
                + "&title=" + enc(share.getString("title"))
                + "&desc=" + enc(share.getString("desc").replace("{score}", Scores.number(value)).replace("{level}", level))
                + "&imgUrl=" + enc(Pictures.url(server, "spz_share", 0xCC3B2A, 200, 160))
                + "&link=" + enc(link)
                + "&path=" + enc(share.getString("path") + "?from=" + u.id)
                + "&userName=" + enc(share.getString("userName")) + "&miniType=0";
        return new JSONObject().put("avatar", u.portrait).put("nickname", RankApi.name(u))
                .put("score", Scores.number(value)).put("level", level).put("up", up)
                .put("challenge_url", url).put("qrcode", Pictures.code(server, "spz_qr_" + u.id, link));
    }

    /** The level of a score, as the challenge screen shows it (CusSpzLevelGroup's five levels). */
    static String level(float score) {
        if (score >= 100) return "大师";
        if (score >= 75) return "学者";
        if (score >= 50) return "高手";
        if (score >= 25) return "小白";
        return "文盲";
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
    }
}
