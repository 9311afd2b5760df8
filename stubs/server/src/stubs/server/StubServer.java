package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend (not the real service): one HTTP server on 127.0.0.1 that answers
 * every API method the app calls. Each API call is a POST to /m/v1.0/ whose multipart field
 * "request" holds {"method", "params", "token"}; the answer is {"code", "msg", "data"}. Answers are
 * computed from the request and from the state kept in {@link Store}; content comes from the JSON
 * files in stubs/server/data. Files the app uploads are kept and served under /files/.
 */
public final class StubServer {

    /** An API method: gets the call, returns the "data" of a code-200 answer or throws {@link ApiError}. */
    public interface Api {
        Object handle(Call call) throws Exception;
    }

    /** A handler of a plain HTTP path outside the API (file uploads, outside services). */
    public interface Route {
        void handle(HttpExchange ex, byte[] body) throws Exception;
    }

    /** A refused call: its code and msg go back to the app. */
    public static final class ApiError extends Exception {
        public final int code;
        /** The "data" sent with the refusal (e.g. the offer a refused usage check makes), or null. */
        public Object data;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public ApiError(int code, String msg, Object data) {
            this(code, msg);
            this.data = data;
        }
    }

    /** A code-200 answer whose "msg" is not the default "ok" (the app toasts it). */
    public static final class Reply {
        final String msg;
        final Object data;

        public Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** One API call as the app sent it. */
    public static final class Call {
        public final String method;
        public final JSONObject params;
        public final String token;
        public final Map<String, Part> parts;
        public final Store store;

        Call(String method, JSONObject params, String token, Map<String, Part> parts, Store store) {
            this.method = method;
            this.params = params;
            this.token = token;
            this.parts = parts;
            this.store = store;
        }

        /** The logged-in user, or null. */
        public Store.User user() {
            return store.userByToken(token);
        }

        /** The logged-in user; a guest is refused. */
        public Store.User requireUser() throws ApiError {
            Store.User u = user();
            if (u == null) throw new ApiError(401, "请先登录");
            return u;
        }
    }

    /** A multipart part: its bytes and file name (null for a plain field). */
    public static final class Part {
        public final byte[] data;
        public final String fileName;

        Part(byte[] data, String fileName) {
            this.data = data;
            this.fileName = fileName;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public final Store store = new Store();
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> states = new HashMap<>();
    private HttpServer http;

    public StubServer() {
        Apis.registerAll(this);
    }

    public void register(String method, Api api) {
        apis.put(method, api);
    }

    /** What the API class [type] keeps for this server: the one [make] made on the first call. */
    public <T> T state(Class<T> type, java.util.function.Supplier<T> make) {
        synchronized (states) {
            Object state = states.get(type);
            if (state == null) {
                state = make.get();
                states.put(type, state);
            }
            return type.cast(state);
        }
    }

    /** Paths starting with [prefix] (other than the API and /files/) go to [route]. */
    public void route(String prefix, Route route) {
        routes.put(prefix, route);
    }

    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/", server::serve);
        server.http.start();
        log("stub server on " + server.origin());
        return server;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** http://127.0.0.1:port */
    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The API base URL the app posts to (its "api.base" setting). */
    public String apiBase() {
        return origin() + "/m/v1.0/";
    }

    /** Keeps a file and returns the URL it is served from. */
    public String putFile(String name, byte[] data) {
        files.put(name, data);
        return origin() + "/files/" + name;
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    // ------------------------------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/") && "GET".equals(ex.getRequestMethod())) {
                byte[] data = files.get(path.substring("/files/".length()));
                if (data == null) data = DataFiles.generated(path.substring("/files/".length()));
                reply(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, DataFiles.contentType(path));
                return;
            }
            for (Map.Entry<String, Route> r : routes.entrySet()) {
                if (path.startsWith(r.getKey())) {
                    synchronized (store) {
                        r.getValue().handle(ex, body);
                    }
                    return;
                }
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                reply(ex, 405, new byte[0], "text/plain");
                return;
            }
            Map<String, Part> parts = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
            Part request = parts.get("request");
            JSONObject answer = new JSONObject();
            if (request == null) {
                answer.put("code", 400).put("msg", "缺少request参数");
            } else {
                JSONObject req = new JSONObject(request.text());
                String method = req.optString("method");
                JSONObject params = req.optJSONObject("params");
                Call call = new Call(method, params == null ? new JSONObject() : params, req.optString("token", null), parts, store);
                Api api = apis.get(method);
                log(method + " " + call.params);
                try {
                    if (api == null) throw new ApiError(404, "未知的方法:" + method);
                    Object data;
                    synchronized (store) {
                        data = api.handle(call);
                    }
                    String msg = data instanceof Reply ? ((Reply) data).msg : "ok";
                    if (data instanceof Reply) data = ((Reply) data).data;
                    answer.put("code", 200).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
                } catch (ApiError e) {
                    answer.put("code", e.code).put("msg", e.getMessage());
                    if (e.data != null) answer.put("data", e.data);
                }
            }
            reply(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            log("error: " + e);
            reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    public static void reply(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A JSON list page: {"content": [...], "page": {"page_index", "page_size", "next_index"}}. */
    public static JSONObject page(JSONArray all, JSONObject params, int defaultSize) throws JSONException {
        int index = Math.max(1, params.optInt("page_index", params.optInt("page", 1)));
        int size = Math.max(1, params.optInt("page_size", defaultSize));
        JSONArray content = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(all.length(), index * size); i++) content.put(all.opt(i));
        boolean more = index * size < all.length();
        return new JSONObject().put("content", content)
                .put("page", new JSONObject().put("page_index", index).put("page_size", size).put("next_index", more ? index + 1 : -1));
    }
}
