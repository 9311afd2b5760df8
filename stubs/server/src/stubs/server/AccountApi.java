package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Login and the account: "code" (makes a phone code and prints it to the log), "login" (phone code
 * or WeChat code), "account_list", "account_binding", "account_cancel" and "account_update" (a
 * multipart form whose Filedata picture becomes the avatar, kept and served under /files/avatar/).
 * WeChat's own side (the code it hands the app after the user agrees) is {@link #wechatCode}.
 */
public final class AccountApi {
    /** A phone code stays valid this long. */
    static final long CODE_MILLIS = 5 * 60 * 1000;

    private final StubServer server;
    private final Random random = new Random();
    /** mobile -> the code last sent to it and when. */
    private final Map<String, Object[]> codes = new HashMap<>();
    /** WeChat codes not yet used -> {openid, nickname}. */
    private final Map<String, String[]> wechatCodes = new HashMap<>();
    private int avatars;

    private AccountApi(StubServer server) {
        this.server = server;
    }

    /** The account state of [server]. */
    public static AccountApi of(StubServer server) {
        return server.state(AccountApi.class, () -> new AccountApi(server));
    }

    static void register(StubServer server) {
        AccountApi api = of(server);
        server.register("code", api::code);
        server.register("login", api::login);
        server.register("account_list", api::accountList);
        server.register("account_binding", api::binding);
        server.register("account_cancel", api::cancel);
        server.register("account_update", api::update);
    }

    /** The code last sent to [mobile] (what the user reads in the text message), or null. */
    public String codeSentTo(String mobile) {
        synchronized (server.store) {
            Object[] sent = codes.get(mobile);
            return sent == null ? null : (String) sent[0];
        }
    }

    /**
     * What WeChat does when its user agrees to log in to the app: a one-time code for the WeChat
     * account [openid], which the app passes on to "login" or "account_binding".
     */
    public String wechatCode(String openid, String nickname) {
        synchronized (server.store) {
            String code = "0" + Long.toString(Math.abs(random.nextLong()), 36);
            wechatCodes.put(code, new String[]{openid, nickname});
            return code;
        }
    }

    // ------------------------------------------------------------------------------- methods

