/*
 * Shows one post and its comment list, with a header bar of author, like, bookmark and follow
 * controls. initData resolves the post id from intent extras or a deep-link URI, and initView asks
 * the presenter for the post detail and the first page of comments. The presenter answers through
 * the IPostDetailView callbacks here. Clicks, presenter results and EventBus events all change the
 * shared post field, then redraw the header through getScreenBrightness and the first list row
 * through updateViewHolder. Video playback follows list rows as they attach and detach, and an
 * accelerometer listener drives auto fullscreen. EventBus registration in initData is paired with
 * unregister in onDestroy.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.drararel.www.bean.Personal;
import com.drararel.www.bean.PostDetailCommentData;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.ReportCommentResult;
import com.drararel.www.bean.UserData;
import com.drararel.www.bean.Video;
import com.drararel.www.bean.report.SourceData;
import com.drararel.www.common.CommentclickListener;
import com.drararel.www.common.DataCall;
import com.drararel.www.eventbus.BdjEvent;
import com.drararel.www.eventbus.CollectEvent;
import com.drararel.www.eventbus.FollowAcrionEvent;
import com.drararel.www.eventbus.PostItemEvent;
import com.drararel.www.eventbus.ScoreEvent;
import com.drararel.www.eventbus.UpdatePersonAttentEvent;
import com.drararel.www.module.homepage.present.PostDetailPresenter;
import com.drararel.www.module.homepage.ui.postdetail.viewholder.PostDetailItemViewHolder;
import com.drararel.www.module.manager.ReportManager;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.AndroidPUtils;
import com.drararel.www.utils.CommentUtil;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.DialogUtil;
import com.drararel.www.utils.MobclickAgentUtil;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.StringUtils;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.utils.upscore.ScoreUtil;
import com.drararel.www.widget.ClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(PostDetailPresenter.class)
public class PostDetailActivity extends SwipeBackFragAct implements IPostDetailView,
        PostDetailAdapter.OnItemClickListener, PostDetailAdapter.OnItemLongClickListener {

    /**
     * Log tag shared by every LogUtil call that passes TAG.
     */
    private static final String TAG = "PostDetailActivity";
    @InjectPresenter
    PostDetailPresenter presenter;
    @BindView(R.id.post_detail_top_back)
    View topBrackground;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.post_detail_bottom_back)
    View bottomBrackground;
    @BindView(R.id.iv_post_details_back)
    ImageView iv_post_details_back;
    @BindView(R.id.iv_post_details_titleview)
    TextView iv_post_details_titleview;
    @BindView(R.id.iv_post_details_name)
    TextView iv_post_detail_name;
    @BindView(R.id.iv_post_detail_vip)
    ImageView iv_post_detail_vip;
    @BindView(R.id.iv_post_detail_collection)
    ImageView iv_post_detail_collection;
    @BindView(R.id.iv_post_detail_more)
    ImageView iv_post_detail_more;
    @BindView(R.id.tv_post_detail_attention)
    TextView tv_post_detail_attention;
    @BindView(R.id.iv_post_detail_head)
    ImageView iv_post_detail_head;
    @BindView(R.id.iv_post_detail_userinfo)
    View iv_post_detail_userinfo;
    @BindView(R.id.iv_post_detail_praise_view)
    View iv_post_detail_praise_view;
    @BindView(R.id.iv_post_detail_praise_text)
    TextView iv_post_detail_praise_text;
    @BindView(R.id.iv_post_detail_praise_icon)
    ImageView iv_post_detail_praise_icon;
    @BindView(R.id.rl_post_detail_top_layout)
    View title_bar_layout;
    @BindView(R.id.tv_post_detail_write_share)
    ImageView tv_post_detail_write_share;
    /**
     * Read from the to_comment extra; when true, the first comment page to report a next page
     * scrolls the list past its first row.
     */
    private boolean toComment = false;

    /**
     * Built in initView with whatever post the intent carried, which may be null. It is filled
     * later through updatePost or updateComments.
     */
    PostDetailAdapter adapter;
    /**
     * Resolved in initData in this order: the postId extra, then the deep-link query parameter,
     * then the id of the post extra.
     */
    private String postId;
    /**
     * Mutable state shared by the click handlers, presenter callbacks and event subscribers. Each
     * of them edits fields such as attitude, up, is_bookmark or u.relationship in place before
     * redrawing.
     */
    private PostItem post;
    /**
     * Set in getScreenBrightness when the post author's uid equals the logged-in user's id. When
     * set, tapping the author header does not open a profile.
     */
    private boolean isOwner;
    /**
     * Comment object passed in the postContent extra, handed to the presenter as the pinned
     * comment.
     */
    private CommentItem postContent;
    /**
     * Accelerometer listener created by setupVideoSensor for videos that are not tall.
     * setupVideoSensor and onPause unregister it.
     */
    private Jzvd.JZAutoFullscreenListener autoFullscreenListener;
    private SensorManager sensorManager;
    /**
     * One instance reused for every report call; its source is set to detail just before each
     * report.
     */
    private SourceData sourceData = new SourceData();

    /**
     * Runs on every scroll step. It swaps the title text and the author strip and refreshes the
     * follow button in the first list row.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            updateTitleBarVisibility(recyclerView);
            updateFollowButtonState(0);
        }
    };

    @Override
    protected Object createContentView() {
        return R.layout.activity_post_detail;
    }

    @SuppressLint("ServiceCast")
    @Override
    protected void initData() {
        // Reads the launch intent, resolves postId, and starts listening for EventBus events
        // before the view is set up.
        super.initData();
        Intent intent = getIntent();
        if(null == intent) {
            LogUtil.errorWithTag(TAG, "无帖子数据");
            finish();
        }

        // Reads the optional extras. post and postContent arrive as Serializable objects, so they
        // are copies of the caller's objects.
        postId = intent.getStringExtra("postId");
        post = (PostItem)intent.getSerializableExtra("post");
        toComment = intent.getBooleanExtra("to_comment", false);
        postContent = (CommentItem)intent.getSerializableExtra("postContent");
        // A launch by URI carries no postId extra, so the id is taken from the data URI instead.
        if(TextUtils.isEmpty(postId)) {
            parseIntentData(intent);
        }

        // Example: an intent with only a post extra and no URI leaves postId null after both steps
        // above, so it becomes post.id here.
        if (null != post && null == postId) {
            postId = post.id;
        }

        presenter.setPinnedComment(postContent);
        // Registration lasts until onDestroy, so subEvent and showScoreDialog receive events for
        // the whole life of the activity.
        EventBus.getDefault().register(this);
        // Kept for setupVideoSensor and onPause, which register and unregister the auto-fullscreen
        // listener.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Takes postId from the postId query parameter of the intent's data URI. With no URI, postId
     * stays as it was. Any parsing exception is logged and swallowed.
     */
    private void parseIntentData(Intent intent) {
        try {
            Uri data = intent.getData();
            if(null == data) {
                return;
            }
            postId = data.getQueryParameter("postId");
            LogUtil.info(TAG, "scheme:" + intent.getScheme() + "  postId:" + postId);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // On a notched screen the title bar is pushed down by the notch height, and the adapter
        // gets the same value as positionOffset. Without a notch both stay unchanged and the
        // offset is 0.
        int notchH = 0;
        if (AndroidPUtils.hasNotch(this)) {
            notchH = AndroidPUtils.getNotchHeight(this);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title_bar_layout.getLayoutParams();
            params.topMargin += notchH;
        }
        // The author strip in the title bar starts hidden. updateTitleBarVisibility shows it once
        // the list scrolls past the post.
        iv_post_detail_userinfo.setVisibility(View.GONE);
        iv_post_details_titleview.getPaint().setFakeBoldText(true);
        // Pull-to-refresh and load-more both start disabled. enableLoadMore switches load-more on
        // only after a first comment page reports a next page, or after updateStates with target
        // 2.
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        adapter = new PostDetailAdapter(post, this);
        adapter.setOnItemClickListener(this);
        adapter.positionOffset = notchH;
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        rv_list.setAdapter(adapter);
        adapter.setLongClickListener(this);
        // Keeps video playback tied to the row that holds the player. A row coming back into view
        // can take over the current playback, and a row leaving view can release it.
        rv_list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                try{
                    // Rows without a post_detail_player view are comment rows and are ignored.
                    Jzvd jzVideo = view.findViewById(R.id.post_detail_player);
                    if (jzVideo == null) return;
                    // Playback moves onto the reattached player only if it holds the URL now
                    // playing and the current player's currentScreen is 3. Any exception is
                    // dropped so a list layout pass is never interrupted.
                    if (jzVideo.jzDataSource != null && jzVideo.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                        Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
                        if (currentJzvd != null && currentJzvd.currentScreen == 3) {
                            jzVideo.playOnThisJzvd();
                        }
                    }
                }catch (Exception e){

                }

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows detached before post is set are skipped.
                if (post != null && post.video != null) {
                    Jzvd jzVideo = view.findViewById(R.id.post_detail_player);
                    if (jzVideo == null) return;
                    // Releases all videos when the detached player holds the playing URL, unless
                    // the current player's currentScreen is 2.
                    if (jzVideo.jzDataSource != null && jzVideo.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                        Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
                        if (currentJzvd != null && currentJzvd.currentScreen != 2) {
                             Jzvd.releaseAllVideos();
                        }
                    }
                }

            }
        });
        // From here on each scroll updates the title bar and the follow button.
        rv_list.addOnScrollListener(scrollListener);
        try {
            PostItem mItem = new PostItem();
            mItem.id = postId;
            // Starts both requests together. Results come back through showPostDetail and
            // showComments or updateStates. Exceptions thrown while starting them are swallowed.
            presenter.loadPostDetail(postId, 2);
            presenter.setActivity(this);
            presenter.loadComments( postId, 0);//添加评论数据
        }catch (Exception e){

        }

        // Does nothing when the intent carried no post or the post has no video. In that case
        // showPostDetail calls it again once the detail arrives.
        setupVideoSensor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the header bar each time the activity returns to the foreground, picking up like
        // state stored in UserModule meanwhile.
        getScreenBrightness();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles only request 100, started by the write-comment bar.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100 && resultCode == Activity.RESULT_OK) {
            //发表评论完成，通知列表添加数据
            try{
                // The code extra defaults to 1, so only an explicit 0 adds the returned comment to
                // the list. A null data intent throws inside the try and is only logged.
                int code = data.getIntExtra("code", 1);
                if(code == 0) {
                    CommentItem commentItem = (CommentItem)data.getSerializableExtra("commentItem");
                    if(null != commentItem) {
                        presenter.addComment(commentItem);
                    }
                }
            }catch (Exception e) {
                LogUtil.errorWithTagAndThrowable(TAG, "", e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @OnClick({R.id.iv_post_details_back, R.id.rl_post_detail_head_layout, R.id.tv_post_detail_write_share, R.id.tv_post_detail_attention, R.id.iv_post_detail_collection,
            R.id.iv_post_detail_more, R.id.iv_post_detail_praise_view, R.id.tv_post_detail_write_bar})
    public void onClickView(View view) {
        // One 1500 ms guard shared by all these buttons, so a second tap on any of them within
        // that time is dropped.
        if (ViewUtils.isFastClickWithin(1500)) return;
        switch (view.getId()) {
            // Toggles the like locally first, then sends it to the server through toggleLike.
            case R.id.iv_post_detail_praise_view:
                if(null == post || null == postId) {
                    return;
                }
                // Unliking: attitude 1 becomes 0 and up drops by one, for example 10 to 9. The
                // removal is recorded in UserModule and reported with source detail.
                if (post.attitude == 1) {
                    post.attitude = 0;
                    post.up = post.up - 1;
                    UserModule userModule = UserModule.getInstance();
                    if (null != userModule) {
                        LogUtil.info(TAG, "------取消赞成功" + userModule.removeLike(postId));
                        sourceData.setSource("detail");
                        ReportManager.shareInstance().addPostUp(post,sourceData);
                    }
                } else {
                    // Liking from attitude 2 also lowers down by one, but a down count that would
                    // reach 0 is set back to 1.
                    if (post.attitude == 2) {
                        post.down = post.down - 1;
                        if (post.down == 0) {
                            post.down = 1;
                        }
                    }
                    post.attitude = 1;
                    post.up = post.up + 1;
                    UserModule userModule = UserModule.getInstance();
                    if (null != userModule) {
                        LogUtil.info(TAG, "------点赞成功" + userModule.addLike(postId));
                        sourceData.setSource("detail");
                        ReportManager.shareInstance().addPostUp(post,sourceData);
                    }
                }
                LogUtil.info("点赞---取消点赞：attitude=" + post.attitude);
                // Example: a like count of 0 with attitude 1 drops to -1 and is set to 1 here.
                if (post.up < 0) {
                    post.up = 1;
                }
                // Passes the new liked state. Only on success is a PostItemEvent with content
                // praise posted so other screens can update; failure does nothing.
                presenter.toggleLike(postId, post.attitude == 1, new DataCall<Boolean>() {

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        PostItemEvent postItemEvent = new PostItemEvent();
                        postItemEvent.postItem = post;
                        postItemEvent.content = "praise";
                        EventBus.getDefault().post(postItemEvent);
                        LogUtil.info("通知点赞---取消点赞：attitude=" + post.attitude);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
                // Redraws the header immediately, so the new count and icon show before the server
                // answers.
                getScreenBrightness();
                break;
            case R.id.iv_post_details_back:
                finish();
                break;
            case R.id.iv_post_detail_more:
                if(null == post) {
                    return;
                }
                DialogUtil.showShareDialog(DialogUtil.filterType, this,post,"detail");
                break;
            // Requires a loaded post, an id and a login. It picks add or cancel from the current
            // is_bookmark; showCollectResult and showAttentionResult then set the new value.
            case R.id.iv_post_detail_collection:
                if(null == post || null == postId) {
                    return;
                }
                if(!CommonUtil.checkLogin(this)) {
                    return;
                }
                if(post.is_bookmark == 1) {
                    presenter.cancelFavorite(postId);
                }else {
                    presenter.addFavorite(postId);
                }
                // The collect report is sent for both adding and cancelling.
                sourceData.setSource("detail");
                ReportManager.shareInstance().addPostCollect(post,sourceData);
                break;
            case R.id.tv_post_detail_write_bar:
                if(null == post) {
                    return;
                }
                if(!CommonUtil.checkLogin(this)) {
                    return;
                }

                // Opens the comment editor with request code 100. The new comment comes back
                // through onActivityResult.
                Intent intent = new Intent(this, PublishCommentAct.class);
                intent.putExtra("post", post);
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_post_detail_write_share:
                if (post == null) {
                    return;
                } else {
                    DialogUtil.showShareDialog(DialogUtil.filterType, this, post, "detail");
                }
                break;
            // Logs first, then checks post and login. A relationship of 2 or 4 is the followed
            // state, so the tap calls unlikePost; any other value calls likePost.
            case R.id.tv_post_detail_attention:
                LogUtil.info(TAG,"tv_post_detail_attention" + post);
                if(null == post) {
                    return;
                }
                if(!CommonUtil.checkLogin(this)) {
                    return;
                }
                if(post.u.relationship == 2 || post.u.relationship == 4) {
                    presenter.unlikePost(post.u.uid);
                }else {
                    presenter.likePost(post.u.uid);
                }
                break;
            // Opens the author's profile, except when the post belongs to the logged-in user.
            case R.id.rl_post_detail_head_layout:
                if(null == post || null == post.u) {
                    return;
                }
                if(isOwner) {
                    return;
                }
                PostUtil.openUserProfile(context,post.u.uid);
                break;
        }
    }

    /**
     * Enables load-more and attaches a listener that requests the next comment page for the same
     * postId. It is called again for every later page that reports more, replacing the listener
     * each time.
     */
    private void enableLoadMore() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMoreComments(postId, 0);
            }
        });
    }

    @Override
    public void showActionResult(boolean success, final String msg) {
        if (success) {
            post.u.relationship = 2;
        }
        ToastUtil.showCustom(msg, 0);
        getScreenBrightness();
        updateViewHolder(0);
    }

    @Override
    public void showPraiseResult(boolean success, final String msg) {
        if (success) {
            post.u.relationship = 0;
        }
        ToastUtil.showCustom(msg, 0);
        getScreenBrightness();
        updateViewHolder(0);
    }

    @Override
    public void showCollectResult(boolean success, final String msg) {
        if (success) {
            post.is_bookmark = 1;
        }
        getScreenBrightness();
        ScoreUtil.getInstance().onCollectAction();
    }

    @Override
    public void showAttentionResult(boolean success, final String msg) {
        if(success) {
            post.is_bookmark = 0;
        }
        getScreenBrightness();
    }


    @Override
    public void showFailure(int type, String msg) {
    }

    @Override
    public void hideProgress() {
        refreshLayout.setNoMoreData(true);
    }


    @Override
    public void showPostDetail(PostItem post) {
        if(null != this.post && null != this.post.type) {
            this.post = post;
            updateViewHolder(0);
        }else {
            this.post = post;
            adapter.updatePost(post);
        }

        getScreenBrightness();
        setupVideoSensor();
    }

    @Override
    public void showComments(List<CommentItem> comments, boolean hasNextPage) {
        // A page with a next page finishes the refresh, optionally jumps past the first row when
        // opened with to_comment, and enables load-more. A last page only finishes load-more, so
        // load-more stays off if the first page was also the last.
        adapter.updateComments(comments);
        if (hasNextPage) {
            refreshLayout.finishRefresh();
            if (toComment)
                rv_list.scrollToPosition(1);
            enableLoadMore();
        } else refreshLayout.finishLoadMore();
    }

    @Override
    public void showMoreComments(List<CommentItem> comments, boolean hasNextPage) {
        // Appends or replaces through the same updateComments call, then always scrolls past the
        // first row. hasNextPage is not used here.
        adapter.updateComments(comments);
        rv_list.scrollToPosition(1);
    }

    @Override
    public void updateStates(int target, int state) {
        if (target == 2) {
            adapter.updateComments(new ArrayList<>());
            refreshLayout.finishRefresh();
            enableLoadMore();
        } else refreshLayout.finishLoadMore();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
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
    public void showMessage(int timeLimit, String msg) {
    }

    @Override
    public void updateCounts(int ups, int downs) {
    }

    @Override
    public void showReportResult(ReportCommentResult result) {
    }

    @Override
    public void showUserInfo(Personal user) {
    }

    @Override
    public void showCommentPage(PostDetailCommentData response, int increase) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.info(TAG, "PostDetailActivity");
        EventBus.getDefault().unregister(this);
        GlideUtil.clearMemory(context);
        GlideUtil.clearMemoryInBackground(context);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (autoFullscreenListener != null) {
            sensorManager.unregisterListener(autoFullscreenListener);
        }
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onItemLongClick(View v, final CommentItem commentItem) {
        if(ViewUtils.isFastClickWithin(1500)) return;
        if(null == commentItem) {
            return;
        }
        if(null != commentItem && !TextUtils.equals(commentItem.type, "comment_ad_image")) {
            if(!CommonUtil.checkLogin(context)) {
                return;
            }

            // The primary action opens a reply to this comment with request code 200, passing the
            // commenter's username when a user is attached. The secondary action shows the toast
            // first, then sends the report through the presenter.
            DialogUtil.showDefaultCommentDialog(this, new CommentclickListener() {
                @Override
                public void onPrimaryAction() {
                    CommentUtil.startComment(PostDetailActivity.this, 200, post.id, commentItem.id, commentItem.user != null ? commentItem.user.username : null);
                }

                @Override
                public void onSecondaryAction() {
                    ToastUtil.showCustom("举报成功，我们会尽快处理", 0);
                    presenter.reportComment(commentItem.id, post.id);
                }
            });
        }
    }

    @Override
    public void onItemClick(View v, CommentItem commentItem) {
        PostUtil.openCommentDetailDefault(context, post.id, commentItem.id, null);
    }

    /**
     * Redraws the header bar from post. It returns when post or its author is missing, and any
     * exception ends the redraw silently partway through.
     */
    public void getScreenBrightness() {
        if(null == post) return;
        if(null == post.u) return;
        try {
            UserModule userModule = UserModule.getInstance();
            // The like state is taken from UserModule's stored feedback for this post id, which
            // replaces whatever attitude the post carried.
            post.attitude = userModule.getFeedbackState(post.id);
            UserData user = UserModule.getInstance().getUser();
            if (null != user && null != user.id) {
                // For the user's own post the follow button is hidden and isOwner is set.
                if ( post.u.uid.equals(user.id)) {
                    isOwner = true;
                    tv_post_detail_attention.setVisibility(View.GONE);
                }
            }
            iv_post_detail_name.setText(post.u.name);
            // Uses the first header URL, so an empty header list throws and skips the rest of the
            // redraw.
            String userHead = post.u.header.get(0);
            GlideUtil.loadAvatar(context, userHead, iv_post_detail_head);
            String praiseStr = StringUtils.formatCount(String.valueOf(post.up), false);
            iv_post_detail_praise_text.setText(praiseStr);
            int praiseResId = post.attitude == 1 ? R.mipmap.icon_item_post_like_press : R.mipmap.icon_item_post_like_normal;
            iv_post_detail_praise_icon.setImageResource(praiseResId);
            int collectResId = post.is_bookmark == 1 ? R.mipmap.post_detail_collect_selected : R.mipmap.post_detail_collect_normal;
            iv_post_detail_collection.setImageResource(collectResId);
            String followTxt = "关注";
            int followTextColor = context.getResources().getColor(R.color.detail_follow_textcolor_normal);
            boolean selected = false;
            // Relationship 2 or 4 selects the button and switches to the followed text and colour.
            // Any other value keeps the normal style.
            if (post.u.relationship == 2 || post.u.relationship == 4) {
                followTxt = "已关注";
                followTextColor = context.getResources().getColor(R.color.detail_follow_textcolor_selected);
                selected = true;
            }
            tv_post_detail_attention.setSelected(selected);
            tv_post_detail_attention.setTextColor(followTextColor);
            tv_post_detail_attention.setText(followTxt);
            if (post.u.is_v) {
                iv_post_detail_vip.setVisibility(View.VISIBLE);
            } else {
                iv_post_detail_vip.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }



    }

    @SuppressLint("ResourceType")
    private void setupVideoSensor() {
        if(null == post) return;
        if(null == post.video) return;
        boolean isLong = false;
        Video v = post.video;
        // Example: width 1280 gives 1280 * 3 / 4 = 960, so a height of 720 is not long and the
        // sensor is registered. A 720 x 1280 video gives 540, so it is long. The integer division
        // drops fractions.
        isLong = v.height > v.width * 3 / 4;
        if (isLong) {
            Jzvd.FULLSCREEN_ORIENTATION = 1;
        } else {
            Jzvd.FULLSCREEN_ORIENTATION = 0;
            Jzvd.NORMAL_ORIENTATION = 1;
            // The previous listener is removed first, so calling this from both initView and
            // showPostDetail does not leave two listeners registered.
            if (autoFullscreenListener != null) {
                sensorManager.unregisterListener(autoFullscreenListener);
            }
            autoFullscreenListener = new Jzvd.JZAutoFullscreenListener();
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(autoFullscreenListener, accelerometerSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Subscribe
    public void subEvent(BdjEvent bus) {
        // A follow change for this post's author sets relationship to 2 or 0. The header is
        // redrawn for any user id, matching or not.
        if (bus instanceof UpdatePersonAttentEvent) {
            final UpdatePersonAttentEvent event = (UpdatePersonAttentEvent) bus;
            if (event.userId == null) return;
            if (post == null || post.u == null) return;
            if (event.userId.equals(post.u.uid)) {
                if (event.attention) {
                    post.u.relationship = 2;
                } else {
                    post.u.relationship = 0;
                }
            }
            getScreenBrightness();

        } else {
            // A collect event redraws the header and passes a PostItemEvent with content collect
            // on to other subscribers.
            if(bus instanceof CollectEvent) {
                getScreenBrightness();
                PostItemEvent postItemEvent = new PostItemEvent();
                postItemEvent.postItem = post;
                postItemEvent.content = "collect";
                EventBus.getDefault().post(postItemEvent);
            }else {
                // A follow action requested elsewhere is handled like a tap on the follow button
                // here, but it skips the click guard.
                if(bus instanceof FollowAcrionEvent) {
                    if(!CommonUtil.checkLogin(this)) {
                        return;
                    }
                    if(post.u.relationship == 2 || post.u.relationship == 4) {
                        presenter.unlikePost(post.u.uid);
                    }else {
                        presenter.likePost(post.u.uid);
                    }
                }
            }
        }
    }

    /**
     * Priority 1 makes this subscriber run before default-priority ones. POSTING thread mode lets
     * cancelEventDelivery stop the event from reaching the lower-priority subscribers.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void showScoreDialog(ScoreEvent scoreEvent) {
        // Each score value 1, 2, 3 or 5 logs its own analytics event before the dialog. Other
        // values show the dialog with no event logged.
        if(scoreEvent.getScore() == 2){
            MobclickAgentUtil.getInstance().reportEvent(PostDetailActivity.this, "Comment-Star-popup", "评论好评弹窗_生成量");
        }

        if(scoreEvent.getScore() == 1) {
            MobclickAgentUtil.getInstance().reportEvent(PostDetailActivity.this, "Like-Star-popup", "点赞好评弹窗_生成量");
        }

        if(scoreEvent.getScore() == 5) {
            MobclickAgentUtil.getInstance().reportEvent(PostDetailActivity.this, "Share-Star-popup", "分享好评弹窗_生成量");
        }

        if(scoreEvent.getScore() == 3) {
            MobclickAgentUtil.getInstance().reportEvent(PostDetailActivity.this, "Favorite-Star-popup", "收藏好评弹窗_生成量");
        }

        DialogUtil.showPraiseDialog(PostDetailActivity.this, scoreEvent.getScore());
        EventBus.getDefault().cancelEventDelivery(scoreEvent);
    }

    //判断是否要显示title bar
    private void updateTitleBarVisibility(@NonNull RecyclerView recyclerView) {
        // Needs a post with a type, since the choice between the two rules depends on it.
        if (null == post) return;
        if (null == post.type) return;
        int sY = recyclerView.computeVerticalScrollOffset();
        if (post.type.equals("video")) {
            // For video posts the author strip shows as soon as the first row has scrolled fully
            // out, meaning the first visible position is above 0.
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 0) {
                iv_post_detail_userinfo.setVisibility(View.VISIBLE);
                iv_post_details_titleview.setVisibility(View.GONE);
            } else {
                iv_post_detail_userinfo.setVisibility(View.GONE);
                iv_post_details_titleview.setVisibility(View.VISIBLE);
            }
        } else {
            // Other posts switch on the pixel scroll offset. Above 145 the author strip shows, and
            // at 0 the title comes back. Offsets from 1 to 145 leave the current state as it is,
            // so the bar does not flicker near the edge.
            if (sY > 145) {
                iv_post_detail_userinfo.setVisibility(View.VISIBLE);
                iv_post_details_titleview.setVisibility(View.GONE);
            } else if (sY <= 0) {
                iv_post_details_titleview.setVisibility(View.VISIBLE);
                iv_post_detail_userinfo.setVisibility(View.GONE);
            }
        }
    }

    //刷新列表中指定位置的帖子内容
    private void updateViewHolder(int holderIndex) {
        // The index check passes only while the first visible position is at most holderIndex. For
        // index 0, a first visible position of 3 gives -3 and nothing is rebound. getChildAt then
        // counts from the first attached child.
        LogUtil.info(TAG,"---updateViewholder-----" + post.toString());
        if (post == null) {
            return;
        }
        try {
            if (holderIndex - ((LinearLayoutManager) rv_list.getLayoutManager()).findFirstVisibleItemPosition() >= 0) {
                View view = rv_list.getChildAt(holderIndex);
                if (view == null) {
                    return;
                }
                // Only a PostDetailItemViewHolder is rebound with the current post. Other holders
                // and failed lookups are ignored, and exceptions are logged.
                if (rv_list.getChildViewHolder(view) != null) {
                    RecyclerView.ViewHolder viewHolder = rv_list.getChildViewHolder(view);
                    if (viewHolder instanceof PostDetailItemViewHolder) {
                        ((PostDetailItemViewHolder) viewHolder).bind(post, context);
                    }
                }
            }

        } catch (Exception e) {
            LogUtil.errorWithTag(TAG, e.getMessage());
        }
    }

    //刷新列表中指定位置的关注按钮状态
    private void updateFollowButtonState(int holderIndex) {
        // Uses the same visibility check as updateViewHolder but only refreshes the follow button
        // of the post row. It runs on every scroll step, so it avoids a full rebind.
        LogUtil.info(TAG,"---updateViewholderFollowBtnState-----" );
        if (post == null) {
            return;
        }
        try {
            if (holderIndex - ((LinearLayoutManager) rv_list.getLayoutManager()).findFirstVisibleItemPosition() >= 0) {
                View view = rv_list.getChildAt(holderIndex);
                if (view == null) {
                    return;
                }
                if (rv_list.getChildViewHolder(view) != null) {
                    RecyclerView.ViewHolder viewHolder = rv_list.getChildViewHolder(view);
                    if (viewHolder instanceof PostDetailItemViewHolder) {
                        ((PostDetailItemViewHolder) viewHolder).rebindFollowState(post, context);
                    }
                }
            }

        } catch (Exception e) {
            LogUtil.errorWithTag(TAG, e.getMessage());
        }
    }
}
