/*
 * Shows the signed-in user's own comments in a pull-to-refresh list that loads further pages on
 * demand, with all loading and deleting done through the presenter. Refresh calls loadComments
 * with cursor "0" and request type 2, and load-more calls it with the saved np cursor and type 3.
 * The same type comes back in showComments or onCommentsFailed to pick the replace or append
 * branch. Tapping a row opens a view/delete dialog and records the row position, so onDeleteResult
 * knows which row to remove.
 */
package com.drararel.www.module.my.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.bean.ChildrenInfo;
import com.drararel.www.bean.ChildrenUserInfo;
import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.CommentUser;
import com.drararel.www.bean.MyCommentData;
import com.drararel.www.bean.PostInfo;
import com.drararel.www.common.CommentclickListener;
import com.drararel.www.module.my.present.MyCommentPresenter;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.DialogUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.MobclickAgentUtil;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.widget.ClassicsFooter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(MyCommentPresenter.class)
public class MyCommentAct extends SwipeBackAppAct implements IMyCommentView {


    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    @InjectPresenter
    MyCommentPresenter presenter;

    private MyCommentListAdapter adapter;

    /**
     * The same list instance is handed to the adapter; updateCommentList changes it in place and
     * then passes it back through setNewData.
     */
    private List<MyCommentData.MyCommentItem> commentList = new ArrayList<>();

    /**
     * Paging info from the latest successful response; it stays null until the first load
     * succeeds, and while null load-more finishes at once without a request.
     */
    private PostInfo postInfo;

    /**
     * Adapter position of the most recently tapped row, and the row onDeleteResult removes; -1
     * until the first tap.
     */
    private int clickedPosition = -1;


    @BindView(R.id.my_comment_empty_layout)
    RelativeLayout rl_empty_layout;

    @Override
    protected Object createContentView() {
        return R.layout.act_my_comment;
    }

