/*
 * Activity that shows one comment with its replies and lets the user reply to, delete or report
 * them. The presenter's loadCommentList is called with load type 2 to refresh from page "0" and
 * with type 3 to load the page in postInfo.np; results return through showCommentDetails or
 * showLoadError. commentList is rebuilt from each result together with marker items
 * ("original_post", "load_more", "exemption"), and which markers appear depends on whether the
 * activity was opened from the post detail page. EventBus events drive viewing the original post,
 * expanding the cached replies and opening the reply dialogs. Replies are started with request
 * code 200, and a successful result reloads the list one second later.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackFragAct;
import com.drararel.www.bean.ChildrenInfo;
import com.drararel.www.bean.ChildrenUserInfo;
import com.drararel.www.bean.CommentDetailsInfo;
import com.drararel.www.bean.CommentDetailsResult;
import com.drararel.www.bean.PostInfo;
import com.drararel.www.common.CommentclickListener;
import com.drararel.www.eventbus.LoadMoreEvent;
import com.drararel.www.eventbus.LookOriginalPostEvent;
import com.drararel.www.eventbus.ReplyEvent;
import com.drararel.www.module.homepage.present.CommentDetailsPresenter;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.CommentUtil;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.DialogUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.widget.ClassicsFooter;
import com.drararel.www.widget.dialog.YesNoCallback;
import com.drararel.www.widget.dialog.YesOrNoDialog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(CommentDetailsPresenter.class)
public class CommentDetailsAct extends SwipeBackFragAct implements ICommentDetailView {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;

    @BindView(R.id.rlv)
    RecyclerView rv_list;

    @BindView(R.id.tv_post_detail_write_comment)
    TextView tv_post_detail_write_comment;
    @BindView(R.id.rl_empty_layout)
    RelativeLayout rl_empty_layout;
    @BindView(R.id.ll_bottom_comment_layout)
    LinearLayout ll_bottom_comment_layout;

    @InjectPresenter
    CommentDetailsPresenter presenter;
    private String tag = "CommentDetailsAct";
    /**
     * commentList is the same list instance handed to the adapter, so all rebuilds mutate it in
     * place before setNewData.
     */
    private List<ChildrenInfo> commentList = new ArrayList<ChildrenInfo>();
    private CommentDetailsAdapter adapter;
    private String postId;
    private String precId;
    /**
     * Set when the user chooses to delete a reply, and consumed by showRequestResult when the
     * delete succeeds.
     */
    private int deletePosition = -1; // 删除的评论索引
    private PostInfo postInfo;
    /**
     * Shared with the adapter; entries are appended on every response and never removed here, and
     * an entry may be null.
     */
    private List<ChildrenUserInfo> userList = new ArrayList<ChildrenUserInfo>();
    private boolean fromPostDetailPage = false;
    /**
     * Holds the first refreshed result when the activity was not opened from the post detail page;
     * later refreshes never replace it. It stays null when opened from the post detail page, which
     * also suppresses the exemption item.
     */
    private CommentDetailsResult cachedResult;
    private ChildrenInfo firstChild;
    /**
     * The comment that was tapped to open this screen, passed in as a serializable extra.
     */
    private ChildrenInfo commentItem;

    @Override
    protected Object createContentView() {
        return R.layout.act_comment_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        initRefreshLayout();
        initRecycleView();
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so the three subscriber methods below are
        // live for the activity's lifetime.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        postId = intent.getStringExtra("postId");
        precId = intent.getStringExtra("precid");
        // Defaults to true when the extra is missing, so callers must pass false explicitly to get
        // the original-post layout.
        fromPostDetailPage = intent.getBooleanExtra("is_from_post_detail_page", true);
        commentItem = (ChildrenInfo) intent.getSerializableExtra("comment_item");

        if (fromPostDetailPage) {
            // The bottom hint becomes the reply prompt formatted with the tapped comment's author,
            // and stays unchanged without a username.
            if (commentItem != null && commentItem.user != null) {
                String username = commentItem.user.username;
                if (!TextUtils.isEmpty(username)) {
                    String commentStr = String.format(getResources().getString(R.string.str_reply_name), username);
                    tv_post_detail_write_comment.setText(TextUtils.isEmpty(commentStr) ? "" : commentStr);
                }
            }
        }
    }

    private void initTitle() {
        tvTitle.getPaint().setFakeBoldText(true);
    }

    private void initRefreshLayout() {
        srl_refresh.setRefreshHeader(new MaterialHeader(context));
        srl_refresh.setRefreshFooter(new ClassicsFooter(context));
        // Load more is allowed even when the list does not fill the screen, but is never triggered
        // automatically, so the user must pull the footer.
        srl_refresh.setEnableLoadMoreWhenContentNotFull(true);
        srl_refresh.setEnableAutoLoadMore(false);
        srl_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // np is the next-page cursor from the last response and is sent as a string, e.g.
                // np 2 requests page "2"; zero or no info means no more pages.
                if (postInfo != null && postInfo.np > 0) {
                    presenter.loadCommentList(postId, precId, String.valueOf(postInfo.np), 3);
                } else {
                    if (srl_refresh != null) {
                        // The footer is finished after 1.5 s along with the toast, so the
                        // load-more animation does not keep spinning.
                        srl_refresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort("没有更多评论");
                                srl_refresh.finishLoadMore();
                            }
                        }, 1500);
                    }
                    return;
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (TextUtils.isEmpty(postId) || TextUtils.isEmpty(precId)) {
                    return;
                }
                // Refresh always restarts at page "0" with load type 2, which makes
                // showCommentDetails rebuild the list instead of appending.
                presenter.loadCommentList(postId, precId, "0", 2);
            }
        });
        if (srl_refresh != null) {
            // Starts the first load through onRefresh rather than calling the presenter directly.
            srl_refresh.autoRefresh();
        }
    }

    private void initRecycleView() {
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommentDetailsAdapter(commentList, this, userList);
        rv_list.setAdapter(adapter);
    }

    @OnClick({R.id.rl_back, R.id.ll_bottom_comment_layout})
    public void onViewClicked(View view) {
        // Clicks that come within 1500 ms of a previous click are dropped, which prevents
        // double-opening the comment editor.
        if (ViewUtils.isFastClickWithin(1500)) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.ll_bottom_comment_layout:
                writeComment();
                break;
        }
    }

    private void writeComment() {
        if (!CommonUtil.checkLogin(context)) {
            return;
        }
        String commentId;
        String replyNmae = null;
        // The target comment is the tapped comment's id when present, otherwise precId. The reply
        // name comes from the tapped comment's author, or else from the first list entry, which is
        // the main comment built by addMainComment.
        commentId = precId;
        if (commentItem != null) {
            if (!TextUtils.isEmpty(commentItem.id)) {
                commentId = commentItem.id;
            }
            if (commentItem.user != null) {
                if (!TextUtils.isEmpty(commentItem.user.username)) {
                    replyNmae = commentItem.user.username;
                }
            }
        } else {
            if (!TextUtils.isEmpty(precId)) {
                commentId = precId;
            }
            if (ListUtils.size(commentList) > 0) {
                firstChild = commentList.get(0);
                if (firstChild != null && firstChild.user != null && !TextUtils.isEmpty(firstChild.user.username)) {
                    replyNmae = firstChild.user.username;
                }
            }
        }
        // Request code 200 pairs with the branch in onActivityResult that reloads the list.
        if (!TextUtils.isEmpty(postId) && !TextUtils.isEmpty(commentId)) {
            CommentUtil.startComment(this, 200, postId, commentId, TextUtils.isEmpty(replyNmae) ? null : replyNmae);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    // The reload waits one second after a successful reply, and is skipped if the
                    // ids are missing.
                    BdjApplication.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (presenter == null || TextUtils.isEmpty(postId) || TextUtils.isEmpty(precId)) {
                                return;
                            }
                            presenter.loadCommentList(postId, precId, "0", 2);
                        }
                    }, 1000);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void showCommentDetails(CommentDetailsResult commentDetailsResult, int loadType) {
        if (commentDetailsResult == null) {
            return;
        }

        // postInfo is replaced by every response, and its np decides whether load more stays
        // enabled.
        postInfo = commentDetailsResult.info;
        // comment may be null here; refreshComments checks it.
        ChildrenUserInfo userInfo = commentDetailsResult.comment == null ? null : commentDetailsResult.comment.user;
        userList.add(userInfo);

        if (postInfo != null && postInfo.np != 0) {
            srl_refresh.setEnableLoadMore(true);
        } else {
            srl_refresh.setEnableLoadMore(false);
        }

        if (rl_empty_layout != null) {
            rl_empty_layout.setVisibility(View.GONE);
        }

        // Type 2 replaces the list through refreshComments, and type 3 appends through
        // appendComments; any other type only updates postInfo, userList and the load-more flag.
        switch (loadType) {
            case 2:
                srl_refresh.finishRefresh();
                refreshComments(commentDetailsResult, loadType);
                break;

            case 3:
                srl_refresh.finishLoadMore();
                appendComments(commentDetailsResult, loadType);
                break;

            default:
                break;
        }
    }

    @Override
    public void showLoadError(int loadType, String errorMsg) {
        LogUtil.info(tag, "vLoadFailure  loadType:" + loadType + "   errorMsg:" + errorMsg);
        switch (loadType) {
            case 2:
                if (srl_refresh != null) {
                    srl_refresh.finishRefresh();
                }
                // The empty view is shown only when a refresh fails and the adapter has no rows; a
                // failed load more just stops the footer.
                if (ListUtils.size(adapter.getData()) <= 0) {
                    if (rl_empty_layout != null) {
                        rl_empty_layout.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case 3:
                if (srl_refresh != null) {
                    srl_refresh.finishLoadMore();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void showRequestResult(boolean requestFlag, String data) {
        if (requestFlag) {
            // deletePosition is the group position captured when the delete was chosen; on failure
            // the server message is toasted, or a default message when it is empty.
            adapter.remove(deletePosition);
        } else {
            ToastUtil.showCustom(TextUtils.isEmpty(data) ? "该评论已被删除" : data, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 刷新评论，若来自帖子详情页面，则只显示当前的评论及后台返回的子评论，否则，显示初始的原帖、该评论、及后台返回的子评论
     */
    public void refreshComments(CommentDetailsResult commentDetailsResult, int loadType) {
        try {
            // The list is cleared before the null check, so a result without a comment leaves
            // commentList empty without notifying the adapter.
            commentList.clear();

            if (commentDetailsResult == null || commentDetailsResult.comment == null) {
                return;
            }

            addMainComment(commentDetailsResult.comment);

            // From the post detail page the list becomes [main, replies...]. Otherwise the first
            // refresh gives [main, original_post, tapped comment, load_more] and later refreshes
            // give [main, original_post, replies...]; either way "exemption" is added last only
            // when the cached result has np 0.
            if (fromPostDetailPage) {
                List<ChildrenInfo> children = commentDetailsResult.comment.children;
                ChildrenUserInfo mainUserInfo = commentDetailsResult.comment.user;
                if (ListUtils.size(children) > 0) {
                    commentList.addAll(children);
                    // The main author is added to userList only when there are replies to show.
                    userList.add(mainUserInfo);
                }
            } else {
                addOriginalPostItem(commentDetailsResult);

                if (cachedResult == null) {
                    cachedResult = commentDetailsResult;
                    commentList.add(commentItem);
                    addLoadMoreItem(commentDetailsResult);
                } else {
                    List<ChildrenInfo> children = commentDetailsResult.comment.children;
                    if (ListUtils.size(children) > 0) {
                        commentList.addAll(children);
                    }
                }
            }

            addExemptionItem(cachedResult);
            adapter.setNewData(commentList);
            // Jumps back to the top because the whole list was replaced.
            rv_list.scrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void appendComments(CommentDetailsResult commentDetailsResult, int loadType) {
        // A missing comment or an empty reply list leaves the view unchanged.
        List<ChildrenInfo> children = commentDetailsResult.comment == null ? null : commentDetailsResult.comment.children;
        if (ListUtils.size(children) == 0) {
            return;
        }
        // Each page's replies are appended to the existing rows, including any marker items
        // already in the list.
        commentList.addAll(children);
        adapter.setNewData(commentList);
    }

    /**
     * 把当前评论添加至列表中
     */
    public void addMainComment(CommentDetailsInfo commentDetailsInfo) {
        if (commentDetailsInfo == null) {
            return;
        }
        // Clearing again makes the main comment always the first entry, which writeComment relies
        // on for its fallback reply name.
        commentList.clear();
        // The final flag is true only when the activity was not opened from the post detail page.
        ChildrenInfo childrenInfo = new ChildrenInfo(commentDetailsInfo.id, commentDetailsInfo.like_count, commentDetailsInfo.hate_count, commentDetailsInfo.content, commentDetailsInfo.type, commentDetailsInfo.image, commentDetailsInfo.gif, commentDetailsInfo.video, commentDetailsInfo.user, fromPostDetailPage ? false : true);
        commentList.add(childrenInfo);
    }

    /**
     * 添加“查看更多评论”Item
     */
    public void addLoadMoreItem(CommentDetailsResult cachedResult) {
        if (cachedResult == null) {
            return;
        }
        if (!fromPostDetailPage) {
            ChildrenInfo childrenInfo = new ChildrenInfo("load_more");
            commentList.add(childrenInfo);
        }
    }

    /**
     * 添加“原帖”Item
     */
    public void addOriginalPostItem(CommentDetailsResult cachedResult) {
        if (cachedResult == null) {
            return;
        }
        if (!fromPostDetailPage) {
            ChildrenInfo childrenInfo = new ChildrenInfo("original_post");
            commentList.add(childrenInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lookOriginalPostEvent(LookOriginalPostEvent lookOriginalPostEvent) {
        PostUtil.openPostById(CommentDetailsAct.this, postId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMoreEvent(LoadMoreEvent loadMoreEvent) {
        // Expands the "load_more" marker by rebuilding as [main, original_post, cached replies...,
        // exemption] from the first cached result rather than from the newest response.
        commentList.clear();
        addMainComment(cachedResult.comment);
        addOriginalPostItem(cachedResult);
        if (cachedResult.comment.children != null) {
            commentList.addAll(cachedResult.comment.children);
        }
        addExemptionItem(cachedResult);
        adapter.setNewData(commentList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void replyEvent(ReplyEvent replyEvent) {
        handleReply(replyEvent);
    }

    public void handleReply(final ReplyEvent event) {
        if (event == null) {
            return;
        }

        final ChildrenInfo childrenInfo = event.childrenInfo;
        if (childrenInfo == null) {
            return;
        }

        boolean isMyComment = false;
        final ChildrenUserInfo user = childrenInfo.user;
        // A reply counts as the user's own only when someone is logged in and the author id equals
        // the logged-in user id; own replies get the delete dialog, others get the reply and
        // report dialog.
        if (user != null && CommonUtil.checkLogin(context)) {
            String userId = UserModule.getInstance().getUserId();
            if (TextUtils.equals(user.id, userId)) {
                isMyComment = true;
            }
        }
        if (isMyComment) {
            DialogUtil.showReplyCommentDialog(CommentDetailsAct.this, "删除", new CommentclickListener() {

                @Override
                public void onPrimaryAction() {
                    YesOrNoDialog.newInstance("", "确定要删除评论吗?", "删除", "取消", new YesNoCallback() {
                        @Override
                        public void onCancel() {
                            // The delete request is sent from this dialog's onCancel callback, and
                            // deletePosition is recorded before the id check so that
                            // showRequestResult knows which row to remove.
                            deletePosition = event.groupPosition;
                            if (TextUtils.isEmpty(postId) || TextUtils.isEmpty(childrenInfo.id)) {
                                return;
                            }
                            presenter.deleteComment(postId, childrenInfo.id);
                        }

                        @Override
                        public void onConfirm() {

                        }
                    }).show(getFragmentManager(), "");
                }

                @Override
                public void onSecondaryAction() {

                }
            });
        } else {
            DialogUtil.showDefaultCommentDialog(CommentDetailsAct.this, new CommentclickListener() {
                @Override
                public void onPrimaryAction() {
                    if (TextUtils.isEmpty(postId) || TextUtils.isEmpty(childrenInfo.id)) {
                        return;
                    }
                    String replyNmae = null;
                    if (user != null)
                        replyNmae = user.username;
                    // Replies to the tapped reply's id with request code 200, so a successful
                    // result triggers the delayed reload.
                    CommentUtil.startComment(CommentDetailsAct.this, 200, postId, childrenInfo.id, replyNmae);
                }

                @Override
                public void onSecondaryAction() {
                    // The toast is shown before the request is made. The report sends the tapped
                    // comment's id.
                    ToastUtil.showCustom("举报成功，我们会尽快处理", Toast.LENGTH_SHORT);
                    presenter.reportComment(childrenInfo.id, postId);
                }
            });
        }
    }

    /**
     * 添加豁免言Item
     */
    public void addExemptionItem(CommentDetailsResult cachedResult) {
        if (cachedResult == null) {
            return;
        }
        // np is read from the cached first result, so the exemption item is added only when that
        // result reported no further pages (np 0) or carried no info.
        if (cachedResult.info != null && cachedResult.info.np != 0) {
            return;
        } else {
            ChildrenInfo childrenInfo = new ChildrenInfo("exemption");
            commentList.add(childrenInfo);
        }
    }
}
