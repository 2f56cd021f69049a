// Stand-in for the app's API servers: the rest (menu, square, messages, feedback, configs, update check and its apk, log reports, news, uploaded files).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import standin.ApiServer.Reply;

/** App-wide endpoints: the home menu, the square, messages, feedback, configuration, updates, logs and the news tab. */
final class MiscRoutes {
    /** The placeholder file served as the update's apk. */
    private static final Path UPDATE_APK = Paths.get("stubs", "server", "update.apk");
    private static final String NEWS_PAGE = "http://d.api.example-app.example/partner/baidu/news/article/";
    private final Store store;

    MiscRoutes(Store store) {
        this.store = store;
    }

    void addTo(ApiServer server) {
        server.on("/public/list-appbar/app-android-[^/]+", (request, match) -> Reply.plain(store.data.get("menu")));
        server.on("/v2/square/[^/]+\\.json", this::square);
        server.on("/api/api_open.php/data/istotal", this::messageCount);
        server.on("/v2/message/list/[^/]+/([^/-]*)-(\\d+)\\.json", this::messages);
        server.on("/v2/message/official_msg_list/[^/]+/([^/-]*)-(\\d+)\\.json", this::officialMessages);
        server.on("/v2/feedback/create/?", this::feedback);
        server.on("/v2/config/jokefeed-android-[^/]+\\.json", this::reportConfig);
        server.on("/v2/config/[^/]+\\.json", this::scoreConfig);
        server.on("/v2/praise/report/[^/]+\\.json", this::praiseReport);
        server.on("/v2/update/(\\d+)/([^/]+)/([^/]+)/?", this::updateCheck);
        server.on("/download/[^/]+\\.apk", this::updateApk);
        server.on("/standin/release/([^/]+)", this::release);
        server.on("/v2/logs/report/[^/]+\\.json", this::logReport);
        server.on("/partner/baidu/news/get_category_list/[^/]+\\.json", this::newsCategories);
        server.on("/partner/baidu/news/get_article_list/[^/]+\\.json", this::newsArticles);
        server.on("/partner/baidu/news/article/(\\d+)\\.html", this::newsPage);
        server.on("/upload/([^/]+)", this::upload);
        server.on("/standin/sms/(\\d+)", this::smsInbox);
        server.on("/standin/state", (request, match) -> Reply.plain(store.data));
    }

    /** GET the entries of the "my" page square ({"square_list":[Square]}). enc. */
    private Reply square(ApiRequest request, Matcher match) {
        return Reply.encrypted(Store.object("square_list", store.list("square")));
    }

    /**
     * The viewer's messages: comments of others on the viewer's posts ("post") and replies of
     * others to the viewer's comments ("replay"), newest first.
     */
    private List<JsonObject> messagesOf(String uid) {
        List<JsonObject> out = new ArrayList<>();
        if (uid == null) {
            return out;
        }
        for (JsonObject comment : store.objects("comments")) {
            if (uid.equals(Store.text(comment, "uid"))) {
                continue;
            }
            JsonObject parent = store.comment(Store.text(comment, "precid"));
            JsonObject post = store.post(Store.text(comment, "tid"));
            if (parent != null ? uid.equals(Store.text(parent, "uid")) : post != null && uid.equals(Store.text(post, "uid"))) {
                out.add(0, comment);
            }
        }
        return out;
    }

    /** GET api_open.php?c=data&a=istotal: {"data":{"notice":{"msg_center":unread messages}}}. Plain. */
    private Reply messageCount(ApiRequest request, Matcher match) {
        String uid = request.viewer != null ? request.viewer : request.param("uid");
        JsonObject user = store.user(uid);
        int unread = 0;
        for (JsonObject comment : messagesOf(user == null ? null : uid)) {
            if (!Store.hasMember(user, "read_messages", Store.text(comment, "id"))) {
                unread++;
            }
        }
        return Reply.plain(Store.object("data", Store.object("notice", Store.object("msg_center", unread))));
    }

    /**
     * GET the viewer's messages from index np (SysMsg: normal = Msg list, official = the latest
     * official message; info.np left out after the last page). The messages shown count as read
     * from then on (mark 1). Plain.
     */
    private Reply messages(ApiRequest request, Matcher match) {
        JsonObject user = store.user(request.viewer);
        List<JsonObject> all = messagesOf(user == null ? null : request.viewer);
        long from = Store.parseLong(match.group(1), 0);
        List<JsonObject> page = Store.page(all, from, Integer.parseInt(match.group(2)));
        JsonArray normal = new JsonArray();
        for (JsonObject comment : page) {
            normal.add(message(comment, Store.hasMember(user, "read_messages", Store.text(comment, "id")), request.viewer));
            Store.setMember(user, "read_messages", Store.text(comment, "id"), true);
        }
        List<JsonObject> official = store.objects("official_messages");
        return Reply.plain(Store.object("info", pageInfo(from, page.size(), all.size()), "normal", normal,
                "official", Store.array(Store.page(official, 0, 1))));
    }

