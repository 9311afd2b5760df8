package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The users the stand-in knows and their sessions. Each API class keeps its own further state.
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
