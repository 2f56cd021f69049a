/*
 * Shows the list of community themes, with an optional banner row on top, loaded by the presenter
 * through pull-to-refresh only. loadData reads theme report entries from themeList.json into a map
 * keyed by pid, then starts a refresh. Each reply to showCommunityData attaches the matching
 * report to every item by theme_id, replaces items, and asks for banners. The banner reply inserts
 * a banner item at index 0 and pushes the list to the adapter. Tapping an item reports it and
 * opens CommunityDetailsAct, and on resume the window brightness is set from the system setting
 * and BrightnessManager.
 */
package com.drararel.www.module.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drararel.www.R;
import com.drararel.www.base.BaseFrg;
import com.drararel.www.bean.BannerInfo;
import com.drararel.www.bean.CommunityData;
import com.drararel.www.bean.CommunityItem;
import com.drararel.www.bean.ThemeReport;
import com.drararel.www.module.community.present.CommunityPresenter;
import com.drararel.www.module.community.ui.ICommunityView;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.NetBroadcastReceiver;
import com.drararel.www.utils.AndroidPUtils;
import com.drararel.www.utils.BrightnessManager;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.MobclickAgentUtil;
import com.drararel.www.utils.StringUtils;
import com.drararel.www.utils.ViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(CommunityPresenter.class)
public class CommunityFrg extends BaseFrg implements ICommunityView, NetBroadcastReceiver.NetEvent {

    @BindView(R.id.rl_empty_layout)
    RelativeLayout rl_empty_layout;
    @BindView(R.id.rl_community_layout)
    RelativeLayout rl_community_layout;
    @BindView(R.id.rv_plate_list)
    RecyclerView rv_plate_list;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;
    @BindView(R.id.community)
    TextView community;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Theme reports keyed by pid, filled once from the asset file and looked up by each item's
     * theme_id.
     */
    private Map<String, ThemeReport> themeReportMap = new HashMap<>();
    private List<CommunityItem> items = new ArrayList<>();
    private CommunityAdapter adapter;
    private int currentBrightness;
    /**
     * Set by loadData so that an onStart with no items yet does not start a second refresh.
     * onStart always clears it afterwards.
     */
    private boolean skipNextRefresh;
    private boolean dataInitialized;
    @InjectPresenter
    CommunityPresenter presenter;

    @Override
    protected Object getLayoutId() {
        return R.layout.frg_main_tab_page_community;
    }

    /**
     * Items already held are pushed back to the adapter. With none, a refresh starts unless
     * loadData has just started one.
     */
    @Override
    public void onStart() {
        super.onStart();
        // onStop hides the refresh layout, so it is made visible again here.
        srl_refresh.setVisibility(View.VISIBLE);
        if (null != srl_refresh) {
            rl_empty_layout.invalidate();
        }
        if (items.size() > 0) {
            adapter.setNewData(items);
        } else {
            LogUtil.info("CommunityFrg", "重新刷新界面数据 ---- " + srl_refresh.getState());
            if (srl_refresh != null && !skipNextRefresh) {
                srl_refresh.autoRefresh();
            }
        }
        skipNextRefresh = false;
    }

