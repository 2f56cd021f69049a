/*
 * Holds fixed request URLs as static strings. getUpdateUrl is the only method that builds a URL
 * from an argument. The fields are public and not final, so any code can reassign them, and later
 * readers then see the new value. Several paths contain the literal segments userId, user_id, id
 * or postId. Nothing in this class substitutes those segments, so any replacement happens where
 * the strings are used. URLs ending in "/" or "?" only form a full request once a caller appends a
 * path segment or a query to them.
 */
package com.drararel.www.utils;

/*
*存放一部分不需要参数的或者参数不经常更换的url
* */
public final class Ports {

    /**
     * Inserts versionCode unchanged as one path segment between fixed parts. For example, "57"
     * yields ".../update/327/57/" followed by the trailing segment. A null argument would appear
     * as the text "null".
     */
    public static String getUpdateUrl(String versionCode) {
        return "http://d.api.jokefeed.example/v2/update/327/" + versionCode + "/baidu/";
    }

    /**
     * The whole query, including uid=userId, is fixed text here.
     */
    public static String bookmarkListUrl = "http://api.jokefeed.example/api/api_open.php?a=list&c=bookmark&format=json&uid=userId";
    //条约
    public static String conventionUrl = "http://www.jokefeed.example/convention.html";
    //隐私
    public static String privacyUrl = "http://www.jokefeed.example/jokefeed/privacy.html";
    //用户协议
    public static String agreementUrl = "http://www.jokefeed.example/jokefeed/agreement.html";
    // 消息列表
    public static String messageListUrl = "http://d.api.jokefeed.example/v2/message/list/jokefeed-android-8.2.9/np-20.json?";
    // 官方消息列表
    public static String officialMessageListUrl = "http://d.api.jokefeed.example/v2/message/official_msg_list/jokefeed-android-8.2.9/np-20.json?";
    /**
     * Unlike the list URLs, this one has no trailing "?" or page suffix.
     */
    public static String logReportUrl = "http://d.api.jokefeed.example/v2/logs/report/jokefeed-android-8.2.9.json";

    /**
     * Served from a different host than the d.api endpoints.
     */
    public static String configUrl = "http://s.jokefeed.example/v2/config/jokefeed-android-8.2.9.json";
    //意见反馈页面
    public static String feedbackPageUrl = "http://m.d.jokefeed.example/v2/feedback/index.html";
    // 意见反馈
    public static String feedbackCreateUrl = "http://d.api.jokefeed.example/v2/feedback/create";
    //首页关注列表
    public static String attentionListUrl = "http://d.api.jokefeed.example/topic/list/jingxuan/attention/jokefeed-android-8.2.9/np-20.json";
    //用户资料
    public static String profileUrl = "http://d.api.jokefeed.example/user/profile";
    //用户帖子列表
    public static String userTopicListUrl = "http://d.api.jokefeed.example/topic/user-topic/userId/1/desc/jokefeed-android-8.2.9/np-20.json";
    //粉丝列表
    public static String fansListUrl = "http://d.api.jokefeed.example/user/user_id/fans_list/follow_id/";
    //关注列表
    public static String followListUrl = "http://d.api.jokefeed.example/user/user_id/follow_list/follow_id/";
    //个人帖子
    public static String myTopicListUrl = "http://d.api.jokefeed.example/topic/my-topic/jokefeed-android-8.2.9/0-20.json";
    //删除帖子
    public static String deleteTopicUrl = "http://d.api.jokefeed.example/topic/deltopic/";
    //个人收藏
    public static String userBookmarkListUrl = "http://d.api.jokefeed.example/topic/bookmark/user_id/jokefeed-android-8.2.9/0-20.json";
    //用户绑定数据
    public static String bindingUrl = "http://d.api.jokefeed.example/user/binding/";
    /**
     * The bare endpoint that bookmarkListUrl, addBookmarkUrl and deleteBookmarkUrl reach through
     * fixed query strings.
     */
    public static String apiOpenUrl = "http://api.jokefeed.example/api/api_open.php";
    //用户昵称
    public static String nicknameUrl = "http://d.api.jokefeed.example/user/nickname/";
    //用户性别
    public static String genderUrl = "http://d.api.jokefeed.example/user/gender/";
    //用户生日
    public static String birthdayUrl = "http://d.api.jokefeed.example/user/birthday/";
    //用户个性签名
    public static String introductionUrl = "http://d.api.jokefeed.example/user/introduction/";
    //修改头像
    public static String modifyHeaderUrl = "http://d.api.jokefeed.example/user/modifyheader/";
    //帖子点赞
    public static String upvoteUrl = "http://d.api.jokefeed.example/v2/topic/id/up/1";
    //帖子取消点赞
    public static String cancelUpvoteUrl = "http://d.api.jokefeed.example/v2/topic/id/up/0";
    //帖子踩
    public static String downvoteUrl = "http://d.api.jokefeed.example/v2/topic/id/down/1";
    //取消踩
    public static String cancelDownvoteUrl = "http://d.api.jokefeed.example/v2/topic/id/down/0";
    //评论点赞
    public static String commentLikeUrl = "http://d.api.jokefeed.example/comment/id/like/";
    //评论踩
    public static String commentHateUrl = "http://d.api.jokefeed.example/comment/id/hate/";
    //关注用户
    public static String followUserUrl = "http://d.api.jokefeed.example/user/userId/follow/?";
    //举报用户
    public static String reportUserUrl = "http://d.api.jokefeed.example/user/report/";
    //取消关注用户
    public static String unfollowUserUrl = "http://d.api.jokefeed.example/user/userId/unfollow/?";
    //加入书签
    public static String addBookmarkUrl = "http://api.jokefeed.example/api/api_open.php?a=add&c=bookmark&format=json&ids=postId";

    //移除书签
    public static String deleteBookmarkUrl = "http://api.jokefeed.example/api/api_open.php?a=delete&c=bookmark&format=json&ids=postId";
}
