// Stand-in for the app's API servers: the in-memory state (seeded from data.json) and the JSON views the app's beans read.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the server knows: users, posts, comments, communities and the rest of data.json, plus
 * what only lives while the server runs (sessions, issued verify codes, uploaded files). The views
 * (post, user, comment, ...) are built from the state for the viewer making the request, so follow
 * and bookmark flags and counts always match the state.
 */
final class Store {
    /** Fields of the state that the app never sees. */
    private static final Set<String> PRIVATE_POST_FIELDS = new HashSet<>(Arrays.asList("uid", "theme_id"));
    /** Replies shown under a comment in a list; the rest are behind the "more" link. */
    private static final int SHOWN_REPLIES = 3;
    /** A top-level comment with this many likes is a hot comment. */
    static final int HOT_LIKES = 10;
    static final String UPLOAD_BASE = "http://img.app.example/upload/";

    final JsonObject data;
    /** Session cookie value to user id. */
    final Map<String, String> sessions = new HashMap<>();
    /** Phone number to the last verify code sent there: {code, seq}. */
    final Map<String, String[]> verifyCodes = new HashMap<>();
    /** Register request ids (from a checked verify code) and the phone each one is for. */
    final Map<String, String> registerRequests = new HashMap<>();
    /** Uploaded files by name, served under UPLOAD_BASE. */
    final Map<String, ApiRequest.Upload> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(JsonObject data) {
        this.data = data;
    }

    // ---------------------------------------------------------------- state access

    JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    JsonObject config() {
        return data.getAsJsonObject("config");
    }

