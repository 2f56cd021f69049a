// Stand-in for the app's API servers: the endpoints of the older screens (activity.*), from the "legacy" part of data.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import standin.ApiServer.Reply;

/**
 * The older screens' API: post and voice lists and details (api_open.php c=data|voice), the audit
 * queue and posting (c=topic), my comments (c=comment), follow (c=user a=follow), goods
 * (gouproduct.php), danmaku (/danmu/) and the voice files the posts name. Plain JSON.
 * The acting user is the session's, else the "uid" parameter; posting needs the session.
 */
final class LegacyRoutes {
    static final Path MEDIA = Paths.get("stubs", "server", "media");
    static final String SHARE = "http://www.app.example/share/";
    /** Fields of a post that the parsers read, with the value a post lacking them gets. */
    private static final JsonObject POST_DEFAULTS = Store.object("mid", "", "image0", "", "image2", "", "is_gif", "0",
            "gifFistFrame", "", "width", 0, "height", 0, "love", 0, "cai", 0, "repost", "0", "favourite", 0,
            "voiceuri", "", "voicetime", "0", "voicelength", "0", "playcount", "0", "playfcount", "0",
            "noVoiceCmt", "0", "videouri", "", "theme_id_set", "", "theme_name_set", "");
    private final Store store;

    LegacyRoutes(Store store) {
        this.store = store;
    }

    void addTo(ApiServer server) {
        server.on("/api/api_open.php/(data|voice)/(list|newlist)", this::posts);
        server.on("/api/api_open.php/data/detail", this::detail);
        server.on("/api/api_open.php/data/(love|cai)", this::vote);
        server.on("/api/api_open.php/topic/getRate", this::auditQueue);
        server.on("/api/api_open.php/topic/rate", this::rate);
        server.on("/api/api_open.php/topic/create", this::create);
        server.on("/api/api_open.php/comment/mycomment", this::myComments);
        server.on("/api/api_open.php/comment/delete", this::deleteComment);
        server.on("/api/api_open.php/user/follow", this::follow);
        server.on("/gouproduct\\.php", this::goods);
        server.on("/danmu/(create|like)/?", this::danmaku);
        server.on("/legacy/voice/[^/]+\\.mp3", this::voice);
    }

