package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Membership: "member_product" (products and pay methods from data/account/member_product.json),
 * "order_update" (creates an order and the Alipay / WeChat pay parameters for it; membership is
 * billing, so no order is ever paid here), "order_mylist" (the user's orders), "account_number_update"
 * (counts uses in Store.uses: the free uses per type and day, then the VIP offer) and
 * "find.memberInvite" (the invite campaign: 24 hours to invite five friends for seven free days).
 */
public final class MemberApi {
    /** An order as placed; state stays "待支付" since nothing pays here. */
    static final class Order {
        final String id;
        final String userId;
        final JSONObject product;
        final String payType;
        final long time;

        Order(String id, String userId, JSONObject product, String payType, long time) {
            this.id = id;
            this.userId = userId;
            this.product = product;
            this.payType = payType;
            this.time = time;
        }
    }

    /** A user's invite campaign: when it started, the friends who registered through it. */
    static final class Invite {
        long started;
        final List<Store.User> friends = new ArrayList<>();
    }

    private final StubServer server;
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Invite> invites = new HashMap<>();
    /** user id -> end of the free membership an invite campaign earned. */
    private final Map<String, Long> freeMemberUntil = new HashMap<>();
    private int nextOrder = 1;

    private MemberApi(StubServer server) {
        this.server = server;
    }

    public static MemberApi of(StubServer server) {
        return server.state(MemberApi.class, () -> new MemberApi(server));
    }

    static void register(StubServer server) {
        MemberApi api = of(server);
        server.register("member_product", api::products);
        server.register("order_update", api::order);
        server.register("order_mylist", api::myOrders);
        server.register("account_number_update", api::use);
        server.register("find.memberInvite", api::invite);
    }

    /**
     * A friend registered through [inviter]'s invite link (the sign-up happens on the web page the
     * link opens, outside the app). The fifth friend within the campaign earns the free days.
     */
    public void friendRegistered(Store.User inviter, Store.User friend) throws Exception {
        synchronized (server.store) {
            Invite invite = campaign(inviter.id, System.currentTimeMillis());
            if (invite.friends.contains(friend) || friend == inviter) return;
            invite.friends.add(friend);
            JSONObject rules = DataFiles.object("account/member.json").getJSONObject("invite");
            if (invite.friends.size() == rules.getInt("need")) {
                freeMemberUntil.put(inviter.id, System.currentTimeMillis() + rules.getInt("member_days") * 86_400_000L);
            }
        }
    }

    // ------------------------------------------------------------------------------- methods

    private Object products(StubServer.Call call) throws Exception {
        JSONObject file = DataFiles.object("account/member_product.json");
        JSONArray content = new JSONArray();
        content.put(new JSONObject().put("style", "buy_image")
                .put("image", server.putFile(file.getString("banner"), AccountApi.png(new Color(0xF5AC00)))));
        JSONArray products = file.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            content.put(new JSONObject().put("style", "buy_item").put("id", p.getString("id"))
                    .put("price", p.getString("price")).put("title", p.getString("title")).put("tag", p.optString("tag"))
                    .put("price_colour", p.getString("price_colour")).put("title_colour", p.getString("title_colour"))
                    .put("button", p.getString("button")));
        }
        JSONArray pays = new JSONArray();
        JSONArray methods = file.getJSONArray("pays");
        for (int i = 0; i < methods.length(); i++) {
            JSONObject m = methods.getJSONObject(i);
            pays.put(new JSONObject().put("title", m.getString("title")).put("url", m.getString("url"))
                    .put("icon", server.putFile(m.getString("icon"), AccountApi.png(i == 0 ? new Color(0x09BB07) : new Color(0x1677FF)))));
        }
        return new StubServer.Reply("", new JSONObject().put("content", content).put("pays", pays));
    }

    private Object order(StubServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        JSONObject file = DataFiles.object("account/member_product.json");
        JSONObject product = null;
        JSONArray products = file.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("id").equals(call.params.optString("product_id"))) product = products.getJSONObject(i);
        }
        if (product == null) throw new StubServer.ApiError(400, "商品不存在");
        String payType = call.params.optString("pay_type");
        if (!"1".equals(payType) && !"10".equals(payType)) throw new StubServer.ApiError(400, "不支持的支付方式");
        long now = System.currentTimeMillis();
        Order order = new Order(new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(now)) + String.format("%04d", nextOrder++),
                user.id, product, payType, now);
        orders.add(order);
        StubServer.log("order " + order.id + " " + product.getString("title") + " pay_type " + payType + " (never paid here)");
        Object pay = "1".equals(payType) ? alipayOrder(file, order, now) : wechatPay(file, order, now);
        return new StubServer.Reply("", new JSONObject().put("id", order.id).put("pay_type", payType).put("free", false).put("pay", pay));
    }

    private Object myOrders(StubServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        JSONArray mine = new JSONArray();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.userId.equals(user.id)) continue;
            mine.put(new JSONObject().put("title", o.product.getString("title") + " ¥" + o.product.getString("price"))
                    .put("describe", "订单号 " + o.id + "\n" + time.format(new Date(o.time)) + " " + ("1".equals(o.payType) ? "支付宝" : "微信支付"))
                    .put("state_name", "待支付"));
        }
        JSONObject page = StubServer.page(mine, call.params, 20);
        int size = page.getJSONObject("page").getInt("page_size");
        page.getJSONObject("page").put("current_page", page.getJSONObject("page").getInt("page_index"))
                .put("last_index", Math.max(1, (mine.length() + size - 1) / size));
        return new StubServer.Reply("", page);
    }

    private Object use(StubServer.Call call) throws Exception {
        String type = call.params.optString("type");
        JSONObject rules = DataFiles.object("account/member.json");
        if (!rules.getJSONObject("free_uses").has(type)) throw new StubServer.ApiError(400, "参数错误");
        int free = rules.getJSONObject("free_uses").getInt(type);
        String title = rules.getJSONObject("use_titles").getString(type);
        Store.User user = call.user();
        if (user == null) throw new StubServer.ApiError(401, "请先登录", offer(rules.getJSONObject("guest_offer"), title, free));
        long now = System.currentTimeMillis();
        String today = day(now);
        int used = 0;
        for (Store.Use u : call.store.uses) {
            if (u.userId.equals(user.id) && u.type == Integer.parseInt(type) && day(u.time).equals(today)) used++;
        }
        Long member = freeMemberUntil.get(user.id);
        if (used >= free && (member == null || member < now)) {
            throw new StubServer.ApiError(402, "免费次数已用完", offer(rules.getJSONObject("offer"), title, free));
        }
        call.store.uses.add(new Store.Use(user.id, Integer.parseInt(type), title, now));
        return new StubServer.Reply("", new JSONObject().put("remain", member != null && member >= now ? -1 : free - used - 1));
    }

    private Object invite(StubServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        JSONObject rules = DataFiles.object("account/member.json").getJSONObject("invite");
        long now = System.currentTimeMillis();
        Invite invite = campaign(user.id, now);
        int need = rules.getInt("need");
        boolean done = invite.friends.size() >= need;
        String link = rules.getString("link").replace("{uid}", user.id);
        JSONArray users = new JSONArray();
        for (int i = 0; i < need; i++) {
            Store.User f = i < invite.friends.size() ? invite.friends.get(i) : null;
            users.put(new JSONObject().put("avatar", f == null ? "" : f.portrait).put("name", f == null ? rules.getString("empty_name") : f.name));
        }
        JSONObject button = new JSONObject(rules.getJSONObject(done ? "button_done" : "button").toString());
        button.put("url", button.getString("url").replace("{link}", URLEncoder.encode(link, StandardCharsets.UTF_8)));
        long expire = done ? 0 : Math.max(0, (invite.started + rules.getInt("hours") * 3_600_000L - now) / 1000);
        return new StubServer.Reply("", new JSONObject()
                .put("state", done)
                .put("title", rules.getString(done ? "title_done" : "title").replace("{need}", String.valueOf(need))
                        .replace("{days}", String.valueOf(rules.getInt("member_days"))))
                .put("button", button)
                .put("url", rules.getString("url").replace("{link}", URLEncoder.encode(link, StandardCharsets.UTF_8)))
                .put("users", users)
                .put("expire", expire)
                .put("rules", rules.getJSONObject("rules")));
    }

    // ------------------------------------------------------------------------------- helpers

    /** [userId]'s running campaign; one that ran out without success starts again. */
    private Invite campaign(String userId, long now) throws Exception {
        JSONObject rules = DataFiles.object("account/member.json").getJSONObject("invite");
        Invite invite = invites.get(userId);
        boolean over = invite != null && invite.friends.size() < rules.getInt("need")
                && now - invite.started >= rules.getInt("hours") * 3_600_000L;
        if (invite == null || over) {
            invite = new Invite();
            invite.started = now;
            invites.put(userId, invite);
        }
        return invite;
    }

    private static JSONObject offer(JSONObject template, String title, int free) throws Exception {
        JSONObject o = new JSONObject(template.toString());
        o.put("describe", o.getString("describe").replace("{title}", title).replace("{free}", String.valueOf(free)));
        return o;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(time));
    }

    /** The order string the Alipay SDK takes (app pay), signed here with a digest, not a merchant key. */
    private static String alipayOrder(JSONObject file, Order o, long now) throws Exception {
        JSONObject biz = new JSONObject().put("out_trade_no", o.id).put("total_amount", o.product.getString("amount"))
                .put("subject", o.product.getString("title")).put("product_code", "QUICK_MSECURITY_PAY");
        String unsigned = "app_id=" + file.getString("alipay_app_id")
                + "&biz_content=" + URLEncoder.encode(biz.toString(), StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&notify_url=" + URLEncoder.encode(file.getString("notify_url"), StandardCharsets.UTF_8)
                + "&sign_type=RSA2&timestamp=" + URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(now)), StandardCharsets.UTF_8)
                + "&version=1.0";
        return unsigned + "&sign=" + digest("SHA-256", unsigned);
    }

    /** The parameters of WeChat's app pay (PayReq) for [o]. */
    private static JSONObject wechatPay(JSONObject file, Order o, long now) throws Exception {
        JSONObject pay = new JSONObject().put("appid", file.getString("wechat_app_id"))
                .put("partnerid", file.getString("wechat_partner_id"))
                .put("prepayid", "wx" + o.id)
                .put("package", "Sign=WXPay")
                .put("noncestr", UUID.randomUUID().toString().replace("-", ""))
                .put("timestamp", String.valueOf(now / 1000));
        String unsigned = "appid=" + pay.getString("appid") + "&noncestr=" + pay.getString("noncestr") + "&package=Sign=WXPay"
                + "&partnerid=" + pay.getString("partnerid") + "&prepayid=" + pay.getString("prepayid") + "&timestamp=" + pay.getString("timestamp");
        // WeChat's app-pay sign is the upper-case MD5 of these sorted parameters with "&key=" and
        // the merchant's API key appended; here the parameters alone are hashed.
        return pay.put("sign", digest("MD5", unsigned).toUpperCase(Locale.ROOT));
    }

    private static String digest(String algorithm, String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