    @Override protected void initView(Bundle savedInstanceState) {
        MobclickAgentUtil.getInstance().reportEvent(context, "E07_C19", "个人主页_评论");

        srl_refresh.setRefreshHeader(new MaterialHeader(context));

        srl_refresh.setRefreshFooter(new ClassicsFooter(context));

        // The footer may load more even when the list is shorter than the screen, but only by an
        // explicit pull, never automatically when the end is reached.
        srl_refresh.setEnableLoadMoreWhenContentNotFull(true);
        srl_refresh.setEnableAutoLoadMore(false);

        rv_list.setLayoutManager(new LinearLayoutManager(context));

        adapter = new MyCommentListAdapter(commentList);
        rv_list.setAdapter(adapter);

        srl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                if (postInfo == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // An np of 0 is taken as "no further page", so load-more just ends.
                if (postInfo.np == 0) {
                    refreshLayout.finishLoadMore();
                    return;
                }

                // np is sent back as a string cursor; request type 3 makes showComments append the
                // page rather than replace the list.
                presenter.loadComments("" + postInfo.np, 3);
            }
        });
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Cursor "0" restarts from the first page, and type 2 makes the result replace the
                // whole list.
                presenter.loadComments("0", 2);
            }
        });

        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Glide requests are paused while the list moves and resumed once it is idle, so
                // rows that only scroll past don't start image loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GlideUtil.resumeRequests(context);
                    LogUtil.info("glide =========>  resumeRequests()");
                } else {
                    GlideUtil.pauseRequests(context);
                    LogUtil.info("glide =========>  pauseRequests()");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                // Recorded before the 1500 ms fast-click check, so a tap that is ignored as too
                // quick still changes which row a later delete result removes.
                clickedPosition = i;
                if (ViewUtils.isFastClickWithin(1500)) {
                    return;
                }
                final MyCommentData.MyCommentItem item = (MyCommentData.MyCommentItem) baseQuickAdapter.getItem(i);

                // Both dialog actions depend on the topic id, so rows without a topic get no
                // dialog.
                if (item.topic == null) {
                    return;
                }
                DialogUtil.showMyCommentDialog(MyCommentAct.this, "查看", "删除评论", new CommentclickListener() {
                    @Override
                    public void onPrimaryAction() {
                        if (TextUtils.isEmpty(item.topic.id)) {
                            return;
                        }

                        /**
                         判断用户点击的评论是原帖，还是回复。
                         原帖不存在parent。
                         */
                        if ((item.parent.id != null) && (item.parent.delete == 0)) { //非第一级评论
                            // A reply whose parent still exists (parent.delete == 0) is rebuilt as
                            // ChildrenInfo and opened in the parent comment's detail view, with
                            // the parent's user as to_user; item.u.header must hold at least one
                            // entry for the avatar.
                            ChildrenInfo info = new ChildrenInfo();
                            info.id = item.id;
                            info.content = item.content;
                            info.type = item.cmt_type;

                            ChildrenUserInfo childrenUserInfo = new ChildrenUserInfo();
                            childrenUserInfo.profile_image = item.u.header.get(0);
                            childrenUserInfo.id = item.u.uid;
                            childrenUserInfo.username = item.u.name;
                            childrenUserInfo.is_vip = item.u.is_vip;

                            info.user = childrenUserInfo;
                            info.to_user = item.parent.user;
                            info.image = item.image;
                            info.video = item.video;
                            info.gif = item.gif;

                            PostUtil.openCommentDetail(context, item.topic.id, item.parent.id, info, false);
                        } else if (!TextUtils.isEmpty(item.topic.id)) {

                            //打开评论区,定位到对应评论
                            CommentItem commentItem = new CommentItem();
                            // Top-level comments, and replies whose parent is deleted, are mapped
                            // to CommentItem and open the post detail scrolled to this comment;
                            // passtime is carried over as ctime.
                            commentItem.id = item.id;
                            commentItem.status = item.status;
                            commentItem.ctime = item.passtime;
                            commentItem.hate_count = item.hate_count;
                            commentItem.like_count = item.like_count;
                            commentItem.content = item.content;
                            CommentUser commentUser = new CommentUser();
                            commentUser.id = item.u.uid;
                            commentUser.username = item.u.name;
                            commentUser.profile_image = item.u.header.get(0);
                            commentUser.is_vip = item.u.is_vip;

                            commentItem.user = commentUser;
                            commentItem.type = item.cmt_type;
                            commentItem.image = item.image;
                            commentItem.gif = item.gif;
                            commentItem.video = item.video;
                            PostUtil.openPostDetailWithComment(context, item.topic.id, commentItem);
                        }
                    }

                    @Override
                    public void onSecondaryAction() {
                        // Both ids are needed for the request; the outcome arrives later in
                        // onDeleteResult, which uses clickedPosition.
                        if (TextUtils.isEmpty(item.topic.id) || TextUtils.isEmpty(item.id)) {
                            return;
                        }
                        presenter.deleteComment(item.topic.id, item.id);
                    }
                });


            }


        });


    }


    @Override
    protected void initData() {
        if (srl_refresh != null) {
            // Starts the refresh listener programmatically, so the first page is loaded through
            // the same "0"/type 2 path as a manual pull.
            srl_refresh.autoRefresh();
        }
    }

    @OnClick({R.id.rl_back})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() runs after the default back handling so the screen is closed in every case.
        finish();
    }

    @Override
    public void showComments(MyCommentData data, int requestType) {
        // Any successful response hides the empty layout, even when the page holds no items.
        rl_empty_layout.setVisibility(View.GONE);
        rv_list.setVisibility(View.VISIBLE);
        switch (requestType) {
            case 2:
                updateCommentList(true, data.list);
                // The cursor is replaced on every success; when the server answers with np 0,
                // later load-more pulls end without a request.
                setPostInfo(data.info);

                srl_refresh.finishRefresh();
                break;

            case 3:
                // A load-more page is appended after the rows already shown.
                updateCommentList(false, data.list);
                setPostInfo(data.info);

                srl_refresh.finishLoadMore();
                break;
        }
    }

    @Override
    public void onCommentsFailed(int cmdId, String msg, int requestType) {
        switch (requestType) {
            case 2:
                ToastUtil.showShort(getString(R.string.load_fail));

                if (srl_refresh != null) {
                    srl_refresh.finishRefresh();
                }

                // On a failed refresh the empty layout is shown, but the list is hidden only when
                // nothing was loaded before, so earlier rows stay in the adapter.
                if (ListUtils.size(adapter.getData()) <= 0) {
                    rv_list.setVisibility(View.GONE);
                }
                rl_empty_layout.setVisibility(View.VISIBLE);
                break;
            // postInfo is left unchanged on a failed load-more, so the next pull retries the same
            // np cursor.
            case 3:
                ToastUtil.showShort(getString(R.string.load_fail));
                if (srl_refresh != null) {
                    srl_refresh.finishLoadMore();
                }


                break;
        }
    }

    private void setPostInfo(PostInfo info) {
        postInfo = info;
    }

    private void updateCommentList(boolean isRefresh, List<MyCommentData.MyCommentItem> list) {
        // A null or empty page changes nothing; for example, a refresh that returns zero items
        // keeps the old rows rather than clearing them.
        if (ListUtils.size(list) > 0) {

            if (isRefresh) {
                commentList.clear();
                // After clear(), adding at index 0 places the page exactly as a plain addAll
                // would.
                commentList.addAll(0, list);
            } else {
                commentList.addAll(list);
            }

            adapter.setNewData(commentList);
        }
    }

    @Override
    public void onDeleteResult(boolean isSuccess, String errorMsg) {
        if (isSuccess) {
            // Removes by the position stored at tap time, so the row removed is the one tapped
            // last before the result arrived.
            adapter.remove(clickedPosition);
        } else {
            ToastUtil.showCustom(errorMsg, 0);
        }
    }


}
