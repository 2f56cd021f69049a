// Stand-in for the app's API servers: comment endpoints (lists of a post, reply lists, publishing, like/hate, reports, my comments, deletion).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.regex.Matcher;

import standin.ApiServer.Reply;

/** Comments: a post's hot and newest comments, the replies of one comment, and what changes them. */
final class CommentRoutes {
    private final Store store;

    CommentRoutes(Store store) {
        this.store = store;
    }

    void addTo(ApiServer server) {
        server.on("/v2/0/topic/comment/list/(\\d+)/([^/]*)/[^/]+/([^/-]*)-(\\d+)\\.json", this::list);
        server.on("/v2/topic/comment_detail_list/(\\d+)-(\\d+)/[^/]+/([^/-]*)-(\\d+)\\.json", this::replies);
        server.on("/v2/comment/create/[^/]+/(\\d+)/?", this::create);
        server.on("/comment/(\\d+)/(like|hate)/?", this::likeOrHate);
        server.on("/comment/report/(\\d+)-(\\d+)/[^/]+\\.json", this::report);
        server.on("/comment/my-comment/[^/]+/(\\d+)-(\\d+)\\.json", this::myComments);
        server.on("/topic/comment_delete/(\\d+)/(\\d+)/?", this::delete);
    }

    /**
     * GET the comments of a post: "normal" = top-level comments newest first from index np
     * (info.np "0" on the last page), "top" = the hot ones (only with the first page), and
     * author_uid. 404 for an unknown post. enc.
     */
    private Reply list(ApiRequest request, Matcher match) {
        JsonObject post = store.post(match.group(1));
        if (post == null) {
            return Reply.notFound();
        }
        long from = Store.parseLong(match.group(3), 0);
        int size = Integer.parseInt(match.group(4));
        List<JsonObject> all = store.topLevel(match.group(1));
        List<JsonObject> page = Store.page(all, from, size);
        long next = from + page.size() >= all.size() ? 0 : from + page.size();
        JsonObject out = Store.object("normal", commentSection(page, all.size(), next, request.viewer),
                "author_uid", (int) Store.parseLong(Store.text(post, "uid"), 0));
        if (from == 0) {
            List<JsonObject> hot = Store.page(store.hotComments(match.group(1)), 0, 3);
            out.add("top", commentSection(hot, hot.size(), 0, request.viewer));
        }
        return Reply.encrypted(out);
    }

    private JsonObject commentSection(List<JsonObject> comments, int count, long next, String viewer) {
        JsonArray list = new JsonArray();
        for (JsonObject comment : comments) {
            list.add(store.commentView(comment, viewer));
        }
        return Store.object("info", Store.object("count", count, "np", String.valueOf(next)), "list", list);
    }

    /**
     * GET one comment with a page of its replies (CommentDetailsResult): the comment (its top-level
     * one when the id is a reply) and the replies from index np, info.np 0 on the last page. An
     * unknown post or comment gets 404 with an empty body (the app then shows its load error). enc.
     */
    private Reply replies(ApiRequest request, Matcher match) {
        JsonObject comment = store.comment(match.group(2));
        if (store.post(match.group(1)) == null || comment == null || !match.group(1).equals(Store.text(comment, "tid"))) {
            return Reply.raw(404, "text/plain", new byte[0]);
        }
        JsonObject root = store.root(comment);
        long from = Store.parseLong(match.group(3), 0);
        List<JsonObject> all = store.replies(root);
        List<JsonObject> page = Store.page(all, from, Integer.parseInt(match.group(4)));
        long next = from + page.size() >= all.size() ? 0 : from + page.size();
        JsonObject view = store.childView(root);
        view.remove("to_user");
        view.remove("delete");
        JsonArray children = new JsonArray();
        for (JsonObject reply : page) {
            children.add(store.childView(reply));
        }
        view.add("children", children);
        if (all.size() > 0) {
            view.addProperty("more", "共" + all.size() + "条回复");
        }
        return Reply.encrypted(Store.object("info", Store.object("count", all.size(), "np", next), "comment", view));
    }

    /**
     * POST (multipart) a comment on a post: content, precid (0, or the comment it answers),
     * cmt_type 29 text / 10 image (file "image") / 41 video (file "video", size "w:h").
     * PublishCommentResult: data.code 1 with the new comment, else data.code 0 and data.info. enc.
     */
    private Reply create(ApiRequest request, Matcher match) {
        if (request.viewer == null) {
            return result(0, "请先登录", null, match.group(1));
        }
        JsonObject post = store.post(match.group(1));
        if (post == null) {
            return result(0, "帖子不存在", null, match.group(1));
        }
        String precid = request.param("precid").isEmpty() ? "0" : request.param("precid");
        JsonObject parent = store.comment(precid);
        if (!"0".equals(precid) && (parent == null || !match.group(1).equals(Store.text(parent, "tid")))) {
            return result(0, "回复的评论不存在", null, match.group(1));
        }
        String typeCode = request.param("cmt_type").isEmpty() ? "29" : request.param("cmt_type");
        ApiRequest.Upload file = "41".equals(typeCode) ? request.files.get("video") : request.files.get("image");
        String content = request.param("content").trim();
        if (content.isEmpty() && file == null) {
            return result(0, "评论内容不能为空", null, match.group(1));
        }
        String id = store.nextId("comments", "id", 30001);
        JsonObject comment = Store.object("id", id, "tid", match.group(1), "uid", request.viewer, "precid", precid,
                "type", "text", "content", content, "ctime", Store.now(), "like_count", 0, "hate_count", 0);
        if (file != null) {
            String type = "41".equals(typeCode) ? "video"
                    : request.param("mimeType").contains("gif") || file.fileName.toLowerCase().endsWith(".gif") ? "gif" : "image";
            String url = store.keepUpload("c" + id, file);
            JsonObject media = PostRoutes.media(type, url, "video".equals(type)
                    ? new int[]{0, 0} : PostRoutes.imageSize(file));
            media.add("images", Store.array(url));
            media.add("thumbnail_link", Store.array(url));
            comment.addProperty("type", type);
            comment.add(type, media);
        }
        store.list("comments").add(comment);
        return result(1, "评论成功", "0".equals(precid) ? store.commentView(comment, request.viewer)
                : store.childView(comment), match.group(1));
    }

