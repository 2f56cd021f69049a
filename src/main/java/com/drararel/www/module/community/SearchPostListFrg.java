/*
 * Shows post search results in a fragment. On start it registers on the EventBus and loads hot
 * searches. Each BDJSearchEvent with a keyword asks the presenter for the first page with action
 * type 2, and reaching the end of the list asks for the next page with action type 3. The
 * presenter answers through the ISearchPostView callbacks, which refill the shared postItems list,
 * update the page cursor and drive the loading view. onResume also sets window brightness from a
 * value kept in the BrightnessManager singleton.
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

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.base.BaseFrg;
import com.drararel.www.bean.HotSearchResult;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.PostSearchResult;
import com.drararel.www.module.community.model.BDJSearchEvent;
import com.drararel.www.module.community.present.SearchPostPresenter;
import com.drararel.www.module.community.ui.ISearchPostView;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.BrightnessManager;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.MobclickAgentUtil;
import com.drararel.www.utils.SPSynClient;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.widget.LoadingView;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(SearchPostPresenter.class)
public class SearchPostListFrg extends BaseFrg implements ISearchPostView {

    /**
     * Cursor for the next page, copied from info.np of each result; an empty value means no
     * further page, so the next end-of-list scroll shows a toast instead of sending a request.
     */
    private String nextPage = "0";
    /** True while a next-page request is pending, so reaching the end again sends no second one. */
    private boolean loadingMore = false;
    /**
     * Created anew in showHotSearches each time hot searches arrive, and null until then.
     */
    private HotSearchAdapter hotSearchAdapter;
    private PostSearchAdapter postSearchAdapter;
    private String initialKeyword;
    public static SearchPostListFrg newInstance(String keyword){
        SearchPostListFrg ret = new SearchPostListFrg();
        ret.initialKeyword = keyword;
        return ret;
    }

    @InjectPresenter
    SearchPostPresenter presenter;
    @BindView(R.id.rv_hot)
    RecyclerView rv_hot;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Set by SearchPostListFrg_ViewBinding and set back to null on unbind, which is why each
     * runnable posted to mainHandler checks it for null first.
     */
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    /**
     * The one list the adapter is built with; it is passed again to setNewData after each change,
     * cleared by action type 2 and appended to by action type 3.
     */
    private List<PostItem> postItems = new ArrayList<>();
    /**
     * While true, the touch listener on rv_list consumes every event; it is set only around the
     * list replacement of a new search.
     */
    private Boolean loading = false;


    @Override
    protected Object getLayoutId() {
        return R.layout.frg_search_post_list;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        postSearchAdapter = new PostSearchAdapter(postItems);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        rv_list.setAdapter(postSearchAdapter);

        // Pauses Glide requests while the list moves and resumes them once it settles, then checks
        // whether the end of the list is reached.
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 开启Glide
                    if (context != null) {
                        // GlideUtil is only called when Util.isOnMainThread() holds.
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
                    if (TextUtils.isEmpty(nextPage)) {
                        ToastUtil.showShort(getString(R.string.str_not_more_post));
                        return;
                    } else if (!loadingMore) {
                        // showPostResults and showSearchNotice clear this again, whichever one the
                        // presenter calls.
                        loadingMore = true;
                        // Uses the keyword of the last search event; action type 3 makes
                        // showPostResults append instead of replace.
                        presenter.loadSearchPost(nextPage, keyword, 3);
                    }
                }
            }
        });
        rv_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the event, so the list can't be scrolled or tapped while
                // loading is true.
                if (loading) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // Pairs with unregister in onDestroy; searchEvent receives nothing until this has run.
        EventBus.getDefault().register(this);
        presenter.loadHotSearch();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private String keyword;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchEvent(BDJSearchEvent msg) {
        // An empty keyword is ignored and the current results stay.
        if (TextUtils.isEmpty(msg.keyword)){
            return;
        }
        keyword = msg.keyword;
        // Starts again from page "0" with action type 2; nextPage is set from the response, not
        // here.
        presenter.loadSearchPost("0",keyword,2);
    }


    @Override
    public void showHotSearches(HotSearchResult hs) {
        // A null result returns before stopLoading is posted and before any hot list adapter is
        // created.
        if (hs == null){
            return;
        }
        BdjApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingView == null){
                    return;
                }
                loadingView.stopLoading();
            }
        });
        // When saved search history and hot searches both exist, a header item goes in at index 0
        // of hs.hot_search itself; HotInfo is an inner class, so it needs an outer HotSearchResult
        // instance to be built.
        if (ListUtils.size(new SPSynClient().getList("history_key",String.class)) > 0 && ListUtils.size(hs.hot_search) > 0 ){
            HotSearchResult ret = new HotSearchResult();
            HotSearchResult.HotInfo hotInfo = ret.new HotInfo();
            hotInfo.isHeader = true;
            hs.hot_search.add(0,hotInfo);
            LogUtil.errorWithTag("SearchPostListFrg","添加了热搜 关键词占位");
        }

        rv_hot.setLayoutManager(new LinearLayoutManager(context));
        hotSearchAdapter = new HotSearchAdapter(hs.hot_search);
        rv_hot.setAdapter(hotSearchAdapter);
    }

    @Override
    public void showSearchKeyword(String keyword) {
        showMessage("没有找到相关热门搜索");
    }

    @Override
    public void showPostResults(PostSearchResult result, int actionType) {
        // Cleared first, so the next end-of-list scroll may request again even if the code below
        // throws.
        loadingMore = false;
        try {
            BdjApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingView == null){
                        return;
                    }
                    loadingView.stopLoading();
                }
            });
            // A missing info keeps the old cursor; a null result throws here and the catch ends
            // the method.
            if (result.info != null){
                nextPage = result.info.np;
            }
            // Any other action type only updates nextPage.
            switch (actionType){
                // A new search hides the hot list and replaces every item; an empty result shows a
                // message over an empty list.
                case 2:
                    loading = true;
                    rv_hot.setVisibility(View.GONE);
                    postItems.clear();
                    if (ListUtils.size(result.list) == 0){
                      showMessage("没有找到相关帖子");
                    }else {
                        postItems.addAll(result.list);
                    }
                    postSearchAdapter.setNewData(postItems);
                    loading = false;
                    MobclickAgentUtil.getInstance().reportEvent(context, "search_done", "搜索总完成量");
                    break;
                // An empty further page returns without touching the adapter.
                case 3:
                    if (ListUtils.size(result.list) == 0) {
                        return;
                    }
                    else {
                        postItems.addAll(result.list);
                    }
                    postSearchAdapter.setNewData(postItems);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void showSearchNotice(String notice, int actionType) {
        // The notice text is not shown; clearing loadingMore lets the next scroll to the end try
        // again.
        loadingMore = false;
        showMessage("没有找到相关帖子");
    }

    @Override
    public void clearSearchResults() {
        BdjApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingView == null){
                    return;
                }
                loadingView.setText("请稍等");
                loadingView.startLoading();
            }
        });
    }
    public void showMessage(String message){
        BdjApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingView == null){
                    return;
                }
                loadingView.setText(message);
                loadingView.stopLoading();
            }
        });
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
     * If the setting is not found the exception is printed and 0 is returned, which onResume uses
     * like a real reading.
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

    /**
     * Written only in onResume, where it holds the value before halving.
     */
    private int savedBrightness;

}