    @Override
    protected void initView(View v, ViewGroup container, Bundle savedInstanceState) {
        // Adds the height from AndroidPUtils.getNotchHeight to the header's top margin. Example: a
        // margin of 10 with a notch of 24 becomes 34.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_community_layout.getLayoutParams();
        int topHeight = AndroidPUtils.getNotchHeight(getActivity());
        layoutParams.topMargin += topHeight;
        rl_community_layout.setLayoutParams(layoutParams);

        community.getPaint().setFakeBoldText(true);
        srl_refresh.setRefreshHeader(new MaterialHeader(context));
        // Load-more is off, so every request made here is a refresh with load type 2.
        srl_refresh.setEnableLoadMore(false);
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                presenter.loadCommunityList(2);// LOAD_TYPE_REFRESH
            }
        });
        adapter = new CommunityAdapter(items);
        rv_plate_list.setLayoutManager(new LinearLayoutManager(context));
        rv_plate_list.setAdapter(adapter);
        rv_plate_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 空闲状态
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 滚动时
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 惯性滑动时
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommunityItem item = ((CommunityItem) adapter.getItem(position));
                // The tap is reported only for items that got a themeReport in bindThemeReports.
                // The whole item is passed on under "community_item".
                if (null != item.themeReport) {
                    MobclickAgentUtil.getInstance().reportEvent(context, item.themeReport.preport, item.themeReport.pname);
                }
                Intent intent = new Intent(context, CommunityDetailsAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("community_item", item);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        loadThemeReports();
        skipNextRefresh = true;
        dataInitialized = true;
        if (null != srl_refresh) {
            srl_refresh.autoRefresh();
        }
    }

    /**
     * 读取圈子统计数据
     */
    private void loadThemeReports() {
        // A later entry with the same pid replaces the earlier one in the map.
        String themeListString = StringUtils.readAssetAsString(getActivity(), "themeList.json");
        List<ThemeReport> themeReports = GsonUtil.jsonToList(themeListString, ThemeReport.class);
        LogUtil.info("CommunityFrg", "themeList.size():" + themeReports.size());
        for (ThemeReport report : themeReports) {
            themeReportMap.put(report.pid, report);
        }
    }

    /**
     * 数据回调
     */
    @Override
    public void showCommunityData(CommunityData data, int loadType) {
        // With no data or an empty list, the spinner closes and the empty layout shows, while
        // items already held stay as they were.
        if (null == data || ListUtils.size(data.list) <= 0) {
            if (null != srl_refresh) {
                srl_refresh.finishRefresh();
            }
            if (null != rl_empty_layout) {
                rl_empty_layout.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Only load types 1 and 2 close the spinner here.
        if ((loadType == 1 || loadType == 2) && null != srl_refresh) {
            srl_refresh.finishRefresh();
        }
        // Items are replaced but the adapter is not told here. showBanners, showPageCount or
        // onStart push items to it later.
        if (null != rl_empty_layout && data.list.size() > 0) {
            bindThemeReports(data);
            items.clear();
            items.addAll(data.list);
            presenter.loadBanners();
            rl_empty_layout.setVisibility(View.GONE);
        }
    }

    private void bindThemeReports(CommunityData data) {
        for (CommunityItem item : data.list) {
            // An item with no matching pid keeps whatever themeReport it already had.
            if (themeReportMap.containsKey(item.theme_id)) {
                item.themeReport = themeReportMap.get(item.theme_id);
            }
        }
    }

    /**
     * 加载状态
     */
    @Override
    public void showLoadState(int loadType, int errorCode) {
        // On failure the current rows stay, and the empty layout shows only when the adapter has
        // none.
        if (null != srl_refresh) {
            srl_refresh.finishRefresh();
        }
        if (ListUtils.size(adapter.getData()) == 0
                && null != rl_empty_layout) {
            rl_empty_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * banners 数据
     */
    @Override
    public void showBanners(List<BannerInfo> bannerList) {
        // An empty banner list adds nothing, and in that case the spinner is not closed here.
        if (ListUtils.size(bannerList) == 0) {
            return;
        }
        CommunityItem item = new CommunityItem();
        item.isBanner = true;
        item.bannerList = bannerList;
        // showCommunityData clears items before it asks for banners, so the banner row lands on
        // top of the fresh list.
        items.add(0, item);
        adapter.setNewData(items);
        if (null != srl_refresh) {
            srl_refresh.finishRefresh();
        }
    }

    @Override
    public void showPageCount(int count) {
        if (ListUtils.size(items) == 0) {
            return;
        }
        adapter.setNewData(items);
        srl_refresh.finishRefresh();
    }

    @OnClick({R.id.community_top_search})
    public void onClickView(View view) {
        // Taps within 1500 ms of the previous one are ignored.
        if (ViewUtils.isFastClickWithin(1500)) {
            return;
        }
        switch (view.getId()) {
            case R.id.community_top_search:
                startActivity(new Intent(getContext(), CommunitySearchAct.class));
                break;
            default:
                break;
        }
    }

    /**
     * Starts a refresh only when the adapter shows no rows and the refresh layout is still bound.
     */
    public void autoRefreshIfEmpty() {
        if (null != adapter && ListUtils.size(adapter.getData()) <= 0) {
            if (null == srl_refresh) {
                return;
            }
            srl_refresh.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The binding assigns the views and wires the search button. Its Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != srl_refresh) {
            srl_refresh.finishRefresh();
            srl_refresh.finishLoadMore();
        }
        // Hidden until the next onStart makes it visible again.
        srl_refresh.setVisibility(View.GONE);
        srl_refresh.finishRefresh();
        srl_refresh.finishLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the manager off, its mode becomes the system brightness and the window follows the
        // system (-1). With it on, the stored mode is capped at the system value, then mode is
        // overwritten with the system value, and the window gets half the capped value. Example:
        // mode 200, system 120 gives current 120 and a window value of 60.
        if (!BrightnessManager.getInstance().enabled) {
            // Brightness manager is not enabled, set app brightness by default System ratio
            int systemRatio = getSystemBrightness();
            BrightnessManager.getInstance().mode = systemRatio;
            setScreenBrightness(-1);
        } else {
            //BrightnessManager enabled, BrightnessMode can not more than SystemMode
            currentBrightness = BrightnessManager.getInstance().mode;
            int systemRatio = getSystemBrightness();
            if (currentBrightness > systemRatio) currentBrightness = systemRatio;
            BrightnessManager.getInstance().mode = systemRatio;
            setScreenBrightness(currentBrightness / 2);
        }
    }

    @Override
    public void setScreenBrightness(int brightness) {
        Window mWindow = ((Activity) context).getWindow();
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        // -1 returns control to the system. Any other value of 0 or less becomes 1, then the value
        // is scaled by 255, so 60 gives about 0.235.
        if (brightness == -1) {
            mLayoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            if (brightness <= 0) {
                brightness = 1;
            }
            mLayoutParams.screenBrightness = (float) brightness / 255f;
        }
        mWindow.setAttributes(mLayoutParams);
    }

    private int getSystemBrightness() {
        int systemBrightness = 0;
        try {
            // If the setting is missing, the stack trace is printed and 0 is returned.
            systemBrightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. Calling unbind a second time would throw.
        unbinder.unbind();
        LogUtil.info("CommunityFrg", "srlRefresh is null " + (srl_refresh == null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNetworkChanged(int type) {
    }

    private Boolean userVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            userVisible = false;
        }
        LogUtil.info("CommunityFrg", "isVisibleToUser：" + isVisibleToUser);
    }
}