    private JsonObject message(JsonObject comment, boolean read, String viewer) {
        JsonObject author = store.user(Store.text(comment, "uid"));
        JsonObject parent = store.comment(Store.text(comment, "precid"));
        JsonObject post = store.post(Store.text(comment, "tid"));
        JsonObject sender = author == null ? Store.object("id", "0", "username", "已注销用户")
                : Store.object("id", Store.text(author, "uid"), "username", Store.text(author, "name"),
                "profile_image", Store.avatar(author), "is_vip", Store.vip(author));
        return Store.object("id", Store.text(comment, "id"), "ctime", Store.text(comment, "ctime"),
                "type", parent == null ? "post" : "replay", "header", author == null ? "" : Store.avatar(author),
                "body", Store.text(comment, "content"), "mark", read ? 1 : 0,
                "user", sender, "r_cinfo", store.childView(comment),
                "pinfo", post == null ? null : store.postView(post, viewer),
                "parent", parent == null ? new JsonObject() : store.childView(store.root(parent)));
    }

    /** {count, np}: np where the next page starts, left out after the last page. */
    private static JsonObject pageInfo(long from, int shown, int total) {
        JsonObject info = Store.object("count", total);
        if (from + shown < total) {
            info.addProperty("np", String.valueOf(from + shown));
        }
        return info;
    }

    /** GET the official messages, newest first, from index np (SysMsg official; info.np left out after the last page). Plain. */
    private Reply officialMessages(ApiRequest request, Matcher match) {
        List<JsonObject> all = store.objects("official_messages");
        long from = Store.parseLong(match.group(1), 0);
        List<JsonObject> page = Store.page(all, from, Integer.parseInt(match.group(2)));
        return Reply.plain(Store.object("info", pageInfo(from, page.size(), all.size()), "official", Store.array(page),
                "normal", new JsonArray()));
    }

    /** POST (multipart) body, contact, device fields and an optional file "image": keeps the feedback. {"code":1,"info"}, else code 2. enc. */
    private Reply feedback(ApiRequest request, Matcher match) {
        String body = request.param("body").trim();
        if (body.isEmpty()) {
            return Reply.encrypted(Store.object("code", 2, "info", "请填写反馈内容"));
        }
        JsonObject feedback = Store.object("id", store.nextId("feedback", "id", 1), "uid",
                request.viewer != null ? request.viewer : request.param("uid"), "body", body,
                "contact", request.param("contact"), "os", request.param("os"), "ver", request.param("ver"),
                "time", Store.now());
        ApiRequest.Upload image = request.files.get("image");
        if (image != null) {
            feedback.addProperty("image", store.keepUpload("f" + Store.text(feedback, "id"), image));
        }
        store.list("feedback").add(feedback);
        return Reply.encrypted(Store.object("code", 1, "info", "感谢你的反馈，我们会尽快处理"));
    }

    /** GET the report limits of the app ({"code":0,"data":{"report_config"}}). Plain. */
    private Reply reportConfig(ApiRequest request, Matcher match) {
        return Reply.plain(Store.object("code", 0, "data", Store.object("report_config", store.config().get("report_config"))));
    }

    /** GET the rating prompt settings; praised is 1 once this device (udid header) answered the prompt. enc. */
    private Reply scoreConfig(ApiRequest request, Matcher match) {
        JsonObject praise = store.config().getAsJsonObject("praise_config").deepCopy();
        praise.addProperty("praised", store.find("praise_reports", "udid", request.header("udid")) != null ? 1 : 0);
        return Reply.encrypted(Store.object("code", 0, "data", Store.object("praise_config", praise)));
    }

    /** POST select: keeps the device's answer to the rating prompt. enc. */
    private Reply praiseReport(ApiRequest request, Matcher match) {
        store.list("praise_reports").add(Store.object("udid", request.header("udid"), "select", request.param("select"),
                "time", Store.now()));
        return Reply.encrypted(Store.object("code", 0, "msg", "ok"));
    }