    private Reply result(int code, String info, JsonObject comment, String postId) {
        return Reply.encrypted(Store.object("info", Store.object("count", store.commentsOf(postId).size(), "np", 0),
                "data", Store.object("code", code, "info", info, "comment", comment)));
    }

    /** GET like/hate of a comment: counts it once per signed-in user. 404 for an unknown comment. Plain. */
    private Reply likeOrHate(ApiRequest request, Matcher match) {
        JsonObject comment = store.comment(match.group(1));
        if (comment == null) {
            return Reply.notFound();
        }
        String field = match.group(2) + "_count";
        JsonObject user = store.user(request.viewer);
        if (user == null || Store.setMember(user, match.group(2) + "d_comments", match.group(1), true)) {
            Store.addTo(comment, field, 1);
        }
        return Reply.plain(Store.object("code", 0, field, Store.number(comment, field)));
    }

    /**
     * GET: keeps a report of a comment. The app sends {pid}-{cid} or {cid}-{pid}; either works.
     * ReportCommentResult: result 0, or 1 with result_msg for an unknown comment. enc.
     */
    private Reply report(ApiRequest request, Matcher match) {
        JsonObject comment = commentOfPost(match.group(1), match.group(2));
        if (comment == null) {
            return Reply.encrypted(Store.object("result", 1, "result_desc", "评论不存在", "result_msg", "评论不存在"));
        }
        store.list("reports").add(Store.object("kind", "comment", "id", Store.text(comment, "id"),
                "by", request.viewer, "time", Store.now()));
        return Reply.encrypted(Store.object("result", 0, "result_desc", "举报成功", "result_msg", "举报成功，我们会尽快处理"));
    }

    /**
     * GET the viewer's comments, newest first, from index np (info.np 0 on the last page), with
     * the post and the comment each one answers (MyCommentData; an empty parent for a top-level
     * comment, as MyCommentAct reads parent.id). Without a session 401 with an empty body (the app
     * shows its load error). enc.
     */
    private Reply myComments(ApiRequest request, Matcher match) {
        JsonObject user = store.user(request.viewer);
        if (user == null) {
            return Reply.raw(401, "text/plain", new byte[0]);
        }
        List<JsonObject> mine = store.commentsBy(request.viewer);
        long from = Store.parseLong(match.group(1), 0);
        List<JsonObject> page = Store.page(mine, from, Integer.parseInt(match.group(2)));
        long next = from + page.size() >= mine.size() ? 0 : from + page.size();
        JsonArray list = new JsonArray();
        for (JsonObject comment : page) {
            JsonObject post = store.post(Store.text(comment, "tid"));
            JsonObject parent = store.comment(Store.text(comment, "precid"));
            JsonObject item = Store.object("id", Store.text(comment, "id"), "cmt_type", Store.text(comment, "type"),
                    "status", 0, "u", store.userBrief(user, request.viewer), "content", Store.text(comment, "content"),
                    "precid", (int) Store.parseLong(Store.text(comment, "precid"), 0),
                    "preuid", parent == null ? 0 : (int) Store.parseLong(Store.text(parent, "uid"), 0),
                    "topic", Store.object("id", Store.text(post, "id"), "text", Store.text(post, "text")),
                    "parent", parent == null ? new JsonObject() : store.childView(parent), "passtime", Store.text(comment, "ctime"),
                    "like_count", Store.number(comment, "like_count"), "hate_count", Store.number(comment, "hate_count"));
            for (String media : new String[]{"image", "gif", "video"}) {
                if (comment.has(media)) {
                    item.add(media, comment.get(media).deepCopy());
                }
            }
            list.add(item);
        }
        return Reply.encrypted(Store.object("info", Store.object("count", mine.size(), "np", next), "list", list));
    }

    /**
     * GET: deletes the viewer's own comment (with the replies under it). The app sends
     * {tid}/{cid} or {cid}/{tid}; either works. BaseResult: status "0", else "1" / "2". enc.
     */
    private Reply delete(ApiRequest request, Matcher match) {
        if (request.viewer == null) {
            return PostRoutes.baseResult("1", "请先登录");
        }
        JsonObject comment = commentOfPost(match.group(1), match.group(2));
        if (comment == null) {
            return PostRoutes.baseResult("2", "评论不存在");
        }
        if (!request.viewer.equals(Store.text(comment, "uid"))) {
            return PostRoutes.baseResult("1", "只能删除自己的评论");
        }
        store.deleteComment(comment);
        return PostRoutes.baseResult("0", "删除成功");
    }

    /** The comment of the pair (post id, comment id) in either order, or null. */
    private JsonObject commentOfPost(String first, String second) {
        JsonObject comment = store.comment(second);
        if (comment != null && first.equals(Store.text(comment, "tid"))) {
            return comment;
        }
        comment = store.comment(first);
        return comment != null && second.equals(Store.text(comment, "tid")) ? comment : null;
    }
}