    private Object code(StubServer.Call call) throws Exception {
        String mobile = mobile(call.params);
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, new Object[]{code, System.currentTimeMillis()});
        // The code goes only to the server log, and no text message reaches any phone, so a test
        // reads it back through codeSentTo instead.
        StubServer.log("text message to " + mobile + ": 验证码 " + code);
        return new StubServer.Reply("验证码已发送", new JSONObject());
    }

    private Object login(StubServer.Call call) throws Exception {
        String platform = call.params.optString("platform");
        Store.User user;
        boolean created = false;
        if ("10".equals(platform)) {
            String[] wx = takeWechatCode(call.params.optString("code"));
            user = call.store.userByOpenid(wx[0]);
            if (user == null) {
                user = call.store.createUser(wx[1].isEmpty() ? "微信用户" : wx[1]);
                user.openid = wx[0];
            }
        } else if ("1".equals(platform)) {
            String mobile = mobile(call.params);
            checkCode(mobile, call.params.optString("code"));
            user = call.store.userByMobile(mobile);
            if (user == null) {
                JSONObject texts = DataFiles.object("account/account_list.json");
                user = call.store.createUser(texts.getString("default_name").replace("{last4}", mobile.substring(7)));
                user.mobile = mobile;
                created = true;
            }
        } else {
            throw new StubServer.ApiError(400, "不支持的登录方式");
        }
        call.store.newToken(user);
        JSONObject data = session(user);
        // A new phone account sets up its avatar, name and gender first.
        data.put("url", created ? "putonghua://account/update" : "");
        return new StubServer.Reply("登录成功", data);
    }

    private Object accountList(StubServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        JSONObject file = DataFiles.object("account/account_list.json");
        JSONArray content = new JSONArray();
        JSONArray rows = file.getJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            String key = row.getString("key");
            boolean bound = "mobile".equals(key) ? !user.mobile.isEmpty() : "wechat".equals(key) && !user.openid.isEmpty();
            String describe = row.optString("describe");
            if ("mobile".equals(key)) describe = bound ? masked(user.mobile) : file.getString("unbound");
            if ("wechat".equals(key)) describe = file.getString(bound ? "wechat_bound" : "unbound");
            content.put(new JSONObject()
                    .put("style", "account_list")
                    .put("title", row.getString("title"))
                    .put("describe", describe)
                    .put("is_binding", bound ? 1 : 0)
                    .put("icon", server.putFile(row.getString("icon"), png(new Color(0x0a84ff))))
                    .put("url", row.getString("url").replace("{is_binding}", bound ? "1" : "0")));
        }
        return new StubServer.Reply("", new JSONObject().put("content", content));
    }

    private Object binding(StubServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        String platform = call.params.optString("platform");
        if ("1".equals(platform)) {
            String mobile = mobile(call.params);
            checkCode(mobile, call.params.optString("code"));
            Store.User other = call.store.userByMobile(mobile);
            if (other != null && other != user) throw new StubServer.ApiError(400, "该手机号已绑定其他账号");
            user.mobile = mobile;
        } else if ("10".equals(platform)) {
            if ("-1".equals(call.params.optString("code"))) {
                if (user.mobile.isEmpty()) throw new StubServer.ApiError(400, "请先绑定手机号后再解绑微信");
                user.openid = "";
                return new StubServer.Reply("解绑成功", session(user));
            }
            String[] wx = takeWechatCode(call.params.optString("code"));
            Store.User other = call.store.userByOpenid(wx[0]);
            if (other != null && other != user) throw new StubServer.ApiError(400, "该微信已绑定其他账号");
            user.openid = wx[0];
        } else {
            throw new StubServer.ApiError(400, "不支持的绑定方式");
        }
        return new StubServer.Reply("绑定成功", session(user));
    }

    private Object cancel(StubServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        call.store.removeUser(user);
        user.token = null;
        return new StubServer.Reply("账号已注销", new JSONObject());
    }

    private Object update(StubServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        String name = call.params.optString("name").trim();
        if (name.isEmpty()) throw new StubServer.ApiError(400, "请输入昵称");
        if (name.length() > 16) throw new StubServer.ApiError(400, "昵称不能超过16个字");
        String gender = call.params.optString("gender");
        if (!"1".equals(gender) && !"2".equals(gender)) throw new StubServer.ApiError(400, "请选择性别");
        StubServer.Part picture = call.parts.get("Filedata");
        if (picture != null && picture.data.length > 0) {
            String file = picture.fileName == null ? "" : picture.fileName.toLowerCase();
            String ext = file.endsWith(".png") ? ".png" : ".jpg";
            user.portrait = server.putFile("avatar/" + user.id + "-" + (++avatars) + ext, picture.data);
        }
        user.name = name;
        user.gender = gender;
        return new StubServer.Reply("保存成功", session(user));
    }

    // ------------------------------------------------------------------------------- helpers

    /** What the app keeps of a session: token, id, is_mobile, name, gender, image. */
    static JSONObject session(Store.User u) throws Exception {
        return new JSONObject().put("token", u.token).put("id", u.id)
                .put("is_mobile", u.mobile.isEmpty() ? "0" : "1")
                .put("name", u.name).put("gender", u.gender).put("image", u.portrait);
    }

    private static String mobile(JSONObject params) throws StubServer.ApiError {
        String mobile = params.optString("mobile").trim();
        if (!mobile.matches("1\\d{10}")) throw new StubServer.ApiError(400, "请输入有效的手机号");
        return mobile;
    }

    /** The code must be the one last sent to [mobile], not older than five minutes; it is used up. */
    private void checkCode(String mobile, String code) throws StubServer.ApiError {
        Object[] sent = codes.get(mobile);
        if (sent == null || !sent[0].equals(code)) throw new StubServer.ApiError(400, "验证码错误");
        codes.remove(mobile);
        if (System.currentTimeMillis() - (Long) sent[1] > CODE_MILLIS) throw new StubServer.ApiError(400, "验证码已过期，请重新获取");
    }

    private String[] takeWechatCode(String code) throws StubServer.ApiError {
        String[] wx = wechatCodes.remove(code);
        if (wx == null) throw new StubServer.ApiError(40029, "微信授权失败，请重试");
        return wx;
    }

    private static String masked(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** A small plain PNG of one colour (icons the stand-in serves). */
    static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
