// Stand-in for the app's API servers: post endpoints (feeds, detail, user and my lists, publishing, votes, bookmarks, reports, deletion).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ApiServer.Reply;

/** Posts: the lists the app pages through, one post by id, and everything that creates or changes posts. */
final class PostRoutes {
    private static final String SHARE_BASE = "http://www.app.example/share/";
    private static final Pattern SHARE_LINK = Pattern.compile("https?://www\\.app\\.example/share/(\\d+)");
    /** The board PublishPostAct posts to until the user picks a community (主版块); listed nowhere. */
    private static final String MAIN_BOARD = "55163";
    private final Store store;

    PostRoutes(Store store) {
        this.store = store;
    }

    void addTo(ApiServer server) {
        server.on("/v2/topic/(list|feed)/([^/]+)/([^/-]*)-([^/]*)/[^/]+/(\\d+)-(\\d+)\\.json", this::feed);
        server.on("/topic/by-id/(\\d+)/[^/]+\\.json", this::detail);
        server.on("/topic/list/jingxuan/attention/[^/]+/(\\d+)-(\\d+)\\.json", this::attentionPosts);
        server.on("/topic/my-topic/[^/]+/(\\d+)-(\\d+)\\.json", this::myPosts);
        server.on("/topic/user-topic/(\\d+)/1/desc/[^/]+/(\\d+)-(\\d+)\\.json", this::userPosts);
        server.on("/topic/bookmark/(\\d+)/[^/]+/(\\d+)-(\\d+)\\.json", this::bookmarkedPosts);
        server.on("/topic/create/?", this::create);
        server.on("/topic/push_url_topic/?", this::createLinkPost);
        server.on("/spider/videourl/?", this::analyseLink);
        server.on("/v2/topic/(\\d+)/(up|down)/([01])/?", this::vote);
        server.on("/topic/deltopic/?", this::delete);
        server.on("/topic/report/(\\d+)-([^/]*)/[^/]+\\.json", this::report);
        server.on("/api/api_open.php/bookmark/(add|delete)", this::bookmark);
        server.on("/api/api_open.php/bookmark/list", this::bookmarkIds);
        server.on("/v2/superuser/(deltopic|delcomment|delnickname|delavatar)/([^/]+)/[^/]+", this::superuser);
    }

