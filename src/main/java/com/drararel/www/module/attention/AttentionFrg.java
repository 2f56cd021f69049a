/*
 * Shows the attention tab as one list: a head row of recommended users followed by the posts of
 * followed users. The first load and every pull-to-refresh ask the presenter for both
 * recommendations and posts, and load-more asks only for the next page of posts. The presenter
 * answers through the IAttentionView methods. Both answer paths edit the one postItems list the
 * adapter shows, and each keeps the head row at index 0.
 */
package com.drararel.www.module.attention;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.drararel.www.R;
import com.drararel.www.base.BaseFrg;
import com.drararel.www.bean.AttentionUser;
import com.drararel.www.bean.PostData;
import com.drararel.www.bean.PostItem;
import com.drararel.www.module.attention.present.AttentionPresenter;
import com.drararel.www.module.attention.ui.AttPostListAdapter;
import com.drararel.www.module.attention.ui.IAttentionView;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.widget.ClassicsFooter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Attention tab: a "head" row with recommended users on top of the posts of followed users.
 * Load types follow the presenter: 1 first load, 2 refresh, 3 next page.
 */
@CreatePresenter(AttentionPresenter.class)
public class AttentionFrg extends BaseFrg implements IAttentionView {
    /**
     * showPosts keeps the current posts only for LOAD_MORE; for the other two values it rebuilds
     * the list.
     */
    private static final int LOAD_FIRST = 1;
    private static final int LOAD_REFRESH = 2;
    private static final int LOAD_MORE = 3;

    @InjectPresenter
    AttentionPresenter presenter;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * The adapter is given this list itself, so the show methods edit it in place and then hand it
     * back with setNewData.
     */
    private final List<PostItem> postItems = new ArrayList<>();
    private PostItem headItem;
    private AttPostListAdapter adapter;
    /**
     * Set by the first successful showPosts, so later refreshes ask for LOAD_REFRESH instead of
     * LOAD_FIRST; an error reply leaves it false.
     */
    private boolean loaded;

    @Override
    protected Object getLayoutId() {
        return R.layout.frg_main_tab_page_attention;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        srlRefresh.setRefreshHeader(new MaterialHeader(context));
        srlRefresh.setRefreshFooter(new ClassicsFooter(context));
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.loadRecommend();
                presenter.loadFollowPosts(loaded ? LOAD_REFRESH : LOAD_FIRST);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadFollowPosts(LOAD_MORE);
            }
        });
        adapter = new AttPostListAdapter(postItems, getActivity(), 300);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // autoRefresh runs the onRefresh listener above, so the first load takes the same path as
        // a pull, with LOAD_FIRST while loaded is false.
        srlRefresh.autoRefresh();
    }

    @Override
    public void showPosts(PostData data, int type) {
        // The binding nulls srlRefresh on unbind, so a reply that arrives after the views are gone
        // changes nothing.
        if (srlRefresh == null) {
            return;
        }
        // Both indicators are stopped whatever the type, so the caller does not have to track
        // which one is running.
        srlRefresh.finishRefresh();
        srlRefresh.finishLoadMore();
        loaded = true;
        // Example: with a head row and 20 posts shown, a refresh that returns 10 posts leaves 11
        // items, while LOAD_MORE with 10 posts leaves 31.
        if (type != LOAD_MORE) {
            postItems.clear();
            if (headItem != null) {
                postItems.add(headItem);
            }
        }
        // On a refresh, an empty page still clears the old posts and leaves only the head row.
        if (ListUtils.size(data.list) > 0) {
            postItems.addAll(data.list);
        }
        adapter.setNewData(postItems);
    }

    @Override
    public void showPostsError(int type, int code) {
        if (srlRefresh != null) {
            srlRefresh.finishRefresh();
            srlRefresh.finishLoadMore();
        }
    }

    /**
     * Puts the users into the head row, adding the row at the top the first time.
     */
    @Override
    public void showRecommendUsers(List<AttentionUser> users) {
        // Before initView the adapter is null and the users are dropped; an empty list keeps the
        // previous head row unchanged.
        if (ListUtils.size(users) == 0 || adapter == null) {
            return;
        }
        if (headItem == null) {
            headItem = new PostItem();
            headItem.type = "head";
            // Inserted at 0 so the head row sits above posts already shown; later calls only
            // replace its users.
            postItems.add(0, headItem);
        }
        headItem.attentionUsers = users;
        adapter.setNewData(postItems);
    }

    @Override
    public void showRecommendError(int code, String message) {
    }
}
