/*
 * Shows one tab's feed of posts in a pull-to-refresh RecyclerView. It fetches pages through
 * PostPresenter and splices native ads into the list at the position each ad reports. Refresh and
 * load-more gestures each start a post request and, when needed, an ad request; both answers end
 * up filling the shared postItems list and rebinding the adapter, while hasAdResult, adRefs and
 * adInsertIndex track how far ad placement has got. EventBus events update or delete posts in
 * place, and video players are started or released as rows attach, detach or the tab loses
 * visibility. EventBus registration happens in initView and is undone in onDestroy.
 */
package com.drararel.www.module.homepage.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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

import com.drararel.www.R;
import com.drararel.www.base.LazyLoadBaseFrg;
import com.drararel.www.bean.PostData;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.Submenus;
import com.drararel.www.bean.report.PostShow;
import com.drararel.www.eventbus.ModifyUserEvent;
import com.drararel.www.eventbus.PostItemEvent;
import com.drararel.www.eventbus.RemovePostEvent;
import com.drararel.www.module.homepage.adapter.PostListAdapter;
import com.drararel.www.module.homepage.iview.IPostView;
import com.drararel.www.module.homepage.present.PostPresenter;
import com.drararel.www.module.manager.ReportManager;
import com.drararel.www.module.my.present.PostListPresenter;
import com.drararel.www.module.my.ui.IPostListView;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.NetBroadcastReceiver;
import com.drararel.www.player.AdPlayer;
import com.drararel.www.publish.PublishHeadView;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.widget.ClassicsFooter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.exception.ErrorCode;
import com.zaldarel.ads.nati.NativeADListener;
import com.zaldarel.ads.nati.NativeAd;
import com.zaldarel.ads.nati.NativeAdRef;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter({PostPresenter.class, PostListPresenter.class})
@SuppressLint("ValidFragment")
public class PostListFrg extends LazyLoadBaseFrg implements IPostView, IPostListView, NetBroadcastReceiver.NetEvent {
    @InjectPresenter
    PostPresenter postPresenter;
    @InjectPresenter
    PostListPresenter postListPresenter;
    private String logTag = "PostListFrg";
    // The tab being shown; its url drives every feed request and its name is handed to the
    // adapter. It is set by newInstance and restored from saved state under "tab".
    private Submenus submenu;
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    // Single list shared with the adapter: posts and inserted ad wrapper items live here in
    // display order, and every load mode changes it before calling setNewData.
    private List<PostItem> postItems = new ArrayList<>();
    private PostListAdapter adapter;
    @BindView(R.id.rl_empty_layout)
    RelativeLayout rl_empty_layout;
    // Loaded in lazyLoad through initAnimations.
    private Animation tipsInAnim, tipsOutAnim;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;
    // Load mode of the last page that arrived while the ad answer was still pending; loadSuccess
    // reads it to decide whether ad placement restarts from the first ad.
    private int loadType;
    private final int firstLoadType = 1;

    @BindView(R.id.tv_tips)
    TextView tv_tips;
    // True from initView until the first onStart, so that first start does not begin a second
    // automatic refresh on top of the one lazyLoad starts.
    private boolean skipStartRefresh;

    private PublishHeadView publishHeadView;
    // Adapter position of the post whose deletion is pending; only the latest request's position
    // is kept until showDeleteResult uses it.
    private int removedPosition = -1;
    // Index into adRefs of the next ad not yet placed; insertAdItems advances it so ads placed on
    // an earlier page are not inserted again when more posts are appended.
    int adInsertIndex = 0;
    private Boolean userVisible = false;
    // Becomes true once the current ad request has succeeded or failed, or at once when ads are
    // disabled. Refresh, and load-more when no ads are held, reset it before asking again.
    private boolean hasAdResult;
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
    private boolean hasPendingAd = false;
    // Ads from the last successful request; each carries the list index it wants through
    // getPosition.
    private List<NativeAdRef> adRefs;

