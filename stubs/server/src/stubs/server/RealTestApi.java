package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The online recorded test: "onlineTest.index" (the hub and the user's tests), "onlineTest.prepare"
 * (the microphone check's texts), "onlineTest.upload" (scores the four recordings the app put on
 * OSS and keeps the test, also in {@link Store#testResults}), "onlineTest.detail" (the report), and
 * the OSS object store itself: PUT/GET of /example-bucket/<key>, each PUT signed with temporary keys
 * that {@link #ossGrant} hands out with a paper. Texts come from data/realtest/online.json.
 */
public final class RealTestApi {
    public static final String BUCKET = "example-bucket";

    /** The four parts: paper style, upload field, title, weight, and the share of the part's time to speak for full marks. */
    private static final String[] STYLES = {"test_word", "test_term", "test_tractate", "test_proposition"};
    private static final String[] FIELDS = {"word_mp3", "term_mp3", "essay_mp3", "proposition_mp3"};
    private static final String[] TITLES = {"读单音节字词", "读多音节词语", "朗读短文", "命题说话"};
    private static final float[] WEIGHTS = {10, 20, 30, 40};
    private static final float[] NEEDED = {0.5f, 0.5f, 0.5f, 1f};

    /** Temporary OSS keys for one paper: the recordings go under [dir]. */
    public static final class Grant {
        public final String userId;
        public final String keyId;
        public final String secret;
        public final String token;
        public final String dir;
        public long expires;

        Grant(String userId, String keyId, String secret, String token, String dir, long expires) {
            this.userId = userId;
            this.keyId = keyId;
            this.secret = secret;
            this.token = token;
            this.dir = dir;
            this.expires = expires;
        }
    }

    /** One uploaded test. */
    public static final class Record {
        public final String id;
        public final String userId;
        public final String title;
        public final JSONObject paper;
        public final String[] keys = new String[4];
        public final float[] seconds = new float[4];
        public final float[] scores = new float[4];
        public float score;
        public final long time;

        public Record(String id, String userId, String title, JSONObject paper, long time) {
            this.id = id;
            this.userId = userId;
            this.title = title;
            this.paper = paper;
            this.time = time;
        }
    }

    private final StubServer server;
    public final List<Grant> grants = new ArrayList<>();
    public final List<Record> records = new ArrayList<>();
    private int nextId = 1;

    private RealTestApi(StubServer server) {
        this.server = server;
    }

    /** This server's state of the online test. */
    public static RealTestApi of(StubServer server) {
        return server.state(RealTestApi.class, () -> new RealTestApi(server));
    }

    static void register(StubServer server) {
        RealTestApi api = of(server);
        server.register("onlineTest.index", api::index);
        server.register("onlineTest.prepare", call -> {
            JSONObject p = DataFiles.object("realtest/online.json").getJSONObject("prepare");
            return new JSONObject().put("title", p.optString("title")).put("desc", p.optString("desc"));
        });
        server.register("onlineTest.upload", api::upload);
        server.register("onlineTest.detail", api::detail);
        server.route("/" + BUCKET + "/", api::oss);
    }

    /**
     * The "oss" block of an online-test paper (test_start with dir=1): temporary keys valid for an
     * hour and the folder and file names of the four recordings.
     */
    public static JSONObject ossGrant(StubServer server, Store.User user) throws JSONException {
        RealTestApi api = of(server);
        synchronized (server.store) {
            String dir = "/realtest/" + user.id + "/" + System.currentTimeMillis() + "-" + api.nextId++ + "/";
            Grant g = new Grant(user.id, "STS." + random(16), random(30), random(40), dir, System.currentTimeMillis() + 3600_000L);
            api.grants.add(g);
            return new JSONObject()
                    .put("AccessKeyId", g.keyId).put("AccessKeySecret", g.secret).put("SecurityToken", g.token)
                    .put("dir", g.dir)
                    .put("names", new JSONObject().put("word", "word").put("term", "term").put("essay", "essay").put("proposition", "proposition"));
        }
    }

    // ------------------------------------------------------------------------------------ API

    private Object index(StubServer.Call call) throws Exception {
        JSONObject data = DataFiles.object("realtest/online.json");
        JSONArray tabs = data.getJSONArray("tabs");
        String page = server.putFile("realtest/intro.html", data.optString("intro_html").getBytes(StandardCharsets.UTF_8));
        boolean mine = "1".equals(call.params.optString("tab"));
        JSONArray outTabs = new JSONArray();
        for (int i = 0; i < tabs.length(); i++) {
            outTabs.put(new JSONObject().put("title", tabs.getJSONObject(i).optString("title"))
                    .put("selected", (i == 1) == mine).put("url", i == 0 ? page : ""));
        }
        JSONArray rows = new JSONArray();
        Store.User u = call.user();
        if (u != null) {
            for (int i = records.size() - 1; i >= 0; i--) {
                Record r = records.get(i);
                if (r.userId.equals(u.id)) rows.put(row(r));
            }
        }
        JSONObject answer = StubServer.page(rows, call.params, 20);
        return answer.put("tabs", outTabs).put("button", data.getJSONObject("button"));
    }

    private JSONObject row(Record r) throws JSONException {
        String level = Scores.level(r.score);
        StringBuilder tips = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            tips.append(TITLES[i]).append(" ").append(Scores.number(r.scores[i])).append("/").append(Scores.number(WEIGHTS[i]))
                    .append("分（录音").append(Math.round(r.seconds[i])).append("秒）\n");
        }
        tips.append("录音时长不足该项规定时间的要求时按比例扣分。");
        return new JSONObject()
                .put("url", "putonghua://test/online/detail?id=" + r.id)
                .put("title", r.title).put("title_color", "#222222")
                .put("style", "online_test")
                .put("score", Scores.number(r.score) + "分").put("score_color", "#0A84FF")
                .put("help", Pictures.url(server, "help", 0x999999, 24, 24)).put("help_tips", tips.toString())
                .put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(r.time)))
                .put("status", level).put("status_color", r.score >= 80 ? "#16B46A" : "#FF9800");
    }

    private Object upload(StubServer.Call call) throws Exception {
        Store.User u = call.requireUser();
        Grant g = null;
        for (Grant each : grants) if (each.userId.equals(u.id)) g = each;
        if (g == null) throw new StubServer.ApiError(400, "请先开始测评");
        String content = call.params.optString("content");
        JSONObject paper;
        try {
            paper = new JSONObject(URLDecoder.decode(content, "UTF-8"));
        } catch (Exception e) {
            throw new StubServer.ApiError(400, "试卷数据错误");
        }
        Record r = new Record(String.valueOf(nextId++), u.id, paper.optString("title", "真人测评"), paper, System.currentTimeMillis());
        for (int i = 0; i < 4; i++) {
            String name = call.params.optString(FIELDS[i]);
            String key = (g.dir + name).substring(1);
            byte[] audio = server.file("oss/" + BUCKET + "/" + key);
            if (name.isEmpty() || audio == null) throw new StubServer.ApiError(400, TITLES[i] + "的录音没有上传");
            JSONObject part = part(paper, STYLES[i]);
            float weight = part != null && part.optDouble("score", 0) > 0 ? (float) part.optDouble("score") : WEIGHTS[i];
            float limit = part == null ? 0 : part.optInt("time", 0);
            r.keys[i] = key;
            r.seconds[i] = seconds(audio);
            float needed = limit * NEEDED[i];
            float ratio = needed <= 0 ? 1f : Math.min(1f, r.seconds[i] / needed);
            r.scores[i] = Math.round(weight * ratio * 10) / 10f;
            r.score += r.scores[i];
        }
        r.score = Math.round(r.score * 10) / 10f;
        records.add(r);
        Store.TestResult result = new Store.TestResult(u.id, r.title, r.score, r.time);
        for (int i = 0; i < 4; i++) result.parts.put(TITLES[i], r.scores[i]);
        call.store.testResults.add(result);
        return new JSONObject().put("url", "putonghua://test/online/detail?id=" + r.id);
    }

    private Object detail(StubServer.Call call) throws Exception {
        Store.User u = call.requireUser();
        Record r = null;
        for (Record each : records) if (each.id.equals(call.params.optString("id")) && each.userId.equals(u.id)) r = each;
        if (r == null) throw new StubServer.ApiError(404, "测评记录不存在");
        JSONArray rows = new JSONArray();
        rows.put(new JSONObject().put("style", "test_detail_head").put("title", r.title)
                .put("score", Scores.number(r.score)).put("level", Scores.level(r.score)).put("mp3", objectUrl(r.keys[3])));
        JSONObject top = DataFiles.object("realtest/online.json").getJSONObject("top");
        JSONArray pays = top.getJSONArray("pays");
        for (int i = 0; i < pays.length(); i++) {
            JSONObject pay = pays.getJSONObject(i);
            pay.put("icon", Pictures.url(server, "pay_" + pay.optString("icon"), i == 0 ? 0x09BB07 : 0x1677FF, 48, 48));
        }
        rows.put(top.put("style", "test_detail_top"));
        rows.put(new JSONObject().put("style", "test_detail_title").put("title", "分项得分"));
        String[] numbers = {"一", "二", "三", "四"};
        String[] itemStyles = {"test_detail_items_word", "test_detail_items_term", "test_detail_items_essay", "test_detail_items_prop"};
        for (int i = 0; i < 4; i++) {
            rows.put(new JSONObject().put("style", "test_detail_item_title")
                    .put("title", numbers[i] + "、" + TITLES[i] + "  " + Scores.number(r.scores[i]) + "/" + Scores.number(WEIGHTS[i]) + "分"));
            JSONObject part = part(r.paper, STYLES[i]);
            JSONArray items = part == null ? new JSONArray() : part.optJSONArray("items");
            if (items == null) items = new JSONArray();
            JSONObject row = new JSONObject().put("style", itemStyles[i]);
            if (i < 2) {
                JSONArray cells = new JSONArray();
                for (int k = 0; k < items.length(); k++) {
                    JSONObject it = items.optJSONObject(k);
                    if (it != null) cells.put(new JSONObject().put("title", it.optString("title")).put("pinyin", it.optString("pinyin")));
                }
                row.put("items", cells);
            } else if (i == 2) {
                JSONObject essay = items.optJSONObject(0);
                row.put("items", essay == null ? "" : essay.optString("lrc"));
            } else {
                JSONArray topics = new JSONArray();
                for (int k = 0; k < items.length(); k++) {
                    JSONObject it = items.optJSONObject(k);
                    topics.put(it == null ? items.optString(k) : it.optString("title"));
                }
                row.put("items", topics);
            }
            rows.put(row);
            rows.put(new JSONObject().put("style", "test_detail_play").put("title", "我的录音（" + Math.round(r.seconds[i]) + "秒）")
                    .put("url", objectUrl(r.keys[i])));
        }
        return new JSONObject().put("content", rows);
    }

    private String objectUrl(String key) {
        return server.origin() + "/files/oss/" + BUCKET + "/" + key;
    }

    private static JSONObject part(JSONObject paper, String style) {
        JSONArray content = paper.optJSONArray("content");
        if (content == null) return null;
        for (int i = 0; i < content.length(); i++) {
            JSONObject c = content.optJSONObject(i);
            if (c != null && style.equals(c.optString("style"))) return c;
        }
        return null;
    }

    // ------------------------------------------------------------------------------------ OSS

    private void oss(HttpExchange ex, byte[] body) throws Exception {
        String key = URLDecoder.decode(ex.getRequestURI().getRawPath().substring(BUCKET.length() + 2), "UTF-8");
        String name = "oss/" + BUCKET + "/" + key;
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] data = server.file(name);
            if (data == null) {
                ossError(ex, 404, "NoSuchKey", "The specified key does not exist.");
            } else {
                StubServer.reply(ex, 200, data, DataFiles.contentType(key));
            }
            return;
        }
        // Every method other than GET and PUT gets 405 MethodNotAllowed here, unlike OSS, which
        // also serves object requests such as HEAD and DELETE on the same path.
        if (!"PUT".equals(ex.getRequestMethod())) {
            ossError(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Grant g = null;
        String signature = null;
        if (auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 0) {
            String keyId = auth.substring(4, auth.lastIndexOf(':'));
            signature = auth.substring(auth.lastIndexOf(':') + 1);
            for (Grant each : grants) if (each.keyId.equals(keyId)) g = each;
        }
        if (g == null) {
            ossError(ex, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        } else if (!g.token.equals(ex.getRequestHeaders().getFirst("x-oss-security-token"))) {
            ossError(ex, 403, "InvalidSecurityToken", "The security token you provided is invalid.");
        } else if (System.currentTimeMillis() > g.expires) {
            ossError(ex, 403, "SecurityTokenExpired", "The security token you provided has expired.");
        } else if (!signature.equals(sign(g.secret, ex, key))) {
            ossError(ex, 403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
        } else if (!key.startsWith(g.dir.substring(1))) {
            ossError(ex, 403, "AccessDenied", "You have no right to access this object.");
        } else {
            server.putFile(name, body);
            StubServer.log("oss PUT " + key + " (" + body.length + " bytes)");
            ex.getResponseHeaders().set("ETag", "\"" + hex(MessageDigest.getInstance("MD5").digest(body)).toUpperCase(Locale.ROOT) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", random(24));
            StubServer.reply(ex, 200, new byte[0], "application/xml");
        }
    }

    /** The OSS (version 1) signature of the request: HMAC-SHA1 over verb, MD5, type, date, x-oss headers and resource. */
    private static String sign(String secret, HttpExchange ex, String key) throws Exception {
        StringBuilder s = new StringBuilder();
        s.append(ex.getRequestMethod()).append('\n');
        // Content-MD5 only enters the signed string and the body is never checked against it,
        // unlike OSS, which rejects a PUT whose body does not match that digest with
        // InvalidDigest.
        s.append(header(ex, "Content-MD5")).append('\n');
        s.append(header(ex, "Content-Type")).append('\n');
        // The Date header is only signed and its age is never checked, so an old signed request
        // still passes here, unlike OSS, which refuses a request whose time is more than fifteen
        // minutes off with RequestTimeTooSkewed.
        s.append(header(ex, "Date")).append('\n');
        TreeMap<String, String> oss = new TreeMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            String k = h.getKey().toLowerCase(Locale.ROOT);
            if (k.startsWith("x-oss-")) oss.put(k, String.join(",", h.getValue()).trim());
        }
        for (Map.Entry<String, String> h : oss.entrySet()) s.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        // The signed resource is only the bucket and the decoded key; sub-resources from the query
        // string, such as acl, are never added, unlike OSS version 1 signing, which appends them
        // to the resource.
        s.append('/').append(BUCKET).append('/').append(key);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(s.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    private static void ossError(HttpExchange ex, int status, String code, String message) throws java.io.IOException {
        String id = random(24);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
                + "</Message>\n  <RequestId>" + id + "</RequestId>\n  <HostId>" + BUCKET + ".127.0.0.1</HostId>\n</Error>\n";
        StubServer.log("oss " + ex.getRequestMethod() + " refused: " + code);
        ex.getResponseHeaders().set("x-oss-request-id", id);
        StubServer.reply(ex, status, xml.getBytes(StandardCharsets.UTF_8), "application/xml");
    }

    // ------------------------------------------------------------------------------------ rules

    /** Length of a recording in seconds: from a WAV header, else at AMR-NB's 12.2 kbit/s (the app records AMR in 3GP). */
    static float seconds(byte[] audio) {
        if (audio.length > 44 && new String(audio, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")
                && new String(audio, 8, 4, StandardCharsets.US_ASCII).equals("WAVE")) {
            int byteRate = le32(audio, 28);
            int pos = 12;
            while (pos + 8 <= audio.length) {
                String id = new String(audio, pos, 4, StandardCharsets.US_ASCII);
                int size = le32(audio, pos + 4);
                if (id.equals("data")) return byteRate <= 0 ? 0 : Math.min(size, audio.length - pos - 8) / (float) byteRate;
                pos += 8 + size + (size & 1);
            }
            return 0;
        }
        return audio.length / 1525f;
    }

    private static int le32(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String random(int n) {
        StringBuilder s = new StringBuilder();
        while (s.length() < n) s.append(UUID.randomUUID().toString().replace("-", ""));
        return s.substring(0, n);
    }
}
