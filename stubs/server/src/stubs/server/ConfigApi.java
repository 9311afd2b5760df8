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
            // A test raises the offered version through ShellState.offeredVersion.
            String version = ShellState.of(server).offeredVersion != null ? ShellState.of(server).offeredVersion : app.optString("app_version");
            String apk = version.equals(app.optString("app_version")) ? app.optString("app_file", "putonghua.apk") : "putonghua-" + version + ".apk";
            String url = server.putFile(apk, DataFiles.wav(0, 1.0));
            return new JSONObject()
                    .put("schemes", config.optJSONArray("schemes") == null ? new JSONArray() : config.getJSONArray("schemes"))
                    .put("app", new JSONObject()
                            .put("app_version", version)
                            .put("app_describe", app.optString("app_describe"))
                            .put("app_url", url));
        });
    }
}
