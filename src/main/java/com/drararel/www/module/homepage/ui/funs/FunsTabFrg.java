/*
 * Hosts the entertainment section. It asks the presenter for the list of tabs and, when they
 * arrive, builds a ViewPager with one FunsArticleFrg page per tab, linked to a TabLayout. Tabs are
 * requested from onStart and again whenever the fragment becomes visible to the user. Each answer
 * through showTabs builds a new adapter for the pager. The view fields are bound in onCreateView
 * and cleared in onDestroyView, and once they are cleared showTabs returns early.
 */
package com.drararel.www.module.homepage.ui.funs;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drararel.www.R;
import com.drararel.www.base.BaseFragment;
import com.drararel.www.base.BasePresenter;
import com.drararel.www.bean.FunsTabBean;
import com.drararel.www.bean.Submenus;
import com.drararel.www.module.homepage.iview.IFunsTabView;
import com.drararel.www.module.homepage.present.FunsTabPresenter;
import com.drararel.www.net.util.LogUtil;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class FunsTabFrg extends BaseFragment implements IFunsTabView, OnTabSelectListener {
    @BindView(R.id.funsTabLayout)
    TabLayout funsTabLayout;
    @BindView(R.id.funs_viewPager)
    ViewPager funsViewPager;
    @BindView(R.id.funsLinearLayout)
    LinearLayout funsLinearLayout;
    private FunsTabAdapter adapter;
    private Submenus submenu;
    Unbinder unbinder;
    private FunsTabPresenter presenter3;
    private ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static FunsTabFrg newInstance(Submenus submenu) {
        FunsTabFrg fragment = new FunsTabFrg();
        fragment.submenu = submenu;
        return fragment;
    }

    protected FunsTabPresenter newPresenter() {
        // Typed reference to the presenter that is also returned to BaseFragment; loadTabs uses
        // it.
        return presenter3 = new FunsTabPresenter(this);
    }


    @Override
    protected int getLayout() {
        return R.layout.frg_main_tab_page_funs;
    }

    /**
     * Left empty, since loading starts from onStart and setUserVisibleHint.
     */
    @Override
    protected void initData() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.info("FunsTabFrg", "isVisibleToUser：" + isVisibleToUser);
        // Only the switch to visible sends a request. Together with onStart, this can load the
        // tabs more than once, and each answer rebuilds the pager.
        if (isVisibleToUser) {
            loadTabs();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loadTabs();
    }


    public void loadTabs() {
        presenter3.loadFunsTab();
    }

    @Override
    public void showTabs(List<FunsTabBean.DataBean> tabs) {
        LogUtil.info("FunsTabFrg", "娱乐frgement tab 数据加载成功 " + tabs.toString());
        // An answer that arrives after onDestroyView finds the fields nulled by unbind and is
        // ignored.
        if (funsLinearLayout == null) {
            return;
        }
        if (tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).getName() == null || tabs.get(i).getName().equals("")) {
                    funsTabLayout.newTab().setText("娱乐");
                    funsTabLayout.newTab().setText("游戏");
                    funsTabLayout.newTab().setText("社会");
                    funsTabLayout.newTab().setText("美食");
                    funsTabLayout.newTab().setText("旅游");
                    funsTabLayout.newTab().setText("猎奇");
                    funsTabLayout.newTab().setText("科技");
                    funsTabLayout.newTab().setText("文化");
                } else {
                    funsTabLayout.newTab().setText(tabs.get(i).getName());
                }
            }
        }
        // Keeps two pages on each side of the current one alive, so their article lists are not
        // rebuilt when the user swipes between nearby tabs.
        funsViewPager.setOffscreenPageLimit(2);
        funsTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        adapter = new FunsTabAdapter(getChildFragmentManager(), tabs);
        funsViewPager.setAdapter(adapter);
        // setupWithViewPager fills the TabLayout with one tab per page, titled by getPageTitle.
        funsTabLayout.setupWithViewPager(funsViewPager);
    }


    /**
     * The constructor copies the given tabs into the adapter's own list, so later changes to the
     * caller's list do not change getCount.
     */
    private class FunsTabAdapter extends FragmentPagerAdapter {
        private List<FunsTabBean.DataBean> tabs;

        public FunsTabAdapter(FragmentManager fm, List<FunsTabBean.DataBean> tabs) {
            super(fm);
            if (this.tabs == null) {
                this.tabs = new ArrayList<>();
            }
            this.tabs.addAll(tabs);
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the tab's name as given, which may be null or empty.
            return tabs.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment
            // for that position yet. Each new page receives its tab's id through newInstance.
            return FunsArticleFrg.newInstance(tabs.get(position));
        }

    }

    @Override
    public void showErrorCode(int errorcode) {
        LogUtil.info("FunsTabFrg", "娱乐frgement tab 数据加载 失败 " + errorcode);
    }


    /**
     * Logs only; switching pages comes from the link that setupWithViewPager makes between the
     * TabLayout and the ViewPager.
     */
    @Override
    public void onTabSelect(int position) {
        LogUtil.info("FunsTabFrg", "onTabSelect:" + position);
    }

    @Override
    public void onTabReselect(int position) {
        LogUtil.info("FunsTabFrg", "onTabReselect:" + position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


}