    List<JsonObject> objects(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : list(name)) {
            out.add(element.getAsJsonObject());
        }
        return out;
    }

    JsonObject find(String listName, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject item : objects(listName)) {
            if (item.has(field) && value.equals(item.get(field).getAsString())) {
                return item;
            }
        }
        return null;
    }

    JsonObject user(String uid) {
        JsonObject user = find("users", "uid", uid);
        return user == null || user.has("cancelled") ? null : user;
    }

    /**
     * A post by id, or an older post (the legacy part) as a text post, which the older rows'
     * comment buttons open; null when unknown or when its author cancelled the account.
     */
    JsonObject post(String id) {
        JsonObject post = find("posts", "id", id);
        if (post == null) {
            post = legacyPost(id);
        }
        return post == null || user(text(post, "uid")) == null ? null : post;
    }

    /** A list of the older screens' part of the state (the "legacy" object), made when missing. */
    JsonArray legacy(String name) {
        if (!data.has("legacy")) {
            data.add("legacy", new JsonObject());
        }
        JsonObject legacy = data.getAsJsonObject("legacy");
        if (!legacy.has(name)) {
            legacy.add(name, new JsonArray());
        }
        return legacy.getAsJsonArray(name);
    }

    private JsonObject legacyPost(String id) {
        for (JsonElement element : legacy("posts")) {
            JsonObject post = element.getAsJsonObject();
            if (text(post, "id").equals(id)) {
                return object("id", id, "type", "text", "uid", text(post, "uid"), "text", text(post, "text"),
                        "passtime", text(post, "passtime"), "status", 4, "up", number(post, "love"),
                        "down", number(post, "cai"), "forward", number(post, "repost"),
                        "share_url", LegacyRoutes.SHARE + id);
            }
        }
        return null;
    }

    JsonObject comment(String id) {
        return find("comments", "id", id);
    }

    JsonObject community(String themeId) {
        return find("communities", "theme_id", themeId);
    }

    /**
     * A new id for a list: one more than any id it ever had (kept in "last_ids", so the id of a
     * deleted item is not given again).
     */
    String nextId(String listName, String field, long first) {
        if (!data.has("last_ids")) {
            data.add("last_ids", new JsonObject());
        }
        JsonObject lastIds = data.getAsJsonObject("last_ids");
        long last = lastIds.has(listName) ? lastIds.get(listName).getAsLong() : first - 1;
        for (JsonObject item : objects(listName)) {
            last = Math.max(last, Long.parseLong(item.get(field).getAsString()));
        }
        lastIds.addProperty(listName, last + 1);
        return String.valueOf(last + 1);
    }

    String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** A four-digit verify code (the app's code fields take four digits). */
    String newVerifyCode() {
        return String.format("%04d", random.nextInt(10000));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String text(JsonObject object, String field) {
        return object != null && object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    static int number(JsonObject object, String field) {
        return object != null && object.has(field) ? object.get(field).getAsInt() : 0;
    }

    static void addTo(JsonObject object, String field, int delta) {
        object.addProperty(field, Math.max(0, number(object, field) + delta));
    }

    /** Adds or removes a value of a string array field; true when that changed it. */
    static boolean setMember(JsonObject object, String field, String value, boolean member) {
        if (!object.has(field)) {
            object.add(field, new JsonArray());
        }
        JsonArray array = object.getAsJsonArray(field);
        JsonPrimitive element = new JsonPrimitive(value);
        if (member == array.contains(element)) {
            return false;
        }
        if (member) {
            array.add(element);
        } else {
            array.remove(element);
        }
        return true;
    }

    static boolean hasMember(JsonObject object, String field, String value) {
        return object != null && object.has(field) && object.getAsJsonArray(field).contains(new JsonPrimitive(value));
    }

    // ---------------------------------------------------------------- JSON building

    /** An object from key, value pairs; values may be strings, numbers, booleans, JSON or null. */
    static JsonObject object(Object... keyValues) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            out.add((String) keyValues[i], element(keyValues[i + 1]));
        }
        return out;
    }

    static JsonArray array(Iterable<?> values) {
        JsonArray out = new JsonArray();
        for (Object value : values) {
            out.add(element(value));
        }
        return out;
    }

    static JsonArray array(Object... values) {
        return array(Arrays.asList(values));
    }

    private static JsonElement element(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return new JsonPrimitive(value.toString());
    }

    /** Items [from, from + size) of the list. */
    static <T> List<T> page(List<T> items, long from, int size) {
        int start = (int) Math.max(0, Math.min(items.size(), from));
        return new ArrayList<>(items.subList(start, Math.min(items.size(), start + size)));
    }

    static long parseLong(String text, long fallback) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- users

    List<JsonObject> users() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject user : objects("users")) {
            if (!user.has("cancelled")) {
                out.add(user);
            }
        }
        return out;
    }

    boolean follows(String followerUid, String uid) {
        return hasMember(user(followerUid), "follows", uid);
    }

    List<JsonObject> fans(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject user : users()) {
            if (hasMember(user, "follows", uid)) {
                out.add(user);
            }
        }
        return out;
    }

    List<JsonObject> followed(String uid) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject user = user(uid);
        if (user != null && user.has("follows")) {
            for (JsonElement id : user.getAsJsonArray("follows")) {
                JsonObject other = user(id.getAsString());
                if (other != null) {
                    out.add(other);
                }
            }
        }
        return out;
    }

    /** The viewer's relation to the user: 0 none, 1 the user follows the viewer, 2 the viewer follows, 4 both. */
    int relationship(String viewer, String uid) {
        if (viewer == null || viewer.equals(uid)) {
            return 0;
        }
        boolean following = follows(viewer, uid);
        boolean followedBack = follows(uid, viewer);
        return following && followedBack ? 4 : following ? 2 : followedBack ? 1 : 0;
    }

    static String avatar(JsonObject user) {
        JsonArray header = user.getAsJsonArray("header");
        return header == null || header.size() == 0 ? "" : header.get(0).getAsString();
    }

    static boolean vip(JsonObject user) {
        return user.has("is_vip") && user.get("is_vip").getAsBoolean();
    }

    List<JsonObject> postsBy(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject post : objects("posts")) {
            if (text(post, "uid").equals(uid)) {
                out.add(post);
            }
        }
        return out;
    }

    /** The comments of a user, newest first. */
    List<JsonObject> commentsBy(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject comment : objects("comments")) {
            if (text(comment, "uid").equals(uid)) {
                out.add(0, comment);
            }
        }
        return out;
    }

    int commentLikes(String uid) {
        int likes = 0;
        for (JsonObject comment : commentsBy(uid)) {
            likes += number(comment, "like_count");
        }
        return likes;
    }

    /** The "u" of a post (bean User). */
    JsonObject userBrief(JsonObject user, String viewer) {
        return object("uid", text(user, "uid"), "name", text(user, "name"), "header", user.get("header"),
                "is_v", user.has("is_v") && user.get("is_v").getAsBoolean(), "is_vip", vip(user),
                "relationship", relationship(viewer, text(user, "uid")));
    }

    /** The full profile fields shared by UserData (login, user lists) and Personal (profile page). */
    JsonObject profile(JsonObject user, String viewer) {
        String uid = text(user, "uid");
        JsonObject out = object("id", uid, "username", text(user, "name"), "profile_image", avatar(user),
                "profile_image_large", avatar(user), "sex", text(user, "sex"), "birthday", text(user, "birthday"),
                "introduction", text(user, "introduction"), "v_desc", text(user, "v_desc"),
                "level", text(user, "level"), "background_image", text(user, "background_image"),
                "is_vip", vip(user), "relationship", relationship(viewer, uid),
                "fans_count", fans(uid).size(), "follow_count", followed(uid).size(),
                "tiezi_count", postsBy(uid).size(), "comment_count", commentsBy(uid).size(),
                "bookmark", user.has("bookmarks") ? user.getAsJsonArray("bookmarks").size() : 0,
                "total_cmt_like_count", String.valueOf(commentLikes(uid)),
                "jie_v", user.has("is_v") && user.get("is_v").getAsBoolean() ? "1" : "0", "sina_v", "0");
        if (uid.equals(viewer)) {
            out.addProperty("phone", text(user, "phone"));
            out.addProperty("manager", user.has("manager") && user.get("manager").getAsBoolean());
            out.add("collectList", user.has("bookmarks") ? user.get("bookmarks").deepCopy() : new JsonArray());
            out.add("likeList", user.has("up_posts") ? user.get("up_posts").deepCopy() : new JsonArray());
            out.add("hateList", user.has("down_posts") ? user.get("down_posts").deepCopy() : new JsonArray());
        }
        return out;
    }

    /** The author of a comment (CommentUser / ChildrenUserInfo). */
    JsonObject commentUser(JsonObject user) {
        if (user == null) {
            return object("id", "0", "username", "已注销用户", "profile_image", "", "is_vip", false,
                    "total_cmt_like_count", 0);
        }
        String uid = text(user, "uid");
        return object("id", uid, "username", text(user, "name"), "sex", text(user, "sex"),
                "profile_image", avatar(user), "is_vip", vip(user),
                "personal_page", "http://www.app.example/user/" + uid, "total_cmt_like_count", commentLikes(uid));
    }

    // ---------------------------------------------------------------- posts

    /**
     * Posts that are in a community (theme id) or, with null, all of them, newest first (the state
     * keeps them newest first); posts of cancelled accounts are left out.
     */
    List<JsonObject> posts(String themeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject post : objects("posts")) {
            if ((themeId == null || text(post, "theme_id").equals(themeId)) && user(text(post, "uid")) != null) {
                out.add(post);
            }
        }
        return out;
    }

    /** A post as the app reads it (bean PostItem), for this viewer. */
    JsonObject postView(JsonObject post, String viewer) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> field : post.entrySet()) {
            if (!PRIVATE_POST_FIELDS.contains(field.getKey())) {
                out.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        String id = text(post, "id");
        JsonObject author = user(text(post, "uid"));
        if (author != null) {
            out.add("u", userBrief(author, viewer));
        }
        out.addProperty("comment", commentsOf(id).size());
        JsonArray top = new JsonArray();
        List<JsonObject> hot = hotComments(id);
        if (!hot.isEmpty()) {
            top.add(topComment(hot.get(0), viewer));
        }
        out.add("top_comments", top);
        out.addProperty("is_bookmark", hasMember(user(viewer), "bookmarks", id) ? 1 : 0);
        return out;
    }

    JsonArray postViews(List<JsonObject> posts, String viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject post : posts) {
            out.add(postView(post, viewer));
        }
        return out;
    }

    /** {info: {count, np}, list, top} of one page; np is where the next page starts, or 0 after the last one when endsWithZero. */
    JsonObject postPage(List<JsonObject> posts, long from, int size, boolean endsWithZero, String viewer) {
        List<JsonObject> page = page(posts, from, size);
        long next = from + page.size();
        if (endsWithZero && next >= posts.size()) {
            next = 0;
        }
        return object("info", object("count", posts.size(), "np", next), "list", postViews(page, viewer),
                "top", new JsonArray());
    }

    /** Removes a post with its comments and every bookmark of it. */
    void deletePost(JsonObject post) {
        String id = text(post, "id");
        list("posts").remove(post);
        for (JsonObject comment : commentsOf(id)) {
            list("comments").remove(comment);
        }
        for (JsonObject user : objects("users")) {
            setMember(user, "bookmarks", id, false);
        }
    }

    // ---------------------------------------------------------------- comments

    /**
     * All comments of a post, replies included, oldest first (the state keeps them in the order they
     * were made); an older post's comments (the legacy part) come first, as top-level ones.
     */
    List<JsonObject> commentsOf(String postId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : legacy("comments")) {
            JsonObject comment = element.getAsJsonObject().deepCopy();
            if (text(comment, "tid").equals(postId)) {
                comment.addProperty("precid", "0");
                comment.addProperty("type", "text");
                out.add(comment);
            }
        }
        for (JsonObject comment : objects("comments")) {
            if (text(comment, "tid").equals(postId)) {
                out.add(comment);
            }
        }
        return out;
    }

    /** Top-level comments of a post, newest first. */
    List<JsonObject> topLevel(String postId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject comment : commentsOf(postId)) {
            if ("0".equals(text(comment, "precid"))) {
                out.add(0, comment);
            }
        }
        return out;
    }

    List<JsonObject> hotComments(String postId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject comment : topLevel(postId)) {
            if (number(comment, "like_count") >= HOT_LIKES) {
                out.add(comment);
            }
        }
        out.sort((a, b) -> number(b, "like_count") - number(a, "like_count"));
        return out;
    }

    /** The top-level comment a comment belongs to (itself for a top-level one). */
    JsonObject root(JsonObject comment) {
        JsonObject current = comment;
        for (int depth = 0; depth < 100 && !"0".equals(text(current, "precid")); depth++) {
            JsonObject parent = comment(text(current, "precid"));
            if (parent == null) {
                break;
            }
            current = parent;
        }
        return current;
    }

    /** Replies under a top-level comment (at any depth), oldest first. */
    List<JsonObject> replies(JsonObject root) {
        List<JsonObject> out = new ArrayList<>();
        String rootId = text(root, "id");
        for (JsonObject comment : commentsOf(text(root, "tid"))) {
            if (!"0".equals(text(comment, "precid")) && text(root(comment), "id").equals(rootId)
                    && !text(comment, "id").equals(rootId)) {
                out.add(comment);
            }
        }
        return out;
    }

    /** Fields shared by CommentItem, ChildrenInfo and CommentDetailsInfo. */
    private JsonObject commentFields(JsonObject comment) {
        JsonObject out = object("id", text(comment, "id"), "status", 0, "ctime", text(comment, "ctime"),
                "like_count", number(comment, "like_count"), "hate_count", number(comment, "hate_count"),
                "data_id", (int) parseLong(text(comment, "tid"), 0), "content", text(comment, "content"),
                "type", text(comment, "type"), "user", commentUser(user(text(comment, "uid"))));
        for (String media : new String[]{"image", "gif", "video"}) {
            if (comment.has(media)) {
                out.add(media, comment.get(media).deepCopy());
            }
        }
        return out;
    }

    /** A reply (bean ChildrenInfo): to_user is the author of the comment it answers when that is not the top one. */
    JsonObject childView(JsonObject comment) {
        JsonObject out = commentFields(comment);
        out.addProperty("delete", 0);
        JsonObject parent = comment(text(comment, "precid"));
        if (parent != null && !"0".equals(text(parent, "precid"))) {
            out.add("to_user", commentUser(user(text(parent, "uid"))));
        }
        return out;
    }

    /** A top-level comment (bean CommentItem) with its first replies. */
    JsonObject commentView(JsonObject comment, String viewer) {
        JsonObject out = commentFields(comment);
        List<JsonObject> replies = replies(comment);
        JsonArray children = new JsonArray();
        for (JsonObject reply : page(replies, 0, SHOWN_REPLIES)) {
            children.add(childView(reply));
        }
        out.add("children", children);
        out.addProperty("more_num", replies.size());
        if (replies.size() > SHOWN_REPLIES) {
            out.addProperty("more", "查看全部" + replies.size() + "条回复");
        }
        out.addProperty("magic", number(comment, "like_count") >= HOT_LIKES ? 1 : 0);
        return out;
    }

    /** A hot comment of a post row (bean Comment). */
    JsonObject topComment(JsonObject comment, String viewer) {
        JsonObject author = user(text(comment, "uid"));
        return object("id", text(comment, "id"), "content", text(comment, "content"), "cmt_type", text(comment, "type"),
                "like_count", number(comment, "like_count"), "hate_count", number(comment, "hate_count"),
                "precid", (int) parseLong(text(comment, "precid"), 0), "status", 0, "voicetime", 0,
                "u", author == null ? null : userBrief(author, viewer));
    }

    /** Removes a comment and the replies under it. */
    void deleteComment(JsonObject comment) {
        String id = text(comment, "id");
        for (JsonObject other : objects("comments")) {
            if (id.equals(text(other, "precid"))) {
                deleteComment(other);
            }
        }
        list("comments").remove(comment);
    }

    // ---------------------------------------------------------------- uploads

    /** Keeps an uploaded file and returns the URL it is served at. */
    String keepUpload(String prefix, ApiRequest.Upload upload) {
        String name = prefix + "-" + (uploads.size() + 1) + "-" + upload.safeName();
        uploads.put(name, upload);
        return UPLOAD_BASE + name;
    }
}
