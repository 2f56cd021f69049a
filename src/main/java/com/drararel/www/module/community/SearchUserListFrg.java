/*
 * Shows user search results in a fragment. Each BDJSearchEvent with a keyword asks the presenter
 * for page 1 with action type 2, and reaching the end of the list asks for page + 1 with action
 * type 3. Results and notices come back through the ISearchUserView methods, which update
 * userItems, the page number and the cursor that tells whether more pages exist. There is no
 * hot-search list, and nothing loads until the first search event. onResume applies the same
 * BrightnessManager logic as SearchPostListFrg.
 */
package com.drararel.www.module.community;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.drararel.www.R;
import com.drararel.www.base.BaseFrg;
import com.drararel.www.bean.UserSearchItem;
import com.drararel.www.bean.UserSearchResult;
import com.drararel.www.module.community.model.BDJSearchEvent;
import com.drararel.www.module.community.present.SearchUserPresenter;
import com.drararel.www.module.community.ui.ISearchUserView;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.BrightnessManager;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.MobclickAgentUtil;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.widget.LoadingView;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(SearchUserPresenter.class)
public class SearchUserListFrg extends BaseFrg implements ISearchUserView {

    /**
     * The page number; a new keyword search starts again at page 1.
     */
    private int page = 1;
    /**
     * Copied from result.more on each non-null result; null, empty or "0" means no more pages.
     */
    private String nextCursor;
    private UserSearchAdapter userSearchAdapter;
    private String initialKeyword;
    public static SearchUserListFrg newInstance(String keyword){
        SearchUserListFrg ret = new SearchUserListFrg();
        ret.initialKeyword = keyword;
        return ret;
    }

    @InjectPresenter
    SearchUserPresenter presenter;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    /**
     * The one list the adapter is built with, passed again to setNewData after each change.
     */
    private List<UserSearchItem> userItems = new ArrayList<>();
    /**
     * While true, the touch listener consumes every event on rv_list.
     */
    private Boolean loading = false;
    /**
     * True while a next-page request is pending; only responses with action type 3 clear it.
     */
    private boolean loadingMore = false;

    @Override
    protected Object getLayoutId() {
        return R.layout.frg_search_user_list;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {

        userSearchAdapter = new UserSearchAdapter(R.layout.item_search_user_layout, userItems);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        rv_list.setAdapter(userSearchAdapter);
        // Pauses Glide while scrolling and resumes it when idle, then checks for the end of the
        // list.
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 开启Glide
                    if (context != null) {
                        if (Util.isOnMainThread()) {
                            GlideUtil.resumeRequests(context);
                        }
                    }
                    LogUtil.error("glide =========>" + "  resumeRequests()");
                } else {
                    // 关闭Glide
                    if (context != null) {
                        if (Util.isOnMainThread()) {
                            GlideUtil.pauseRequests(context);
                        }
                    }
                    LogUtil.error("glide =========>" + "  pauseRequests()");
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //计算最后一个可见的item
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //计算总共item的个数
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                //获取当前屏幕上的item到数量
                int visableItemCount = recyclerView.getChildCount();
                //直到最后一个item的时候加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount - 1 && visableItemCount > 0) {
                    // Both an empty cursor and "0" count as the last page.
                    if (TextUtils.isEmpty(nextCursor) || TextUtils.equals(nextCursor,"0")) {
                        ToastUtil.showShort(getString(R.string.str_not_more_user));
                        return;
                    } else if (!loadingMore) {
                        // The next page is requested; the page number is raised only when that
                        // page arrives.
                        loadingMore = true;
                        presenter.loadSearchUser(keyword, page + 1, 3);
                    }
                }
            }
        });
        rv_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (loading) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // Only registers for events; pairs with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private String keyword;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchEvent(BDJSearchEvent msg) {
        // Empty keywords are ignored and the current list stays.
        if (TextUtils.isEmpty(msg.keyword)){
            return;
        }

        keyword = msg.keyword;
        // Action type 2 replaces the list with the first page.
        page = 1;
        presenter.loadSearchUser(keyword,page,2);
    }

    @Override
    public void showUserResults(UserSearchResult result, int actionType) {
        // A type 2 response leaves the flag as it was.
        if (actionType == 3) {
            loadingMore = false;
        }
        try {
            // With a null result, nextCursor is kept; for a later page the switch then throws and
            // the catch below swallows it.
            if (result != null){
                nextCursor = result.more;
            }
            switch (actionType){
                case 2:
                    loading = true;
                    userItems.clear();
                    // A null result or list adds nothing. The adapter is refreshed even for an empty
                    // list, so no rows of the old keyword stay on screen.
                    if (result != null && result.list != null) {
                        userItems.addAll(result.list);
                    }
                    userSearchAdapter.setNewData(userItems);
                    loading = false;
                    // Counted once per new search, not for appended pages.
                    MobclickAgentUtil.getInstance().reportEvent(context, "search_done", "搜索总完成量");
                    break;
                case 3:
                    // An empty page shows the toast and leaves page unchanged. Example: page 1,
                    // the request for page 2 comes back empty, so page stays 1 and the next
                    // request asks for page 2 again.
                    if (ListUtils.size(result.list) == 0) {
                        ToastUtil.showShort(getString(R.string.str_not_more_user));
                        return;
                    }
                    else {
                        // After pages 1 and 2 have arrived page is 2, so the next request asks for
                        // 3.
                        page += 1;
                        userItems.addAll(result.list);
                    }
                    userSearchAdapter.setNewData(userItems);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void showUserNotice(String notice, int actionType) {
        if (actionType == 3) {
            loadingMore = false;
        }
        ToastUtil.showShort(notice);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!BrightnessManager.getInstance().enabled) {
            //获取系统亮度
            int mode = getSystemBrightness();
            //保存系统亮度
            BrightnessManager.getInstance().mode = mode;
            setScreenBrightness(-1);
        } else {
            savedBrightness = BrightnessManager.getInstance().mode;
            int current = getSystemBrightness();
            if (savedBrightness > current) savedBrightness = current;
            BrightnessManager.getInstance().mode = current;
            setScreenBrightness(savedBrightness / 2);
        }
    }

    @Override
    public void setScreenBrightness(int value) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (value == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            float v = value>0?value:1;
            lp.screenBrightness = v / 255f;
        }
        window.setAttributes(lp);
    }

    /**
     * Returns 0 if the brightness setting is not found.
     */
    private int getSystemBrightness() {
        int systemBrightness = 0;
        try {
            systemBrightness = android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    private int savedBrightness;

}
