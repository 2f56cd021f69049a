/*
 * Shows one community menu's posts in a pull-to-refresh list, fetched page by page through the
 * injected presenter. A refresh asks for page "0" with load type 2 and replaces postItems. A
 * load-more sends the np value kept from the last reply with load type 3 and appends to postItems.
 * The presenter answers through showDetailsList or showPageState, and each of these closes the
 * matching spinner. lazyLoad starts the first refresh. Video players inside rows start when an ad
 * row attaches, and are released when their row detaches, when the page is hidden, or on pause.
 */
package com.drararel.www.module.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.base.LazyLoadBaseFrg;
import com.drararel.www.bean.CommunityDetailsListData;
import com.drararel.www.bean.MenuInfo;
import com.drararel.www.bean.PostInfo;
import com.drararel.www.bean.PostItem;
import com.drararel.www.module.community.present.CommunityDetailsListPresenter;
import com.drararel.www.module.community.ui.ICommunityDetailsListView;
import com.drararel.www.module.homepage.adapter.PostListAdapter;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.player.AdPlayer;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.widget.ClassicsFooter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 详情列表
 */
@SuppressLint("ValidFragment")
@CreatePresenter(CommunityDetailsListPresenter.class)
public class CommunityDetailsListFrg extends LazyLoadBaseFrg implements ICommunityDetailsListView {

