// Stand-in for the app's API servers: community endpoints (forum list, banners, forum topics, hot search, post and user search).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

import standin.ApiServer.Reply;

/** Communities (forums 101-106), their topic lists, the promotion banners, and search. */
final class CommunityRoutes {
    private final Store store;

    CommunityRoutes(Store store) {
        this.store = store;
    }

    void addTo(ApiServer server) {
        server.on("/forum/subscribe/[^/]+\\.json", this::communities);
        server.on("/tag/recommend/topic/1/[^/]+\\.json", this::recommendedCommunities);
        server.on("/op2/promotion/[^/]+/(\\d+)-(\\d+)\\.json", this::banners);
        server.on("/topic/forum/(\\d+)/1/([^/]+)/[^/]+/(\\d+)-(\\d+)\\.json", this::forumPosts);
        server.on("/topic/hotsearch/[^/]+/(\\d+)-(\\d+)\\.json", this::hotSearch);
        server.on("/topic/search/[^/]+/([^/-]*)-(\\d+)\\.json", this::searchPosts);
        server.on("/api/api_open.php/user/search", this::searchUsers);
    }

    /** GET the communities in their order (CommunityData: list of CommunityItem with post counts). enc. */
    private Reply communities(ApiRequest request, Matcher match) {
        return Reply.encrypted(Store.object("id", 0, "list", communityItems(store.objects("communities"))));
    }

    /** GET the communities a new post can go to, busiest first (CommunityData). enc. */
    private Reply recommendedCommunities(ApiRequest request, Matcher match) {
        List<JsonObject> communities = store.objects("communities");
        communities.sort(Comparator.comparingInt(this::postCount).reversed());
        return Reply.encrypted(Store.object("id", 1, "list", communityItems(communities)));
    }

    private int postCount(JsonObject community) {
        return store.posts(Store.text(community, "theme_id")).size();
    }