    /**
     * GET a home list ({type}/{id} of data.json "lists": the post types it shows), newest first,
     * from index np; info.np is where the next page starts (past the end the list is empty). enc.
     */
    private Reply feed(ApiRequest request, Matcher match) {
        JsonObject list = store.data.getAsJsonObject("lists").getAsJsonObject(match.group(1) + "/" + match.group(2));
        if (list == null) {
            return Reply.notFound();
        }
        JsonArray types = list.getAsJsonArray("types");
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.posts(null)) {
            if (types.contains(post.get("type"))) {
                posts.add(post);
            }
        }
        return Reply.encrypted(store.postPage(posts, Long.parseLong(match.group(5)), Integer.parseInt(match.group(6)),
                false, request.viewer));
    }

    /** GET one post: {"list":[post]}; 404 for an unknown id. enc. */
    private Reply detail(ApiRequest request, Matcher match) {
        JsonObject post = store.post(match.group(1));
        if (post == null) {
            return Reply.notFound();
        }
        return Reply.encrypted(Store.object("list", Store.array(store.postView(post, request.viewer))));
    }

    /** GET posts of the users the viewer follows, newest first (empty without a session). enc. */
    private Reply attentionPosts(ApiRequest request, Matcher match) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.posts(null)) {
            if (request.viewer != null && store.follows(request.viewer, Store.text(post, "uid"))) {
                posts.add(post);
            }
        }
        return Reply.encrypted(store.postPage(posts, Long.parseLong(match.group(1)), Integer.parseInt(match.group(2)),
                false, request.viewer));
    }

    /** GET the viewer's own posts; info.np 0 on the last page; 401 without a session. enc. */
    private Reply myPosts(ApiRequest request, Matcher match) {
        if (request.viewer == null) {
            return Reply.error(401, "请先登录");
        }
        return Reply.encrypted(store.postPage(store.postsBy(request.viewer), Long.parseLong(match.group(1)),
                Integer.parseInt(match.group(2)), true, request.viewer));
    }

    /** GET the posts of a user; info.np 0 on the last page; 404 for an unknown user. enc. */
    private Reply userPosts(ApiRequest request, Matcher match) {
        if (store.user(match.group(1)) == null) {
            return Reply.notFound();
        }
        return Reply.encrypted(store.postPage(store.postsBy(match.group(1)), Long.parseLong(match.group(2)),
                Integer.parseInt(match.group(3)), true, request.viewer));
    }

    /** GET the posts the user bookmarked, last bookmarked first; only the user's own list (else 403). enc. */
    private Reply bookmarkedPosts(ApiRequest request, Matcher match) {
        JsonObject user = store.user(match.group(1));
        if (user == null) {
            return Reply.notFound();
        }
        if (!match.group(1).equals(request.viewer)) {
            return Reply.error(403, "只能查看自己的收藏");
        }
        List<JsonObject> posts = new ArrayList<>();
        if (user.has("bookmarks")) {
            for (JsonElement id : user.getAsJsonArray("bookmarks")) {
                JsonObject post = store.post(id.getAsString());
                if (post != null) {
                    posts.add(0, post);
                }
            }
        }
        return Reply.encrypted(store.postPage(posts, Long.parseLong(match.group(2)), Integer.parseInt(match.group(3)),
                true, request.viewer));
    }

    /**
     * POST (multipart) a new post: content, theme_id, type 29 text / 10 image (file "image", a GIF
     * by its mime type) / 41 video (file "video", size "w:h"). It goes to the top of every list
     * that shows its type. PublishPostResult: result 0 with the new tid, else a result code and
     * result_desc. enc.
     */
    private Reply create(ApiRequest request, Matcher match) {
        if (request.viewer == null) {
            return publishResult(1, "请先登录", null);
        }
        String content = request.param("content").trim();
        String typeCode = request.param("type").isEmpty() ? "29" : request.param("type");
        ApiRequest.Upload file = "41".equals(typeCode) ? request.files.get("video") : request.files.get("image");
        if (!"29".equals(typeCode) && !"10".equals(typeCode) && !"41".equals(typeCode)) {
            return publishResult(2, "不支持的帖子类型", null);
        }
        if (!"29".equals(typeCode) && file == null) {
            return publishResult(2, "请选择要上传的文件", null);
        }
        if (content.isEmpty() && file == null) {
            return publishResult(2, "内容不能为空", null);
        }
        String type = "29".equals(typeCode) ? "text" : "41".equals(typeCode) ? "video"
                : isGif(request, file) ? "gif" : "image";
        String themeId = request.param("theme_id");
        if (!themeId.isEmpty() && !MAIN_BOARD.equals(themeId) && store.community(themeId) == null) {
            return publishResult(3, "圈子不存在", null);
        }
        JsonObject post = newPost(request.viewer, content, type, themeId);
        if (file != null) {
            String url = store.keepUpload("p" + Store.text(post, "id"), file);
            int[] size = "video".equals(type) ? videoSize(request.param("size")) : imageSize(file);
            post.add(type, media(type, url, size));
        }
        addNewest(post);
        return publishResult(0, "发布成功", Store.text(post, "id"));
    }

    /**
     * POST (form) a link post: title, url, theme_id. A link that plays (a share link of a video
     * post or a video file) becomes a video post, any other link a text post. PublishLinkResult:
     * code 200, else 401 / 400 with the message. enc.
     */
    private Reply createLinkPost(ApiRequest request, Matcher match) {
        if (request.viewer == null) {
            return Reply.encrypted(Store.object("code", 401, "message", "请先登录"));
        }
        JsonObject link = resolveLink(request.param("url"));
        if (link == null) {
            return Reply.encrypted(Store.object("code", 400, "message", "无法解析该链接"));
        }
        String themeId = request.param("theme_id");
        if (!themeId.isEmpty() && !MAIN_BOARD.equals(themeId) && store.community(themeId) == null) {
            return Reply.encrypted(Store.object("code", 400, "message", "圈子不存在"));
        }
        String title = request.param("title").trim().isEmpty() ? Store.text(link, "title") : request.param("title").trim();
        String mediaUrl = Store.text(link, "url");
        boolean video = mediaUrl.toLowerCase().endsWith(".mp4");
        JsonObject post = newPost(request.viewer, video ? title : title + " " + request.param("url"),
                video ? "video" : "text", themeId);
        if (video) {
            JsonObject media = media("video", mediaUrl, new int[]{0, 0});
            if (!Store.text(link, "image_url").isEmpty()) {
                for (String field : new String[]{"thumbnail", "thumbnail_small", "thumbnail_picture"}) {
                    media.add(field, Store.array(Store.text(link, "image_url")));
                }
            }
            post.add("video", media);
        }
        addNewest(post);
        return Reply.encrypted(Store.object("code", 200, "message", "发布成功", "tid", Store.text(post, "id")));
    }

    /** GET ?url=: what the link is (AnalysisLinkResult: title, image_url, url, code 200), or code 400. enc. */
    private Reply analyseLink(ApiRequest request, Matcher match) {
        JsonObject link = resolveLink(request.param("url"));
        if (link == null) {
            return Reply.encrypted(Store.object("code", 400, "message", "无法解析该链接"));
        }
        link.addProperty("code", 200);
        link.addProperty("message", "解析成功");
        return Reply.encrypted(link);
    }

    /**
     * A share link of one of our posts resolves to that post (its text, thumbnail and video);
     * any other http(s) link to itself, titled by host and path. Null when it is no http(s) URL.
     */
    private JsonObject resolveLink(String url) {
        Matcher share = SHARE_LINK.matcher(url.trim());
        if (share.matches() && store.post(share.group(1)) != null) {
            JsonObject post = store.post(share.group(1));
            JsonObject video = post.getAsJsonObject("video");
            JsonObject image = post.getAsJsonObject(Store.text(post, "type"));
            return Store.object("title", Store.text(post, "text"),
                    "image_url", image != null && image.has("thumbnail") && image.getAsJsonArray("thumbnail").size() > 0
                            ? image.getAsJsonArray("thumbnail").get(0).getAsString() : "",
                    "url", video != null ? video.getAsJsonArray("video").get(0).getAsString() : url.trim());
        }
        try {
            URI uri = new URI(url.trim());
            if (uri.getHost() == null || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
                return null;
            }
            String path = uri.getPath() == null ? "" : uri.getPath();
            return Store.object("title", uri.getHost() + path, "image_url", "", "url", url.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * GET up/1, up/0, down/1, down/0: counts (or takes back) the viewer's up or down vote. A signed
     * in user counts once per post. 404 for an unknown post. Plain (the app reads only the status).
     */
    private Reply vote(ApiRequest request, Matcher match) {
        JsonObject post = store.post(match.group(1));
        if (post == null) {
            return Reply.notFound();
        }
        String field = match.group(2);
        boolean on = "1".equals(match.group(3));
        JsonObject user = store.user(request.viewer);
        boolean counted = user == null || Store.setMember(user, field + "_posts", match.group(1), on);
        if (counted) {
            Store.addTo(post, field, on ? 1 : -1);
        }
        return Reply.plain(Store.object("code", 0, "up", Store.number(post, "up"), "down", Store.number(post, "down")));
    }

    /** POST tid: deletes the viewer's own post. BaseResult: result and status "0", else "1" / "2" with msg. enc. */
    private Reply delete(ApiRequest request, Matcher match) {
        if (request.viewer == null) {
            return baseResult("1", "请先登录");
        }
        JsonObject post = store.post(request.param("tid"));
        if (post == null) {
            return baseResult("2", "帖子不存在");
        }
        if (!request.viewer.equals(Store.text(post, "uid"))) {
            return baseResult("1", "只能删除自己的帖子");
        }
        store.deletePost(post);
        return baseResult("0", "删除成功");
    }

    /** GET: keeps a report of a post ({tid}-{reason}); 404 for an unknown post. Plain. */
    private Reply report(ApiRequest request, Matcher match) {
        if (store.post(match.group(1)) == null) {
            return Reply.notFound();
        }
        store.list("reports").add(Store.object("kind", "topic", "id", match.group(1), "reason", match.group(2),
                "by", request.viewer, "time", Store.now()));
        return Reply.plain(Store.object("code", 0, "msg", "举报成功"));
    }

    /** GET api_open.php?c=bookmark&a=add|delete&ids=: bookmarks a post or takes it back; {"result":1} on success, 0 with msg. enc. */
    private Reply bookmark(ApiRequest request, Matcher match) {
        JsonObject user = store.user(request.viewer);
        if (user == null) {
            return Reply.encrypted(Store.object("result", 0, "msg", "请先登录"));
        }
        boolean add = "add".equals(match.group(1));
        int changed = 0;
        for (String id : request.param("ids").split(",")) {
            if (store.post(id.trim()) == null) {
                return Reply.encrypted(Store.object("result", 0, "msg", "帖子不存在"));
            }
            if (Store.setMember(user, "bookmarks", id.trim(), add)) {
                changed++;
            }
        }
        return Reply.encrypted(Store.object("result", 1, "msg", add ? "收藏成功" : "已取消收藏", "changed", changed));
    }

    /** GET api_open.php?c=bookmark&a=list&uid=: the user's bookmarked ids (CollectInfo). enc. */
    private Reply bookmarkIds(ApiRequest request, Matcher match) {
        JsonObject user = store.user(request.viewer != null ? request.viewer : request.param("uid"));
        JsonArray ids = new JsonArray();
        if (user != null && user.has("bookmarks")) {
            for (JsonElement id : user.getAsJsonArray("bookmarks")) {
                ids.add(Store.object("id", id.getAsString(), "collect", true));
            }
        }
        return Reply.encrypted(Store.object("version", String.valueOf(ids.size()), "add_list", ids));
    }

    /**
     * GET the moderator actions (the viewer must be a manager, else 403): deltopic/{uid}-{tid}
     * deletes a post, delcomment/{cid}-{x} a comment, delnickname/{uid} resets a nickname,
     * delavatar/{uid} an avatar. 404 for an unknown id. Plain.
     */
    private Reply superuser(ApiRequest request, Matcher match) {
        JsonObject manager = store.user(request.viewer);
        if (manager == null || !manager.has("manager") || !manager.get("manager").getAsBoolean()) {
            return Reply.error(403, "没有权限");
        }
        String[] ids = match.group(2).split("-");
        switch (match.group(1)) {
            case "deltopic": {
                JsonObject post = store.post(ids.length > 1 ? ids[1] : ids[0]);
                if (post == null) {
                    return Reply.notFound();
                }
                store.deletePost(post);
                break;
            }
            case "delcomment": {
                JsonObject comment = store.comment(ids[0]);
                if (comment == null) {
                    return Reply.notFound();
                }
                store.deleteComment(comment);
                break;
            }
            default: {
                JsonObject user = store.user(ids[0]);
                if (user == null) {
                    return Reply.notFound();
                }
                if ("delnickname".equals(match.group(1))) {
                    user.addProperty("name", "用户" + ids[0]);
                } else {
                    user.add("header", Store.array("http://img.app.example/head/default.png"));
                }
            }
        }
        return Reply.plain(Store.object("code", 0, "msg", "操作成功"));
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject newPost(String uid, String text, String type, String themeId) {
        String id = store.nextId("posts", "id", 20001);
        String theme = themeId.isEmpty() ? defaultTheme(type) : themeId;
        return Store.object("id", id, "type", type, "uid", uid, "theme_id", Integer.parseInt(theme), "text", text,
                "passtime", Store.now(), "status", 1, "up", 0, "down", 0, "forward", 0, "is_best", 0,
                "share_url", SHARE_BASE + id);
    }

    private static String defaultTheme(String type) {
        switch (type) {
            case "image":
                return "102";
            case "gif":
                return "103";
            case "video":
                return "104";
            default:
                return "101";
        }
    }

    /** Lists are newest first: a new post goes before all others. */
    private void addNewest(JsonObject post) {
        JsonArray posts = new JsonArray();
        posts.add(post);
        posts.addAll(store.list("posts"));
        store.data.add("posts", posts);
    }

    private static boolean isGif(ApiRequest request, ApiRequest.Upload file) {
        return request.param("mimeType").toLowerCase().contains("gif") || file.contentType.toLowerCase().contains("gif")
                || file.fileName.toLowerCase().endsWith(".gif");
    }

    /** Width and height from the header of a PNG, GIF or JPEG file; 0, 0 for anything else. */
    static int[] imageSize(ApiRequest.Upload file) {
        byte[] b = file.bytes;
        if (b.length >= 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return new int[]{bigEndian(b, 16, 4), bigEndian(b, 20, 4)};
        }
        if (b.length >= 10 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return new int[]{(b[6] & 0xff) | (b[7] & 0xff) << 8, (b[8] & 0xff) | (b[9] & 0xff) << 8};
        }
        if (b.length >= 4 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            int at = 2;
            while (at + 9 < b.length && (b[at] & 0xff) == 0xff) {
                int marker = b[at + 1] & 0xff;
                if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                    return new int[]{bigEndian(b, at + 7, 2), bigEndian(b, at + 5, 2)};
                }
                at += 2 + bigEndian(b, at + 2, 2);
            }
        }
        return new int[]{0, 0};
    }

    private static int bigEndian(byte[] bytes, int at, int length) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = value << 8 | (bytes[at + i] & 0xff);
        }
        return value;
    }

    private static int[] videoSize(String size) {
        String[] parts = size.split(":");
        return parts.length == 2 ? new int[]{(int) Store.parseLong(parts[0], 0), (int) Store.parseLong(parts[1], 0)}
                : new int[]{0, 0};
    }

    /** The image / gif / video block of a post (beans Image, Gif, Video) for an uploaded file. */
    static JsonObject media(String type, String url, int[] size) {
        JsonObject out = Store.object("width", size[0], "height", size[1], "thumbnail_width", size[0],
                "thumbnail_height", size[1], "long_picture", size[0] > 0 && size[1] > 3 * size[0] ? 1 : 0,
                "thumbnail_link", new JsonArray());
        JsonArray link = Store.array(url);
        if ("video".equals(type)) {
            out.add("video", link);
            out.add("download", link.deepCopy());
            out.add("thumbnail", new JsonArray());
            out.add("thumbnail_small", new JsonArray());
            out.add("thumbnail_picture", new JsonArray());
            out.addProperty("duration", 0);
            out.addProperty("playcount", 0);
            out.addProperty("playfcount", 0);
        } else if ("gif".equals(type)) {
            out.add("images", link);
            out.add("gif_thumbnail", link.deepCopy());
            out.add("download_url", link.deepCopy());
        } else {
            for (String field : new String[]{"big", "thumbnail", "thumbnail_small", "thumbnail_picture", "download_url"}) {
                out.add(field, link.deepCopy());
            }
        }
        return out;
    }

    private static Reply publishResult(int result, String message, String tid) {
        return Reply.encrypted(Store.object("result", result, "result_desc", message, "tid", tid,
                "landuri", tid == null ? "" : SHARE_BASE + tid));
    }

    static Reply baseResult(String result, String message) {
        return Reply.encrypted(Store.object("result", result, "status", result, "msg", message, "result_desc", message));
    }
}
