package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the main screen's methods keep (IndexApi, MineApi, NoticeApi, FeedbackRoute, ConfigApi),
 * one per server: exam dates, read messages, push tokens, feedback, and the app version on offer.
 */
public final class ShellState {
    /** A device's push token as account.token reported it. */
    public static final class PushToken {
        public final int channel;
        public final String token;

        PushToken(int channel, String token) {
            this.channel = channel;
            this.token = token;
        }
    }

    /** One feedback sent through the feedback page. */
    public static final class Feedback {
        public final String product;
        public final String openid;
        public final String nickname;
        public final String content;
        public final String contact;

        Feedback(String product, String openid, String nickname, String content, String contact) {
            this.product = product;
            this.openid = openid;
            this.nickname = nickname;
            this.content = content;
            this.contact = contact;
        }
    }

    /** Exam date ("yyyy-MM-dd") per user id (index.setDate). */
    public final Map<String, String> examDates = new LinkedHashMap<>();
    /** Ids of the messages each reader (user id, or "guest") has seen in notice.message. */
    public final Map<String, Set<String>> readMessages = new LinkedHashMap<>();
    /** The push token per user id (account.token). */
    public final Map<String, PushToken> pushTokens = new LinkedHashMap<>();
    public final List<Feedback> feedback = new ArrayList<>();
    /** The app version config offers; null: the one in data/config.json. */
    public volatile String offeredVersion;

    private ShellState() {
    }

    public static ShellState of(StubServer server) {
        return server.state(ShellState.class, ShellState::new);
    }

    /** The reader key of a call: the user's id, or "guest". */
    static String reader(StubServer.Call call) {
        Store.User u = call.user();
        return u == null ? "guest" : u.id;
    }

    /** A data file of shell/, its "{files}" prefixes turned into the server's /files/ address. */
    static JSONObject data(StubServer server, String name) throws JSONException {
        return (JSONObject) files(DataFiles.object("shell/" + name), server.origin() + "/files/", server);
    }

    private static Object files(Object node, String prefix, StubServer server) throws JSONException {
        if (node instanceof String) {
            String s = (String) node;
            if (s.startsWith("{files}") && s.endsWith(".png") && server.file(s.substring(7)) == null) {
                server.putFile(s.substring(7), picture(s));
            }
            return s.replace("{files}", prefix);
        }
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            JSONArray keys = o.names();
            for (int i = 0; keys != null && i < keys.length(); i++) o.put(keys.getString(i), files(o.get(keys.getString(i)), prefix, server));
        } else if (node instanceof JSONArray) {
            JSONArray a = (JSONArray) node;
            for (int i = 0; i < a.length(); i++) a.put(i, files(a.get(i), prefix, server));
        }
        return node;
    }

    /** A placeholder picture for an icon or banner the data names: a 16x16 PNG of one colour made from its name. */
    static byte[] picture(String name) {
        int[] palette = {0x9CC9FF, 0xFFD28A, 0xA8E6B8, 0xF5A8B8, 0xC9B8F5, 0x8FDCE0};
        return Pictures.png(palette[Math.floorMod(name.hashCode(), palette.length)], 16, 16, null);
    }

    Set<String> read(String reader) {
        return readMessages.computeIfAbsent(reader, r -> new HashSet<>());
    }
}