    public PostListFrg() {
    }

    // Sets submenu on the instance directly rather than through arguments, so after a recreation
    // it comes back only through onSaveInstanceState and onViewStateRestored.
    public static PostListFrg newInstance(Submenus submenu) {
        PostListFrg fragment = new PostListFrg();
        fragment.submenu = submenu;
        return fragment;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.frg_list_post;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        skipStartRefresh = true;
        srl_refresh.setRefreshHeader(new MaterialHeader(context));
        srl_refresh.setRefreshFooter(new ClassicsFooter(context));
        // Load-more stays off until setPostData has applied a first page.
        srl_refresh.setEnableLoadMore(false);

        srl_refresh.setEnableLoadMoreWhenContentNotFull(true);
        srl_refresh.setEnableAutoLoadMore(false);
        // The 100 matches the extra value that removeHomePostEvent requires before acting on a
        // delete event.
        adapter = new PostListAdapter(postItems, getActivity(), 100, (submenu == null ? "" : submenu.name));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        // When scrolling settles, walks the visible positions from first to last. Rows of type 3
        // or 4 get a PostShow whose type comes from ReportManager for that post; types 9 and 10
        // are passed over.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager!=null) {
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    ScreenUtils.getScreenSize(getActivity());
                    for (int i = firstItem; i <= lastItem; i++) {
                        // stop scanning once a video item is less than half visible
                        if (layoutManager!=null&&layoutManager.getChildAt(i)!=null) {
                            View videoplayView = layoutManager.getChildAt(i).findViewById(R.id.videoplayer);
                            if (videoplayView != null) {
                                Rect rect = new Rect();
                                videoplayView = layoutManager.findViewByPosition(i);
                                videoplayView.getLocalVisibleRect(rect);
                                int videoheight = videoplayView.getHeight();
                                // getVisibleRatio returns 0 to 100; a value below 50 returns from
                                // the whole listener, so later rows in the range are not examined.
                                int ratio = getVisibleRatio(videoplayView);
                                if (ratio < 50) {
                                    return;
                                }
                            }
                        }

                        BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder != null) {
                            int itemType = viewHolder.getItemViewType();
                            LogUtil.debug(logTag, "itemType:" + itemType);
                            if (!(itemType == 9 || itemType == 10)) {
                                switch (itemType) {
                                    case 3:
                                        PostItem postItem = (PostItem) adapter.getItem(i);
                                        PostShow postShow = new PostShow();
                                        postShow.setType(ReportManager.shareInstance().getReportType(postItem.type, postItem));
                                        break;
                                    case 4:
                                        PostItem postItem2 = (PostItem) adapter.getItem(i);
                                        PostShow postShow2 = new PostShow();
                                        postShow2.setType(ReportManager.shareInstance().getReportType(postItem2.type, postItem2));
                                        LogUtil.debug(logTag, "id:" + postItem2.id);
                                        break;
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // Load-more drops any cached page and requests ads only when none are held, then requests
        // page mode 3 from the tab url. Without a submenu, no page is requested.
        srl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                LogUtil.info(logTag, "LoadMore " + srl_refresh.getState());
                cachedPostData = null;
                if (adRefs == null || adRefs.size() == 0) {
                    hasAdResult = false;
                    loadNativeAd();
                }
                if (submenu == null) {
                    return;
                }
                postPresenter.loadNetPost(submenu.url, 3);
            }
        });
        // Refresh discards held ads and asks for a new batch before requesting posts. Mode 1 is
        // requested when the presenter's loadMode is 4; otherwise mode 2 is requested.
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                LogUtil.info(logTag, "OnRefres");
                cachedPostData = null;
                if (adRefs != null) {
                    adRefs.clear();
                }
                hasAdResult = false;
                loadNativeAd();
                if (submenu == null || TextUtils.isEmpty(submenu.url)) {
                    return;
                }
                if (postPresenter.loadMode == 4) {
                    postPresenter.loadNetPost(submenu.url, 1);
                    LogUtil.info(logTag, "loadNetPost start");
                } else {
                    postPresenter.loadNetPost(submenu.url, 2);
                    LogUtil.info(logTag, "loadNetPost start");
                }
            }
        });

        // Ad players start as soon as their row is attached. On detach, if the row's player holds
        // the currently playing url, all videos are released, unless the playing player's
        // currentScreen is 2.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                AdPlayer adPlayer = view.findViewById(R.id.adplayer);
                if (adPlayer != null) {
                    LogUtil.info(logTag, "adPlayer != null");
                    adPlayer.startVideo();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd videoPlayer = view.findViewById(R.id.videoplayer);
                if (videoPlayer != null && videoPlayer.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd playing_jzvd = JzvdMgr.getCurrentJzvd();
                    if (playing_jzvd != null && playing_jzvd.currentScreen != 2) {
                        Jzvd.releaseAllVideos();
                        // Once videos are released for the regular player, the ad player check is
                        // skipped.
                        return;
                    }
                }

                videoPlayer = view.findViewById(R.id.adplayer);
                if (videoPlayer != null && videoPlayer.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd playing_jzvd = JzvdMgr.getCurrentJzvd();
                    if (playing_jzvd != null && playing_jzvd.currentScreen != 2) {
                        Jzvd.releaseAllVideos();
                    }

                }
            }
        });
        EventBus.getDefault().register(this);
    }

    // Returns how much of a view is visible, as a percentage from 0 to 100, using the rectangle
    // getLocalVisibleRect gives in the view's own coordinates. If the top is clipped, rect.top is
    // the hidden part: height 400 and top 100 give (400-100)*100/400 = 75. If the bottom is
    // clipped, rect.bottom is the visible part: bottom 150 gives 37 by integer division. A fully
    // shown view gives 100, and a view with nothing visible gives 0.
    private int getVisibleRatio(View videoplayView) {
        Rect rect = new Rect();
        int ratio = 0;
        if (videoplayView.getLocalVisibleRect(rect)) {
            int videoheight = videoplayView.getHeight();
            if (isTopVisible(rect)) {
                ratio = (videoheight - rect.top) * 100 / videoheight;
            } else if (isBottomVisible(rect, videoheight)) {
                ratio = rect.bottom * 100 / videoheight;
            } else {
                ratio = 100;
            }
        }
        return ratio;
    }

    private boolean isBottomVisible(Rect rect, int videoheight) {
        // The bottom counts as clipped when the visible rect ends strictly between 0 and the full
        // height.
        return rect.bottom > 0 && rect.bottom < videoheight;
    }

    private boolean isTopVisible(Rect rect) {
        return rect.top > 0;
    }


    @Override
    public void lazyLoad() {
        try {
            if (submenu == null) {
                return;
            }
            LogUtil.info(logTag, "lazyLoad()===========>");
            initAnimations();
            if (submenu == null || TextUtils.isEmpty(submenu.url)) {
                return;
            }
            postPresenter.loadPosts(submenu.url);
            if (srl_refresh != null) {
                srl_refresh.autoRefresh();
            }
            if (adapter != null) {
                if (ListUtils.size(adapter.getData()) > 0) {
                    if (recyclerView == null) {
                        return;
                    }
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.scrollToPosition(0);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAnimations() {
        tipsOutAnim = AnimationUtils.loadAnimation(context, R.anim.anim_tips_view_out);
        tipsInAnim = AnimationUtils.loadAnimation(context, R.anim.anim_tips_view_in);
    }


    // Shows the refresh layout again after onStop hid it. Existing posts are rebound; if the list
    // is empty and this is not the first start, a refresh begins instead.
    @Override
    public void onStart() {
        super.onStart();

        srl_refresh.setVisibility(View.VISIBLE);
        if (postItems.size() > 0) {
            if (adapter != null) {
                adapter.setNewData(postItems);
            }
        } else {
            LogUtil.info(logTag, "重新刷新界面数据");
            if (srl_refresh != null && !skipStartRefresh) {
                srl_refresh.autoRefresh();
            }
        }
        skipStartRefresh = false;
    }

    // Ends any running refresh or load-more indicator and hides the layout until onStart shows it
    // again.
    @Override
    public void onStop() {
        super.onStop();
        LogUtil.info(logTag, "onStop");
        if (srl_refresh != null) {
            srl_refresh.finishRefresh();
            srl_refresh.finishLoadMore();
        }
        srl_refresh.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (publishHeadView != null) {
            publishHeadView.cancel();
        }
    }

    // Saves submenu under "tab" because newInstance keeps it only in a field; a failure to store
    // it is ignored.
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {

            try {
                outState.putSerializable("tab", submenu);
            } catch (Exception e) {
            }
        }
    }

    // Reads submenu back under the same key; a failure leaves the current value in place.
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                submenu = (Submenus) savedInstanceState.getSerializable("tab");
            } catch (Exception e) {
            }
        }
    }

    // On an event of type 1, rebinds the current posts so rows redraw; other types and an empty
    // list are ignored.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ModifyUserEvent(ModifyUserEvent event) {
        if (event.type == 1) {
            if (adapter != null) {
                if (ListUtils.size(postItems) > 0) {
                    adapter.setNewData(postItems);
                }
            }
        }
    }

    @Override
    public void onPostsLoaded(int loadType, PostData postData) {

    }

    @Override
    public void onCollectedPostsLoaded(int loadType, PostData postData) {

    }

    @Override
    public void showError(int which, int position, String content) {

    }

    // Requests native ads after clearing any that are held. When ads are disabled, it marks the ad
    // answer as received and returns. On success the new ads replace adRefs, placement restarts
    // from the first ad unless the last cached page was load-more (mode 3), and the ads are
    // spliced into the current posts. On failure only hasAdResult is set, so pages are shown
    // without ads.
    private void loadNativeAd() {
        LogUtil.info(logTag, "帖子流 广告  getAd");
        if (CommonUtil.isAdDisabled()) {
            hasAdResult = true;
            return;
        }
        if (ListUtils.size(adRefs) > 0) {
            adRefs.clear();
        }
        new NativeAd(getActivity())
                .loadAd("YOUR_NATIVE_AD_ID", new NativeADListener() {
                    @Override
                    public void loadSuccess(List<NativeAdRef> list) {
                        adRefs = list;
                        hasAdResult = true;
                        if (loadType != 3) {
                            adInsertIndex = 0;
                        }
                        insertAdItems(postItems);
                        adapter.setNewData(postItems);
                    }

                    @Override
                    public void loadFailure(ErrorCode errorCode) {
                        hasAdResult = true;
                        LogUtil.info(logTag, "getAd  loadFailure:" + errorCode + "mPostData != null: " + (cachedPostData != null));
                    }

                    @Override
                    public void preLoad(List<AdItem> list) {

                    }

                    @Override
                    public void onADSkip(AdItem adItem) {
                    }
                });
    }

    // Walks adRefs from adInsertIndex, wrapping each ad in a PostItem typed "post_ad_video" for a
    // "movie" resource and "post_ad_image" otherwise, and inserts it at the ad's own position. It
    // stops at the first ad whose position is past the last index, leaving that ad and later ones
    // for a longer list. Example: with 20 posts and ads at 3, 10 and 25, it inserts at 3 (21
    // items) and 10 (22 items), then stops because 25 > 21, with adInsertIndex at 2. After
    // load-more makes 42 items, the loop resumes at the third ad and inserts it at 25.
    private void insertAdItems(List<PostItem> postItems) {
        if (ListUtils.size(adRefs) > 0) {
            for (int i = adInsertIndex; i < adRefs.size(); i++) {
                NativeAdRef adRef = adRefs.get(i);
                int index = adRef.getPosition();
                if (index > postItems.size() - 1) {
                    break;
                }
                PostItem postItem = new PostItem();
                postItem.adRef = adRef;
                if ("movie".equals(adRef.getResType())) {
                    postItem.type = "post_ad_video";
                } else {
                    postItem.type = "post_ad_image";
                }
                Log.d("1111", "postItem.type:" + adRef.getResType());
                postItems.add(index, postItem);
                adInsertIndex++;
            }

        }
    }

    // Last page received while the ad request was unanswered; cleared at each refresh and
    // load-more.
    private PostData cachedPostData;

    @Override
    public void showPostData(PostData postData, int loadMode) {
        LogUtil.info(logTag, "vLoadSuccess  hasAdResult:" + hasAdResult + "  loadType:" + loadMode + " postData == null: " + (postData == null));
        if (postData == null) {
            return;
        }
        if (loadMode == 4) {
            setPostData(postData, loadMode);
        } else {
            if (!hasAdResult) {
                cachedPostData = postData;
                this.loadType = loadMode;
            }
            if (loadMode == 3) {
                if (srl_refresh != null) {
                    srl_refresh.finishLoadMore();
                }
            }
            if (loadMode == 3) {
                List<PostItem> items = filterNewPosts(postData.list);
                postData.list = items;
            }
            setPostData(postData, loadMode);
        }
    }

    // Applies a page by mode. Modes 1 and 2 replace the list with a non-empty page, restart ad
    // placement from the first ad, scroll to the top and end the refresh. Mode 3 appends a
    // non-empty page and places any remaining ads. Mode 4 appends without placing ads and scrolls
    // to the top. An empty page in modes 1 to 3 leaves the list unchanged, and nothing is applied
    // once the activity is gone or finishing.
    private void setPostData(PostData postData, int loadType) {
        LogUtil.info(logTag, "setPostData begin");
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        switch (loadType) {

            case 1:
                LogUtil.info(logTag, "setPostData LOAD_FIRST");
                if (ListUtils.size(postData.list) > 0) {
                    postItems.clear();
                    postItems.addAll(postData.list);
                    adInsertIndex = 0;
                    insertAdItems(postItems);
                    adapter.setNewData(postItems);
                    recyclerView.scrollToPosition(0);
                    srl_refresh.finishRefresh();
                }
                LogUtil.info(logTag, "setPostData end");
                break;
            case 2:
                if (ListUtils.size(postData.list) > 0) {
                    postItems.clear();
                    postItems.addAll(postData.list);
                    adInsertIndex = 0;
                    insertAdItems(postItems);
                    adapter.setNewData(postItems);
                    recyclerView.scrollToPosition(0);
                    srl_refresh.finishRefresh();
                    LogUtil.info(logTag, "setPostData end");
                }
                break;
            case 3:
                if (ListUtils.size(postData.list) > 0) {
                    postItems.addAll(postData.list);
                    insertAdItems(postItems);
                    adapter.setNewData(postItems);
                    srl_refresh.finishLoadMore();
                }
                LogUtil.info(logTag, "setPostData end");
                break;
            case 4:
                postItems.addAll(postData.list);
                adapter.setNewData(postItems);
                recyclerView.scrollToPosition(0);
                LogUtil.info(logTag, "setPostData end");
                break;

        }
        // Load-more, off since initView, is enabled once any page reaches this point, and the
        // empty view is hidden.
        srl_refresh.setEnableLoadMore(true);
        if (rl_empty_layout != null) {
            rl_empty_layout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPositionChanged(int loadMode, int errorCode) {
        LogUtil.info(logTag, "vLoadFailure  loadType:" + loadMode + "   errorCode:" + errorCode);
        if (errorCode == 403) {
            postPresenter.loadNetPost(submenu.url, loadMode);
        } else {
            switch (loadMode) {

                case 1:
                    if (srl_refresh != null) {
                        srl_refresh.finishRefresh();
                    }

                    if (ListUtils.size(adapter.getData()) <= 0) {
                        if (rl_empty_layout != null) {
                            rl_empty_layout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 2:
                    if (srl_refresh != null) {
                        srl_refresh.finishRefresh();
                    }
                    break;
                case 3:
                    if (srl_refresh != null) {
                        srl_refresh.finishLoadMore();
                    }
                    break;
            }
        }
    }

    // Returns, in their original order, the posts of list that postItems does not already contain
    // by equals.
    private List<PostItem> filterNewPosts(List<PostItem> list) {
        List<PostItem> oldList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PostItem postItem = list.get(i);
            if (!postItems.contains(postItem)) {
                oldList.add(postItem);
            }
        }
        return oldList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeHomePostEvent(RemovePostEvent event) {
        if (event == null) {
            return;
        }
        if (event.extra != 100) {
            return;
        }
        if (event.postItem == null) {
            return;
        }
        if (TextUtils.isEmpty(event.postItem.id)) {
            return;
        }
        removedPosition = event.position;
        postListPresenter.deletePost(event.postItem.id);
    }

    @Override
    public void showDeleteResult(boolean isSuccess, String errorMSg) {
        if (isSuccess) {
            adapter.remove(removedPosition);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        LogUtil.info(logTag, "isVisibleToUser：" + isVisibleToUser);
        if (!isVisibleToUser) {
            Jzvd.releaseAllVideos();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1212) {
            if (resultCode == Activity.RESULT_OK) {
                showPublishHead(data);
            }
        }
    }

    // Jumps without animation, and only when the adapter reports rows; BaseQuickAdapter's
    // getItemCount includes header views.
    public void scrollToTop() {
        if (recyclerView != null) {
            if (adapter == null) {
                return;
            }
            if (adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    // With needRefresh true it always refreshes; otherwise it refreshes only when the adapter
    // holds no posts.
    public void autoRefresh(boolean needRefresh) {
        if (needRefresh) {
            if (srl_refresh != null) {
                srl_refresh.autoRefresh();
            }
        } else {
            if (adapter != null) {
                if (ListUtils.size(adapter.getData()) == 0) {
                    if (srl_refresh != null) {
                        srl_refresh.autoRefresh();
                    }
                }
            }

        }
    }

    @Override
    public void onNetworkChanged(int netWorkType) {

    }

    // Adds a PublishHeadView built from the publish result intent as a list header and scrolls up
    // to it. When it reports onPublished, it removes itself and clears the field, so
    // isPublishHeadNull becomes true. If it is still present in onDestroy, it is cancelled there.
    public void showPublishHead(Intent data) {
        if (adapter != null) {
            publishHeadView = new PublishHeadView(context);
            publishHeadView.handleIntent(data);
            publishHeadView.setListener(new PublishHeadView.PublishListener() {
                @Override
                public void onPublished() {
                    adapter.removeHeaderView(publishHeadView);
                    publishHeadView = null;
                }
            });
            adapter.addHeaderView(publishHeadView);
            scrollToTop();
        }
    }


    public boolean isPublishHeadNull() {
        return publishHeadView == null;
    }

    // Ad wrapper items count too, since they live in postItems.
    public boolean isPostListEmpty() {
        return ListUtils.size(postItems) <= 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PostItemEvent(PostItemEvent postItemEvent) {
        Log.d("eventbus通知", "点赞帖子内容:" + postItemEvent.postItem.text);
        int change = postItems.indexOf(postItemEvent.postItem);
        // the post may belong to another list
        if (change < 0) {
            return;
        }
        PostItem appItem = postItems.get(change);
        appItem.attitude = postItemEvent.postItem.attitude;
        appItem.is_bookmark = postItemEvent.postItem.is_bookmark;
        appItem.up = postItemEvent.postItem.up;
        adapter.setNewData(postItems);
    }
}
