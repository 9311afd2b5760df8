package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the outside feedback service (Tencent's support.qq.com product pages), which
 * AcyFeedBack opens with its "feedback.base" setting pointed here (origin + "/feedback/"):
 * POST /feedback/<product> with nickname, avatar, openid shows the feedback form for that user;
 * the form posts to /feedback/<product>/post, which keeps the feedback (ShellState.feedback).
 */
final class FeedbackRoute {
    private FeedbackRoute() {
    }

    static void register(StubServer server) {
        ShellState state = ShellState.of(server);
        server.route("/feedback/", (ex, body) -> {
            String[] path = ex.getRequestURI().getPath().substring("/feedback/".length()).split("/");
            Map<String, StubServer.Part> form = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
            String product = path[0];
            if (product.isEmpty()) {
                StubServer.reply(ex, 404, new byte[0], "text/plain");
                return;
            }
            String openid = text(form, "openid");
            String nickname = text(form, "nickname");
            String page;
            if (path.length > 1 && "post".equals(path[1]) && "POST".equals(ex.getRequestMethod())) {
                String content = text(form, "content").trim();
                if (content.isEmpty()) {
                    page = "<p class=\"error\">请填写反馈内容</p>" + form(product, openid, nickname, text(form, "avatar"));
                } else {
                    state.feedback.add(new ShellState.Feedback(product, openid, nickname, content, text(form, "contact")));
                    StubServer.log("feedback from " + (openid.isEmpty() ? "guest" : openid) + ": " + content);
                    page = "<p class=\"done\">感谢你的反馈，我们会尽快处理。</p>";
                }
            } else {
                page = form(product, openid, nickname, text(form, "avatar"));
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>意见反馈</title></head><body>" + page + "</body></html>";
            StubServer.reply(ex, 200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
    }

    private static String form(String product, String openid, String nickname, String avatar) {
        return "<form method=\"post\" action=\"/feedback/" + escape(product) + "/post\">"
                + "<p>" + (nickname.isEmpty() ? "游客" : escape(nickname)) + "，你好</p>"
                + "<input type=\"hidden\" name=\"openid\" value=\"" + escape(openid) + "\">"
                + "<input type=\"hidden\" name=\"nickname\" value=\"" + escape(nickname) + "\">"
                + "<input type=\"hidden\" name=\"avatar\" value=\"" + escape(avatar) + "\">"
                + "<textarea name=\"content\" placeholder=\"请描述你遇到的问题\"></textarea>"
                + "<input name=\"contact\" placeholder=\"联系方式（选填）\">"
                + "<button type=\"submit\">提交</button></form>";
    }

    private static String text(Map<String, StubServer.Part> form, String name) {
        StubServer.Part p = form.get(name);
        return p == null ? "" : p.text();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
