// Stand-in for the app's API servers: user endpoints (verify-code and password login, profiles, follows, recommendations, profile edits, phone binding, cancellation, VIP).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

import standin.ApiServer.Reply;

/**
 * Accounts and people. A verify code goes to any phone number (lastVerifyCode shows it, as the
 * phone would); the code logs in, creating the account on first use, and the reply sets the
 * session cookie that identifies the user on later requests. Payment never completes, so nobody
 * becomes VIP here.
 */
final class UserRoutes {
    private static final String PHONE = "1\\d{10}";
    private final Store store;
    private final ApiServer codec;

    UserRoutes(Store store, ApiServer codec) {
        this.store = store;
        this.codec = codec;
    }

    void addTo(ApiServer server) {
        server.on("/user/api/(get_login_verify|get_verify)/?", this::sendVerifyCode);
        server.on("/user/api/login_by_verify/?", this::loginByVerifyCode);
        server.on("/user/api/verify_code/?", this::checkRegisterCode);
        server.on("/user/api/register/?", this::register);
        server.on("/user/api/login/?", this::loginByPassword);
        server.on("/user/binding/?", this::bindingByWeixin);
        server.on("/api/api_open.php/user/binding", this::bindingByQqOrWeibo);
        server.on("/user/profile/?", this::profile);
        server.on("/user/(\\d+)/(fans_list|follow_list)/([^/]*)/?", this::userList);
        server.on("/user/(\\d+)/(follow|unfollow)/?", this::follow);
        server.on("/user/report/(\\d+)/[^/]+\\.json", this::report);
        server.on("/user/friend_recommend/[^/]+/(\\d+)-last_coord-list/?", this::recommendedUsers);
        server.on("/subscribe/category/[^/]+/(\\d+)-(\\d+)\\.json", this::categories);
        server.on("/subscribe/user/(\\d+)/0/[^/]+/(\\d+)-(\\d+)\\.json", this::categoryUsers);
        server.on("/user/(nickname|gender|birthday|introduction)/?", this::edit);
        server.on("/user/modifyheader/?", this::avatar);
        server.on("/v2/user/changeaccount/([^/-]+)-([^/-]+)-([^/-]*)/[^/]+\\.json", this::bindPhone);
        server.on("/v2/user/cancellation/?", this::cancel);
        server.on("/vip_user/(\\d+)/?", this::vipStatus);
        server.on("/order/create/?", this::createOrder);
    }

    // ---------------------------------------------------------------- login

    /**
     * GET a verify code for phonenum (sec must be DigestUtils.buildSign of device_id, phonenum,
     * time): {"code":1000,"seq"}, else code 1001 (bad number) / 1004 (bad signature). enc.
     */
    private Reply sendVerifyCode(ApiRequest request, Matcher match) {
        String phone = request.param("phonenum");
        if (!phone.matches(PHONE)) {
            return Reply.encrypted(Store.object("code", 1001, "msg", "手机号格式错误"));
        }
        if (!codec.sign(request.param("device_id"), phone, request.param("time")).equals(request.param("sec"))) {
            return Reply.encrypted(Store.object("code", 1004, "msg", "签名错误"));
        }
        String[] sent = {store.newVerifyCode(), store.token()};
        store.verifyCodes.put(phone, sent);
        System.out.println("stand-in SMS to " + phone + ": " + sent[0]);
        return Reply.encrypted(Store.object("code", 1000, "seq", sent[1], "msg", "验证码已发送"));
    }

    /**
     * GET phonenum, verifycode, seq: the code last sent to the phone logs in (once); a new number
     * gets a new account. {"code":1000,"info":UserData} with the session cookie, else code 1005.
     * Over TLS only (403 otherwise), as the password login. enc.
     */
    private Reply loginByVerifyCode(ApiRequest request, Matcher match) {
        if (!request.secure) {
            return Reply.error(403, "sign-in needs TLS");
        }
        String phone = request.param("phonenum");
        String[] sent = store.verifyCodes.get(phone);
        if (sent == null || !sent[0].equals(request.param("verifycode"))
                || !request.param("seq").isEmpty() && !sent[1].equals(request.param("seq"))) {
            return Reply.encrypted(Store.object("code", 1005, "msg", "验证码错误"));
        }
        store.verifyCodes.remove(phone);
        JsonObject user = userByPhone(phone);
        if (user == null) {
            user = newUser(phone, "用户" + phone.substring(phone.length() - 4));
        }
        return login(user, "登录成功");
    }

