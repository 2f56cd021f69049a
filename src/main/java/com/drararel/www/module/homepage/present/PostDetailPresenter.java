/*
 * Drives the post detail screen: it fetches a post, its comment pages, a user profile and native
 * ads, and pushes the results to an IPostDetailView. Comment pages are parsed from raw JSON into
 * commentList, which the ad callbacks also read; insertAds splices ads into it and
 * refreshCommentList sends the merged list. isLoading is true only while no comment request is
 * pending, and adLoaded becomes true once the ad request ends, so whichever of the two finishes
 * last inserts the ads. setActivity must come before the first loadComments, because the NativeAd
 * is built from that activity.
 */
package com.drararel.www.module.homepage.present;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.drararel.www.bean.CommentData;
import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.Info;
import com.drararel.www.bean.PostDetailCommentData;
import com.drararel.www.bean.PostDetailData;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.ReportCommentResult;
import com.drararel.www.common.DataCall;
import com.drararel.www.module.homepage.model.PostModel;
import com.drararel.www.module.homepage.model.RequestPostCall;
import com.drararel.www.module.homepage.model.postdetail.PostDetailModel;
import com.drararel.www.module.homepage.ui.postdetail.IPostDetailView;
import com.drararel.www.module.manager.TimeOutReport;
import com.drararel.www.module.my.model.PerModel;
import com.drararel.www.mvp.mvp.BasePresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.base.ReportCallback;
import com.drararel.www.network.manager.detail.DetailRequestManager;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.ToastUtil;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.exception.ErrorCode;
import com.zaldarel.ads.nati.NativeADListener;
import com.zaldarel.ads.nati.NativeAd;
import com.zaldarel.ads.nati.NativeAdRef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailPresenter extends BasePresenter<IPostDetailView> {
    private String TAG = PostDetailPresenter.class.getSimpleName();
    private PostDetailModel model;
    /**
     * Rows that refreshCommentList shows ahead of commentList; normal comments equal to one of
     * them are not added.
     */
    private List<CommentItem> topList = new ArrayList<>();
    /**
     * Comments and spliced-in ad rows in display order. It is cleared at the start of each
     * loadComments and rebuilt whenever a response carries a non-empty top section.
     */
    private List<CommentItem> commentList = new ArrayList<>();
    private PerModel perModel;
    /**
     * Paging info of the last normal section that still has a next page. Null means there is none,
     * so loadMoreComments asks with np "0" and refreshCommentList hides the progress.
     */
    private Info pageInfo;
    /**
     * Index into adList of the first ad not yet placed. It only grows while pages are appended, so
     * a later page never re-inserts an ad that was already placed.
     */
    private int lastAdPosition = 0;
    /**
     * Ads from the latest successful ad load, each carrying the list index it should occupy; every
     * loadSuccess replaces the list.
     */
    private List<NativeAdRef> adList;
    private NativeAd nativeAd;
    /**
     * True while no comment request is in flight. The load methods return early when it is false,
     * and every outcome of a request sets it back to true.
     */
    private Boolean isLoading = true;
    /**
     * False only between the start of loadAd and the end of the ad request, whether it succeeds or
     * fails; handleCommentData inserts ads only while it is true.
     */
    private Boolean adLoaded = true;
    private Activity activity;
    private CommentItem pinnedComment;
    /**
     * Passed to the view as the second argument of showComments: true after loadComments, false
     * after loadMoreComments.
     */
    private boolean isFirstPage;

    public PostDetailPresenter() {
        model = new PostDetailModel();
        perModel = new PerModel();
    }

    /**
     * Fetches one post and shows the first item of the response's list. A response with no list,
     * an empty list or unparsable JSON calls updateCounts(requestPosition, 1000) instead, and a
     * network failure calls updateCounts(requestPosition, 1).
     */
    public void loadPostDetail(String postId, final int requestPosition) {
        String url = PostUtil.buildPostDetailUrl(postId);
        DetailRequestManager.getInstance().loadDetail(postId, "8.2.9", new ReportCallback<PostDetailData>() {
            @Override
            public void onReport(int code, Long time, String responseStr) {
                try {
                    LogUtil.info(TAG, "加载帖子详情页 code: " + code + "\n time：" + time + "\n responseStr：" + responseStr);
                    // The timing report runs for every response, because String.valueOf never
                    // returns an empty string; for a null response it gives "null".
                    if (!TextUtils.isEmpty(String.valueOf(code)) && !TextUtils.isEmpty(String.valueOf(responseStr))) {
                        new TimeOutReport().reportRetrofitTimeout(code, url, "", time);
                    }
                    JSONObject json = new JSONObject(responseStr);
                    if (json.has("list")){
                        JSONArray jsonArray = json.getJSONArray("list");
                        List<PostItem> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                PostItem item = JSON.parseObject(jsonArray.getJSONObject(i).toString(), PostItem.class);
                                // Items already in the list, by PostItem's equals, are dropped,
                                // and an item that fails to parse is logged and skipped.
                                if (!list.contains(item)){
                                    list.add(item);
                                }
                            } catch (Exception e) {
                                LogUtil.info(TAG, "json parse err " + e.getMessage());
                            }
                        }
                        // An empty list throws here, and the outer catch turns that into
                        // updateCounts.
                        view.showPostDetail(list.get(0));
                    }else{
                        view.updateCounts(requestPosition, 1000);
                    }
                } catch (Exception e) {
                    view.updateCounts(requestPosition, 1000);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                view.updateCounts(requestPosition, 1);
            }
        });
    }

    /**
     * Starts the first comment page. It clears commentList, resets the ad index and requests fresh
     * ads in parallel, then feeds the parsed normal and top sections to handleCommentData; a call
     * made while another comment request is pending is ignored.
     */
    public void loadComments(String postId, final int requestPosition) {
        if (!isLoading) {
            return;
        }
        isLoading = false;
        // Recorded so refreshCommentList tells the view that this list replaces the previous one
        // rather than extending it; the list and the ad index start again with the new ads.
        isFirstPage = true;
        commentList.clear();
        lastAdPosition = 0;
        loadAd();
        // The URL is used only for the timing report; the request itself goes through
        // DetailRequestManager with the page marker "0".
        String url = PostUtil.buildCommentListUrl(postId, requestPosition, "0");
        DetailRequestManager.getInstance().loadComments(postId, String.valueOf(requestPosition),"8.2.9","0", new ReportCallback<PostDetailCommentData>() {
            @Override
            public void onReport(int code, Long time, String responseStr) {
                try {
                    LogUtil.info(TAG, "加载评论数据 code: " + code + "\n time：" + time + "\n responseStr：" + responseStr);
                    if (!TextUtils.isEmpty(String.valueOf(code)) && !TextUtils.isEmpty(String.valueOf(responseStr))) {
                        new TimeOutReport().reportRetrofitTimeout(code, url, "", time);
                    }
                    JSONObject json = new JSONObject(responseStr);
                    PostDetailCommentData postItem = new PostDetailCommentData();
                    // A missing section leaves that field null, and handleCommentData treats a
                    // null section as empty.
                    if (json.has("normal")){
                        postItem.normal = parseCommentData(json.getJSONObject("normal"));
                    }
                    if (json.has("top")){
                        postItem.top = parseCommentData(json.getJSONObject("top"));
                    }
                    handleCommentData(postItem,true);
                } catch (Exception e) {
                    // Setting isLoading back on every failure path lets a later call retry;
                    // without it, every later load would return early.
                    isLoading = true;
                    view.updateCounts(2, 1000);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                isLoading = true;
                view.updateStates(2, 1);
            }
        });
    }

    /**
     * Turns one section object into CommentData: info becomes Info and each list entry a
     * CommentItem. Entries that fail to parse are logged and skipped, and repeated entries (by
     * equals) are kept once. A null argument yields null, and absent info or list keys leave those
     * fields null.
     */
    public CommentData parseCommentData(JSONObject json) throws JSONException {
        if (json == null){
            return null;
        }
        CommentData data = new CommentData();
        if (json.has("info")) {
            data.info = JSON.parseObject(json.getJSONObject("info").toString(), Info.class);
        }
        if (json.has("list")) {
            JSONArray jsonArray = json.getJSONArray("list");
            List<CommentItem> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    CommentItem item = JSON.parseObject(jsonArray.getJSONObject(i).toString(), CommentItem.class);
                    if (!list.contains(item)) {
                        list.add(item);
                    }
                } catch (Exception e) {
                    LogUtil.info(TAG, "json parse err " + e.getMessage());
                }
            }
            data.list = list;
        }
        return data;
    }

    /**
     * Requests the next comment page with the np marker saved in pageInfo, or "0" when there is
     * none, and appends it. Unlike loadComments it keeps commentList and requests no new ads, so
     * ads still unplaced in adList from the first load are placed as the list grows.
     */
    public void loadMoreComments(String postId, final int requestPosition) {
        String np = "0";
        if (pageInfo != null && pageInfo.np != null) {
            np = pageInfo.np;
        }
        if (!isLoading) {
            return;
        }
        isLoading = false;
        isFirstPage = false;
        String url = PostUtil.buildCommentListUrl(postId, requestPosition, np);
        DetailRequestManager.getInstance().loadComments(postId, String.valueOf(requestPosition),"8.2.9",np, new ReportCallback<PostDetailCommentData>() {
            @Override
            public void onReport(int code, Long time, String responseStr) {
                try {
                    LogUtil.info(TAG, "加载更多评论数据 code: " + code + "\n time：" + time + "\n responseStr：" + responseStr);
                    if (!TextUtils.isEmpty(String.valueOf(code)) && !TextUtils.isEmpty(String.valueOf(responseStr))) {
                        new TimeOutReport().reportRetrofitTimeout(code, url, "", time);
                    }
                    JSONObject json = new JSONObject(responseStr);
                    PostDetailCommentData postItem = new PostDetailCommentData();
                    if (json.has("normal")){
                        postItem.normal = parseCommentData(json.getJSONObject("normal"));
                    }
                    if (json.has("top")){
                        postItem.top = parseCommentData(json.getJSONObject("top"));
                    }
                    handleCommentData(postItem,true);
                } catch (Exception e) {
                    isLoading = true;
                    view.updateCounts(3, 1000);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                isLoading = true;
                view.updateStates(3, 1);
            }
        });
    }

    /**
     * Loads a comment page through PostDetailModel and passes it unchanged to showCommentPage;
     * commentList, pageInfo and the ads are not touched. A null result reports 5000 through
     * updateStates, a result of any other type is ignored, and an error forwards the model's code.
     */
    public void loadPostComments(String postId, int offset, final String type, final int position) {
        model.loadPostDetail(postId, offset, type, new RequestPostCall() {
            @Override
            public void onSuccess(Object tObject) {
                if (tObject != null) {
                    if (tObject instanceof PostDetailCommentData) {
                        PostDetailCommentData postItem = (PostDetailCommentData) tObject;
                        LogUtil.info(TAG, "loadNetPost postItem:" + postItem);
                        view.showCommentPage(postItem, position);
                        // The returned size is discarded; a page without a normal section is
                        // skipped here.
                        if (postItem.normal != null) ListUtils.size(postItem.normal.list);
                    }
                } else {
                    view.updateStates(position, 5000);
                }
            }

            @Override
            public void onError(int code, String error) {
                view.updateStates(position, code);
            }
        });
    }

    /**
     * Loads a user's profile; PersonalInfoCallback hands it to the view's showUserInfo.
     */
    public void loadUserInfo(String uid) {
        PersonalInfoCallback callback = new PersonalInfoCallback();
        // Set before the request starts, because both callback methods read presenter.view.
        callback.presenter = this;
        perModel.loadUserInfo(uid, callback);
    }

    /**
     * Reports a comment. A result code of 0 goes to showReportResult, any other code and its
     * message go to showMessage, and a null result shows nothing.
     */
    public void reportComment(String commentId, String mType) {
        model.reportComment(commentId, mType, new DataCall<ReportCommentResult>() {
            @Override
            public void onSuccess(ReportCommentResult result) {
                if (view == null) return;
                if (result != null) {
                    if (result.result == 0) {
                        view.showReportResult(result);
                    } else {
                        view.showMessage(result.result, result.result_msg);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (view == null) return;
                view.showMessage(errorCode, msg);
            }
        });
    }

    /**
     * Sends the request through model.followUser and reports to showActionResult, with false and
     * the error message on failure.
     */
    public void likePost(String postId) {
        model.followUser(postId, new DataCall<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (view == null) return;
                view.showActionResult(result, "");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (view == null) return;
                view.showActionResult(false, msg);
            }
        });
    }

    /**
     * Same pattern as likePost, through model.unfollowUser and showPraiseResult.
     */
    public void unlikePost(String postId) {
        model.unfollowUser(postId, new DataCall<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (view == null) return;
                view.showPraiseResult(result, "");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (view == null) return;
                view.showPraiseResult(false, msg);
            }
        });
    }

    /**
     * Cancels the post model's pending requests and detaches the profile model.
     */
    @Override
    public void destroy() {
        model.cancelRequests();
        perModel.detach();
    }

    /**
     * Sends the request through model.likePost. A false success result is shown with a fixed
     * failure text, and an error is shown with its own message.
     */
    public void cancelFavorite(String postId) {
        model.likePost(postId, new DataCall<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (view == null) return;
                view.showAttentionResult(aBoolean, aBoolean ? "" : "取消收藏帖子失败");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                view.showAttentionResult(false, msg);
            }
        });
    }

    /**
     * Same pattern as cancelFavorite, through model.unlikePost and showCollectResult.
     */
    public void addFavorite(String postId) {
        model.unlikePost(postId, new DataCall<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (view == null) return;
                view.showCollectResult(aBoolean, aBoolean ? "" : "收藏帖子失败");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                view.showCollectResult(false, msg);
            }
        });
    }

    /**
     * Requests native ads for the comment list, creating the NativeAd from the stored activity on
     * first use only. Whether the load succeeds or fails, adLoaded becomes true. If the comment
     * response has already arrived (isLoading true and commentList non-empty), insertAds runs at
     * once; otherwise handleCommentData runs it when the comments arrive.
     */
    public void loadAd() {
        if (nativeAd == null) {
            nativeAd = new NativeAd(activity);
        }
        adLoaded = false;
        nativeAd.loadAd("YOUR_COMMENT_AD_PLACEMENT_ID", new NativeADListener() {
            @Override
            public void preLoad(List<AdItem> adList) {
            }

            @Override
            public void loadSuccess(List<NativeAdRef> adList) {
                // loadComments reset lastAdPosition before this load began, so placement starts
                // from the first ad of the new list.
                PostDetailPresenter.this.adList = adList;
                adLoaded = true;
                if (commentList.size() > 0 && isLoading) {
                    insertAds();
                }
            }

            @Override
            public void onADSkip(AdItem item) {

            }

            @Override
            public void loadFailure(ErrorCode errorCode) {
                // On failure adList keeps whatever it held before, and the comments are still
                // displayed through insertAds.
                adLoaded = true;
                if (commentList.size() > 0 && isLoading) {
                    insertAds();
                }
            }
        });
    }

    // Places every ad not yet inserted at its own position in the comment list, then refreshes the view.
    private void insertAds() {
        LogUtil.info(TAG, "lastAdPosition ---> " + lastAdPosition);
        if (adList != null) {
            LogUtil.info(TAG, "mAdList.size ---> " + adList.size());
            // Ad positions are indices in the final list, so each insert shifts later rows. With
            // 10 comments and ads at 3, 8 and 15, the ad at 3 makes 11 rows, the one at 8 fits (8
            // < 11) and makes 12, and the one at 15 does not fit, leaving lastAdPosition at 2.
            // After the next page adds 10 rows (22), the loop resumes at index 2 and places it.
            for (int i = lastAdPosition; i < adList.size(); i++) {
                NativeAdRef _adItem = adList.get(i);
                final int position = _adItem.getPosition();
                // An ad whose position lies beyond the current rows waits for a later page.
                if (position < commentList.size()) {
                    CommentItem item = new CommentItem();
                    item.adRef = _adItem;
                    item.type = "comment_ad_image";
                    commentList.add(position, item);
                    ++lastAdPosition;
                    LogUtil.info(TAG, "mAdList.size ---> " + adList.size());
                }
            }
            LogUtil.info(TAG, "mAdList.size ---> " + adList.size());
        }
        LogUtil.info(TAG, "lastAdPosition ---> " + lastAdPosition);
        refreshCommentList();
    }

    /**
     * Merges one parsed response into commentList and triggers display. When append is true, a
     * non-empty top section rebuilds commentList from the pinned comment followed by the top list,
     * dropping what it held. A non-empty normal section updates pageInfo, appends its comments and
     * hands off to insertAds if the ads are done; if they are not, loadAd's callback does it. With
     * no normal comments, the current list is shown directly and the progress is hidden.
     */
    private void handleCommentData(PostDetailCommentData commentData, boolean append) {
        try {
            if (append && commentData.top != null && ListUtils.size(commentData.top.list) > 0){
                if (commentList.size() > 0){
                    commentList.clear();
                }
                if (pinnedComment != null){
                    commentList.add(pinnedComment);
                }
                commentList.addAll(commentData.top.list);
            }
            if (commentData.normal != null && ListUtils.size(commentData.normal.list) > 0){
                if (commentData.normal != null && commentData.normal.info != null){
                    if (commentData.normal.info.np != null) {
                        // An np of "0", a null np or a missing info all mean there is no further
                        // page. For example, np "25" keeps pageInfo, so loadMoreComments sends
                        // "25" next.
                        if (commentData.normal.info.np.equals("0")) {
                            pageInfo = null;
                        } else {
                            pageInfo = commentData.normal.info;
                        }
                    } else {
                        pageInfo = null;
                    }
                } else {
                    pageInfo = null;
                }
                for (CommentItem item : commentData.normal.list) {
                    if (!topList.contains(item)){
                        commentList.add(item);
                    }
                }
                // Set before the adLoaded check, so an ad load that ends after this point sees the
                // comments as ready and inserts the ads itself.
                isLoading = true;
                if (adLoaded) {
                    insertAds();
                }
            } else {
                isLoading = true;
                view.showComments(commentList, append);
                view.hideProgress();
            }
        } catch (Exception e) {
            // Any exception while merging sets isLoading back and reports through updateCounts and
            // a toast showing the exception message.
            isLoading = true;
            view.updateCounts(2, 1000);
            ToastUtil.showCustom(e.getMessage(), 1);
        }
    }

    /**
     * Sends a new list made of topList followed by commentList, so the view never holds
     * commentList itself. The progress is hidden only when no further page is known.
     */
    private void refreshCommentList() {
        List<CommentItem> list = new ArrayList<>();
        if (topList.size() > 0) {
            list.addAll(topList);
        }
        list.addAll(commentList);
        view.showComments(list, isFirstPage);
        if (pageInfo == null || pageInfo.np == null) {
            view.hideProgress();
        }
    }

    /**
     * Puts a newly posted comment at index 0 of commentList, ahead of any pinned or top rows, and
     * shows the whole list. Ads already placed shift down by one.
     */
    public void addComment(CommentItem comment) {
        if (commentList == null){
            commentList = new ArrayList<>();
        }
        commentList.add(0, comment);
        view.showMoreComments(commentList,true);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * handleCommentData reads this only when a response has a top section, so it must be set
     * before the comments load for it to appear.
     */
    public void setPinnedComment(CommentItem pinnedComment) {
        this.pinnedComment = pinnedComment;
    }

    /**
     * Favorites the post when isLike is true and unfavorites it otherwise, using a new PostModel
     * each time. The result goes to the caller's dataCall, not to the view.
     */
    public void toggleLike(String pid,boolean isLike, DataCall<Boolean> dataCall){
        PostModel model = new PostModel();
        if (isLike){
            model.favoritePost(pid, dataCall);
            LogUtil.info(TAG, "-------详情界面点击点赞");
        }else{
            LogUtil.info(TAG, "--------详情界面取消点赞");
            model.unfavoritePost(pid, dataCall);
        }
    }
}