    /**
     * GET: body.code 0 with the latest version when it is newer than the app's (ver header),
     * else code 1 ("no newer version"). Plain.
     */
    private Reply updateCheck(ApiRequest request, Matcher match) {
        JsonObject latest = store.config().getAsJsonObject("latest_version");
        String installed = request.header("ver").isEmpty() ? "8.2.9" : request.header("ver");
        if (compareVersions(Store.text(latest, "version_name"), installed) > 0) {
            JsonObject body = latest.deepCopy();
            body.addProperty("code", 0);
            body.addProperty("md5", md5Hex(readUpdateApk()));
            return Reply.plain(Store.object("body", body));
        }
        return Reply.plain(Store.object("body", Store.object("code", 1, "msg", "当前已是最新版本", "version_name", installed)));
    }

    /** GET the apk that latest_version's download_url names: the placeholder file UPDATE_APK. */
    private Reply updateApk(ApiRequest request, Matcher match) {
        String url = Store.text(store.config().getAsJsonObject("latest_version"), "download_url");
        if (!url.endsWith(request.path)) {
            return Reply.notFound();
        }
        return Reply.raw(200, "application/vnd.android.package-archive", readUpdateApk());
    }

    /** POST (tests): the operator publishes a version; latest_version takes its name. Plain. */
    private Reply release(ApiRequest request, Matcher match) {
        store.config().getAsJsonObject("latest_version").addProperty("version_name", match.group(1));
        return Reply.plain(Store.object("code", 0));
    }

    private static byte[] readUpdateApk() {
        try {
            return Files.readAllBytes(UPDATE_APK);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int compareVersions(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long left = i < a.length ? Store.parseLong(a[i], 0) : 0;
            long right = i < b.length ? Store.parseLong(b[i], 0) : 0;
            if (left != right) {
                return Long.compare(left, right);
            }
        }
        return 0;
    }

    /** POST data (an encrypted batch of app events): accepted and dropped; only counted. Plain. */
    private Reply logReport(ApiRequest request, Matcher match) {
        JsonObject logs = store.data.has("log_reports") ? store.data.getAsJsonObject("log_reports") : new JsonObject();
        Store.addTo(logs, "batches", 1);
        store.data.add("log_reports", logs);
        return Reply.plain(Store.object("code", 0, "msg", "ok"));
    }

    /** GET the news tabs ({"data":[{id,name}]}). Plain. */
    private Reply newsCategories(ApiRequest request, Matcher match) {
        JsonArray data = new JsonArray();
        for (JsonObject category : store.objects("news_categories")) {
            data.add(Store.object("id", Store.text(category, "id"), "name", Store.text(category, "name")));
        }
        return Reply.plain(Store.object("data", data));
    }

    /** GET ?catIds=&pageIndex= (from 1)&pageSize=: the articles of a tab, newest first ({"data":[{title,detailUrl}]}). Plain. */
    private Reply newsArticles(ApiRequest request, Matcher match) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject article : store.objects("news_articles")) {
            if (Store.text(article, "cat").equals(request.param("catIds"))) {
                articles.add(article);
            }
        }
        articles.sort((a, b) -> Store.text(b, "time").compareTo(Store.text(a, "time")));
        int size = (int) Math.max(1, Store.parseLong(request.param("pageSize"), 20));
        long index = Math.max(1, Store.parseLong(request.param("pageIndex"), 1));
        JsonArray data = new JsonArray();
        for (JsonObject article : Store.page(articles, (index - 1) * size, size)) {
            data.add(Store.object("title", Store.text(article, "title"),
                    "detailUrl", NEWS_PAGE + Store.text(article, "id") + ".html"));
        }
        return Reply.plain(Store.object("data", data));
    }

    /** GET the page of one article (HTML); 404 for an unknown one. */
    private Reply newsPage(ApiRequest request, Matcher match) {
        JsonObject article = store.find("news_articles", "id", match.group(1));
        if (article == null) {
            return Reply.notFound();
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(Store.text(article, "title"))
                + "</title></head><body><h1>" + escape(Store.text(article, "title")) + "</h1><p>"
                + escape(Store.text(article, "time")) + "</p><p>" + escape(Store.text(article, "body")) + "</p></body></html>";
        return Reply.raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** GET an uploaded file (avatar, post or comment media, feedback image) with its type; 404 if unknown. */
    private Reply upload(ApiRequest request, Matcher match) {
        ApiRequest.Upload upload = store.uploads.get(match.group(1));
        return upload == null ? Reply.notFound() : Reply.raw(200, upload.contentType, upload.bytes);
    }

    /** GET the last verify code sent to a phone (the stand-in for reading the SMS); 404 if none. Plain. */
    private Reply smsInbox(ApiRequest request, Matcher match) {
        String[] sent = store.verifyCodes.get(match.group(1));
        return sent == null ? Reply.notFound() : Reply.plain(Store.object("phonenum", match.group(1), "code", sent[0]));
    }
}