    private List<JsonObject> objects(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : store.legacy(name)) {
            out.add(element.getAsJsonObject());
        }
        return out;
    }

    private JsonObject find(String name, String id) {
        for (JsonObject item : objects(name)) {
            if (Store.text(item, "id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private String nextId(String name) {
        long last = 0;
        for (JsonObject item : objects(name)) {
            last = Math.max(last, Store.parseLong(Store.text(item, "id"), 0));
        }
        return String.valueOf(last + 1);
    }

    /** The acting user: the session's, else the uid parameter; null when that is no user. */
    private String actor(ApiRequest request) {
        String uid = request.viewer != null ? request.viewer : request.param("uid");
        return store.user(uid) == null ? null : uid;
    }

    private static Reply result(boolean ok, String message) {
        return Reply.plain(ok ? Store.object("result", "0") : Store.object("result", "1", "result_desc", message));
    }

    private static Reply text(String body) {
        return Reply.raw(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private List<JsonObject> commentsOf(String tid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject comment : objects("comments")) {
            if (Store.text(comment, "tid").equals(tid)) {
                out.add(comment);
            }
        }
        return out;
    }

    /** A post as the parsers read it: its fields, its author's name and avatar, its comment count. */
    private JsonObject postView(JsonObject post, boolean noImage) {
        JsonObject out = post.deepCopy();
        for (Map.Entry<String, JsonElement> field : POST_DEFAULTS.entrySet()) {
            if (!out.has(field.getKey())) {
                out.add(field.getKey(), field.getValue());
            }
        }
        String id = Store.text(post, "id");
        JsonObject author = store.user(Store.text(post, "uid"));
        out.addProperty("user_id", Store.text(post, "uid"));
        out.addProperty("name", author == null ? "" : Store.text(author, "name"));
        out.addProperty("profile_image", author == null ? "" : Store.avatar(author));
        out.addProperty("created_at", Store.text(post, "passtime"));
        out.addProperty("comment", String.valueOf(commentsOf(id).size()));
        out.addProperty("url", SHARE + id);
        out.addProperty("weixin_url", SHARE + id);
        if (noImage) {
            out.addProperty("image0", "");
            out.addProperty("image2", "");
            out.addProperty("gifFistFrame", "");
        }
        return out;
    }

    private static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * GET c=data|voice a=list|newlist: posts of a type (1 all, 10 pictures, 29 text, 31 voice, 41
     * video; voice is always 31), newest first; time=week keeps the week up to the newest post;
     * order timewarp|random shuffles, comment|repost|favourite|favorite sorts by that count. A page
     * after the first is counted from the top (page, per); the first page starts below maxid (or
     * maxtime, which carries a post id too). istotal=1 answers the count alone.
     * {"info":{count,maxid (the last post's id; on an empty page the one asked below),maxtime},"list":[post]}.
     */
    private Reply posts(ApiRequest request, Matcher match) {
        String type = "voice".equals(match.group(1)) ? "31" : request.param("type");
        List<JsonObject> all = new ArrayList<>();
        long newest = 0;
        for (JsonObject post : objects("posts")) {
            if (type.isEmpty() || "1".equals(type) || type.equals(Store.text(post, "type"))) {
                all.add(post);
                newest = Math.max(newest, seconds(Store.text(post, "passtime")));
            }
        }
        all.sort(Comparator.comparingLong((JsonObject post) -> Store.parseLong(Store.text(post, "id"), 0)).reversed());
        if ("week".equals(request.param("time"))) {
            long from = newest - 7 * 24 * 3600;
            all.removeIf(post -> seconds(Store.text(post, "passtime")) < from);
        }
        String order = request.param("order");
        if ("timewarp".equals(order) || "random".equals(order)) {
            Collections.shuffle(all);
        } else if ("comment".equals(order)) {
            all.sort(Comparator.comparingInt((JsonObject post) -> commentsOf(Store.text(post, "id")).size()).reversed());
        } else if (order.matches("repost|favourite|favorite")) {
            String field = "repost".equals(order) ? "repost" : "favourite";
            all.sort(Comparator.comparingLong((JsonObject post) -> Store.parseLong(Store.text(post, field), 0)).reversed());
        }
        if ("1".equals(request.param("istotal"))) {
            return text(String.valueOf(all.size()));
        }
        int per = (int) Math.max(1, Math.min(100, Store.parseLong(request.param("per"), 10)));
        long page = Store.parseLong(request.param("page"), 1);
        long below = Store.parseLong(request.param("maxid").isEmpty() ? request.param("maxtime") : request.param("maxid"), 0);
        List<JsonObject> shown;
        if (page > 1) {
            shown = Store.page(all, (page - 1) * per, per);
        } else {
            List<JsonObject> rest = new ArrayList<>();
            for (JsonObject post : all) {
                if (below <= 0 || Store.parseLong(Store.text(post, "id"), 0) < below) {
                    rest.add(post);
                }
            }
            shown = Store.page(rest, 0, per);
        }
        JsonArray list = new JsonArray();
        for (JsonObject post : shown) {
            list.add(postView(post, "1".equals(request.param("noimage"))));
        }
        JsonObject last = shown.isEmpty() ? null : shown.get(shown.size() - 1);
        return Reply.plain(Store.object("info", Store.object("count", all.size(),
                "maxid", last == null ? below : Store.parseLong(Store.text(last, "id"), 0),
                "maxtime", last == null ? 0 : seconds(Store.text(last, "passtime"))), "list", list));
    }

    /** GET c=data a=detail id: {"list":[post]}, an empty list for an unknown id. */
    private Reply detail(ApiRequest request, Matcher match) {
        JsonObject post = find("posts", request.param("id"));
        return Reply.plain(Store.object("list", post == null ? new JsonArray() : Store.array(postView(post, false))));
    }

    /** GET c=data a=love|cai id: one more love (ding) or cai on the post. */
    private Reply vote(ApiRequest request, Matcher match) {
        JsonObject post = find("posts", request.param("id"));
        if (post == null) {
            return result(false, "操作失败");
        }
        Store.addTo(post, match.group(1), 1);
        return result(true, null);
    }

    /**
     * POST c=topic a=getRate uid, lastid: the next posts of the audit queue after lastid (10 at
     * most) that the user neither wrote nor rated yet; {"list":[]} at the end.
     */
    private Reply auditQueue(ApiRequest request, Matcher match) {
        String uid = actor(request);
        long last = Store.parseLong(request.param("lastid"), 0);
        JsonArray list = new JsonArray();
        for (JsonObject post : objects("audit")) {
            boolean rated = uid != null && (Store.hasMember(post, "ding", uid) || Store.hasMember(post, "cai", uid));
            if (list.size() < 10 && Store.parseLong(Store.text(post, "id"), 0) > last && !Store.text(post, "uid").equals(uid)
                    && !rated) {
                JsonObject view = postView(post, false);
                view.remove("ding");
                view.remove("cai");
                list.add(view);
            }
        }
        return Reply.plain(Store.object("list", list));
    }

    /** POST c=topic a=rate uid, tid, action ding|cai: records the user's vote on the queued post. */
    private Reply rate(ApiRequest request, Matcher match) {
        String uid = actor(request);
        JsonObject post = find("audit", request.param("tid"));
        String action = request.param("action");
        if (uid == null || post == null || !action.matches("ding|cai")) {
            return result(false, "审核失败");
        }
        Store.setMember(post, "ding".equals(action) ? "cai" : "ding", uid, false);
        Store.setMember(post, action, uid, true);
        return result(true, null);
    }

    /**
     * POST (multipart, with the session cookie) c=topic a=create uid, type, text, theme_id and the
     * file "video": the post joins the audit queue.
     */
    private Reply create(ApiRequest request, Matcher match) {
        String uid = request.viewer;
        if (uid == null || store.user(uid) == null || !request.param("uid").isEmpty() && !uid.equals(request.param("uid"))) {
            return result(false, "请先登录");
        }
        ApiRequest.Upload video = request.files.get("video");
        if (video == null && request.param("text").trim().isEmpty()) {
            return result(false, "内容不能为空");
        }
        JsonObject post = Store.object("id", nextId("audit"), "uid", uid, "type", request.param("type"),
                "text", request.param("text").trim(), "theme_id", request.param("theme_id"), "passtime", Store.now(),
                "ding", new JsonArray(), "cai", new JsonArray());
        if (video != null) {
            post.addProperty("videouri", store.keepUpload("legacy", video));
        }
        store.legacy("audit").add(post);
        return result(true, null);
    }

    /**
     * POST c=comment a=mycomment uid, page, per: the user's comments, newest first, each with the
     * post it is on: [{"cinfo":{…,"user":{…}},"pinfo":post}]; [] when there are none (more).
     */
    private Reply myComments(ApiRequest request, Matcher match) {
        String uid = actor(request);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject comment : objects("comments")) {
            if (Store.text(comment, "uid").equals(uid) && find("posts", Store.text(comment, "tid")) != null) {
                mine.add(0, comment);
            }
        }
        int per = (int) Math.max(1, Store.parseLong(request.param("per"), 10));
        long page = Math.max(1, Store.parseLong(request.param("page"), 1));
        JsonObject user = store.user(uid);
        JsonArray out = new JsonArray();
        for (JsonObject comment : Store.page(mine, (page - 1) * per, per)) {
            JsonObject author = Store.object("id", uid, "username", Store.text(user, "name"),
                    "profile_image", Store.avatar(user), "sex", Store.text(user, "sex"), "qq_uid", "", "weibo_uid", "");
            out.add(Store.object("cinfo", Store.object("id", Store.text(comment, "id"), "content",
                    Store.text(comment, "content"), "like_count", Store.text(comment, "like_count"),
                    "voiceuri", "", "voicetime", "0", "ctime", Store.text(comment, "ctime"), "user", author),
                    "pinfo", postView(find("posts", Store.text(comment, "tid")), false)));
        }
        return Reply.plain(out);
    }

    /** POST c=comment a=delete uid, cid: removes the user's own comment; "0" when done, else "1". */
    private Reply deleteComment(ApiRequest request, Matcher match) {
        String uid = actor(request);
        JsonObject comment = find("comments", request.param("cid"));
        if (uid == null || comment == null || !uid.equals(Store.text(comment, "uid"))) {
            return text("1");
        }
        store.legacy("comments").remove(comment);
        return text("0");
    }

    /** GET c=user a=follow uid, follow_uid: the user follows the other one (the same follows as the current screens). */
    private Reply follow(ApiRequest request, Matcher match) {
        String uid = actor(request);
        String other = request.param("follow_uid");
        if (uid == null || store.user(other) == null || uid.equals(other)) {
            return result(false, "关注失败");
        }
        Store.setMember(store.user(uid), "follows", other, true);
        return result(true, null);
    }

    /**
     * GET gouproduct.php function=data, cateID (-1 newest, -2 best selling), lastprodid (0 for the
     * start), getcount: the goods after lastprodid in that order; {"list":[goods]}.
     */
    private Reply goods(ApiRequest request, Matcher match) {
        List<JsonObject> all = objects("goods");
        if ("-2".equals(request.param("cateID"))) {
            all.sort(Comparator.comparingLong((JsonObject goods) -> Store.parseLong(Store.text(goods, "valume"), 0)).reversed());
        } else {
            all.sort(Comparator.comparingLong((JsonObject goods) -> Store.parseLong(Store.text(goods, "id"), 0)).reversed());
        }
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            if (Store.text(all.get(i), "id").equals(request.param("lastprodid"))) {
                from = i + 1;
            }
        }
        int count = (int) Math.max(1, Store.parseLong(request.param("getcount"), 20));
        return Reply.plain(Store.object("list", Store.array(Store.page(all, from, count))));
    }

    /**
     * POST /danmu/create/ content, target_id, data_id (none for a video that is no post), uid: keeps
     * the danmaku on the video;
     * POST /danmu/like/ ids (comma-separated): one more like on each. {"result":"0"}.
     */
    private Reply danmaku(ApiRequest request, Matcher match) {
        if ("like".equals(match.group(1))) {
            for (String id : request.param("ids").split(",")) {
                JsonObject danmaku = find("danmaku", id.trim());
                if (danmaku != null) {
                    Store.addTo(danmaku, "like", 1);
                }
            }
            return result(true, null);
        }
        String content = request.param("content").trim();
        if (content.isEmpty() || !request.param("data_id").isEmpty() && find("posts", request.param("data_id")) == null) {
            return result(false, "发送失败");
        }
        store.legacy("danmaku").add(Store.object("id", nextId("danmaku"), "data_id", request.param("data_id"),
                "content", content, "target_id", request.param("target_id"), "uid", actor(request),
                "like", 0, "time", Store.now()));
        return result(true, null);
    }

    /** GET a voice file that a post names: the placeholder sound (stubs/server/media); MediaRoutes serves the videos. */
    private Reply voice(ApiRequest request, Matcher match) {
        try {
            return Reply.raw(200, "audio/mpeg", Files.readAllBytes(MEDIA.resolve("placeholder.mp3")));
        } catch (IOException e) {
            return Reply.notFound();
        }
    }
}
