package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "config": the schemes the browser leaves to the app and the newest app version on offer, from
 * data/config.json; the update file itself is served under /files/.
 */
final class ConfigApi {
    private ConfigApi() {
    }

    static void register(StubServer server) {
        server.register("config", call -> {
            JSONObject config = DataFiles.object("config.json");
            JSONObject app = config.getJSONObject("app");
            String apk = app.optString("app_file", "putonghua.apk");
            String url = server.putFile(apk, DataFiles.wav(0, 1.0));
            return new JSONObject()
                    .put("schemes", config.optJSONArray("schemes") == null ? new JSONArray() : config.getJSONArray("schemes"))
                    .put("app", new JSONObject()
                            .put("app_version", app.optString("app_version"))
                            .put("app_describe", app.optString("app_describe"))
                            .put("app_url", url));
        });
    }
}
