/*
 * Shows one post and its comments in a pull-to-load list, mixes native ads in among the comments,
 * and lets the user follow the author, collect the post, and reply to or report comments. initData
 * reads from the Intent the post or its id, a reply comment to pin and a flag asking to open at
 * the comments. The IPostDetailView callbacks then receive the post, its author and each comment
 * page. The post's head row, the comments, the ad rows and an end marker all live in the one
 * comments list that the adapter also holds, and changes are followed by refreshCommentList. Each
 * comment page waits in pendingData until that round's ad request has ended, then is merged with
 * ads inserted at offsets counted from adIndexBase.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackFragAct;
import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.Info;
import com.drararel.www.bean.Personal;
import com.drararel.www.bean.PostDetailCommentData;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.ReportCommentResult;
import com.drararel.www.bean.report.SourceData;
import com.drararel.www.common.CommentclickListener;
import com.drararel.www.eventbus.ScrollToPositionEvent;
import com.drararel.www.module.homepage.present.PostDetailPresenter;
import com.drararel.www.module.main.MainAct;
import com.drararel.www.module.manager.ReportManager;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.player.BdjPlayer;
import com.drararel.www.utils.AndroidPUtils;
import com.drararel.www.utils.CommentUtil;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.DialogUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.Log;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.widget.ClassicsFooter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.exception.ErrorCode;
import com.zaldarel.ads.nati.NativeADListener;
import com.zaldarel.ads.nati.NativeAd;
import com.zaldarel.ads.nati.NativeAdRef;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(PostDetailPresenter.class)
public class PostDetailsAct extends SwipeBackFragAct implements IPostDetailView {

    @BindView(R.id.iv_post_details_back)
    ImageView iv_post_details_back;
    @BindView(R.id.rl_post_detail_top_layout)
    RelativeLayout title_bar_layout;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.ll_bottom_comment_layout)
    LinearLayout ll_bottom_comment_layout;
    @BindView(R.id.iv_post_detail_more)
    ImageView iv_post_detail_collect;
    @BindView(R.id.iv_post_detail_head)
    ImageView iv_post_detail_head;
    @BindView(R.id.iv_post_detail_vip)
    ImageView iv_post_detail_vip;
    @BindView(R.id.rl_post_detail_head_layout)
    RelativeLayout rl_post_detail_head_layout;
    @BindView(R.id.tv_post_detail_attention)
    TextView tv_post_detail_attention;

    @BindView(R.id.rl_empty_layout)
    RelativeLayout rl_empty_layout;
    @BindView(R.id.rl_comment_empty_layout)
    RelativeLayout rl_comment_empty_layout;

    @InjectPresenter
    PostDetailPresenter presenter;

    // 评论列表适配器
    private PostCommentAdapter commentAdapter;
    /**
     * Backing list handed to commentAdapter. Row 0 is the post's head item once showPostDetail
     * runs, followed by hot comments, normal comments, ad rows and possibly an end marker. Indexes
     * here equal adapter positions because the adapter is given this same list.
     */
    private List<CommentItem> comments = new ArrayList<>();
    private PostItem post;
    /**
     * Paging info from the latest normal-comment page. Its np is the next-page token; when info is
     * null or np is empty, the next pull requests the first page again.
     */
    private Info info;
    private String postId;
    /**
     * These two flags mirror the collect icon and the follow button. onClickView reads them to
     * choose between add or cancel, and between follow or unfollow.
     */
    private boolean isCollected;
    private boolean isFollowing;
    /**
     * Set from the "to_comment" extra. The first scroll that uses it clears it, so later
     * ScrollToPositionEvents are ignored.
     */
    private boolean scrollToCommentPending = false;

    // 待插入列表的评论广告
    private List<NativeAdRef> adRefs;
    /**
     * Index of the last ad slot computed by insertAdItems, even one that did not fit. It becomes
     * adIndexBase when a new batch of ads is requested.
     */
    private int adInsertIndex = 0;
    /**
     * Offset added to each ad's getPosition(). It stays fixed for one batch, so a batch's
     * positions count on from where the previous batch's last slot was.
     */
    private int adIndexBase = 0;

    /**
     * False while the ad request for the current pull is running. A comment page that arrives then
     * is held in pendingData, with its task id in pendingType, and the ad callbacks merge it
     * later.
     */
    private boolean isAdReady;
    private PostDetailCommentData pendingData;
    private int pendingType;
    private Personal personal;



    @Override
    protected Object createContentView() {
        return R.layout.act_post_details;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // On notched screens the notch height is added to the title bar's existing top margin.
        if (AndroidPUtils.hasNotch(this)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title_bar_layout.getLayoutParams();
            int notchHeight = AndroidPUtils.getNotchHeight(this);
            layoutParams.topMargin += notchHeight;
        }
        srl_refresh.setRefreshHeader(new MaterialHeader(context));
        srl_refresh.setRefreshFooter(new ClassicsFooter(context));
        // Load-more may fire even when the rows do not fill the screen, but only on an explicit
        // pull, not automatically at the list end.
        srl_refresh.setEnableLoadMoreWhenContentNotFull(true);
        srl_refresh.setEnableAutoLoadMore(false);

        // The adapter keeps the comments list itself, so rows change by editing comments and then
        // calling refreshCommentList.
        commentAdapter = new PostCommentAdapter(comments, this);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        rv_list.setAdapter(commentAdapter);
        // A post handed in through the "post" extra is bound here, once the adapter exists.
        if (post != null) {
            showPostDetail(post);
        }
        srl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Ignores the pull while a next-page request is running and a next-page token
                // exists, so the same page is not requested twice.
                if (isLoadingMore && info != null && !TextUtils.isEmpty(info.np)) {
                    return;
                }
                // A new pull drops any page still held from an earlier round.
                pendingData = null;
                // Ads are requested again only once every ad of the previous batch has been
                // placed, and the new batch is offset from the last computed slot. For example, if
                // the last slot was index 20 and a new ad has position 3, it lands at index 23.
                if (ListUtils.size(adRefs) <= 0) {
                    isAdReady = false;
                    adIndexBase = adInsertIndex;
                    loadCommentAd();
                }
                // With no paging info or no token, the first page is requested as task 2, after
                // which refreshCommentList turns pull-to-refresh off. Otherwise the token in
                // info.np fetches the next page as task 3.
                if (info == null || TextUtils.isEmpty(info.np)) {
                    presenter.loadPostComments(post == null ? postId : post.id, 0, "0", 2);
                } else {
                    if (isLoadingMore) {
                        return;
                    }
                    // Set before the request. It is cleared in handleCommentData when the page
                    // carries paging info, or in updateStates.
                    isLoadingMore = true;
                    presenter.loadPostComments(post == null ? postId : post.id, 2, info.np, 3);
                }
            }
        });

        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // 帖子内容item点击代理
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps within 1500 ms of the last one are ignored. Position 0 is the post's head
                // row, not a comment.
                if (ViewUtils.isFastClickWithin(1500)) return;
                if (position == 0) return;
                CommentItem item = (CommentItem) adapter.getItem(position);
                // Only real comment rows open the comment detail. The head row, ad rows and the
                // end marker carry other types and stop here.
                if (item == null ||
                        (!TextUtils.equals(item.type, "text") &&
                        !TextUtils.equals(item.type, "image") &&
                        !TextUtils.equals(item.type, "gif") &&
                        !TextUtils.equals(item.type, "video") &&
                        !TextUtils.equals(item.type, "voice"))) {
                    return;
                }
                if (CommonUtil.checkLogin(context)) {
                    // The id from the Intent wins; post.id is used when the activity was opened
                    // with only a post object.
                    String postId = TextUtils.isEmpty(PostDetailsAct.this.postId) ? post.id : PostDetailsAct.this.postId;
                    PostUtil.openCommentDetailDefault(context, postId, item.id, null);
                }
            }
        });

        // 帖子item长按代理
        commentAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Every branch returns true, which consumes the long press.
                if (ViewUtils.isFastClickWithin(1500)) return true;
                if (position == 0) return true;
                final CommentItem comment = (CommentItem) adapter.getItem(position);
                // The head row and ad rows get no reply or report dialog.
                if (comment == null || TextUtils.equals(comment.type, "comment_ad_image")) return true;
                if (CommonUtil.checkLogin(context)) {
                    DialogUtil.showDefaultCommentDialog(PostDetailsAct.this, new CommentclickListener() {
                        @Override
                        public void onPrimaryAction() {
                            // Opens the reply screen with request code 200, addressed to the
                            // comment's author when the comment has a user.
                            CommentUtil.startComment(PostDetailsAct.this, 200, post == null ? postId : post.id, comment.id, comment.user != null ? comment.user.username : null);
                        }

                        @Override
                        public void onSecondaryAction() {
                            // The confirmation toast is shown right away, before the report
                            // request is sent.
                            ToastUtil.showCustom("举报成功，我们会尽快处理", 0);
                            presenter.reportComment(comment.id, post == null ? postId : post.id);
                        }
                    });
                }
                return true;
            }
        });


        // Pauses the playing video when its row is detached from the list.
        rv_list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                try{
                    Jzvd jzvd  = view.findViewById(R.id.videoplayer);
                    // Acts only when the detached row holds a player whose source contains the URL
                    // that is currently playing; rows with other videos or no video are left
                    // alone.
                    if(jzvd != null&&jzvd.jzDataSource != null&&jzvd.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())){
                        // The screen-state check reads the globally current player, not the
                        // detached row's player.
                        Jzvd jzvd1 = JzvdMgr.getCurrentJzvd();
                        // 全屏播放时不释放
                        if (jzvd1 != null && jzvd1.currentScreen != 2) {
                            Jzvd.goOnPlayOnPause();
                        }
                    }
                }catch (Exception e){

                    // A failure while inspecting the row is logged, and scrolling goes on.
                    LogUtil.error("PostDetailsAct",e);
                }
            }
        });

        LogUtil.info("PostDetailsAct","isExsitAct:"+CommonUtil.isActivityExist(this, MainAct.class));

    }

    @Override
    protected void initData() {
        // Unregistered in onDestroy. toCommentEvent receives ScrollToPositionEvents on the main
        // thread.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (intent == null) {
            LogUtil.errorWithTag("PostDetailsAct", "无帖子数据");
            finish();
        }
        // The id comes from the "postId" extra or, when that is empty, from the "postId" query
        // parameter of the Intent's data URI.
        postId = intent.getStringExtra("postId");
        if (TextUtils.isEmpty(postId)) {
            parsePostIdFromUri(intent);
        }


        post = (PostItem) intent.getSerializableExtra("post");
        scrollToCommentPending = intent.getBooleanExtra("to_comment", false);

        // A comment passed as "postContent" is pinned first among the normal comments, marked new
        // and scrolled to.
        replyComment = (CommentItem) intent.getSerializableExtra("postContent");
        if (post == null && TextUtils.isEmpty(postId)) {
            LogUtil.errorWithTag("PostDetailsAct", "无帖子数据");
            finish();
        }
        // Only an id came (the post link): the post is loaded by it and bound in showPostDetail.
        if (post == null && !TextUtils.isEmpty(postId)) {
            presenter.loadPostDetail(postId, 1);
        }

        // Puts the layout into its refreshing state; updateCounts or showCommentPage end it.
        srl_refresh.autoRefresh();

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Leaves postId unchanged when the Intent has no data URI. Any parsing exception is logged,
     * not thrown.
     */
    private void parsePostIdFromUri(Intent intent) {
        try {
            Uri uri = intent.getData();
            if (uri == null) return;
            postId = uri.getQueryParameter("postId");
            LogUtil.info("PostDetailsAct", "scheme:" + intent.getScheme() + "  postId:" + postId);
        } catch (Exception e) {
            LogUtil.error("PostDetailsAct", e);
        }
    }

    @Override
    public void updateCounts(int all, int hot) {
        // Ends the refresh and shows the empty-state layout. The counts passed in are not used.
        srl_refresh.finishRefresh();
        rl_empty_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCommentPage(PostDetailCommentData item, int taskId) {
        // The header or footer animation is finished first, so the spinner stops even when the
        // page is held until the ad request ends.
        switch (taskId) {
            case 2:
                srl_refresh.finishRefresh();
                break;
            case 3:
                srl_refresh.finishLoadMore();
                break;
            case 1:
                srl_refresh.finishRefresh();
                break;
        }
        // Example: a pull requests ads and a page together. If the page comes back first, it waits
        // in pendingData, and loadSuccess or loadFailure merges it afterwards.
        if (isAdReady) {
            handleCommentData(item, taskId);
            refreshCommentList(taskId);
        } else {
            pendingData = item;
            pendingType = taskId;
        }
    }

    @Override
    public void updateStates(int fromTaskId, int code) {
        // Clears the in-flight flag so the next pull can send a request, then rebinds the list
        // unchanged.
        isLoadingMore = false;
        refreshCommentList(fromTaskId);
    }

    /**
     * 刷新评论
     *
     * @param taskId
     */

    private void refreshCommentList(int taskId) {
        // Rebinds the whole list after each change, whatever the task id.
        commentAdapter.setNewData(comments);
        switch (taskId) {
            case 1:
                break;
            case 2:
                srl_refresh.finishRefresh();
                // After the first page (task 2), pull-to-refresh is turned off; later pages arrive
                // only through load-more.
                srl_refresh.setEnableRefresh(false);
                break;
            case 3:
                srl_refresh.finishLoadMore();
                break;
        }
    }


    /**
     * 通过EventBus跳转到对应的到评论
     *
     * @param event 滚动位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toCommentEvent(ScrollToPositionEvent event) {
        // Does nothing unless the Intent asked to open at the comments and no scroll has used that
        // request yet.
        if (!scrollToCommentPending) return;
        if (rv_list == null) return;
        if (event == null) return;
        // Position 4, and position 2 when smooth, jump near the comments before animating.
        // Position 3, and position 2 when not smooth, animate from the current scroll offset.
        switch (event.position) {
            case 2:
                if (event.smooth) {
                    scrollToCommentFromTop();
                } else {
                    getScreenBrightness();
                }
                break;
            case 3:
                getScreenBrightness();
                break;
            case 4:
                scrollToCommentFromTop();
                break;
        }
    }

    /**
     * Posted to the list so it runs after pending layout. It first smooth-scrolls the first row
     * after the head to the top. Then, if a reply comment was passed in, it jumps to that
     * comment's index in comments and smooth-scrolls it to the top.
     */
    public void getScreenBrightness() {

        if(rv_list == null){
            return;
        }
            rv_list.post(new Runnable() {
                    @Override
                    public void run() {
                        if(rv_list != null&&scrollToCommentPending){
                            LinearSmoothScroller scroller = new LinearSmoothScroller(context) {
                                @Override
                                protected int getVerticalSnapPreference() {
                                    return SNAP_TO_START;
                                }
                            };
                            scroller.setTargetPosition(1);
                            rv_list.getLayoutManager().startSmoothScroll(scroller);
                            // Clearing the flag makes this first scroll happen only once per
                            // activity.
                            scrollToCommentPending = false;
                        }

                        if(rv_list != null&&replyComment != null){
                            LinearSmoothScroller scroller1 = new LinearSmoothScroller(context) {
                                @Override
                                protected int getVerticalSnapPreference() {
                                    return SNAP_TO_START;
                                }
                            };
                            // indexOf finds the reply comment only if it is in comments, as placed
                            // by addTopAndNormalComments. Otherwise posi is -1 and no smooth
                            // scroll starts.
                            int posi = comments.indexOf(replyComment);
                            rv_list.scrollToPosition(posi);
                            if (posi >= 0) {
                                scroller1.setTargetPosition(posi);
                                rv_list.getLayoutManager().startSmoothScroll(scroller1);
                            }
                        }

                    }
                });
    }

    /**
     * Same two scrolls as getScreenBrightness, except that the scroll to the first comment row
     * starts with an instant jump, so the animation only snaps that row to the top.
     */
    public void scrollToCommentFromTop() {
        if(rv_list == null){
            return;
        }
        rv_list.post(new Runnable() {
            @Override
            public void run() {
                if (rv_list != null&&scrollToCommentPending) {
                    rv_list.scrollToPosition(1);
                    LinearSmoothScroller scroller = new LinearSmoothScroller(context) {
                        @Override
                        protected int getVerticalSnapPreference() {
                            return SNAP_TO_START;
                        }
                    };
                    scroller.setTargetPosition(1);
                    rv_list.getLayoutManager().startSmoothScroll(scroller);
                    scrollToCommentPending = false;
                }

                if (rv_list != null&&replyComment != null) {
                    LinearSmoothScroller scroller1 = new LinearSmoothScroller(context) {
                        @Override
                        protected int getVerticalSnapPreference() {
                            return SNAP_TO_START;
                        }
                    };
                    int posi = comments.indexOf(replyComment);
                    rv_list.scrollToPosition(posi);
                    if (posi >= 0) {
                        scroller1.setTargetPosition(posi);
                        rv_list.getLayoutManager().startSmoothScroll(scroller1);
                    }
                }


            }
        });
    }


    /**
     * 点击关注，刷新关注状态
     *
     * @param isSuccess
     */
    @Override
    public void showActionResult(boolean isSuccess, String message) {
        // On success the button takes the followed style and isFollowing becomes true, so the next
        // tap unfollows. On failure only the message is shown.
        if (isSuccess) {
            tv_post_detail_attention.setBackgroundResource(R.drawable.btn_post_attention_press_shape);
            tv_post_detail_attention.setTextColor(getResources().getColor(R.color.color_929292));
            tv_post_detail_attention.setText(getString(R.string.has_follow));
            isFollowing = true;
        } else {
            ToastUtil.showShort(message);
        }
    }

    /**
     * 取消关注之后，刷新关注状态
     *
     * @param isSuccess
     * @param message
     */
    @Override
    public void showPraiseResult(boolean isSuccess, String message) {
        // Resets the button to the not-followed style so the next tap follows again. On failure
        // isFollowing is unchanged.
        if (isSuccess) {
            tv_post_detail_attention.setBackgroundResource(R.drawable.btn_post_attention_normal_shape);
            tv_post_detail_attention.setTextColor(getResources().getColor(R.color.white));
            tv_post_detail_attention.setText(getString(R.string.attention));
            isFollowing = false;
        } else {
            ToastUtil.showShort(message);
        }
    }

    /**
     * 显示用户的头像，用户的关注状态
     *
     * @param personal
     */
    @Override
    public void showUserInfo(Personal personal) {
        // updateUserInfo returns at once for a null Personal.
        this.personal = personal;
        updateUserInfo(this.personal);
    }

    /**
     * 添加收藏，刷新收藏状态
     *
     * @param isSuccess
     * @param message
     */
    @Override
    public void showCollectResult(boolean isSuccess, String message) {
        if (isSuccess) {
            isCollected = true;
            iv_post_detail_collect.setImageResource(R.mipmap.post_detail_collect_selected);
            // The collect is recorded with source "detail" only on success.
            SourceData sourceData = new SourceData();
            sourceData.setSource("detail");
            ReportManager.shareInstance().addPostCollect(post, sourceData);
        } else {
            ToastUtil.showShort(message);
        }
    }

    /**
     * 取消收藏，刷新收藏状态
     *
     * @param isSuccess
     * @param message
     */
    @Override
    public void showAttentionResult(boolean isSuccess, String message) {
        // Reverts the collect icon and flag so the next tap adds the post again.
        if (isSuccess) {
            isCollected = false;
            iv_post_detail_collect.setImageResource(R.mipmap.post_detail_collect_normal);
        } else {
            ToastUtil.showShort(message);
        }
    }

    private CommentItem replyComment;

    @Override
    public void showReportResult(ReportCommentResult result) {
    }


    /**
     * Merges one comment page into comments. Task 2 adds the hot comments and the first normal
     * ones, task 3 appends a later page, and other ids add nothing. Ads are inserted last, so
     * their indexes count every row already present.
     */
    private void handleCommentData(PostDetailCommentData item, int type) {
        if (item == null) return;

        // info is replaced only when the page has paging info, which also ends the in-flight
        // state. Without it, the older info stays.
        if (item.normal != null && item.normal.info != null) {
            info = item.normal.info;
            isLoadingMore = false;
        }

        switch (type) {
            case 2:
                addTopAndNormalComments(item);
                break;
            case 3:
                appendNormalComments(item);
                break;
            default:
                break;
        }
        insertAdItems();
    }

    private void appendNormalComments(PostDetailCommentData item) {
        if (item.normal != null && ListUtils.size(item.normal.list) > 0) {
            if (replyComment != null) {
                // A pinned reply comment already placed on the first page is removed from later
                // pages so it is not listed twice.
                item.normal.list.remove(replyComment);
            }
            comments.addAll(item.normal.list);
        }
        appendEndTip(item);
    }

    private void addTopAndNormalComments(PostDetailCommentData item) {
        if (item.top != null && ListUtils.size(item.top.list) > 0) {
            // The first hot comment gets the hot icon, the last gets splitLine 1, and child
            // replies are dropped from every hot comment.
            item.top.list.get(0).isShowHotIcon = true;
            item.top.list.get(item.top.list.size() - 1).splitLine = 1;
            for (int j = 0; j < item.top.list.size(); j++) {
                item.top.list.get(j).children = null;
            }
            comments.addAll(item.top.list);
        }
        if (item.normal != null && ListUtils.size(item.normal.list) > 0) {
            // The reply comment, if any, goes first among the normal comments and carries the new
            // mark; otherwise the first normal comment carries it. It is added only when the page
            // has normal comments.
            if (replyComment != null) {
                replyComment.isNew = true;
                comments.add(replyComment);
                item.normal.list.remove(replyComment);
            } else {
                item.normal.list.get(0).isNew = true;
            }
            comments.addAll(item.normal.list);
        }
        appendEndTip(item);
    }

    /**
     * When the page has no next-page token, appends an "exemption" end row and turns load-more
     * off. Nothing is added while the list is empty.
     */
    public void appendEndTip(PostDetailCommentData item) {
        if (item == null) return;
        if (ListUtils.size(comments) == 0) return;
        if (item.normal == null || item.normal.info == null || TextUtils.isEmpty(item.normal.info.np)) {
            CommentItem clickMore = new CommentItem();
            clickMore.type = "exemption";
            comments.add(clickMore);
            srl_refresh.setEnableLoadMore(false);
        }
    }

    private boolean isLoadingMore;


    /**
     * 点击事件
     */
    @OnClick({R.id.rl_post_detail_head_layout,
            R.id.iv_post_details_back,
            R.id.ll_bottom_comment_layout,
            R.id.iv_post_detail_more,
            R.id.tv_post_detail_attention})
    public void onClickView(View view) {
        // One 1500 ms debounce covers every button here.
        if (ViewUtils.isFastClickWithin(1500)) return;
        switch (view.getId()) {
            case R.id.iv_post_details_back:
                finish();
                break;
            case R.id.rl_post_detail_head_layout: // 去用户的个人界面
                if (post == null || post.u == null) return;
                PostUtil.openUserProfile(this, post.u.uid);
                break;
            case R.id.ll_bottom_comment_layout: // 去评论界面
                if (post == null) return;
                if (CommonUtil.checkLogin(this)) {
                    Intent intent = new Intent(this, PublishCommentAct.class);
                    intent.putExtra("post", post);
                    // Opens the comment screen with request code 100.
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.iv_post_detail_more: // 去收藏帖子
                if (post == null) return;
                if (CommonUtil.checkLogin(this)) {
                    // isCollected, kept in step with the icon by updateUserInfo and the collect
                    // callbacks, picks cancel or add.
                    if (isCollected) {
                        presenter.cancelFavorite(post.id);
                    } else {
                        presenter.addFavorite(post.id);
                    }
                }
                break;
            case R.id.tv_post_detail_attention: // 关注
                if (post == null) return;
                if (CommonUtil.checkLogin(this)) {
                    // Follow and unfollow both go by the author's uid, and isFollowing picks which
                    // one.
                    if (isFollowing) {
                        presenter.unlikePost(post.u.uid);
                    } else {
                        presenter.likePost(post.u.uid);
                    }
                }
                break;
        }
    }

    private void updateUserInfo(Personal personal) {
        if (personal == null) {
            return;
        }
        // The avatar is skipped once the activity is finishing or the view is not bound.
        if (!isFinishing() && context != null && iv_post_detail_head != null) {
            GlideUtil.loadAvatar(context, personal.profile_image, iv_post_detail_head);
        }
        // The V badge shows when either flag is "1". It hides when neither is "1" but one is "0",
        // and stays as it was otherwise.
        if (personal.jie_v.equals("1") || personal.sina_v.equals("1")) { // 达人显示V字
            iv_post_detail_vip.setVisibility(View.VISIBLE);
        } else if (personal.jie_v.equals("0") || personal.sina_v.equals("0")) {
            iv_post_detail_vip.setVisibility(View.GONE);
        }
        // A relationship of 2 or 4 counts as already following; any other value shows the follow
        // button.
        if (personal.relationship == 2 || personal.relationship == 4) { // 关注的状态
            tv_post_detail_attention.setBackgroundResource(R.drawable.btn_post_attention_press_shape);
            tv_post_detail_attention.setTextColor(getResources().getColor(R.color.color_929292));
            tv_post_detail_attention.setText(getString(R.string.has_follow));
            isFollowing = true;
        } else {
            tv_post_detail_attention.setBackgroundResource(R.drawable.btn_post_attention_normal_shape);
            tv_post_detail_attention.setTextColor(getResources().getColor(R.color.white));
            tv_post_detail_attention.setText(getString(R.string.attention));
            isFollowing = false;
        }
        if (post != null) {
            // The collect state comes from UserModule's record for this post id. Without a post,
            // the previous isCollected stays.
            isCollected = UserModule.getInstance().isCollected(post.id);
        }
        iv_post_detail_collect.setImageResource(isCollected ? R.mipmap.post_detail_collect_selected : R.mipmap.post_detail_collect_normal); // 收藏的状态
    }


    @Override
    public void showFailure(int fromTaskId, String msg) {

    }

    /**
     * 内存回收
     *
     * @param level
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Glide's memory cache is cleared fully when the UI is hidden, and trimmed for every
        // level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            GlideUtil.clearMemory(context);
            LogUtil.errorWithTag("glide", "PostDetailsAct  onTrimMemory(int level)  ======   clearMemory()");
        }
        GlideUtil.trimMemory(context, level);
        LogUtil.errorWithTag("glide", "PostDetailsAct   onTrimMemory(int level)   ======  trimMemory()");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.errorWithTag("glide", "PostDetailsAct   onLowMemory()   ======  clearMemory()");
        GlideUtil.clearMemory(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions from unregistering or clearing Glide are printed instead of thrown.
        try {
            EventBus.getDefault().unregister(this);
            GlideUtil.clearMemory(context);
            GlideUtil.clearMemoryInBackground(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMessage(int code, String message) {
    }


    @Override
    public void showPostDetail(PostItem post) {
        // Bound as a post handed in through the "post" extra: the header, collect and comment use it.
        this.post = post;
        // The post is the list's first row (position 0), drawn by CommentHeadItemProvider.
        CommentItem head = new CommentItem();
        head.type = "head";
        head.postItem = post;
        comments.add(0, head);
        // Task 1 only rebinds the list and leaves the refresh layout alone.
        refreshCommentList(1);
        // The author's avatar, V badge and follow state for the top bar (showUserInfo).
        presenter.loadUserInfo(post.u.uid);
    }


    @Override
    public void showComments(List<CommentItem> data, boolean hasMore) {
    }

    @Override
    public void showMoreComments(List<CommentItem> data, boolean hasMore) {
    }


    @Override
    public void onBackPressed() {
        // The player gets the back press first; when it handles it, the activity stays open.
        if(Jzvd.backPress()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Videos are released on pause unless BdjPlayer.autoCompleted is set.
        if(!BdjPlayer.autoCompleted){
            Jzvd.releaseAllVideos();
        }

    }

    /* 获取评论广告 */
    private void loadCommentAd() {
        LogUtil.info("PostDetailsAct", "getCommentAd");
        // With ads disabled, no request is made and the ready flag is set at once, so the page
        // that follows is merged directly.
        if (CommonUtil.isAdDisabled()) {
            isAdReady = true;
            return;
        }
        NativeAd nativeAd = new NativeAd(this);
        // Both loadSuccess and loadFailure set the ready flag and merge any held page; the other
        // two callbacks do nothing.
        nativeAd.loadAd("AD_PLACEMENT_ID", new NativeADListener() {
            @Override
            public void loadSuccess(List<NativeAdRef> refs) {
                LogUtil.info("PostDetailsAct", "getCommentAd  loadSuccess");
                Log.logWithCaller("我是广告");
                adRefs = refs;
                // The held page is merged before isAdReady is set, with adRefs already filled so
                // insertAdItems can place the new ads.
                if (pendingData != null) {
                    handleCommentData(pendingData, pendingType);
                    refreshCommentList(pendingType);
                }
                isAdReady = true;
            }

            @Override
            public void loadFailure(ErrorCode code) {
                LogUtil.info("PostDetailsAct", "getCommentAd  loadFailure errorCode:" + code);
                // A failed request still marks ads ready, so comments appear without new ads.
                isAdReady = true;
                if (pendingData != null) {
                    handleCommentData(pendingData, pendingType);
                    refreshCommentList(pendingType);
                } else {
                    if (srl_refresh == null) return;
                    // With no held page and the footer still loading, load-more is finished after
                    // one second.
                    if (srl_refresh.getState() == RefreshState.Loading) {
                        srl_refresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                srl_refresh.finishLoadMore();
                            }
                        }, 1000);
                    } else if (srl_refresh.getState() == RefreshState.Refreshing) {
                    }
                }
            }

            @Override
            public void onADSkip(AdItem adItem) {

            }

            @Override
            public void preLoad(List<AdItem> list) {
            }
        });


    }

    private void insertAdItems() {
        try {
            // Needs both ads and rows. Ads not placed stay in adRefs for later pages.
            if (ListUtils.size(adRefs) <= 0 || ListUtils.size(comments) <= 0) return;

            List<NativeAdRef> adItems = new ArrayList<>();
            for (NativeAdRef ad : adRefs) {
                // Ads are taken in list order, each at its own position plus adIndexBase. Example:
                // base 0, ads at 3 and 20, 10 rows. The first goes to index 3, making 11 rows; the
                // second's 20 exceeds 10, so it waits for a later page.
                adInsertIndex = ad.getPosition() + adIndexBase;
                // An ad is only inserted before an existing row, never appended after the last
                // one. The first ad that does not fit ends the loop, and later ads are not tried.
                if (adInsertIndex > comments.size() - 1) break;

                CommentItem commentAdItem = new CommentItem();
                commentAdItem.adRef = ad;
                commentAdItem.type = "comment_ad_image";
                comments.add(adInsertIndex, commentAdItem);
                adItems.add(ad);
            }
            // Only the placed ads are removed. Once adRefs is empty, the next pull requests a new
            // batch.
            adRefs.removeAll(adItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
