package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The users the stand-in knows and their sessions, and the state that several API classes share:
 * the uses of metered features, the results of uploaded tests and the sign-in days. Each API class
 * keeps its own further state.
 */
public final class Store {

    public static final class User {
        public final String id;
        public String name;
        public String portrait = "";
        public String mobile = "";
        public String openid = "";
        public String gender = "0";
        public String token;

        User(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** One use of a metered feature (account_number_update type 1 = test, 2 = practice). */
    public static final class Use {
        public final String userId;
        public final int type;
        public final String title;
        public final long time;

        public Use(String userId, int type, String title, long time) {
            this.userId = userId;
            this.type = type;
            this.title = title;
            this.time = time;
        }
    }

    /** The result of a test a user uploaded. */
    public static final class TestResult {
        public final String userId;
        public final String title;
        public final float score;
        public final long time;
        /** Part scores, e.g. 声韵分, 调型分, 流畅度分, 完整度分. */
        public final Map<String, Float> parts = new LinkedHashMap<>();

        public TestResult(String userId, String title, float score, long time) {
            this.userId = userId;
            this.title = title;
            this.score = score;
            this.time = time;
        }
    }

    public final List<Use> uses = new ArrayList<>();
    public final List<TestResult> testResults = new ArrayList<>();
    /** Sign-in days ("yyyy-MM-dd") per user id. */
    public final Map<String, List<String>> signIns = new LinkedHashMap<>();

    private final Map<String, User> users = new LinkedHashMap<>();
    private int nextId = 1000;

    /** A new user with a fresh session token. */
    public User createUser(String name) {
        User u = new User(String.valueOf(nextId++), name);
        users.put(u.id, u);
        newToken(u);
        return u;
    }

    /** Starts a new session for [u]; the old token stops working. */
    public String newToken(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    public User userById(String id) {
        return users.get(id);
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) if (mobile != null && mobile.equals(u.mobile)) return u;
        return null;
    }

    public User userByOpenid(String openid) {
        for (User u : users.values()) if (openid != null && openid.equals(u.openid)) return u;
        return null;
    }

    public void removeUser(User u) {
        users.remove(u.id);
    }

    public List<User> users() {
        return new ArrayList<>(users.values());
    }
}