    /**
     * The four views below are assigned by CommunityDetailsListFrg_ViewBinding, and its unbind
     * sets them back to null, which is why later code checks them for null.
     */
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.rl_empty_layout)
    RelativeLayout rl_empty_layout;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    private String logTag = "CommunityDetailsListFrg";
    /**
     * Paging info from the last reply that had rows. Its np is the page value sent on load-more,
     * and while it is null a load-more closes at once without a request.
     */
    private PostInfo postInfo;

    /**
     * Supplies theme_id and type for every request. Without it a refresh sends nothing.
     */
    private MenuInfo menuInfo;
    /**
     * The single list shown by the adapter: a refresh clears and refills it, and a load-more
     * appends to it.
     */
    private List<PostItem> postItems = new ArrayList<>();
    private PostListAdapter adapter;

    /**
     * Both animations are loaded in lazyLoad, so showTipsAnimation needs lazyLoad to have run
     * first.
     */
    private Animation tipsViewOutAnim;
    private Animation tipsViewInAnim;

    @InjectPresenter
    CommunityDetailsListPresenter presenter;
    /**
     * Load type 1 is the case that showPageState handles by showing the empty layout when no rows
     * are held.
     */
    private final int defaultLoadType = 1;

    /**
     * menuInfo is also kept in the arguments, so a fragment the system recreates reads it back in
     * initView.
     */
    public static CommunityDetailsListFrg newInstance(MenuInfo menuInfo) {
        CommunityDetailsListFrg laydownFragment = new CommunityDetailsListFrg();
        laydownFragment.menuInfo = menuInfo;
        Bundle bundle = new Bundle();
        // The key "menu_info" must match the one initView reads back.
        bundle.putSerializable("menu_info", menuInfo);
        laydownFragment.setArguments(bundle);
        return laydownFragment;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.frg_list_post;
    }

    @Override
    protected void initView(View v, ViewGroup container, Bundle savedInstanceState) {
        // Expects the arguments bundle that newInstance sets, and replaces any menuInfo assigned
        // directly with the serialized copy.
        menuInfo = (MenuInfo) getArguments().getSerializable("menu_info");
        srl_refresh.setRefreshHeader(new MaterialHeader(context));
        srl_refresh.setRefreshFooter(new ClassicsFooter(context));
        // Load-more may start even when the rows don't fill the screen, but only on a pull, not
        // automatically at the list's end.
        srl_refresh.setEnableLoadMoreWhenContentNotFull(true);
        srl_refresh.setEnableAutoLoadMore(false);

        adapter = new PostListAdapter(postItems, getActivity(), 200, null);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        rv_list.setAdapter(adapter);
        srl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                LogUtil.info(logTag, "LoadMore");
                // No paging info from an earlier reply means there is no next page to request, so
                // the spinner is simply closed.
                if (null != postInfo && null != menuInfo) {
                    // Load type 3 makes showDetailsList append the reply rather than replace the
                    // list.
                    presenter.loadPostList("" + menuInfo.theme_id,
                            menuInfo.type, "" + postInfo.np, 3);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                LogUtil.info(logTag, "OnRefres");
                clearPendingRequests();
                if (menuInfo == null) {
                    return;
                }
                // Page "0" with load type 2 reloads from the start and replaces the current rows.
                presenter.loadPostList("" + menuInfo.theme_id,
                        menuInfo.type, "0", 2);
            }
        });
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Glide requests pause while the list is dragged or settling and resume once it is
                // idle, so images load only when scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 空闲状态
                    if (context != null)
                        GlideUtil.resumeRequests(BdjApplication.appContext);
                    LogUtil.error("glide =========>  resumeRequests()" + String.valueOf(context) == null ? "context= null" : "context= 不为空");
                } else {
                    // 滚动时
                    if (context != null)
                        GlideUtil.pauseRequests(BdjApplication.appContext);
                    LogUtil.error("glide =========>  pauseRequests()" + String.valueOf(context) == null ? "context= null" : "context= 不为空");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rv_list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // A row that contains an AdPlayer starts playing as soon as the row is attached.
                AdPlayer adPlayer = view.findViewById(R.id.adplayer);
                if (adPlayer != null) {
                    LogUtil.info(logTag, "adPlayer != null");
                    adPlayer.startVideo();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // If the detaching row's video player holds the URL playing now, every video is
                // released unless the current player's currentScreen is 2. The return skips the
                // ad-player check that follows. The same test is then made for the row's ad
                // player.
                Jzvd jzVideo = view.findViewById(R.id.videoplayer);
                if (jzVideo != null && jzVideo.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
                    if (currentJzvd != null && currentJzvd.currentScreen != 2) {
                        Jzvd.releaseAllVideos();
                        LogUtil.info(logTag, "adPlayer != onChildViewDetachedFromWindow");
                        return;
                    }
                }

                jzVideo = view.findViewById(R.id.adplayer);
                if (jzVideo != null && jzVideo.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
                    if (currentJzvd != null && currentJzvd.currentScreen != 2) {
                        Jzvd.releaseAllVideos();
                        LogUtil.info(logTag, "adPlayer onChildViewDetachedFromWindow");
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void lazyLoad() {
        LogUtil.info(logTag, "lazyLoad()===========>");
        // Animations are loaded here, before anything can call showTipsAnimation.
        loadAnimations();
        if (null != srl_refresh) {
            // autoRefresh fires onRefresh, which requests load type 2.
            srl_refresh.autoRefresh();
        }
        // If rows remain from an earlier visit, the list jumps back to the top. The scroll is
        // posted so it runs after pending layout.
        if (null != adapter && ListUtils.size(adapter.getData()) > 0) {
            rv_list.post(new Runnable() {
                @Override
                public void run() {
                    rv_list.scrollToPosition(0);
                }
            });
        }
    }

    /**
     * 加载 动画
     */
    private void loadAnimations() {
        tipsViewOutAnim = AnimationUtils.loadAnimation(context, R.anim.anim_tips_view_out);
        tipsViewInAnim = AnimationUtils.loadAnimation(context, R.anim.anim_tips_view_in);
    }

    /**
     * Main-thread handler. Message what 1 plays the tips hide animation, and any other code is
     * ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showTipsAnimation();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 列表数据回调
     */
    @Override
    public void showDetailsList(CommunityDetailsListData data, int loadType) {
        if (!isViewReady() && !isAdded()) {
            return;
        }
        // Every reply that passes the guard hides the empty layout, even one without rows.
        if (null != rl_empty_layout) {
            rl_empty_layout.setVisibility(View.GONE);
        }
        switch (loadType) {
            // Type 2 (refresh) replaces the rows and closes the refresh spinner. Type 3
            // (load-more) appends and closes the load-more spinner. Any other type changes
            // nothing.
            case 2:
                updateList(true, data);
                if (null != data) {
                    onCountUpdated(data.info.count);
                }
                if (null != srl_refresh) {
                    srl_refresh.finishRefresh();
                }
                break;
            case 3:
                updateList(false, data);
                if (null != srl_refresh) {
                    srl_refresh.finishLoadMore();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showPageState(int loadType, int errorCode) {
        LogUtil.info(logTag, "vLoadFailure  loadType:" + loadType + "   errorCode:" + errorCode);
        if (!isViewReady() && !isAdded()) {
            return;
        }
        switch (loadType) {
            // Type 1 shows the empty layout only when the adapter holds no rows. Types 2 and 3
            // keep the current rows and show a load-failure toast.
            case 1:
                if (null != srl_refresh) {
                    srl_refresh.finishRefresh();
                }
                if (ListUtils.size(adapter.getData()) <= 0) {
                    rl_empty_layout.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (null != srl_refresh) {
                    srl_refresh.finishRefresh();
                }
                ToastUtil.showShortResId(R.string.load_fail);
                break;
            case 3:
                if (null != srl_refresh) {
                    srl_refresh.finishLoadMore();
                }
                ToastUtil.showShortResId(R.string.load_fail);
                break;
            default:
                break;
        }
    }

    /**
     * Null data or an empty list leaves both postItems and postInfo untouched, so an empty page
     * neither wipes the list nor moves the paging cursor. Example: with 10 rows, a load-more of 5
     * gives 15, and a refresh of 8 then gives 8.
     */
    private void updateList(boolean headSortType, CommunityDetailsListData data) {
        if (null != data && ListUtils.size(data.list) > 0) {
            postInfo = data.info;
            if (headSortType) {
                postItems.clear();
                postItems.addAll(data.list);
            } else {
                postItems.addAll(data.list);
            }
            // The adapter is handed the same postItems list after each change.
            adapter.setNewData(postItems);
        }
    }

    private void clearPendingRequests() {

    }

    /**
     * 刷新提示
     */
    private void showTipsAnimation() {
        // Slides tv_tips out and sets it to GONE when the animation ends, so it no longer takes up
        // space.
        if (null == tv_tips) {
            return;
        }
        tipsViewOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_tips.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv_tips.startAnimation(tipsViewOutAnim);
    }

    private void onCountUpdated(int count) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.info(logTag, "isVisibleToUser：" + isVisibleToUser);
        // Leaving the page releases every player, so none keeps playing off screen.
        if (!isVisibleToUser) {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Players are released only while the list view exists.
        if (rv_list != null) {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both spinners are ended and the layout hidden before the presenter is destroyed as the
        // view goes away.
        if (srl_refresh != null) {
            srl_refresh.finishRefresh();
            srl_refresh.finishLoadMore();
            srl_refresh.setVisibility(View.GONE);
        }
        LogUtil.info(logTag, "onDestroyView()========> 停止请求操作");
        presenter.destroy();
    }
}
