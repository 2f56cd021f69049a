/*
 * Screen listing recommended accounts to follow, grouped by category. Startup loads the
 * categories, checks the first one, wraps the list in a synthetic head item at index 0 of
 * userItems, and requests that category's first page of users. Each later page replaces everything
 * after the head item. Category taps and follow toggles arrive as EventBus events on the main
 * thread and go back through the presenter. followPosition remembers which row a follow request
 * was for until its result returns.
 */
package com.drararel.www.module.attention.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.bean.FollowData;
import com.drararel.www.bean.RecommendTypeData;
import com.drararel.www.bean.SubscribeUserData;
import com.drararel.www.module.attention.model.BDJRefreshAttentionEvent;
import com.drararel.www.module.attention.model.BDJRefreshFollowEvent;
import com.drararel.www.module.attention.present.RecommendAttentionPresenter;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.MobclickAgentUtil;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 推荐关注
 */

@CreatePresenter(RecommendAttentionPresenter.class)
public class RecommendAttentionAct extends SwipeBackAppAct implements IRecommendAttentionView {
    @InjectPresenter
    RecommendAttentionPresenter presenter;

    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.rl_empty_layout)
    RelativeLayout rl_empty_layout;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private SubscribeUserAdapter adapter;

    /**
     * The same list instance is handed to the adapter. Once categories load, index 0 holds the
     * head item and the rest are users.
     */
    private List<SubscribeUserData.SubscribeUserItem> userItems = new ArrayList<>();

    private int currentTypeId;

    /**
     * The page to request next. It goes up by one after each non-empty reply, and drops back to 0
     * after an empty reply or a TAG event.
     */
    private int page = 0;
    /**
     * Stays -1 until the first follow event sets it.
     */
    private int followPosition = -1;

    @Override
    protected Object createContentView() {
        return R.layout.act_recommend_attention_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        MobclickAgentUtil.getInstance().reportEvent(this, "commenduser_more_click", "推荐关注_更多进入量");

        tvTitle.getPaint().setFakeBoldText(true);
        // The empty layout is shown until the category reply arrives and hides it.
        rl_empty_layout.setVisibility(View.VISIBLE);

        adapter = new SubscribeUserAdapter(userItems);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        rv_list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so the category and follow events only
        // reach a live screen.
        EventBus.getDefault().register(this);

        presenter.loadRecommendTypes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the rl_back click handler to this activity.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.rl_back})
    public void onClickView(View view) {
        if (view.getId() == R.id.rl_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void showRecommendTypes(RecommendTypeData data) {
        // Hidden as soon as any category reply arrives, even when the list turns out empty.
        rl_empty_layout.setVisibility(View.GONE);
        if (data == null || ListUtils.size(data.list) == 0) {
            return;
        }

        // SubscribeUserItem is an inner class, so an enclosing SubscribeUserData instance is
        // needed to construct it.
        SubscribeUserData.SubscribeUserItem userItem = new SubscribeUserData().new SubscribeUserItem();
        userItem.isHead = true;
        // The first category starts checked, and its id becomes currentTypeId for the first user
        // request.
        data.list.get(0).isChecked = true;
        userItem.typeList = data.list;
        currentTypeId = data.list.get(0).id;
        userItems.add(userItem);
        adapter.setNewData(userItems);
        // page is still 0 here, so the first request is page 0 of the first category.
        presenter.loadSubscribeUsers(currentTypeId, page);
    }

    @Override
    public void onError(int code, String message) {
        showLoadingText(message);
    }

    @Override
    public void showSubscribeUsers(SubscribeUserData data) {
        showLoadingText("加载完成");
        if (data == null || ListUtils.size(data.list) == 0) {
            // An empty reply resets paging to 0 and leaves the current rows untouched.
            page = 0;
            return;
        }

        page = page + 1;
        // The head item is kept at index 0 and everything else is replaced, so pages do not
        // accumulate. For example, head plus 10 users followed by an 8-user page gives head plus
        // 8.
        SubscribeUserData.SubscribeUserItem item = userItems.get(0);
        userItems.clear();
        userItems.add(0, item);
        userItems.addAll(data.list);
        adapter.setNewData(userItems);
    }

    @Override
    public void onSubscribeError(int code, String message) {
        showLoadingText(message);
    }

    @Override
    public void onFollowResult(FollowData data) {
        if (data == null || ListUtils.size(userItems) == 0) {
            return;
        }

        // Flips the remembered row locally: is_follow 0 becomes 1 with a "followed" toast, and any
        // other value becomes 0. The returned data is only checked for null.
        if (userItems.get(followPosition).is_follow == 0) {
            ToastUtil.showCustom("已关注", 0);
            userItems.get(followPosition).is_follow = 1;
        } else {
            ToastUtil.showCustom("取消关注", 0);
            userItems.get(followPosition).is_follow = 0;
        }
        adapter.setNewData(userItems);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showCustom(msg, 0);
    }

    @Override
    public void showLoading() {
        // Posted to the main handler so the presenter can call this from whichever thread its
        // callback runs on.
        BdjApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingView.setText("刷新中");
                loadingView.startLoading();
            }
        });
    }

    public void showLoadingText(final String content) {
        // The final text and stop are applied 500 ms later. loadingView is re-checked because the
        // bindings may have been cleared by then.
        BdjApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingView == null) {
                    return;
                }

                loadingView.setText(content);
                loadingView.stopLoading();
            }
        }, 500);
    }

    @Override
    public boolean isLoading() {
        return loadingView.isLoading();
    }

    /**
     * 顶部tab点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAttentionEvent(BDJRefreshAttentionEvent event) {
        if (event == null) {
            return;
        }

        try {
            switch (event.type) {
                // Only TAG resets paging; any other event type keeps the current page number for
                // the new category.
                case TAG:
                    page = 0;//调整成0
                    break;
                default:
                    break;
            }
            // event.index is used as the category id, and event.count as the position in typeList
            // to check. For example, count 2 leaves only typeList[2] checked.
            currentTypeId = event.index;
            if (ListUtils.size(userItems) > 0) {
                // Assumes index 0 is the head item carrying typeList; any exception from this is
                // printed and swallowed below.
                for (int i = 0; i < userItems.get(0).typeList.size(); i++) {
                    if (i == event.count) {
                        userItems.get(0).typeList.get(i).isChecked = true;
                    } else {
                        userItems.get(0).typeList.get(i).isChecked = false;
                    }
                }
            }
            presenter.loadSubscribeUsers(currentTypeId, page);
        } catch (Exception p) {
            p.printStackTrace();
        }
    }

    /**
     * @description:推荐关注点击关注或者取消关注
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followEvent(BDJRefreshFollowEvent event) {
        try {
            if (event == null || ListUtils.size(userItems) == 0) return;

            // event.position is used directly as an index into userItems, where index 0 is the
            // head item.
            followPosition = event.position;
            presenter.toggleFollow(event.followed, String.valueOf(userItems.get(followPosition).uid));
        } catch (Exception p) {
            p.printStackTrace();
        }
    }
}