    private JsonObject newUser(String phone, String name) {
        String uid = store.nextId("users", "uid", 1001);
        JsonObject user = Store.object("uid", uid, "name", name,
                "header", Store.array("http://img.app.example/head/default.png"), "is_v", false, "is_vip", false,
                "sex", "m", "phone", phone, "level", "1", "follows", new JsonArray(), "bookmarks", new JsonArray());
        store.list("users").add(user);
        return user;
    }

    /**
     * GET phonenum, verifycode, seq (RegisterModel, first step of registering): the code last sent
     * to the phone (used once) gives a request id for the register call: {"code":1000,"req"}, else
     * code 1005. enc.
     */
    private Reply checkRegisterCode(ApiRequest request, Matcher match) {
        String phone = request.param("phonenum");
        String[] sent = store.verifyCodes.get(phone);
        if (sent == null || !sent[0].equals(request.param("verifycode"))
                || !request.param("seq").isEmpty() && !sent[1].equals(request.param("seq"))) {
            return Reply.encrypted(Store.object("code", 1005, "msg", "验证码错误"));
        }
        store.verifyCodes.remove(phone);
        String requestId = store.token();
        store.registerRequests.put(requestId, phone);
        return Reply.encrypted(Store.object("code", 1000, "msg", "验证成功", "req", requestId));
    }

    /**
     * GET req, password (AES, as DigestUtils.encryptAes sends it), username: creates the account of
     * the phone that req was given for and signs it in: {"code":1000,"msg","info":UserData} with the
     * session cookie; else code 1005 (unknown req), 1003 (the number has an account), 1006
     * (password shorter than 6). enc.
     */
    private Reply register(ApiRequest request, Matcher match) {
        String phone = store.registerRequests.get(request.param("req"));
        if (phone == null) {
            return Reply.encrypted(Store.object("code", 1005, "msg", "验证已失效，请重新获取验证码"));
        }
        if (userByPhone(phone) != null) {
            return Reply.encrypted(Store.object("code", 1003, "msg", "该手机号已注册"));
        }
        String password = codec.decrypt(request.param("password"));
        if (password == null || password.length() < 6) {
            return Reply.encrypted(Store.object("code", 1006, "msg", "密码至少6位"));
        }
        store.registerRequests.remove(request.param("req"));
        String name = request.param("username").isEmpty() ? "用户" + phone.substring(phone.length() - 4)
                : request.param("username");
        JsonObject user = newUser(phone, name);
        user.addProperty("password", password);
        return login(user, "注册成功");
    }

    /**
     * GET phonenum, password: {"code":1000,"info":UserData} with the session cookie, else code 1002.
     * Over TLS only (403 otherwise). enc.
     */
    private Reply loginByPassword(ApiRequest request, Matcher match) {
        if (!request.secure) {
            return Reply.error(403, "sign-in needs TLS");
        }
        JsonObject user = userByPhone(request.param("phonenum"));
        if (user == null || !user.has("password") || !Store.text(user, "password").equals(request.param("password"))) {
            return Reply.encrypted(Store.object("code", 1002, "msg", "手机号或密码错误"));
        }
        return login(user, "登录成功");
    }

