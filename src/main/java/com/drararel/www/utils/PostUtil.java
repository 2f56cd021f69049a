/*
 * Static helpers for a post feed: string builders join an id with fixed client segments to form
 * request addresses, and binder methods fill list-row views from PostItem, comment and
 * child-comment beans and attach click handlers. A row bind starts in bindPostItem, which first
 * overwrites the post's attitude from UserModule and then hands header, text, vote, share, comment
 * and top-comment work to the methods below. Vote clicks change the bean's counts and attitude in
 * place, redraw icons and call PostModel, ReportManager and ScoreUtil. Navigation helpers start
 * the detail, comment, profile or preview screens behind a short click debounce, and media binders
 * size an ImageView from thumbnail dimensions before GlideUtil loads the URL.
 */
package com.drararel.www.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.bean.ChildrenInfo;
import com.drararel.www.bean.Comment;
import com.drararel.www.bean.CommentGif;
import com.drararel.www.bean.CommentImage;
import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.Gif;
import com.drararel.www.bean.Image;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.User;
import com.drararel.www.bean.Video;
import com.drararel.www.bean.report.PostClick;
import com.drararel.www.bean.report.SourceData;
import com.drararel.www.eventbus.RemovePostEvent;
import com.drararel.www.eventbus.TransparencyEvent;
import com.drararel.www.module.homepage.model.PostModel;
import com.drararel.www.module.homepage.ui.postdetail.CommentDetailsAct;
import com.drararel.www.module.homepage.ui.postdetail.PostDetailActivity;
import com.drararel.www.module.homepage.ui.postdetail.SecondCommentAdapter;
import com.drararel.www.module.manager.ReportManager;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.module.my.ui.PersonalAct;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.custom_view.FolderTextView;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.utils.image.UiUtils;
import com.drararel.www.utils.popup.PopupWindowHelper;
import com.drararel.www.utils.upscore.ScoreUtil;
import com.drararel.www.widget.dialog.YesNoCallback;
import com.drararel.www.widget.dialog.YesOrNoDialog;
import com.drararel.www.widget.preview.PhotoPreviewAct;
import com.drararel.www.widget.preview.PrevieMediaType;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarel.ads.banner.BannerADListener;
import com.zaldarel.ads.banner.BannerAd;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.nati.reporter.Reporter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostUtil {
    /**
     * Process-wide flags written by every bind and vote click through the mark methods and
     * setupActionListeners; they hold only the state of the post bound or clicked most recently,
     * not per-row state, and no writer here ever sets both to true.
     */
    private static boolean liked;
    private static boolean disliked;

    /**
     * Appends the post id, then the client name, platform and version segments, and ends in .json;
     * the id is inserted as given, so a null id becomes the text null through StringBuffer.append.
     */
    public static String buildPostDetailUrl(String postId) {

        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append("http://d.api.sampleapp.example/topic/by-id/").append(postId)
                .append("/").append("sampleapp").append("-").append("android")
                .append("-").append("8.2.9").append(".json");
        return urlBuilder.toString();
    }

    /**
     * Same segment pattern as the detail address, with the int type as decimal text and a lastId
     * cursor followed by -20 before .json; e.g. postId 7, type 1, lastId 0 gives a path ending in
     * /7/1/, then the client segments, then /0-20.json.
     */
    public static String buildCommentListUrl(String postId, int type, String lastId) {

        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append("http://c.api.sampleapp.example/v2/0/topic/comment/list/").append(postId)
                .append("/").append(type).append("/").append("sampleapp")
                .append("-").append("android").append("-").append("8.2.9").append("/").append(lastId).append("-")
                .append(20).append(".json");

        return urlBuilder.toString();
    }

    /**
     * Unlike most builders here, the post id is the last segment and there is no .json suffix.
     */
    public static String buildCommentCreateUrl(String postId) {

        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append("http://d.api.sampleapp.example/v2/comment/create/")
                .append("sampleapp").append("-").append("android")
                .append("-").append("8.2.9").append("/").append(postId);
        return urlBuilder.toString();
    }

    /**
     * Takes no input and ends with .json? so the caller can append query parameters directly after
     * it.
     */
    public static String buildSubscribeForumUrl() {

        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append("http://d.api.sampleapp.example/forum/subscribe/").
                append("sampleapp").append("-").append("android")
                .append("-").append("8.2.9").append(".json?");
        return urlBuilder.toString();
    }

    /**
     * Places forumId, then a fixed 1 segment, then topicType, and ends with the lastId cursor
     * followed by -20.json.
     */
    public static String buildForumTopicsUrl(String forumId, String topicType, String lastId) {

        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append("http://d.api.sampleapp.example/topic/forum/")
                .append(forumId).append("/1/").append(topicType)
                .append("/").append("sampleapp").append("-").append("android")
                .append("-").append("8.2.9").append("/").append(lastId).append("-").append("20")
                .append(".json");

        return urlBuilder.toString();

    }

    /**
     * Every segment is fixed, including the channel tag and the 0-100 range, and the trailing ?
     * leaves room for a query string.
     */
    public static String buildPromotionUrl() {

        StringBuffer url = new StringBuffer();
        url.append("http://d.api.sampleapp.example/op2/promotion/").append("sampleapp").append("-").append("android")
                .append("-").append("8.2.9").append("-").append("a_baidu").append("/")
                .append(0).append("-").append(100).append(".json?");
        return url.toString();
    }

    /**
     * Fixed 0-20 range after the client segments; nothing is taken from the caller.
     */
    public static String buildHotSearchUrl() {

        StringBuffer url = new StringBuffer();
        url.append("http://d.api.sampleapp.example/topic/hotsearch/").append("sampleapp").append("-").append("android")
                .append("-").append("8.2.9").append("/").append(0).append("-").append(20).append(".json");

        return url.toString();
    }

    /**
     * searchType becomes the segment before -20.json, and topicName is appended after tname= with
     * no URL encoding, so callers must pass text that is already valid in a query string.
     */
    public static String buildTopicSearchUrl(String searchType, String topicName) {

        StringBuffer url = new StringBuffer();
        url.append("http://d.api.sampleapp.example/topic/search/").append("sampleapp").append("-").append("android")
                .append("-").append("8.2.9").append("/").append(searchType).append("-").append(20).append(".json?")
                .append("tname=").append(topicName);
        return url.toString();

    }

    /**
     * Uses a query-style address rather than the path layout of the other builders; userName is
     * appended raw like topicName above, and page as decimal text.
     */
    public static String buildUserSearchUrl(String userName, int page) {

        StringBuffer url = new StringBuffer();
        url.append("http://api.sampleapp.example/api/api_open.php?").append("c=user&a=search&per=20").append("&uname=")
                .append(userName).append("&page=").append(page);
        return url.toString();
    }

    /**
     * myCommentId serves as the cursor and is followed by a fixed -20 before .json.
     */
    public static String buildMyCommentUrl(String myCommentId) {

        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append("http://d.api.sampleapp.example/comment/my-comment/").append("sampleapp").append("-").append("android")
                .append("-").append("8.2.9").append("/").append(myCommentId).append("-20").append(".json");
        return urlBuilder.toString();
    }

    /**
     * Joins post id and comment id as two path segments, with no client segments and no suffix.
     */
    public static String buildCommentDeleteUrl(String postId, String commentId) {

        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append("http://d.api.sampleapp.example/topic/comment_delete/").append(postId).append("/")
                .append(commentId);
        return urlBuilder.toString();
    }

    /**
     * Fixed 0-30 range ending the path; no caller input.
     */
    public static String buildSubscribeCategoryUrl() {

        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append("http://d.api.sampleapp.example/subscribe/category/").append("sampleapp").append("-").append("android")
                .append("-").append("8.2.9").append("/").append("0-30.json");
        return urlBuilder.toString();
    }

    /**
     * page goes before a fixed 0 segment and type before -10.json, so the two ints sit in
     * different parts of the path.
     */
    public static String buildSubscribedUsersUrl(int page, int type) {

        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append("http://d.api.sampleapp.example/subscribe/user/").append(page).append("/").append("0")
                .append("/").append("sampleapp").append("-").append("android").append("-")
                .append("8.2.9").append("/").append(type).append("-10.json");
        return urlBuilder.toString();
    }

    //关注或取消关注
    public static String buildFollowUrl(boolean isFollow, String receiveFollowID) {

        // The user id comes first; isFollow then picks the action segment, true giving /follow/?
        // and false /unfollow/?, with the query left to the caller.
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append("http://d.api.sampleapp.example/user/");
        urlBuilder.append(receiveFollowID);

        if (isFollow) {
            urlBuilder.append("/follow/?");
        } else {
            urlBuilder.append("/unfollow/?");
        }
        return urlBuilder.toString();
    }

    /**
     * Post id and comment id share one segment joined by a hyphen, followed by the client segments
     * and .json.
     */
    public static String buildCommentReportUrl(String postId, String commentId) {

        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append("http://d.api.sampleapp.example/comment/report/").append(postId).append("-").append(commentId)
                .append("/").append("sampleapp").append("-").append("android").append("-")
                .append("8.2.9").append(".json");
        return urlBuilder.toString();
    }

    /**
     * The base is read from Ports.reportUserUrl rather than a literal, so the result depends on
     * that field; userId is followed by the client segments and .json.
     */
    public static String buildUserPostsUrl(String userId) {

        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(Ports.reportUserUrl).append(userId).append("/").append("sampleapp")
                .append("-").append("android").append("-").append("8.2.9")
                .append(".json");
        return urlBuilder.toString();
    }

    /**
     * The empty string concatenated with a slash evaluates to a plain /, so postId-commentId is
     * followed by /; moreCommentId is the paging cursor before -20.json.
     */
    public static String buildCommentDetailUrl(String postId, String commentId, String moreCommentId) {

        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append("http://d.api.sampleapp.example/v2/topic/comment_detail_list/").append(postId).append("-").append(commentId).append("" +
                "/").append("sampleapp").append("-").append("android")
                .append("-").append("8.2.9").append("/").append(moreCommentId).append("-").append(20).append(".json");
        return urlBuilder.toString();
    }

    /**
     * 举报帖子
     */
    public static String buildTopicReportUrl(String topicId, String type) {
        // Plain concatenation; topicId and type are joined by a hyphen and a null argument shows
        // up as the text null.
        return "http://d.api.sampleapp.example/topic/report/" + topicId + "-" + type + "/sampleapp-android-8.2.9.json";
    }

    /**
     * 删除帖子的地址
     */
    public static String buildDeleteTopicUrl(String userId, String topicId) {
        // userId and topicId joined by a hyphen; unlike the report address there is no .json
        // suffix.
        return "http://d.api.sampleapp.example/v2/superuser/deltopic/" + userId + "-" + topicId + "/sampleapp-android-8.2.9";
    }

    /**
     * 删除评论的地址
     */
    public static String buildDeleteCommentUrl(String commentId, String topicType) {
        // commentId and topicType joined by a hyphen, with the client segment and no suffix.
        return "http://d.api.sampleapp.example/v2/superuser/delcomment/" + commentId + "-" + topicType + "/sampleapp-android-8.2.9";
    }

    /**
     * 删除昵称的地址
     */
    public static String buildDeleteNicknameUrl(String userId) {
        // Only the user id goes into the path.
        return "http://d.api.sampleapp.example/v2/superuser/delnickname/" + userId + "/sampleapp-android-8.2.9";
    }

    /**
     * Same shape as the nickname address with a different action segment.
     */
    public static String buildDeleteAvatarUrl(String userId) {
        return "http://d.api.sampleapp.example/v2/superuser/delavatar/" + userId + "/sampleapp-android-8.2.9";
    }

    /**
     * Entry point for one feed row; does nothing when item or activity is null. Order matters: the
     * attitude is written into item first, because bindActionButtons and setupActionListeners read
     * item.attitude afterwards.
     */
    public static void bindPostItem(Activity activity, BaseViewHolder viewHolder, PostItem item, boolean isOwner, int position, int postType, String sourceType, String pageSource) {
        if (item != null && activity != null) {
            // The stored feedback state for this id replaces whatever attitude the bean arrived
            // with, so the local record wins over the server value.
            item.attitude = UserModule.getInstance().getFeedbackState(item.id);
            TextView textView = (TextView) viewHolder.getView(R.id.tv_user_name);
            ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_head);
            ImageView imageView2 = (ImageView) viewHolder.getView(R.id.iv_vip);
            bindUserHeader(activity, textView, imageView, imageView2, item.u);
            RelativeLayout relativeLayout = (RelativeLayout) viewHolder.getView(R.id.rl_header);
            // Comparing String.valueOf(isOwner) with "false" is the same as !isOwner; only
            // non-owner rows get the profile listener and the arrow setup.
            if (String.valueOf(isOwner).equals("false")) {
                setOpenProfileListener(activity, relativeLayout, item);
            }

            if (String.valueOf(isOwner).equals("false")) {
                bindDownArrow(activity, item, viewHolder, position, postType);
            }

            // For postType 400 this hides the arrow and shows the remove icon; for every other
            // type the remove icon is hidden.
            bindRemoveButton(activity, viewHolder, item, position, postType);
            FolderTextView folderTextView = (FolderTextView) viewHolder.getView(R.id.tv_content);
            ImageView ivEssenceStatus = (ImageView) viewHolder.getView(R.id.essence);
            bindContent(activity, ivEssenceStatus, folderTextView, item);
            // Tapping the text opens the detail page and then records a detail click report.
            setDetailClickListener(activity, folderTextView, item, sourceType);
            TextView textView1 = (TextView) viewHolder.getView(R.id.tv_item_post_like);
            TextView textView2 = (TextView) viewHolder.getView(R.id.tv_item_post_cai);
            TextView textView3 = (TextView) viewHolder.getView(R.id.tv_item_post_share);
            TextView textView4 = (TextView) viewHolder.getView(R.id.tv_item_post_comment);
            // Counters are filled before setupActionListeners, whose handlers later rewrite the
            // same TextViews from the changed item.
            bindActionButtons(textView1, textView2, textView3, textView4, item);
            RelativeLayout relativeLayout1 = (RelativeLayout) viewHolder.getView(R.id.rl_like);
            RelativeLayout relativeLayout2 = (RelativeLayout) viewHolder.getView(R.id.rl_cai);
            RelativeLayout relativeLayout3 = (RelativeLayout) viewHolder.getView(R.id.rl_share);
            RelativeLayout relativeLayout4 = (RelativeLayout) viewHolder.getView(R.id.rl_comment);
            setupActionListeners(activity, relativeLayout1, textView1, relativeLayout2, textView2, relativeLayout3, relativeLayout4, item, pageSource);
            LinearLayout linearLayout = (LinearLayout) viewHolder.getView(R.id.ll_comment);
            // Only the first of top_comments is shown, and the whole comment block then opens the
            // comment section rather than the plain detail page.
            if (ListUtils.size(item.top_comments) > 0) {
                bindTopComment(activity, linearLayout, item.top_comments.get(0));
                linearLayout.setVisibility(View.VISIBLE);
                setOpenDetailOnLayout(activity, item, linearLayout);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the like, dislike, share and comment counters; each sub-binder accepts a null view or
     * a null post and falls back to a fixed label.
     */
    public static void bindActionButtons(TextView textViewTop, TextView textViewCai, TextView textViewForward, TextView textViewComment, PostItem postItem) {
        bindLikeButton(postItem, textViewTop);
        bindDislikeButton(postItem, textViewCai);
        bindShareButton(postItem, textViewForward);
        bindCommentButton(postItem, textViewComment);
    }

    /**
     * Shows the up count and highlights the icon and text only when attitude is 1. Any other
     * attitude also calls UserModule.removeLike with the post id and marks the shared flags as
     * disliked, so binding a row can change the stored like record.
     */
    private static void bindLikeButton(PostItem post, TextView view) {
        if (view != null && post != null) {
            view.setText(StringUtils.formatCount(String.valueOf(post.up), true));
            if (post.attitude == 1) {
                markLiked();
            } else {
                UserModule.getInstance().removeLike(post.id);
                markDisliked();
            }

            // setCompoundDrawablesWithIntrinsicBounds sizes each drawable from its own dimensions,
            // so no setBounds call is needed on this path.
            Drawable d1 = BdjApplication.appContext.getResources().getDrawable(R.mipmap.icon_item_post_like_press);
            Drawable d2 = BdjApplication.appContext.getResources().getDrawable(R.mipmap.icon_item_post_like_normal);
            view.setCompoundDrawablesWithIntrinsicBounds(post.attitude == 1 ? d1 : d2, null, null, null);
            view.setTextColor(BdjApplication.appContext.getResources().getColor(post.attitude == 1 ? R.color.color_ff2d55 : com.drararel.www.utils.R.color.color_333333));
        } else if (view != null) {
            // Without a post the counter shows 0 instead of keeping its previous text.
            view.setText("0");
        }
    }

    /**
     * The text is always the fixed dislike label, never a count; only the icon and colour reflect
     * attitude 2. Any other attitude clears the hate record through UserModule.removeHate, guarded
     * against a null instance.
     */
    private static void bindDislikeButton(PostItem post, TextView view) {
        if (view != null && post != null) {
            view.setText("踩");
            if (post.attitude == 2) {
                markDislikedAgain();
            } else {
                markLikedAgain();
                UserModule um = UserModule.getInstance();
                if (um != null) um.removeHate(post.id);
            }

            Drawable d1 = BdjApplication.appContext.getResources().getDrawable(R.mipmap.icon_item_post_dislike_press);
            Drawable d2 = BdjApplication.appContext.getResources().getDrawable(R.mipmap.icon_item_post_dislike_normal);
            view.setCompoundDrawablesWithIntrinsicBounds(post.attitude == 2 ? d1 : d2, null, null, null);
            view.setTextColor(BdjApplication.appContext.getResources().getColor(post.attitude == 2 ? R.color.color_ff2d55 : com.drararel.www.utils.R.color.color_333333));
        } else if (view != null) {
            view.setText("踩");
        }
    }

    /**
     * When formatCount returns "0" the share label is shown instead, so a post with no forwards
     * shows a word rather than a zero.
     */
    private static void bindShareButton(PostItem post, TextView view) {
        if (view != null && post != null) {
            String forwardCount = StringUtils.formatCount(String.valueOf(post.forward), true);
            if (forwardCount.equals("0")) {
                view.setText("分享");
            } else {
                view.setText(forwardCount);
            }
        } else if (view != null) {
            view.setText("分享");
        }
    }

    /**
     * The comment count is shown even when it is zero, unlike the share counter.
     */
    private static void bindCommentButton(PostItem post, TextView view) {
        if (view != null && post != null) {
            String commentCount = StringUtils.formatCount(String.valueOf(post.comment), true);
            view.setText(commentCount);
        } else if (view != null) {
            view.setText("0");
        }
    }

    /**
     * Wires all four action areas, then syncs the shared flags from post.attitude: 1 gives liked,
     * 2 gives disliked, anything else clears both. post must be non-null here, since attitude is
     * read directly after the listeners are set.
     */
    public static void setupActionListeners(Activity mContext, RelativeLayout rl_like, TextView tvLike, RelativeLayout rlCai, TextView tvCai, RelativeLayout rl_share, RelativeLayout rl_comment, PostItem post, String source) {
        Log.d("点赞测试", "点赞 caiyixia pinglun fenxiang ");
        setLikeClickListener(mContext, post, rl_like, tvLike, rlCai, tvCai, source);
        setDislikeClickListener(mContext, post, rl_like, tvLike, rlCai, tvCai, source);
        setDialogClickListener(mContext, post, rl_share, source);
        setOpenDetailListener(mContext, post, rl_comment);
        if (post.attitude == 1) {
            liked = true;
            disliked = false;
        } else if (post.attitude == 2) {
            liked = false;
            disliked = true;
        } else {
            liked = false;
            disliked = false;
        }
    }

    /**
     * Installs a toggle on rl_like; the handler keeps references to post and both TextViews, so
     * every later click reads and changes the same bean the row was bound with. rl_like and tvLike
     * must be non-null, while tvCai may be null.
     */
    public static void setLikeClickListener(Context context, PostItem post, RelativeLayout rl_like, TextView tvLike, RelativeLayout rlCai, TextView tvCai, String source) {
        Log.d("点赞测试222222222222", "点赞测试222222222222");
        if (post == null) return;

        rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any attitude other than 1 means this click likes the post. Coming from a dislike
                // (2) also calls reportPost with the id before the attitude changes; post.down is
                // left unchanged on this path.
                if (post.attitude != 1) {
                    PostModel postModel = new PostModel();
                    postModel.favoritePost(post.id, null);
                    if (post.attitude == 2) {
                        postModel.reportPost(post.id, null);
                    }
                    // The bean changes before formatting, e.g. up 9 becomes 10 and the counter
                    // shows formatCount of "10"; an empty formatted string falls back to 0.
                    post.attitude = 1;
                    post.up++;
                    String upCount = StringUtils.formatCount(String.valueOf(post.up), true);
                    if (!TextUtils.isEmpty(upCount)) {
                        tvLike.setText(upCount);
                    } else {
                        tvLike.setText("0");
                    }

                    Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_item_post_like_press);
                    tvLike.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    tvLike.setTextColor(context.getResources().getColor(R.color.color_ff2d55));

                    // setCompoundDrawables draws with whatever bounds the drawable holds, so
                    // setBounds to its minimum size must come first or the icon would have no
                    // size.
                    Drawable drawableCai = context.getResources().getDrawable(R.mipmap.icon_item_post_dislike_normal);
                    drawableCai.setBounds(0, 0, drawableCai.getMinimumWidth(), drawableCai.getMinimumHeight());
                    if (tvCai != null) {
                        tvCai.setCompoundDrawables(drawableCai, null, null, null);
                        tvCai.setTextColor(context.getResources().getColor(com.drararel.www.utils.R.color.color_333333));
                    }
                    //给后端增加一次加分知道
                    ScoreUtil.getInstance().onPointPriseAction();

                    SourceData sourceData = new SourceData();
                    sourceData.setSource(source);
                    // attitude and up are already updated when addPostUp runs, so the report sees
                    // the new state; the same call is made on the unlike path.
                    ReportManager.shareInstance().addPostUp(post, sourceData);
                    markLiked();
                } else {
                    // A second click on a liked post undoes it: unfavoritePost, attitude back to 0
                    // and up decremented, e.g. 10 back to 9.
                    PostModel postModel = new PostModel();
                    postModel.unfavoritePost(post.id, null);
                    post.attitude = 0;
                    post.up--;
                    String upCount = StringUtils.formatCount(String.valueOf(post.up), true);
                    if (!TextUtils.isEmpty(upCount)) {
                        tvLike.setText(upCount);
                    } else {
                        tvLike.setText("0");
                    }

                    // Both icons return to their normal state, so after an unlike neither vote
                    // looks pressed.
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_item_post_like_normal);
                    tvLike.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    tvLike.setTextColor(context.getResources().getColor(com.drararel.www.utils.R.color.color_333333));

                    Drawable drawableCai = context.getResources().getDrawable(R.mipmap.icon_item_post_dislike_normal);
                    drawableCai.setBounds(0, 0, drawableCai.getMinimumWidth(), drawableCai.getMinimumHeight());
                    if (tvCai != null) {
                        tvCai.setCompoundDrawables(drawableCai, null, null, null);
                        tvCai.setTextColor(context.getResources().getColor(com.drararel.www.utils.R.color.color_333333));
                    }
                    SourceData sourceData = new SourceData();
                    sourceData.setSource(source);
                    ReportManager.shareInstance().addPostUp(post, sourceData);
                    markDisliked();
                }
            }
        });
    }

    /**
     * Installs a toggle on rlCai; both tvCai and tvLike are used without checks, so both must be
     * non-null for the handler.
     */
    private static void setDislikeClickListener(Context context, PostItem post, RelativeLayout rl_like, TextView tvLike, RelativeLayout rlCai, TextView tvCai, String source) {
        Log.d("beicai 测试222222222222", "beicai 测试222222222222");
        if (post == null) return;

        rlCai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disliking first redraws both icons, then calls hidePost with the id. If the post
                // was liked, up drops before refreshLikeCount so the shown count matches, e.g. up
                // 10 with attitude 1 shows 9.
                if (post.attitude != 2) {
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_item_post_dislike_press);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvCai.setCompoundDrawables(drawable, null, null, null);
                    tvCai.setTextColor(context.getResources().getColor(R.color.red_bag_color));

                    Drawable drawableZan = context.getResources().getDrawable(R.mipmap.icon_item_post_like_normal);
                    tvLike.setCompoundDrawablesWithIntrinsicBounds(drawableZan, null, null, null);
                    tvLike.setTextColor(context.getResources().getColor(com.drararel.www.utils.R.color.color_333333));

                    PostModel postModel = new PostModel();
                    postModel.hidePost(post.id, null);
                    if (post.attitude == 1) {
                        post.up--;
                        PostUtil.refreshLikeCount(tvLike, post);
                    }
                    // attitude becomes 2 only after the liked check above, since that check needs
                    // the old value; down rises but no dislike count text is updated, because that
                    // view only ever shows its label.
                    post.down++;
                    post.attitude = 2;
                    SourceData sourceData = new SourceData();
                    sourceData.setSource(source);
                    ReportManager.shareInstance().addPostHate(post, sourceData);
                    markDislikedAgain();
                } else {
                    Drawable drawableZan = context.getResources().getDrawable(R.mipmap.icon_item_post_like_normal);
                    tvLike.setCompoundDrawablesWithIntrinsicBounds(drawableZan, null, null, null);
                    tvLike.setTextColor(context.getResources().getColor(com.drararel.www.utils.R.color.color_333333));

                    Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_item_post_dislike_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvCai.setCompoundDrawables(drawable, null, null, null);
                    tvCai.setTextColor(context.getResources().getColor(com.drararel.www.utils.R.color.color_333333));

                    PostModel postModel = new PostModel();
                    postModel.reportPost(post.id, null);
                    post.attitude = 0;
                    post.down--;
                    SourceData sourceData = new SourceData();
                    sourceData.setSource(source);
                    ReportManager.shareInstance().addPostHate(post, sourceData);
                    markLikedAgain();
                }
            }
        });
    }

    /**
     * Rewrites the like counter from post.up, using 0 when the formatted text is empty, and then
     * always calls unfavoritePost with the id, so a call made only to refresh the display also
     * goes through PostModel.
     */
    public static void refreshLikeCount(TextView tvLike, PostItem post) {
        String upCount;
        upCount = StringUtils.formatCount(String.valueOf(post.up), true);
        if (!TextUtils.isEmpty(upCount)) {
            tvLike.setText(upCount);
        } else {
            tvLike.setText("0");
        }
        PostModel postModel = new PostModel();
        postModel.unfavoritePost(post.id, null);
    }

    /**
     * Each mark method only rewrites the two shared flags; markLikedAgain sets the same values as
     * this one, and markDislikedAgain matches markDisliked.
     */
    public static void markLiked() {
        liked = true;
        disliked = false;
    }

    public static void markDisliked() {
        liked = false;
        disliked = true;
    }

    public static void markDislikedAgain() {
        liked = false;
        disliked = true;
    }

    public static void markLikedAgain() {
        liked = true;
        disliked = false;
    }

    /**
     * DialogUtil.filterType is read inside onClick, so its value at tap time is used, not its
     * value at bind time.
     */
    private static void setDialogClickListener(Activity activity, PostItem post, RelativeLayout rlShare, String source) {
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showShareDialog(DialogUtil.filterType, activity, post, source);
            }
        });
    }

    /**
     * The comment area opens the comment section through openPostComments, with the same debounce.
     */
    private static void setOpenDetailListener(Context context, PostItem post, RelativeLayout rl_comment) {
        rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPostComments(context, post);
            }
        });
    }

    /**
     * Sends the whole PostItem under post and its id under postId, so post must be non-null.
     * Returns early when ViewUtils.isFastClickWithin(600) is true.
     */
    public static void openPostDetail(Context context, PostItem post) {
        if (ViewUtils.isFastClickWithin(600)) {
            return;
        }
        Intent postDetailIntent = new Intent(context, PostDetailActivity.class);
        postDetailIntent.putExtra("post", post);
        postDetailIntent.putExtra("postId", post.id);
        context.startActivity(postDetailIntent);
    }

    /**
     * Carries only the id and the first comment under postContent; there is no post extra in this
     * intent.
     */
    public static void openPostDetailWithComment(Context context, String postId, CommentItem first_comment) {

        if (ViewUtils.isFastClickWithin(600)) {
            return;
        }
        Intent postDetailIntent = new Intent(context, PostDetailActivity.class);
        postDetailIntent.putExtra("postId", postId);
        postDetailIntent.putExtra("postContent", first_comment);
        context.startActivity(postDetailIntent);
    }

    /**
     * Adds to_comment=true next to the post; unlike openPostDetail it puts no separate postId
     * extra.
     */
    public static void openPostComments(Context context, PostItem post) {
        if (ViewUtils.isFastClickWithin(600)) {
            return;
        }
        Intent postDetailIntent = new Intent(context, PostDetailActivity.class);
        postDetailIntent.putExtra("post", post);
        postDetailIntent.putExtra("to_comment", true);
        context.startActivity(postDetailIntent);
    }

    /**
     * Makes the whole top-comment block open the comment section of the post.
     */
    public static void setOpenDetailOnLayout(Context context, PostItem post, LinearLayout commentLayout) {
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPostComments(context, post);
            }
        });
    }

    /**
     * Id-only form of openPostComments, sending postId with to_comment=true.
     */
    public static void openPostCommentsById(Context context, String postId) {
        if (ViewUtils.isFastClickWithin(600)) {
            return;
        }
        Intent postDetailIntent = new Intent(context, PostDetailActivity.class);
        postDetailIntent.putExtra("postId", postId);
        postDetailIntent.putExtra("to_comment", true);
        context.startActivity(postDetailIntent);
    }

    /**
     * A null or empty id returns before the debounce is consulted.
     */
    public static void openPostById(Context context, String postId) {
        if (TextUtils.isEmpty(postId)) {
            return;
        }

        if (ViewUtils.isFastClickWithin(600)) {
            return;
        }

        Intent postDetailIntent = new Intent(context, PostDetailActivity.class);
        postDetailIntent.putExtra("postId", postId);
        context.startActivity(postDetailIntent);
    }

    /**
     * Returns when context or u is null. u.header must hold at least one entry whenever ivHead is
     * given, since the first avatar URL is read. Name colour follows is_vip while the badge
     * follows is_v, so the two flags drive different views.
     */
    public static void bindUserHeader(Context context, TextView tvName, ImageView ivHead, ImageView ivVip, User u) {
        if (context == null || u == null) return;
        if (ivHead != null) {
            GlideUtil.loadAvatar(context, u.header.get(0), ivHead);
        }
        if (tvName != null) {
            tvName.setText(u.name);
            int colorId = u.is_vip ? R.color.color_ff2d55 : com.drararel.www.utils.R.color.color_333333;
            tvName.setTextColor(context.getResources().getColor(colorId));
        }

        boolean isV = u.is_v;
        if (ivVip != null) {
            if (isV) {
                ivVip.setVisibility(View.VISIBLE);
            } else {
                ivVip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null inputs leave the header without a listener; the click opens the profile for item.u.uid
     * behind the 600 ms debounce.
     */
    public static void setOpenProfileListener(final Context context, RelativeLayout headerView, final PostItem item) {
        if (context == null || headerView == null || item == null) return;
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClickWithin(600)) {
                    return;
                }
                openUserProfile(context, item.u.uid);
            }
        });
    }

    /**
     * A PopupWindowHelper is built for the item on every bind, before the null checks, and both
     * listeners use it. The arrow is visible only for postType 100; for other types it is hidden
     * but still gets its listener.
     */
    public static void bindDownArrow(final Activity activity, final PostItem item, BaseViewHolder holder, final int position, final int postType) {
        final PopupWindowHelper popupWindowHelper = new PopupWindowHelper(activity, item);
        if (activity != null && holder != null && item != null) {
            final ImageView arrowView = (ImageView) holder.getView(R.id.down_arrow);
            if (postType != 100) {
                arrowView.setVisibility(View.GONE);
            } else {
                arrowView.setVisibility(View.VISIBLE);
            }

            arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ViewUtils.isFastClickWithin(600)) {
                        return;
                    }
                    // With no network the tap does nothing: no popup and no TransparencyEvent.
                    boolean hasNetWork = CommonUtil.isNetworkConnected(activity);
                    if (!hasNetWork) {
                        return;
                    }
                    // TransparencyEvent goes out on the default EventBus right after the popup is
                    // shown.
                    popupWindowHelper.show(arrowView);
                    EventBus.getDefault().post(new TransparencyEvent());
                }
            });

            // Whatever index is chosen in the popup, a RemovePostEvent is posted with the bound
            // position, item and postType, after the same debounce and network checks as the
            // arrow.
            popupWindowHelper.setOnItemMyListener(new PopupWindowHelper.OnItemListener() {
                @Override
                public void onItemSelected(final int customItem) {
                    if (ViewUtils
                            .isFastClickWithin(600)) {
                        return;
                    }
                    boolean hasNetWork = CommonUtil.isNetworkConnected(activity);
                    if (!hasNetWork) {
                        return;
                    }
                    EventBus.getDefault().post(new RemovePostEvent(position, item, postType));
                }
            });
        }
    }

    /**
     * For postType 400 the arrow is hidden and the remove icon shown with its selector; otherwise
     * the icon is hidden. The click listener is attached in both cases.
     */
    public static void bindRemoveButton(Activity activity, BaseViewHolder holder, PostItem item, final int position, final int postType) {
        if (activity != null && holder != null && item != null) {
            ImageView removePost = (ImageView) holder.getView(R.id.iv_remove_post);
            ImageView arrowView = (ImageView) holder.getView(R.id.down_arrow);
            if (postType != 400) {
                removePost.setVisibility(View.GONE);
            } else {
                arrowView.setVisibility(View.GONE);
                removePost.setVisibility(View.VISIBLE);
                removePost.setImageResource(R.drawable.icon_remove_selector);
            }

            removePost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within 1500 ms are ignored, a longer window than the 600 ms used
                    // elsewhere in this class.
                    if (ViewUtils.isFastClickWithin(1500)) {
                        return;
                    }
                    // Deletion waits for the confirm button of a YesOrNoDialog shown through the
                    // activity's FragmentManager; cancel does nothing.
                    YesOrNoDialog dialog = YesOrNoDialog.newInstance("提示", "确定要删除帖子吗？", "取消", "确定", new YesNoCallback() {
                        @Override
                        public void onConfirm() {
                            postRemoveEvent(activity, item, position, postType);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show(activity.getFragmentManager(), "deletePostDialog");
                }
            });
        }
    }

    /**
     * Checks the type again: only postType 400 posts a RemovePostEvent, so a confirm for any other
     * type has no effect.
     */
    public static void postRemoveEvent(final Activity activity, PostItem item, int position, int postType) {
        if (postType == 400) {
            EventBus.getDefault().post(new RemovePostEvent(position, item, postType));
        }
    }

    /**
     * No debounce or null check here; callers such as setOpenProfileListener debounce before
     * calling. userId goes in the user_id extra and is logged after the activity starts.
     */
    public static void openUserProfile(Context context, String userId) {
        Intent i = new Intent(context, PersonalAct.class);
        i.putExtra("user_id", userId);
        context.startActivity(i);
        LogUtil.info("PostUtil", "userId:" + userId);
    }

    /**
     * Only tvContent is checked; item and ivEssence must be non-null. The essence marker shows
     * when item.status is 4 and is hidden for every other status.
     */
    public static void bindContent(Context context, ImageView ivEssence, FolderTextView tvContent, PostItem item) {
        if (tvContent == null) return;
        tvContent.setText(item.text);
        if (item.status == 4) {
            ivEssence.setVisibility(View.VISIBLE);
        } else {
            ivEssence.setVisibility(View.GONE);
        }
    }

    /**
     * Returns when any of context, textView or item is null.
     */
    public static void setDetailClickListener(final Context context, TextView textView, final PostItem item, final String postType) {
        if (context == null || textView == null || item == null) {
            return;
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens first; the report is then built inside try/catch, so a
                // failure in ReportManager is printed and does not affect the page already
                // started.
                openPostDetail(context, item);
                try {
                    PostClick postClick = new PostClick();
                    postClick.setSource("detail");
                    postClick.setType(ReportManager.shareInstance().getReportType(item.type, item));
                    postClick.setContent("detail");
                    ReportManager.shareInstance().addPostToDetial(item, postClick);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inflates a fresh item_comment_view with no parent on every bind, then replaces the contents
     * of commentLayout, so the block always holds exactly one comment view. Any exception, such as
     * an empty header list, is logged and leaves the layout as it was, because removeAllViews runs
     * only at the end.
     */
    public static void bindTopComment(final Context context, LinearLayout commentLayout, Comment comment) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.item_comment_view, null);

            //用户的头像信息
            ImageView iv_post_item_comment_head = view.findViewById(R.id.iv_post_item_comment_head);

            //用户的名字
            TextView rl_post_item_comment_name = view.findViewById(R.id.rl_post_item_comment_name);
            //用户的评论内容
            TextView tv_post_item_comment_text = view.findViewById(R.id.tv_post_item_comment_text);

            //神点赞
            final RelativeLayout rl_post_shen_comment_layout = view.findViewById(R.id.rl_post_shen_comment_layout);
            //神点赞数
            final TextView tv_post_item_comment_like_count = view.findViewById(R.id.tv_post_item_comment_like_count);
            //神点赞icon
            final ImageView tv_post_item_comment_like = view.findViewById(R.id.tv_post_item_comment_like);
            // When comment or its user is null the view gets placeholder content and no click
            // listeners.
            if (comment != null && comment.u != null) {
                final User user = comment.u;
                //加载头像
                GlideUtil.loadAvatar(context, user.header.get(0), iv_post_item_comment_head);

                //头像设置点击事件
                iv_post_item_comment_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserProfile(context, user.uid);
                    }
                });

                //名字设置
                rl_post_item_comment_name.setText(user.name);
                rl_post_item_comment_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserProfile(context, user.uid);
                    }
                });
                //评论文字内容
                tv_post_item_comment_text.setText(comment.content);
                //神点赞次数设置
                String comment_like_count = StringUtils.formatCount(String.valueOf(comment.like_count), true);
                tv_post_item_comment_like_count.setText(comment_like_count);

                // Shows like_count + 1 from a local copy, so comment.like_count itself is
                // unchanged and a rebind shows the stored value; e.g. 41 displays 42 until the row
                // is bound again. It then calls blockAuthor with the comment id and counts a score
                // action.
                rl_post_shen_comment_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgentUtil.getInstance().reportEvent(context, "E01_C10", "帖子流神评点赞按钮");
                        PostModel postModel = new PostModel();
                        // setClickable(false) is applied to the icon ImageView, not to the layout
                        // that holds this listener.
                        tv_post_item_comment_like.setClickable(false);
                        int likeCount = comment.like_count;
                        likeCount++;
                        String comment_like_count = StringUtils.formatCount(String.valueOf(likeCount), true);
                        tv_post_item_comment_like_count.setText(comment_like_count);
                        tv_post_item_comment_like.setImageResource(R.mipmap.icon_item_post_like_press);
                        postModel.blockAuthor(comment.id, null);
                        ScoreUtil.getInstance().onPointPriseAction();
                    }
                });

                // Feedback state is read by comment id: 0 shows the normal icon, 1 the pressed
                // icon, 2 the normal icon, and states 1 and 2 make the icon view unclickable.
                // Other values leave the icon as inflated.
                int feedbackState = UserModule.getInstance().getFeedbackState(comment.id);
                switch (feedbackState) {
                    case 0://――无态度
                        tv_post_item_comment_like.setImageResource(R.mipmap.icon_item_post_like_normal);
                        break;
                    case 1://――赞
                        tv_post_item_comment_like.setClickable(false);
                        tv_post_item_comment_like.setImageResource(R.mipmap.icon_item_post_like_press);
                        break;
                    case 2://――踩
                        tv_post_item_comment_like.setClickable(false);
                        tv_post_item_comment_like.setImageResource(R.mipmap.icon_item_post_like_normal);
                        break;
                    default:
                        break;
                }
            } else {
                iv_post_item_comment_head.setImageResource(R.drawable.ic_launcher_background);
                //用户的名字
                rl_post_item_comment_name.setText("");
                //用户的评论内容
                tv_post_item_comment_text.setText("");
                tv_post_item_comment_like.setImageResource(R.mipmap.icon_item_post_like_normal);
                tv_post_item_comment_like_count.setText("");
            }
            // Clearing before adding keeps the block from collecting one comment view per bind.
            commentLayout.removeAllViews();
            commentLayout.addView(view);
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable("PostUtil", "", e);
        }

    }

    /**
     * 帖子详情
     */
    public static void setOpenDetailOnView(final Context context, View view, final PostItem post) {
        // Same as setDetailClickListener but with its own 600 ms debounce before openPostDetail,
        // which runs the check again; the report still uses detail for source and content.
        if (context == null || view == null || post == null) return;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClickWithin(600)) {
                    return;
                }
                openPostDetail(context, post);
                try {
                    PostClick postClick = new PostClick();
                    postClick.setSource("detail");
                    postClick.setType(ReportManager.shareInstance().getReportType(post.type, post));
                    postClick.setContent("detail");
                    ReportManager.shareInstance().addPostToDetial(post, postClick);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置图片的全屏点击事件
     */
    public static void setFullPageListener(final Context context, View view, final PostItem post, String position, final String pageSource) {
        // Opens the full-screen preview, then reports with pageSource as source and screen as
        // content.
        if (context == null || view == null || post == null) return;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClickWithin(600)) {
                    return;
                }
                openImagePreview(context, post);
                // Unlike the detail listeners, this report is not inside try/catch, so an
                // exception from ReportManager propagates out of onClick.
                PostClick postClick = new PostClick();
                postClick.setSource(pageSource);
                postClick.setType(ReportManager.shareInstance().getReportType(post.type, post));
                postClick.setContent("screen");
                ReportManager.shareInstance().addPostFullPage(post, postClick);
            }
        });
    }

    /**
     * Picks the URL by post type: image uses the first big image and gif the first gif image. Any
     * other type leaves the media type null, and a missing list leaves the URL null; either case
     * returns without starting the preview, and exceptions are printed.
     */
    private static void openImagePreview(Context context, PostItem postItem) {
        if (context == null || postItem == null) {
            return;
        }
        try {
            String url = null;
            PrevieMediaType previeMediaType = null;
            boolean isImage = TextUtils.equals(postItem.type, "image");
            if (isImage) {
                if (postItem.image != null && ListUtils.size(postItem.image.big) > 0) {
                    url = postItem.image.big.get(0);
                }
                previeMediaType = PrevieMediaType.IMAGE;
            }

            boolean isGif = TextUtils.equals(postItem.type, "gif");
            if (isGif) {
                if (postItem.gif != null && ListUtils.size(postItem.gif.images) > 0) {
                    url = postItem.gif.images.get(0);
                }
                previeMediaType = PrevieMediaType.GIF;

            }
            if (TextUtils.isEmpty(url) || (previeMediaType == null)) {
                return;
            }
            PhotoPreviewAct.start(context, PhotoPreviewAct.buildPreviewData(previeMediaType, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定child 评论的赞和电
     */
    public static void bindChildVotes(ChildrenInfo info, BaseViewHolder holder) {
        // Looks up the six vote views by id and hands them to bindChildVoteButtons; the holder
        // layout must contain all six ids.
        RelativeLayout likeLayout = (RelativeLayout) holder.getView(R.id.rl_comment_like_layout);
        TextView likeCountView = (TextView) holder.getView(R.id.tv_like_count);
        ImageView likeIcon = (ImageView) holder.getView(R.id.iv_like);
        RelativeLayout hateLayout = (RelativeLayout) holder.getView(R.id.rl_comment_hate_layout);
        TextView hateCountView = (TextView) holder.getView(R.id.tv_hate_count);
        ImageView hateIcon = (ImageView) holder.getView(R.id.iv_hate);
        bindChildVoteButtons(info, likeLayout, likeCountView, likeIcon, hateLayout, hateCountView, hateIcon);
    }

    /**
     * Shows both counts, then installs one-shot handlers that share one PostModel: either tap
     * raises its count on the bean, presses its icon and disables both areas, so only one vote per
     * bind is possible.
     */
    public static void bindChildVoteButtons(final ChildrenInfo info, final RelativeLayout likeLayout, final TextView likeCountView, final ImageView likeIcon, final RelativeLayout hateLayout, final TextView hateCountView, final ImageView hateIcon) {
        if (info == null) {
            return;
        }

        likeCountView.setText(StringUtils.formatCount(String.valueOf(info.like_count), true));
        hateCountView.setText(StringUtils.formatCount(String.valueOf(info.hate_count), true));

        final PostModel postModel = new PostModel();

        hateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hate tap calls deletePost with info.id; the like tap below calls blockAuthor
                // and also counts a score action.
                info.hate_count++;
                String count = StringUtils.formatCount(String.valueOf(info.hate_count), true);
                hateCountView.setText(count);
                hateIcon.setImageResource(R.mipmap.icon_item_post_dislike_press);
                likeLayout.setClickable(false);
                hateLayout.setClickable(false);
                postModel.deletePost(info.id, null);
            }
        });

        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.like_count++;
                String count = StringUtils.formatCount(String.valueOf(info.like_count), true);
                likeCountView.setText(count);
                likeIcon.setImageResource(R.mipmap.icon_item_post_like_press);
                likeLayout.setClickable(false);
                hateLayout.setClickable(false);
                postModel.blockAuthor(info.id, null);
                //给服务器端增加一次加分任务的曝光
                ScoreUtil.getInstance().onPointPriseAction();
            }
        });

        // The stored state is applied after the listeners so that states 1 and 2 disable both
        // areas at once. A stored vote with a zero count is shown as 1 and written back to the
        // bean, e.g. like_count 0 in state 1 becomes 1; a non-zero count is kept.
        int feedbackState = UserModule.getInstance().getFeedbackState(info.id);
        switch (feedbackState) {
            case 0://――无态度
                likeIcon.setImageResource(R.mipmap.icon_item_post_like_normal);
                hateIcon.setImageResource(R.mipmap.icon_item_post_dislike_normal);
                break;
            case 1://――赞
                likeIcon.setImageResource(R.mipmap.icon_item_post_like_press);
                hateIcon.setImageResource(R.mipmap.icon_item_post_dislike_normal);
                int likeCount = info.like_count == 0 ? ++info.like_count : info.like_count;
                String count = StringUtils.formatCount(String.valueOf(likeCount), true);
                likeCountView.setText(count);
                hateLayout.setClickable(false);
                likeLayout.setClickable(false);
                break;
            case 2://――踩
                likeIcon.setImageResource(R.mipmap.icon_item_post_like_normal);
                hateIcon.setImageResource(R.mipmap.icon_item_post_dislike_press);
                int hateCount = info.hate_count == 0 ? ++info.hate_count : info.hate_count;
                String count2 = StringUtils.formatCount(String.valueOf(hateCount), true);
                hateCountView.setText(count2);
                hateLayout.setClickable(false);
                likeLayout.setClickable(false);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定评论的赞和电
     */
    public static void bindCommentVotes(CommentItem commentItem, BaseViewHolder holder) {
        // Same lookup as bindChildVotes for a CommentItem; all six ids must exist in the holder
        // layout.
        final RelativeLayout likeLayout = (RelativeLayout) holder.getView(R.id.rl_comment_like_layout);
        final TextView likeCountView = (TextView) holder.getView(R.id.tv_like_count);
        final ImageView likeIcon = (ImageView) holder.getView(R.id.iv_like);
        final RelativeLayout hateLayout = (RelativeLayout) holder.getView(R.id.rl_comment_hate_layout);
        final TextView hateCountView = (TextView) holder.getView(R.id.tv_hate_count);
        final ImageView hateIcon = (ImageView) holder.getView(R.id.iv_hate);
        bindCommentVoteButtons(commentItem, likeLayout, likeCountView, likeIcon, hateLayout, hateCountView, hateIcon);
    }

    /**
     * Same scheme as bindChildVoteButtons, but hateCountView may be null: the hate count is then
     * neither shown nor raised, while the icon change and disabling still happen.
     */
    public static void bindCommentVoteButtons(final CommentItem item, final View likeLayout, final TextView likeCountView, final ImageView likeIcon, final View hateLayout, final TextView hateCountView, final ImageView hateIcon) {
        if (item == null) {
            return;
        }

        likeCountView.setText(StringUtils.formatCount(String.valueOf(item.like_count), true));
        if (hateCountView != null) hateCountView.setText(StringUtils.formatCount(String.valueOf(item.hate_count), true));

        final PostModel postModel = new PostModel();

        hateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hateCountView != null) {
                    item.hate_count++;
                    String count = StringUtils.formatCount(String.valueOf(item.hate_count), true);
                    hateCountView.setText(count);
                }
                hateIcon.setImageResource(R.mipmap.icon_item_post_dislike_press);
                likeLayout.setClickable(false);
                hateLayout.setClickable(false);
                // After the PostModel call both taps report to ReportManager with source detail,
                // hate through addPostCommentHate and like through addPostCommentUp.
                postModel.deletePost(item.id, null);
                SourceData sourceData = new SourceData();
                sourceData.setSource("detail");
                ReportManager.shareInstance().addPostCommentHate(item, sourceData);
            }
        });

        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.like_count++;
                String count = StringUtils.formatCount(String.valueOf(item.like_count), true);
                likeCountView.setText(count);
                likeIcon.setImageResource(R.mipmap.icon_item_post_like_press);
                likeLayout.setClickable(false);
                hateLayout.setClickable(false);
                postModel.blockAuthor(item.id, null);
                //增加用户加分任务曝光一次数
                ScoreUtil.getInstance().onPointPriseAction();
                SourceData sourceData = new SourceData();
                sourceData.setSource("detail");
                ReportManager.shareInstance().addPostCommentUp(item, sourceData);
            }
        });

        // Applies the stored state as in bindChildVoteButtons; a zero count in state 1 or 2
        // becomes 1 on the bean, and the hate count is only touched when its view exists.
        int feedbackState = UserModule.getInstance().getFeedbackState(item.id);
        switch (feedbackState) {
            case 0://――无态度
                likeIcon.setImageResource(R.mipmap.icon_item_post_like_normal);
                hateIcon.setImageResource(R.mipmap.icon_item_post_dislike_normal);
                break;
            case 1://――赞
                likeIcon.setImageResource(R.mipmap.icon_item_post_like_press);
                hateIcon.setImageResource(R.mipmap.icon_item_post_dislike_normal);
                int likeCount = item.like_count == 0 ? ++item.like_count : item.like_count;
                String count = StringUtils.formatCount(String.valueOf(likeCount), true);
                likeCountView.setText(count);
                likeLayout.setClickable(false);
                hateLayout.setClickable(false);
                break;
            case 2://――踩
                likeIcon.setImageResource(R.mipmap.icon_item_post_like_normal);
                hateIcon.setImageResource(R.mipmap.icon_item_post_dislike_press);
                if (hateCountView != null) {
                    int hateCount = item.hate_count == 0 ? ++item.hate_count : item.hate_count;
                    String count2 = StringUtils.formatCount(String.valueOf(hateCount), true);
                    hateCountView.setText(count2);
                }
                likeLayout.setClickable(false);
                hateLayout.setClickable(false);
                break;
            default:
                break;
        }
    }

    /**
     * Returns on any null input or an empty postId; an empty children list hides the nested
     * RecyclerView. A new SecondCommentAdapter and LinearLayoutManager are made on every bind,
     * with comment.id passed to setPostType, and exceptions are printed.
     */
    public static void bindSecondComments(final Context context, final CommentItem comment, final String postId, BaseViewHolder holder) {
        try {
            if (context == null || comment == null || TextUtils.isEmpty(postId) || holder == null) return;
            RecyclerView rvSecondComment = (RecyclerView) holder.getView(R.id.rv_comment_list);
            List<ChildrenInfo> commentList = comment.children;

            if (ListUtils.size(commentList) == 0) {
                if (rvSecondComment != null) rvSecondComment.setVisibility(View.GONE);
                return;
            }

            // A missing RecyclerView in the holder ends the bind after the list check.
            if (rvSecondComment != null) {
                rvSecondComment.setVisibility(View.VISIBLE);
            } else {
                return;
            }
            String moreCommentText = comment.more;
            SecondCommentAdapter adapter = new SecondCommentAdapter(R.layout.item_second_comment, commentList);
            adapter.setPostId(postId);
            adapter.setPostType(comment.id);
            // Tapping any child opens the detail of the parent comment, not of the tapped child,
            // and attaches no comment item.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    openCommentDetailDefault(context, postId, comment.id, null);
                }
            });
            // setMoreCommentText is called only for non-empty text.
            if (!TextUtils.isEmpty(moreCommentText)) {
                adapter.setMoreCommentText(moreCommentText);
            }
            rvSecondComment.setLayoutManager(new LinearLayoutManager(context));
            rvSecondComment.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示具体的每一条评论信息
     */
    public static void openCommentDetail(Context context, String postId, String precid, ChildrenInfo commentItem, boolean isFromPostDetail) {
        // Both postId and precid are required; the comment_item extra is added only when a child
        // is given.
        if (context == null || TextUtils.isEmpty(postId) || TextUtils.isEmpty(precid)) {
            return;
        }

        Intent intent = new Intent(context, CommentDetailsAct.class);
        intent.putExtra("postId", postId);
        intent.putExtra("precid", precid);
        intent.putExtra("is_from_post_detail_page", isFromPostDetail);
        if (commentItem != null) {
            intent.putExtra("comment_item", commentItem);
        }
        context.startActivity(intent);
    }

    public static void openCommentDetailDefault(Context context, String postId, String precid, ChildrenInfo commentItem) {
        // Always passes true for isFromPostDetail; bindSecondComments uses this form.
        openCommentDetail(context, postId, precid, commentItem, true);
    }

    /**
     * 加载banner广告位
     */
    public static void loadBannerAd(final Context context, final RelativeLayout rl_banner_ad_container) {
        // VIP users get no banner and the container keeps its current visibility.
        boolean isVipUser = CommonUtil.isVipUser();
        if (isVipUser) return;
        // Success reports exposure on the container when a reporter is given and then shows it; no
        // ad logs the error code and hides the container; a skip does nothing.
        new BannerAd("YOUR_BANNER_AD_ID", context, rl_banner_ad_container, new BannerADListener() {
            //广告成功回调事件接口
            @Override
            public void onADReceive(Reporter reporter, boolean isSucceeded) {
                if (reporter != null)
                    reporter.onExposured(rl_banner_ad_container);
                rl_banner_ad_container.setVisibility(View.VISIBLE);
            }

            //广告失败回调事件接口
            @Override
            public void onNoAD(int errCode) {
                LogUtil.info("PostUtil", "errCode:" + errCode);
                rl_banner_ad_container.setVisibility(View.GONE);
            }

            @Override
            public void onADSkip(AdItem adItem) {
            }
        }, false);
    }

    /**
     * 加载图片的规则
     */
    public static void bindImageThumbnail(final Context context, PostItem post, ImageView ivImage) {
        // Picks the first thumbnail link and falls back to the first big image, leaving an empty
        // URL if both are missing. Sizes are worked out in dp and converted to pixels at the end.
        if (context == null || post == null || post.image == null || ivImage == null) {
            return;
        }
        String imgUrl = "";
        Image image = post.image;
        //屏幕宽度
        int screenWidth = DensityUtil.getScreenWidthDp(context) - 30;
        int VW = 0;
        int VH = 0;

        if (image.thumbnail_link != null && image.thumbnail_link.size() > 0) {
            imgUrl = image.thumbnail_link.get(0);
        }
        if (TextUtils.isEmpty(imgUrl) && image.big != null && image.big.size() > 0) {
            imgUrl = image.big.get(0);
        }

        int oHeight = image.thumbnail_height;
        int oWidth = image.thumbnail_width;

        ViewGroup.LayoutParams lp = ivImage.getLayoutParams();
        int HGT = 390;
        // A known size keeps its own size when narrower than the width, else scales to the width,
        // then anything taller than 390 dp is capped with width rescaled. E.g. width 330 and a
        // 600x800 thumbnail: 330x440, then 292x390 (390*600/800 in integer division).
        if ((oHeight > 0) && (oWidth > 0)) {
            if (oWidth < screenWidth) {
                VW = oWidth;
                VH = oHeight;
            } else {
                VW = screenWidth;
                VH = screenWidth * oHeight / oWidth;
            }
            if (VH > HGT) {
                VH = HGT;
                VW = (HGT * oWidth) / oHeight;
            }
        } else {
            // Without dimensions a 16:9 box is used, e.g. 330x185.
            VW = screenWidth;
            VH = (screenWidth * 9) / 16;
        }
        lp.width = DensityUtil.dpToPx(context, VW);
        lp.height = DensityUtil.dpToPx(context, VH);
        ivImage.setLayoutParams(lp);
        // The grey shape background is set before loading so the sized area has a fill while
        // GlideUtil fetches the image.
        ivImage.setBackground(UiUtils.getResources().getDrawable(R.drawable.shape_rectangle_e9e9e9));
        GlideUtil.loadImage(context, imgUrl, ivImage);
    }

    /**
     * 帖子列表项中有GIF图的地方，应该调用这个方法进行图片的加载和控件属性设置
     */
    public static void bindGifThumbnail(Context context, PostItem post, ImageView ivImage) {
        // post.gif is read without a check, so it must be non-null.
        if (context == null || post == null || ivImage == null) return;

        Gif gif = post.gif;
        int screenWidth = DensityUtil.getScreenWidthDp(context) - 30;
        int vWidth = 0;         //计算后的ImageView控件宽
        int vHeight = 0;        //计算后的ImageView控件高

        ViewGroup.LayoutParams lp = ivImage.getLayoutParams();
        int oHeight = gif.thumbnail_height;
        int oWidth = gif.thumbnail_width;

        String url = null;

        LogUtil.info("PostUtil", "setGif 正在加载 gif图 宽高 :===>" + screenWidth + "   " + 0);
        LogUtil.info("PostUtil", "screenWidth:" + screenWidth + "  oHeight:" + oHeight + "oWidth:" + oWidth + " 帖子名称： " + post.text + "  帖子内容：" + post.toString());
        final int HGT = 390;

        // Same sizing rules as bindImageThumbnail: own size when narrower, scaled to width
        // otherwise, height capped at 390 dp, 16:9 when dimensions are missing.
        if ((oHeight > 0) && (oWidth > 0)) {
            if (oWidth < screenWidth) {
                vWidth = oWidth;
                vHeight = oHeight;
            } else {
                vWidth = screenWidth;
                vHeight = (screenWidth * oHeight) / oWidth;
            }

            if (vHeight > HGT) {
                vHeight = HGT;
                vWidth = (HGT * oWidth) / oHeight;
            }
        } else {
            vHeight = (screenWidth * 9) / 16;
            vWidth = screenWidth;
        }
        lp.width = DensityUtil.dpToPx(context, vWidth);
        lp.height = DensityUtil.dpToPx(context, vHeight);

        LogUtil.info("PostUtil", "screenWidth11:" + screenWidth + "  vHeight:" + vHeight + "vWidth:" + vWidth);
        lp.width = DensityUtil.dpToPx(context, vWidth);
        lp.height = DensityUtil.dpToPx(context, vHeight);

        ivImage.setLayoutParams(lp);
        // The first gif image is the URL; it stays null when the list is absent or empty and is
        // passed on as null.
        if ((gif.images != null) && (gif.images.size() > 0)) {
            url = gif.images.get(0);
        }

        LogUtil.info("PostUtil", "setGif 正在加载 gif图  url：" + url);
        ivImage.setVisibility(View.VISIBLE);

        ivImage.setBackground(UiUtils.getResources().getDrawable(R.drawable.shape_rectangle_e9e9e9));

        // Both callbacks return false, which tells Glide the event is not consumed, so it still
        // applies the loaded resource or its own failure handling.
        GlideUtil.loadImageWithListener(context, url, ivImage, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
    }

    /**
     * Returns {width, height} in pixels, filling the screen width and capping the height at 390
     * dp; the view is not touched.
     */
    public static int[] calcVideoSize(Context context, Video video) {

        int[] winSize = DensityUtil.getScreenSize(context);
        int maxW = winSize[0];                                                  //容器最大尺寸，最大宽度就是屏宽
        int maxH = DensityUtil.dpToPx(context, 390);      //容器最大尺寸，最大高度给定一个值

        int oWidth = video.thumbnail_width;
        int oHeight = video.thumbnail_height;

        // A zero dimension falls back to a 16:9 ratio, which also keeps the divisions below from
        // dividing by zero.
        if ((oWidth == 0) || (oHeight == 0)) {
            oWidth = 16;
            oHeight = 9;
        }

        int VW = maxW;
        // E.g. 1080 px wide with no size gives 1080x607; a 720x1280 thumbnail with a 1170 px cap
        // gives height 1920, so it becomes 658x1170.
        int VH = (maxW * oHeight) / oWidth;
        if (VH > maxH) {
            VW = (oWidth * maxH) / oHeight;
            VH = maxH;
        }
        return new int[]{VW, VH};
    }

    //绑定评论图片
    public static void bindCommentImage(final Context context, ChildrenInfo comment, ImageView ivImage) {
        // Returns on null inputs; comment.image must be non-null. A zero thumbnail width or height
        // falls back to a 1x1 square.
        if (context == null || comment == null || ivImage == null) return;
        CommentImage image = comment.image;
        int VW;
        int VH;
        int longPic = image.long_picture;
        int oWidth = image.thumbnail_width;
        int oHeight = image.thumbnail_height;
        if (oWidth == 0 || oHeight == 0) {
            oWidth = 1;
            oHeight = 1;
        }

        // Width is capped at 180 dp and height follows the ratio; a height above 180 dp is capped
        // with width rescaled. E.g. 100x400 gives 100x400, then 45x180; 1000x500 gives 180x90.
        final int HGT = 180;
        int CVW = oWidth < HGT ? oWidth : HGT;
        VH = (CVW * oHeight) / oWidth;
        if (VH > HGT) {
            VH = HGT;
            VW = (HGT * oWidth) / oHeight;
        } else {
            VW = CVW;
        }
        ViewGroup.LayoutParams lp = ivImage.getLayoutParams();
        lp.height = DensityUtil.dpToPx(context, VH);
        lp.width = DensityUtil.dpToPx(context, VW);
        ivImage.setLayoutParams(lp);
        ivImage.setBackground(UiUtils.getResources().getDrawable(R.drawable.shape_rectangle_e9e9e9));
        // The thumbnail loads only when a link exists; otherwise only the grey background shows.
        if (ListUtils.size(image.thumbnail_link) > 0) {
            GlideUtil.loadImage(context, image.thumbnail_link.get(0), ivImage);
        }
        // images.get(0) sits in the try, so a null or empty list leaves the view without a click
        // listener; the click also skips an empty URL and fast repeats.
        try {
            final String imageUrl = image.images.get(0);
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(imageUrl)) return;
                    if (ViewUtils
                            .isFastClickWithin(600)) {
                        return;
                    }
                    PhotoPreviewAct.start(context, PhotoPreviewAct.buildPreviewData(PrevieMediaType.IMAGE, imageUrl));
                }
            });
        } catch (Exception e) {

        }
    }

    public static void bindCommentGif(final Context context, ChildrenInfo comment, ImageView ivImage) {
        // Returns on null inputs; comment.gif must be non-null. Zero dimensions fall back to a
        // square, as for comment images.
        if (context == null || comment == null || ivImage == null) return;
        CommentGif gif = comment.gif;
        int oWidth = gif.thumbnail_width;
        int oHeight = gif.thumbnail_height;
        if (oHeight == 0 || oWidth == 0) {
            oWidth = 1;
            oHeight = 1;
        }

        // Same 180 dp sizing as bindCommentImage, e.g. a 90x60 gif stays 90x60.
        final int HGT = 180;
        int VW;
        int VH;
        int CVW = oWidth < HGT ? oWidth : HGT;
        VH = (CVW * oHeight) / oWidth;
        if (VH > HGT) {
            VH = HGT;
            VW = (HGT * oWidth) / oHeight;
        } else {
            VW = CVW;
        }
        ViewGroup.LayoutParams lp = ivImage.getLayoutParams();
        lp.height = DensityUtil.dpToPx(context, VH);
        lp.width = DensityUtil.dpToPx(context, VW);
        ivImage.setLayoutParams(lp);
        ivImage.setBackground(UiUtils.getResources().getDrawable(R.drawable.shape_rectangle_e9e9e9));
        if (ListUtils.size(gif.thumbnail_link) > 0) {
            GlideUtil.loadImage(context, gif.thumbnail_link.get(0), ivImage);
        }
        try {
            // As with images, a null or empty images list is caught and leaves the view without a
            // click listener; the click opens the GIF preview behind the debounce.
            final String imageUrl = gif.images.get(0);
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils
                            .isFastClickWithin(600)) {
                        return;
                    }
                    PhotoPreviewAct.start(context, PhotoPreviewAct.buildPreviewData(PrevieMediaType.GIF, imageUrl));
                }
            });
        } catch (Exception e) {

        }
    }

}