    private JsonArray communityItems(List<JsonObject> communities) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonArray out = new JsonArray();
        for (JsonObject community : communities) {
            JsonObject item = community.deepCopy();
            List<JsonObject> posts = store.posts(Store.text(community, "theme_id"));
            int todayCount = 0;
            for (JsonObject post : posts) {
                if (Store.text(post, "passtime").startsWith(today)) {
                    todayCount++;
                }
            }
            item.addProperty("post_num", posts.size());
            item.addProperty("today_topic_num", todayCount);
            item.addProperty("is_sub", 0);
            out.add(item);
        }
        return out;
    }

    /** GET the visible banners, heaviest first, page np-size ({"info":{count},"list":[BannerInfo]}). enc. */
    private Reply banners(ApiRequest request, Matcher match) {
        List<JsonObject> visible = new ArrayList<>();
        for (JsonObject banner : store.objects("banners")) {
            if (Store.number(banner, "visible") == 1) {
                visible.add(banner);
            }
        }
        visible.sort((a, b) -> Store.number(b, "weight") - Store.number(a, "weight"));
        List<JsonObject> page = Store.page(visible, Long.parseLong(match.group(1)), Integer.parseInt(match.group(2)));
        return Reply.encrypted(Store.object("info", Store.object("count", visible.size()), "list", Store.array(page)));
    }

    /**
     * GET the posts of a community: new (newest first), jingxuan (featured: is_best 1)
     * or hot (most up votes), from index np; past the end the list is empty. An unknown community
     * or list gets 404 with an empty body (the app then shows its load error). enc.
     */
    private Reply forumPosts(ApiRequest request, Matcher match) {
        if (store.community(match.group(1)) == null) {
            return Reply.raw(404, "text/plain", new byte[0]);
        }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.posts(match.group(1))) {
            if (!"jingxuan".equals(match.group(2)) || Store.number(post, "is_best") == 1) {
                posts.add(post);
            }
        }
        switch (match.group(2)) {
            case "new":
            case "jingxuan":
                break;
            case "hot":
                posts.sort((a, b) -> Store.number(b, "up") - Store.number(a, "up"));
                break;
            default:
                return Reply.raw(404, "text/plain", new byte[0]);
        }
        JsonObject page = store.postPage(posts, Long.parseLong(match.group(3)), Integer.parseInt(match.group(4)),
                false, request.viewer);
        page.remove("top");
        return Reply.encrypted(page);
    }

    /** GET the most searched words, most first ({"hot_search":[{name,count}]}). enc. */
    private Reply hotSearch(ApiRequest request, Matcher match) {
        List<JsonObject> words = store.objects("hot_searches");
        words.sort((a, b) -> Store.number(b, "count") - Store.number(a, "count"));
        List<JsonObject> page = Store.page(words, Long.parseLong(match.group(1)), Integer.parseInt(match.group(2)));
        JsonArray out = new JsonArray();
        for (JsonObject word : page) {
            out.add(Store.object("name", Store.text(word, "name"), "count", Store.number(word, "count")));
        }
        return Reply.encrypted(Store.object("hot_search", out));
    }

    /**
     * GET ?tname=: posts whose text or community name contains the word, newest first, from index
     * np; info.np "" after the last page. A first-page search counts the word for the hot searches. enc.
     */
    private Reply searchPosts(ApiRequest request, Matcher match) {
        String word = request.param("tname").trim();
        long from = Store.parseLong(match.group(1), 0);
        List<JsonObject> found = new ArrayList<>();
        if (!word.isEmpty()) {
            for (JsonObject post : store.posts(null)) {
                JsonObject community = store.community(Store.text(post, "theme_id"));
                if (Store.text(post, "text").contains(word) || Store.text(community, "theme_name").contains(word)) {
                    found.add(post);
                }
            }
            if (from == 0) {
                countSearch(word);
            }
        }
        List<JsonObject> page = Store.page(found, from, Integer.parseInt(match.group(2)));
        long next = from + page.size();
        return Reply.encrypted(Store.object("info", Store.object("count", found.size(),
                "np", next >= found.size() ? "" : String.valueOf(next)), "list", store.postViews(page, request.viewer)));
    }

    private void countSearch(String word) {
        JsonObject known = store.find("hot_searches", "name", word);
        if (known != null) {
            Store.addTo(known, "count", 1);
        } else {
            store.list("hot_searches").add(Store.object("name", word, "count", 1));
        }
    }

    /**
     * GET api_open.php?c=user&a=search&uname=&page=&per=: users whose name contains the word, page
     * by page from 1 (UserSearchResult; more "1" while pages follow, else "0"). enc.
     */
    private Reply searchUsers(ApiRequest request, Matcher match) {
        String word = request.param("uname").trim();
        int per = (int) Math.max(1, Store.parseLong(request.param("per"), 20));
        int page = (int) Math.max(1, Store.parseLong(request.param("page"), 1));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject user : store.users()) {
            if (!word.isEmpty() && Store.text(user, "name").contains(word)) {
                found.add(user);
            }
        }
        List<JsonObject> shown = Store.page(found, (long) (page - 1) * per, per);
        JsonArray list = new JsonArray();
        for (JsonObject user : shown) {
            list.add(searchItem(user, request.viewer));
        }
        boolean more = (long) page * per < found.size();
        return Reply.encrypted(Store.object("list", list, "total", String.valueOf(found.size()),
                "lastid", shown.isEmpty() ? 0 : (int) Store.parseLong(Store.text(shown.get(shown.size() - 1), "uid"), 0),
                "more", more ? "1" : "0", "code", "0", "msg", "ok"));
    }

    private JsonObject searchItem(JsonObject user, String viewer) {
        String uid = Store.text(user, "uid");
        JsonObject out = store.profile(user, viewer);
        out.addProperty("userid", uid);
        out.addProperty("fans_count", String.valueOf(store.fans(uid).size()));
        out.addProperty("follow_count", String.valueOf(store.followed(uid).size()));
        out.addProperty("fans_add", "0");
        out.addProperty("is_follow", viewer != null && store.follows(viewer, uid) ? "1" : "0");
        out.addProperty("tiezi_count", String.valueOf(store.postsBy(uid).size()));
        out.addProperty("comment_count", String.valueOf(store.commentsBy(uid).size()));
        return out;
    }
}