    private Reply login(JsonObject user, String message) {
        String token = store.token();
        store.sessions.put(token, Store.text(user, "uid"));
        return Reply.encrypted(Store.object("code", 1000, "msg", message, "info", store.profile(user, Store.text(user, "uid"))))
                .withCookie("session=" + token + "; Path=/");
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject user : store.users()) {
            if (!phone.isEmpty() && phone.equals(Store.text(user, "phone"))) {
                return user;
            }
        }
        return null;
    }

    /**
     * GET code, type=weixin: the stand-in knows no WeChat accounts, so no code is valid:
     * {"result":1,"result_msg"} (the app shows the failure). enc.
     */
    private Reply bindingByWeixin(ApiRequest request, Matcher match) {
        String reason = request.param("code").isEmpty() ? "缺少授权码" : "微信授权码无效或已过期";
        return Reply.encrypted(Store.object("result", 1, "result_msg", reason));
    }

    /** GET api_open.php?c=user&a=binding&type=sina|qzone: no QQ or Weibo token is valid here. enc. */
    private Reply bindingByQqOrWeibo(ApiRequest request, Matcher match) {
        String platform = "sina".equals(request.param("type")) ? "微博" : "qzone".equals(request.param("type")) ? "QQ" : null;
        return Reply.encrypted(Store.object("result", 1, "result_msg",
                platform == null ? "不支持的登录方式" : platform + "授权无效或已过期"));
    }

    // ---------------------------------------------------------------- people

    /** GET ?userid=: {"code":0,"data":Personal} as the viewer sees the user, else code 1. enc. */
    private Reply profile(ApiRequest request, Matcher match) {
        JsonObject user = store.user(request.param("userid"));
        if (user == null) {
            return Reply.encrypted(Store.object("code", 1, "msg", "用户不存在"));
        }
        JsonObject personal = store.profile(user, request.viewer);
        for (String count : new String[]{"fans_count", "follow_count"}) {
            personal.addProperty(count, personal.get(count).getAsString());
        }
        return Reply.encrypted(Store.object("code", 0, "data", personal));
    }

    /**
     * GET a user's fans or followed users, 20 from the cursor (follow_id): {"code":0,"data":
     * {info:{follow_id (next cursor), count}, list:[UserData]}}; an unknown user gets code 1. enc.
     */
    private Reply userList(ApiRequest request, Matcher match) {
        if (store.user(match.group(1)) == null) {
            return Reply.encrypted(Store.object("code", 1, "msg", "用户不存在"));
        }
        List<JsonObject> users = "fans_list".equals(match.group(2)) ? store.fans(match.group(1)) : store.followed(match.group(1));
        long from = Store.parseLong(match.group(3), 0);
        List<JsonObject> page = Store.page(users, from, 20);
        JsonArray list = new JsonArray();
        for (JsonObject user : page) {
            list.add(store.profile(user, request.viewer));
        }
        return Reply.encrypted(Store.object("code", 0, "data", Store.object(
                "info", Store.object("follow_id", String.valueOf(from + page.size()), "count", users.size()), "list", list)));
    }

    /** GET follow / unfollow of a user by the viewer: {"code":0,"msg"}, else code 1 (no session) / 2 (unknown) / 3 (self). enc. */
    private Reply follow(ApiRequest request, Matcher match) {
        JsonObject viewer = store.user(request.viewer);
        if (viewer == null) {
            return Reply.encrypted(Store.object("code", 1, "msg", "请先登录"));
        }
        if (store.user(match.group(1)) == null) {
            return Reply.encrypted(Store.object("code", 2, "msg", "用户不存在"));
        }
        if (request.viewer.equals(match.group(1))) {
            return Reply.encrypted(Store.object("code", 3, "msg", "不能关注自己"));
        }
        boolean follow = "follow".equals(match.group(2));
        Store.setMember(viewer, "follows", match.group(1), follow);
        return Reply.encrypted(Store.object("code", 0, "msg", follow ? "关注成功" : "已取消关注",
                "relationship", store.relationship(request.viewer, match.group(1))));
    }

    /** GET: keeps a report of a user; 404 for an unknown one. Plain (the app only logs it). */
    private Reply report(ApiRequest request, Matcher match) {
        if (store.user(match.group(1)) == null) {
            return Reply.notFound();
        }
        store.list("reports").add(Store.object("kind", "user", "id", match.group(1), "by", request.viewer,
                "time", Store.now()));
        return Reply.plain(Store.object("code", 0, "msg", "举报成功"));
    }

    /** GET up to n users the viewer does not follow yet, most fans first ({"hot_list":[AttentionUser]}). enc. */
    private Reply recommendedUsers(ApiRequest request, Matcher match) {
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonObject user : store.users()) {
            String uid = Store.text(user, "uid");
            if (!uid.equals(request.viewer) && (request.viewer == null || !store.follows(request.viewer, uid))) {
                candidates.add(user);
            }
        }
        candidates.sort((a, b) -> store.fans(Store.text(b, "uid")).size() - store.fans(Store.text(a, "uid")).size());
        JsonArray list = new JsonArray();
        for (JsonObject user : Store.page(candidates, 0, Integer.parseInt(match.group(1)))) {
            String uid = Store.text(user, "uid");
            list.add(Store.object("uid", uid, "id", uid, "screen_name", Store.text(user, "name"),
                    "header", Store.avatar(user), "fans_count", store.fans(uid).size(), "is_follow", 0,
                    "gender", "m".equals(Store.text(user, "sex")) ? 1 : 2, "is_vip", Store.vip(user)));
        }
        return Reply.encrypted(Store.object("hot_list", list));
    }

    /** GET the categories of recommended users with how many users each has (RecommendTypeData). enc. */
    private Reply categories(ApiRequest request, Matcher match) {
        JsonArray list = new JsonArray();
        List<JsonObject> page = Store.page(store.objects("subscribe_categories"), Long.parseLong(match.group(1)),
                Integer.parseInt(match.group(2)));
        for (JsonObject category : page) {
            list.add(Store.object("id", Store.number(category, "id"), "name", Store.text(category, "name"),
                    "count", usersIn(Store.text(category, "id")).size()));
        }
        return Reply.encrypted(Store.object("list", list));
    }

    private List<JsonObject> usersIn(String categoryId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject user : store.users()) {
            if (Store.text(user, "category").equals(categoryId)) {
                out.add(user);
            }
        }
        return out;
    }

    /** GET the users of a category, page (from 0) of size (SubscribeUserData); 404 for an unknown category. enc. */
    private Reply categoryUsers(ApiRequest request, Matcher match) {
        if (store.find("subscribe_categories", "id", match.group(1)) == null) {
            return Reply.notFound();
        }
        int size = Integer.parseInt(match.group(3));
        JsonArray list = new JsonArray();
        for (JsonObject user : Store.page(usersIn(match.group(1)), Long.parseLong(match.group(2)) * size, size)) {
            String uid = Store.text(user, "uid");
            list.add(Store.object("uid", (int) Store.parseLong(uid, 0), "screen_name", Store.text(user, "name"),
                    "header", Store.avatar(user), "gender", "m".equals(Store.text(user, "sex")) ? 1 : 2,
                    "is_vip", Store.vip(user), "is_follow", request.viewer != null && store.follows(request.viewer, uid) ? 1 : 0,
                    "introduction", Store.text(user, "introduction"), "fans_count", store.fans(uid).size(),
                    "tiezi_count", store.postsBy(uid).size()));
        }
        return Reply.encrypted(Store.object("list", list));
    }

    // ---------------------------------------------------------------- profile edits

    /**
     * POST nickname (1-20 characters, not taken), gender (m, f or n), birthday (yyyy-MM-dd, not in
     * the future) or introduction (up to 140 characters) of the viewer: {"result":"0","code":"0",
     * "result_msg"}, else result "1" with the reason. enc.
     */
    private Reply edit(ApiRequest request, Matcher match) {
        JsonObject user = store.user(request.viewer);
        if (user == null) {
            return editResult("1", "请先登录");
        }
        String field = match.group(1);
        String value = request.param(field).trim();
        String problem = null;
        switch (field) {
            case "nickname":
                if (value.isEmpty() || value.length() > 20) {
                    problem = "昵称长度应为1到20个字";
                } else {
                    for (JsonObject other : store.users()) {
                        if (other != user && value.equals(Store.text(other, "name"))) {
                            problem = "该昵称已被使用";
                        }
                    }
                }
                break;
            case "gender":
                if (!value.matches("[mfn]")) {
                    problem = "性别不正确";
                }
                break;
            case "birthday":
                problem = validBirthday(value) ? null : "生日格式不正确";
                break;
            default:
                problem = value.length() > 140 ? "简介不能超过140个字" : null;
        }
        if (problem != null) {
            return editResult("1", problem);
        }
        user.addProperty("nickname".equals(field) ? "name" : "gender".equals(field) ? "sex" : field, value);
        return editResult("0", "修改成功");
    }

    private static boolean validBirthday(String value) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return value.matches("\\d{4}-\\d{2}-\\d{2}") && !format.parse(value).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    private static Reply editResult(String result, String message) {
        return Reply.encrypted(Store.object("result", result, "code", result, "result_msg", message));
    }

    /** POST (multipart) file "image": the viewer's new avatar, served at head_info.uri. enc. */
    private Reply avatar(ApiRequest request, Matcher match) {
        JsonObject user = store.user(request.viewer);
        if (user == null) {
            return editResult("1", "请先登录");
        }
        ApiRequest.Upload image = request.files.get("image");
        if (image == null || image.bytes.length == 0) {
            return editResult("1", "请选择头像图片");
        }
        String url = store.keepUpload("h" + request.viewer, image);
        user.add("header", Store.array(url));
        return Reply.encrypted(Store.object("result", "0", "result_msg", "头像已更新", "head_info", Store.object("uri", url)));
    }

    /**
     * GET changeaccount/{phone}-{code}-{seq}: binds the viewer to a new phone number with the
     * code sent to it. {"code":"1000"}, else "1005" (wrong code) / "1002" (no session, number taken). enc.
     */
    private Reply bindPhone(ApiRequest request, Matcher match) {
        JsonObject user = store.user(request.viewer);
        String phone = match.group(1);
        String[] sent = store.verifyCodes.get(phone);
        if (user == null) {
            return Reply.encrypted(Store.object("code", "1002", "msg", "请先登录"));
        }
        if (sent == null || !sent[0].equals(match.group(2)) || !match.group(3).isEmpty() && !sent[1].equals(match.group(3))) {
            return Reply.encrypted(Store.object("code", "1005", "msg", "验证码错误"));
        }
        JsonObject owner = userByPhone(phone);
        if (owner != null && owner != user) {
            return Reply.encrypted(Store.object("code", "1002", "msg", "该手机号已绑定其他账号"));
        }
        store.verifyCodes.remove(phone);
        user.addProperty("phone", phone);
        return Reply.encrypted(Store.object("code", "1000", "msg", "绑定成功"));
    }

    /**
     * GET ?userid=: cancels the viewer's own account (it disappears from every list and its
     * sessions end): {"code":1000,"msg"}, else code 1001 with the reason. Plain (the app parses
     * it as it is).
     */
    private Reply cancel(ApiRequest request, Matcher match) {
        JsonObject user = store.user(request.viewer);
        if (user == null) {
            return Reply.plain(Store.object("code", 1001, "msg", "请先登录"));
        }
        if (!request.param("userid").isEmpty() && !request.param("userid").equals(request.viewer)) {
            return Reply.plain(Store.object("code", 1001, "msg", "只能注销自己的账号"));
        }
        user.addProperty("cancelled", Store.now());
        store.sessions.values().removeIf(request.viewer::equals);
        return Reply.plain(Store.object("code", 1000, "msg", "账号已注销"));
    }

    // ---------------------------------------------------------------- VIP

    /**
     * POST: the user's VIP status (VipStatus): is_vip only for a VIP of the seed data (nothing here
     * pays), days left, and how many (unpaid) orders the user made. 404 for an unknown user. enc.
     */
    private Reply vipStatus(ApiRequest request, Matcher match) {
        JsonObject user = store.user(match.group(1));
        if (user == null) {
            return Reply.notFound();
        }
        int orders = 0;
        for (JsonObject order : store.objects("orders")) {
            if (match.group(1).equals(Store.text(order, "pay_user_id"))) {
                orders++;
            }
        }
        JsonObject vip = user.getAsJsonObject("vip");
        boolean active = Store.vip(user) && vip != null && Store.text(vip, "expire_time").compareTo(Store.now()) > 0;
        long days = 0;
        if (active) {
            try {
                Date expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Store.text(vip, "expire_time"));
                days = (expire.getTime() - System.currentTimeMillis()) / 86400000L + 1;
            } catch (ParseException e) {
                days = 0;
            }
        }
        return Reply.encrypted(Store.object("is_vip", active, "status", active ? "1" : "0",
                "days", String.valueOf(days), "start_time", active ? Store.text(vip, "start_time") : "",
                "expire_time", active ? Store.text(vip, "expire_time") : "", "orders_count", String.valueOf(orders),
                "token", ""));
    }

    /**
     * POST product_id, pay_user_id, to_user_id, channel: records an unpaid order for the viewer and
     * answers the WeChat pay request fields (WxOrderResult). The stand-in WeChat never pays, so the
     * order stays unpaid. 401 without a session or for someone else, 404 for an unknown product. enc.
     */
    private Reply createOrder(ApiRequest request, Matcher match) {
        if (request.viewer == null || !request.viewer.equals(request.param("pay_user_id"))) {
            return Reply.error(401, "请先登录");
        }
        JsonObject product = store.find("vip_products", "id", request.param("product_id"));
        if (product == null) {
            return Reply.notFound();
        }
        String number = store.nextId("orders", "number", 1);
        String orderId = "WX" + number;
        String nonce = store.token();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        store.list("orders").add(Store.object("number", number, "order_id", orderId,
                "product_id", Store.text(product, "id"), "pay_user_id", request.viewer,
                "to_user_id", request.param("to_user_id"), "channel", request.param("channel"),
                "total_fee", Store.text(product, "price"), "status", "unpaid", "time", Store.now()));
        return Reply.encrypted(Store.object("appid", "YOUR_WECHAT_APP_ID", "partnerid", "standin", "prepayid", orderId,
                "noncestr", nonce, "timestamp", timestamp,
                "sign", codec.sign(orderId, nonce, timestamp).toUpperCase()));
    }
}
