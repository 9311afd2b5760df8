package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The test sites of the exam guide, from data/B_test/sites.json: "sites.index" (the page header and
 * the provinces; the province a logged-in user last looked up is preselected) and "sites.query" (the sites
 * of one province, a heading per city, in pages).
 */
final class SitesApi {
    private final StubServer server;
    /** The province each user last looked up (guests are not remembered). */
    private final Map<String, String> lastProvince = new HashMap<>();

    private SitesApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        SitesApi api = new SitesApi(server);
        server.register("sites.index", api::index);
        server.register("sites.query", api::query);
    }

    private static String who(StubServer.Call call) {
        Store.User u = call.user();
        return u != null ? u.id : null;
    }

    private Object index(StubServer.Call call) throws Exception {
        JSONObject sites = DataFiles.object("B_test/sites.json");
        String last = who(call) == null ? null : lastProvince.get(who(call));
        JSONArray options = new JSONArray();
        JSONArray provinces = sites.getJSONArray("provinces");
        for (int i = 0; i < provinces.length(); i++) {
            JSONObject p = provinces.getJSONObject(i);
            options.put(new JSONObject().put("id", p.getString("id")).put("name", p.getString("name"))
                    .put("selected", p.getString("id").equals(last)));
        }
        return new JSONObject().put("content", new JSONObject()
                .put("title", sites.getString("title"))
                .put("province_title", sites.getString("province_title"))
                .put("province_icon", icon("location", 0x0A84FF))
                .put("province_tips", sites.getString("province_tips"))
                .put("tips_title", sites.getString("tips_title"))
                .put("tips_icon", icon("remind", 0xFF9800))
                .put("options", options));
    }

    private Object query(StubServer.Call call) throws Exception {
        String id = call.params.optString("province");
        JSONObject province = null;
        JSONArray provinces = DataFiles.object("B_test/sites.json").getJSONArray("provinces");
        for (int i = 0; i < provinces.length(); i++) {
            if (provinces.getJSONObject(i).getString("id").equals(id)) province = provinces.getJSONObject(i);
        }
        if (province == null) throw new StubServer.ApiError(400, "请选择省份");
        if (who(call) != null) lastProvince.put(who(call), id);
        JSONArray rows = new JSONArray();
        JSONArray cities = province.getJSONArray("cities");
        for (int c = 0; c < cities.length(); c++) {
            JSONObject city = cities.getJSONObject(c);
            JSONArray list = city.getJSONArray("sites");
            rows.put(new JSONObject().put("style", "sites_list_title")
                    .put("title", city.getString("city") + "（" + list.length() + "个测试站）"));
            for (int s = 0; s < list.length(); s++) {
                rows.put(new JSONObject(list.getJSONObject(s).toString()).put("style", "sites_list_item"));
            }
        }
        JSONObject page = StubServer.page(rows, call.params, 20);
        return page.put("base_icon", new JSONObject().put("province", icon("site_location", 0x0A84FF))
                .put("phone", icon("site_phone", 0x16B46A)));
    }

    /** A small round icon of one colour, served under /files/icons/. */
    private String icon(String name, int rgb) throws Exception {
        String file = "icons/" + name + ".png";
        if (server.file(file) == null) {
            BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(rgb));
            g.fillOval(2, 2, 20, 20);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            server.putFile(file, out.toByteArray());
        }
        return server.origin() + "/files/" + file;
    }
}
