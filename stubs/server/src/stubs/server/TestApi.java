package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The mock test: "test_start" (a paper from data/B_test/papers.json, the next one for each start
 * of the same user; with dir=1 also the online test's OSS keys from RealTestApi.ossGrant),
 * "test.uploadLog" (keeps the evaluator errors the app reports), "test_score_list" (the user's
 * uploaded test results, from {@link Store#testResults}) and "test_score_detail" (the example
 * reports of data/B_test/samples.json, scored here from their reading errors by the test's
 * deduction rules).
 */
public final class TestApi {
    private static final String[] PARTS = {"word", "term", "essay"};

    private final StubServer server;
    /** Starts per user id (or "guest"): which paper comes next. */
    private final Map<String, Integer> starts = new HashMap<>();
    private int sessions;
    /** The evaluator errors the app sent with test.uploadLog, oldest first. */
    public final List<String> logs = new ArrayList<>();

    /** This server's state of the mock test. */
    public static TestApi of(StubServer server) {
        return server.state(TestApi.class, () -> new TestApi(server));
    }

    private TestApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        TestApi api = of(server);
        server.register("test_start", api::start);
        server.register("test.uploadLog", call -> {
            api.logs.add(call.params.optString("data"));
            StubServer.log("test.uploadLog: " + call.params.optString("data"));
            return null;
        });
        server.register("test_score_list", api::scoreList);
        server.register("test_score_detail", api::scoreDetail);
    }

    // ------------------------------------------------------------------------------ test_start

    private Object start(StubServer.Call call) throws Exception {
        Store.User user = call.user();
        boolean online = "1".equals(call.params.optString("dir"));
        if (online && user == null) throw new StubServer.ApiError(401, "请先登录");
        JSONArray papers = DataFiles.array("B_test/papers.json");
        String key = user == null ? "guest" : user.id;
        int n = starts.containsKey(key) ? starts.get(key) : 0;
        starts.put(key, n + 1);
        JSONObject paper = papers.getJSONObject(n % papers.length());
        String session = paper.getString("id") + "-" + (++sessions);

        JSONArray content = paper.getJSONArray("content");
        for (int i = 0; i < content.length(); i++) {
            JSONObject part = content.getJSONObject(i);
            JSONArray items = part.optJSONArray("items");
            if (items == null || part.optString("style").equals("test_proposition")) continue;
            for (int k = 0; k < items.length(); k++) {
                JSONObject item = items.getJSONObject(k);
                item.put("mp3", audioUrl("test/" + item.getString("id")));
            }
        }
        JSONObject data = new JSONObject()
                .put("id", session)
                .put("title", paper.getString("title"))
                .put("describe", paper.getString("describe"))
                .put("content", content);
        if (online) data.put("oss", RealTestApi.ossGrant(server, user));
        return data;
    }

    private String audioUrl(String name) {
        return server.origin() + "/files/audio/" + name + ".wav";
    }

    // ------------------------------------------------------------------------- test_score_list

    private Object scoreList(StubServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        List<Integer> mine = new ArrayList<>();
        for (int i = call.store.testResults.size() - 1; i >= 0; i--) {
            if (call.store.testResults.get(i).userId.equals(user.id)) mine.add(i);
        }
        int size = Math.max(1, call.params.optInt("page_size", 20));
        int page = Math.max(1, call.params.optInt("page_index", 1));
        int last = Math.max(1, (mine.size() + size - 1) / size);
        float sum = 0;
        JSONArray content = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        for (int k = 0; k < mine.size(); k++) {
            Store.TestResult r = call.store.testResults.get(mine.get(k));
            sum += r.score;
            if (k >= (page - 1) * size && k < page * size) {
                String id = "r" + mine.get(k);
                content.put(new JSONObject().put("id", id).put("score", Scores.one(r.score))
                        .put("score_title", Scores.level(r.score))
                        .put("create_date", format.format(new Date(r.time)))
                        .put("url", "putonghua://test/record/sample?id=" + id));
            }
        }
        float average = mine.isEmpty() ? 0 : sum / mine.size();
        JSONObject data = new JSONObject()
                .put("alert", new JSONObject().put("title", "记录保存说明")
                        .put("describe", "这里是你在真人测评中上传的测试成绩，换设备登录后仍可查看。")
                        .put("button", "意见反馈").put("url", "putonghua://account/feedback"))
                .put("nodata", new JSONObject().put("detail_url", "putonghua://test/record/sample?id=1")
                        .put("test_start_url", "putonghua://test/start"))
                .put("content", content)
                .put("page", new JSONObject().put("last_index", last).put("current_page", page));
        if (page == 1) {
            data.put("average", new JSONObject().put("number", mine.size()).put("average", Scores.one(average))
                    .put("score_title", mine.isEmpty() ? "" : Scores.level(average)));
        }
        return data;
    }

    // ----------------------------------------------------------------------- test_score_detail

    private Object scoreDetail(StubServer.Call call) throws Exception {
        String id = call.params.optString("id");
        if (id.startsWith("r")) return uploadedDetail(call, id);
        JSONObject sample = null;
        JSONArray samples = DataFiles.array("B_test/samples.json");
        for (int i = 0; i < samples.length(); i++) {
            if (samples.getJSONObject(i).optString("id").equals(id)) sample = samples.getJSONObject(i);
        }
        if (sample == null) throw new StubServer.ApiError(404, "报告不存在");
        JSONObject paper = paper(sample.getString("paper"));
        JSONArray content = paper.getJSONArray("content");
        JSONObject score = scoreSample(sample, content);
        score.put("userinfo", new JSONObject().put("name", sample.optString("name"))
                .put("avatar", "").put("rank", String.valueOf(rank(call.store, score.getDouble("score")))));
        score.put("word_mp3", audioUrl("sample/" + id + "_word"))
                .put("term_mp3", audioUrl("sample/" + id + "_term"))
                .put("essay_mp3", audioUrl("sample/" + id + "_essay"));
        return new JSONObject().put("record", new JSONObject().put("content", content)).put("score", score);
    }

    /**
     * An uploaded result: its scores, over the paper of the same title (the online test reads a
     * paper of test_start); the marks per character are not kept with it.
     */
    private Object uploadedDetail(StubServer.Call call, String id) throws Exception {
        Store.User user = call.requireUser();
        int index;
        try {
            index = Integer.parseInt(id.substring(1));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(404, "报告不存在");
        }
        if (index < 0 || index >= call.store.testResults.size() || !call.store.testResults.get(index).userId.equals(user.id)) {
            throw new StubServer.ApiError(404, "报告不存在");
        }
        Store.TestResult r = call.store.testResults.get(index);
        JSONObject score = new JSONObject().put("score", Scores.one(r.score)).put("score_title", Scores.level(r.score))
                .put("userinfo", new JSONObject().put("name", user.name).put("avatar", user.portrait)
                        .put("rank", String.valueOf(rank(call.store, r.score))));
        String[] keys = {"single_word", "single_term", "single_essay", "single_proposition"};
        int k = 0;
        for (Float part : r.parts.values()) {
            if (k < keys.length) score.put(keys[k++], Scores.one(part));
        }
        JSONArray content = new JSONArray();
        JSONArray papers = DataFiles.array("B_test/papers.json");
        for (int i = 0; i < papers.length(); i++) {
            if (papers.getJSONObject(i).optString("title").equals(r.title)) content = papers.getJSONObject(i).getJSONArray("content");
        }
        return new JSONObject().put("record", new JSONObject().put("content", content)).put("score", score);
    }

    private static JSONObject paper(String id) throws JSONException, StubServer.ApiError {
        JSONArray papers = DataFiles.array("B_test/papers.json");
        for (int i = 0; i < papers.length(); i++) {
            if (papers.getJSONObject(i).optString("id").equals(id)) return papers.getJSONObject(i);
        }
        throw new StubServer.ApiError(404, "试卷不存在");
    }

    /**
     * Scores a reading from its errors as the test deducts: per syllable read wrong or left out
     * 0.1 (单字), 0.2 (词语), 0.1 (短文); half of that for a tone-shape defect (perr 2); the passage
     * loses 0.5 per long pause (at most 2); each part rounded half up to one decimal. 命题说话 is estimated as the app does: the average
     * share of the first three parts times 40.
     */
    static JSONObject scoreSample(JSONObject sample, JSONArray content) throws JSONException {
        JSONObject items = new JSONObject();
        // in hundredths of a point
        int[] parts = new int[3];
        int[] full = {1000, 2000, 3000};
        int[] per = {10, 20, 10};
        int essaySyllables = 0;
        int initialErrors = 0, finalErrors = 0, toneDefects = 0, missing = 0;
        for (int p = 0; p < 3; p++) {
            JSONObject part = part(content, p);
            JSONArray errors = sample.optJSONArray(PARTS[p]);
            if (errors == null) errors = new JSONArray();
            List<String> syllables = syllables(part, p);
            JSONArray out = new JSONArray();
            int lost = 0;
            for (int i = 0; i < errors.length(); i++) {
                JSONObject e = errors.getJSONObject(i);
                int at = p == 2 ? e.getInt("char") : e.getInt("index");
                if (at < 0 || at >= syllables.size()) continue;
                int dp = e.optInt("dp_message");
                int sheng = e.optInt("perr_sheng");
                int yun = e.optInt("perr_yun");
                boolean defect = dp == 0 && sheng == 0 && yun == 2;
                lost += defect ? per[p] / 2 : per[p];
                if (p == 2) {
                    if (dp > 0) missing++;
                    else if (defect) toneDefects++;
                    else if (sheng > 0) initialErrors++;
                    else finalErrors++;
                }
                int index = p == 2 ? essayCell(part, at) : at;
                out.put(new JSONObject().put("index", index).put("word", syllables.get(at))
                        .put("dp_message", dp).put("perr_sheng", sheng).put("perr_yun", yun)
                        .put("beg_pos", at * 40).put("end_pos", at * 40 + 40));
            }
            if (p == 2) {
                essaySyllables = syllables.size();
                lost += Math.min(200, 50 * sample.optInt("pauses"));
            }
            parts[p] = Math.max(0, full[p] - lost);
            items.put(PARTS[p], new JSONObject().put("items", out));
        }
        BigDecimal word = tenths(parts[0] / 100.0);
        BigDecimal term = tenths(parts[1] / 100.0);
        BigDecimal essay = tenths(parts[2] / 100.0);
        BigDecimal talk = tenths((essay.doubleValue() / 30 + term.doubleValue() / 20 + word.doubleValue() / 10) / 3 * 40);
        BigDecimal total = word.add(term).add(essay).add(talk);
        int n = Math.max(1, essaySyllables);
        return new JSONObject()
                .put("score", total.toPlainString()).put("score_title", Scores.level(total.doubleValue()))
                .put("single_word", word.toPlainString()).put("single_term", term.toPlainString())
                .put("single_essay", essay.toPlainString()).put("single_proposition", talk.toPlainString())
                .put("tone_phonologyd", Scores.one(100.0 * (n - initialErrors - finalErrors) / n))
                .put("tone_tone", Scores.one(100.0 * (n - toneDefects) / n))
                .put("tone_fluency", Scores.one(Math.max(0, 100 - 10 * sample.optInt("pauses"))))
                .put("tone_completion", Scores.one(100.0 * (n - missing) / n))
                .put("items", items);
    }

    /** Rounded half up to one decimal. */
    private static BigDecimal tenths(double value) {
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP);
    }

    private static JSONObject part(JSONArray content, int p) throws JSONException {
        String style = p == 0 ? "test_word" : p == 1 ? "test_term" : "test_tractate";
        for (int i = 0; i < content.length(); i++) {
            if (style.equals(content.getJSONObject(i).optString("style"))) return content.getJSONObject(i);
        }
        return new JSONObject();
    }

    /** The characters of a part in reading order (单字: one per entry; 词语 and 短文: each character). */
    private static List<String> syllables(JSONObject part, int p) throws JSONException {
        List<String> out = new ArrayList<>();
        JSONArray items = part.optJSONArray("items");
        if (items == null) return out;
        if (p == 2) {
            String text = items.getJSONObject(0).optString("content");
            for (int i = 0; i < text.length(); i++) {
                if (isHanzi(text.charAt(i))) out.add(String.valueOf(text.charAt(i)));
            }
            return out;
        }
        for (int i = 0; i < items.length(); i++) {
            String title = items.getJSONObject(i).optString("title");
            if (p == 0) out.add(title);
            else for (int c = 0; c < title.length(); c++) out.add(String.valueOf(title.charAt(c)));
        }
        return out;
    }

    /**
     * The cell of the passage's [n]th character in the app's pinyin grid, which lays out the lrc
     * text: "*" two cells, "#" one, "[...]" none, punctuation one, "字(pinyin)" one.
     */
    private static int essayCell(JSONObject part, int n) throws JSONException {
        String lrc = part.getJSONArray("items").getJSONObject(0).optString("lrc").replaceAll("[\\r\\n ]", "");
        int cells = 0;
        int seen = 0;
        for (int i = 0; i < lrc.length(); i++) {
            char c = lrc.charAt(i);
            if (c == '*') {
                cells += 2;
            } else if (c == '[') {
                i = lrc.indexOf(']', i);
                if (i < 0) break;
            } else if (isHanzi(c) && i + 1 < lrc.length() && lrc.charAt(i + 1) == '(') {
                if (seen++ == n) return cells;
                cells++;
                i = lrc.indexOf(')', i);
                if (i < 0) break;
            } else {
                cells++;
            }
        }
        return -1;
    }

    private static boolean isHanzi(char c) {
        return c >= '\u4e00' && c <= '\u9fff';
    }

    /** 1 + how many known results (samples and uploaded tests) scored higher. */
    private static int rank(Store store, double score) throws JSONException {
        int higher = 0;
        for (Store.TestResult r : store.testResults) if (r.score > score) higher++;
        JSONArray samples = DataFiles.array("B_test/samples.json");
        for (int i = 0; i < samples.length(); i++) {
            JSONObject s = samples.getJSONObject(i);
            try {
                double other = scoreSample(s, paper(s.getString("paper")).getJSONArray("content")).getDouble("score");
                if (other > score) higher++;
            } catch (StubServer.ApiError ignored) {
            }
        }
        return higher + 1;
    }
}
