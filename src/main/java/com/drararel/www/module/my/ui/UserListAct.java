/*
 * Shows one user's fans (page type 100) or followed users (page type 200) as a list that pages
 * with load more. initData reads the user id and page type from the launching Intent, sets the
 * title and asks the presenter for the first page with pull type 1. The load-more listener asks
 * for further pages with pull type 3. The presenter answers through the IUserListView callbacks,
 * which merge each page into the shared userList and hand it to UserListAdapter. An EventBus
 * subscription reloads the first page on a type-2 ModifyUserEvent, gated by the visible flag that
 * onResume and onStop keep.
 */
package com.drararel.www.module.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.bean.UserData;
import com.drararel.www.eventbus.ModifyUserEvent;
import com.drararel.www.module.my.present.UserListPresenter;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.MobclickAgentUtil;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.widget.ClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(UserListPresenter.class)
public class UserListAct extends SwipeBackAppAct implements IUserListView {
    @InjectPresenter
    UserListPresenter presenter;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    /**
     * One list that every page callback fills and that the adapter gets by reference. Pull type 1
     * clears it before adding and pull type 3 appends, so 20 held rows plus a 10-row next page
     * give 30 rows.
     */
    List<UserData> userList = new ArrayList<>();
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    private UserListAdapter adapter;
    private String userId;
    /**
     * 100 means fans and 200 means followed users. It is 0 when the Intent has no key; then no
     * load starts and the load-more listener does nothing.
     */
    private int pageType;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * True between onResume and onStop. ModifyUserEvent reloads only while this is false.
     */
    private boolean visible;

    @Override
    protected Object createContentView() {
        return R.layout.act_user_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Pull-to-refresh is never turned on. Load more stays off until a callback receives a
        // non-empty page, so an empty first result shows no footer.
        srlRefresh.setEnableRefresh(false);
        srlRefresh.setEnableLoadMore(false);
        srlRefresh.setRefreshFooter(new ClassicsFooter(context));
        srlRefresh.setEnableAutoLoadMore(false);
        adapter = new UserListAdapter(this);

        rlv.setLayoutManager(new LinearLayoutManager(context));
        rlv.setAdapter(adapter);

        // Pull type 3 marks a next-page request, which the callbacks append rather than use to
        // replace the list.
        srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                switch (pageType) {
                    // fans list
                    case 100:
                        presenter.loadFollowers(userId, 3);
                        break;
                    // attention list
                    case 200:
                        presenter.loadUsers(userId, 3);
                        break;
                }
            }
        });

        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Glide requests pause while the list moves and resume when scrolling stops, so this
                // listener flips them on every scroll-state change.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GlideUtil.resumeRequests(context);
                } else {
                    GlideUtil.pauseRequests(context);
                }
            }
        });
        // With no cached off-screen item views, every item that scrolls back into view goes
        // through onBindViewHolder again.
        rlv.setItemViewCacheSize(0);
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy, so ModifyUserEvent keeps arriving while
        // the activity is stopped.
        EventBus.getDefault().register(UserListAct.this);

        Intent intent = getIntent();
        // The keys "userid" and "user_list_page_key" must match the extras the launching code puts
        // in the Intent.
        userId = intent.getStringExtra("userid");
        if (TextUtils.isEmpty(userId)) {
            LogUtil.errorWithTag("UserListAct", "userId为空");
            finish();
        }

        pageType = intent.getIntExtra("user_list_page_key", 0);
        switch (pageType) {
            // fans list
            case 100:
                // Reports the page's analytics event before the first load, in the same switch
                // that picks the title and the presenter call.
                MobclickAgentUtil.getInstance().reportEvent(context, "E07_C16", "个人主页_粉丝");
                tvTitle.setText(getString(R.string.fans));
                presenter.loadFollowers(userId, 1);
                break;
            // attention list
            case 200:
                MobclickAgentUtil.getInstance().reportEvent(context, "E07_C17", "个人主页_关注");
                tvTitle.setText(getString(R.string.attention));
                presenter.loadUsers(userId, 1);
                break;
        }
    }

    @OnClick({R.id.rl_back, R.id.iv_back})
    public void onViewClicked(View view) {
        if (ViewUtils.isFastClickWithin(1500))
            return;
        switch (view.getId()) {
            case R.id.rl_back:
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Receives a page for any request. Pull type 1 replaces the held list and pull type 3 appends
     * to it, and the adapter is then given the same list again so it redraws.
     */
    @Override
    public void showUserList(List<UserData> userList, int pullType) {
        // An empty or null result returns early without re-enabling load more; it closes the
        // footer and, for a first page, clears the held list.
        if (ListUtils.size(userList) == 0) {
            if (pullType == 1) {
                this.userList.clear();
                adapter.setUserList(this.userList);
            }
            srlRefresh.finishLoadMore();
            return;
        }
        if (pullType == 1) {
            this.userList.clear();
        }
        this.userList.addAll(userList);
        adapter.setUserList(this.userList);
        // Only next-page requests come from the footer, so only pull type 3 has a running
        // load-more to finish.
        if (pullType == 3) {
            srlRefresh.finishLoadMore();
        }
        // Turned back on after every non-empty page. An empty page leaves load more as it was.
        srlRefresh.setEnableLoadMore(true);
    }

    @Override
    public void showUsersError(int code, String message) {
        ToastUtil.showShort(message);
        // Ends any running load-more so the footer does not stay in its loading state after a
        // failure.
        srlRefresh.finishLoadMore();
    }

    @Override
    public void showUserListMore(List<UserData> userList, int pullType) {
        if (ListUtils.size(userList) == 0) {
            return;
        }
        if (pullType == 1) {
            this.userList.clear();
        }
        this.userList.addAll(userList);
        adapter.setUserList(this.userList);
        if (pullType == 3) {
            srlRefresh.finishLoadMore();
        }
        srlRefresh.setEnableLoadMore(true);
    }

    @Override
    public void showLoadMoreError(int code, String message) {
        ToastUtil.showShort(message);
        srlRefresh.finishLoadMore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
    }

    /**
     * Runs on the main thread. Only type 2 does anything: while the activity is not in the
     * foreground, the current page type reloads from page one, and showUserList then replaces the
     * held list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ModifyUserEvent(ModifyUserEvent event) {
        LogUtil.info("UserListAct", "ModifyUserEvent:" + event.type);
        if (event.type != 2) {
            return;
        }
        if (!visible) {
            switch (pageType) {
                // fans list
                case 100:
                    presenter.loadFollowers(userId, 1);
                    LogUtil.info("UserListAct", "loadFans");
                    break;
                // attention list
                case 200:
                    presenter.loadUsers(userId, 1);
                    LogUtil.info("UserListAct", "loadAtten");
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
