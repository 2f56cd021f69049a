/*
 * Shows one community's detail screen. It reads a serialized CommunityItem from the launching
 * intent and fills the header with that item's image, name and description. It then builds three
 * tabs, each a CommunityDetailsListFrg for the item's theme_id with its own sort key. The pager
 * adapter reads the fragments and menus lists directly, so setupTabs fills them before attaching
 * the adapter. pagerAdapter is created in initView, so initView must have run before setupTabs
 * uses it.
 */
package com.drararel.www.module.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.bean.CommunityItem;
import com.drararel.www.bean.MenuInfo;
import com.drararel.www.utils.AndroidPUtils;
import com.drararel.www.utils.AnimationUtils;
import com.drararel.www.utils.DensityUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.widget.preview.HackyViewPager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class CommunityDetailsAct extends SwipeBackAppAct implements OnTabSelectListener {
    @BindView(R.id.iv_header_bg)
    ImageView iv_header_bg;
    @BindView(R.id.iv_header_logo)
    ImageView iv_header_logo;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.tv_header_desc)
    TextView tv_header_desc;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.rl_back_layout)
    RelativeLayout rl_back_layout;
    @BindView(R.id.vp)
    HackyViewPager vp;

    /**
     * Filled by setupTabs. The pager adapter takes its count and its pages from this list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private PagerAdapter pagerAdapter;
    private CommunityItem item;
    /**
     * Holds the tab titles and per-tab parameters. Entry i here belongs to fragment i.
     */
    private List<MenuInfo> menus = new ArrayList<>();

    @Override
    protected Object createContentView() {
        return R.layout.act_community_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 顶部边距加上状态栏高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_back_layout.getLayoutParams();
        // Adds the status bar height to the back button's top margin so that the button sits below
        // the status bar.
        layoutParams.topMargin += AndroidPUtils.getStatusBarHeight(context);
        rl_back_layout.setLayoutParams(layoutParams);

        // The adapter exists before any fragments do and shows them once setupTabs fills the list.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        tabLayout.setOnTabSelectListener(this);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.color_00000000;
    }

    @Override
    protected boolean isStatusBarDarkMode() {
        return false;
    }

    @OnClick(R.id.rl_back_layout)
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_back_layout:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void initData() {
        // item stays null when there is no intent, no extras or no community_item entry. Both
        // loaders below then return without touching the views.
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle)
                item = (CommunityItem) bundle.getSerializable("community_item");
        }
        getScreenBrightness();
        initMenus();
    }

    private void getScreenBrightness() {
        // Fills the header from item. With an image_list URL it loads a rounded logo and a blurred
        // background sized to the screen width and the background's layout height. Otherwise both
        // the logo and the background show the default drawable.
        if (null == item) return;
        if (!TextUtils.isEmpty(item.image_list)) {
            if (null != context)
                GlideUtil.loadRoundedImage(context, item.image_list, iv_header_logo);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_header_bg.getLayoutParams();
            int viewWidth = DensityUtil.getScreenSize(context)[0];
            // The height is read from the layout params as declared, not from a measurement.
            int viewHeight = layoutParams.height;
            if (null != context)
                GlideUtil.loadSizedBlurredImage(context, item.image_list, iv_header_bg, viewWidth, viewHeight, 0, new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Returning false leaves a failed load to Glide's normal handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // Clears any running animation before attaching a 1000 ms fade from 0 to
                        // full opacity. Returning false still lets Glide set the image on the
                        // view.
                        iv_header_bg.clearAnimation();
                        iv_header_bg.setAnimation(AnimationUtils.createAlphaAnimation(0.0F, 1.0F, 1000));
                        return false;
                    }
                });
        } else {
            if (null != context)
            GlideUtil.loadRoundedResource(context, R.drawable.post_tag_default_big_icon, iv_header_logo);
            iv_header_bg.setBackgroundResource(R.drawable.post_tag_default_big_icon);
        }
        tv_header_name.setText(TextUtils.isEmpty(item.theme_name) ? "" : item.theme_name);
        String desc = item.info;
        // Falls back from info to tail, then to an empty string. For example, if info is empty and
        // tail is "abc", the header shows "abc".
        if (TextUtils.isEmpty(desc))
            desc = item.tail;
        tv_header_desc.setText(TextUtils.isEmpty(desc) ? "" : desc);
    }

    private void initMenus() {
        try {
            if (null == item) return;
            // Each MenuInfo carries the theme_id, a tab title and a key. The order of the add
            // calls is the tab order.
            MenuInfo newMenu = new MenuInfo(item.theme_id, "最新", "new");
            menus.add(newMenu);
            MenuInfo excellent = new MenuInfo(item.theme_id, "精华", "jingxuan");
            menus.add(excellent);
            MenuInfo hot = new MenuInfo(item.theme_id, "最热", "hot");
            menus.add(hot);
            setupTabs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTabs() {
        if (null == menus || ListUtils.size(menus) == 0) return;
        // Clearing first keeps a repeated call from piling up old fragments.
        fragments.clear();
        for (MenuInfo item : menus) {
            fragments.add(CommunityDetailsListFrg.newInstance(item));
        }
        // The offscreen limit equals the tab count, so with three menus all three pages stay
        // alive.
        vp.setOffscreenPageLimit(ListUtils.size(menus));
        vp.setAdapter(pagerAdapter);
        // setViewPager reads the titles from the adapter, which is why the adapter is set first.
        tabLayout.setViewPager(vp);
        tabLayout.setCurrentTab(0);
        vp.setOffscreenPageLimit(ListUtils.size(menus));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    private class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns 0 until setupTabs has filled the fragments list.
            return ListUtils.size(fragments) > 0 ? fragments.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from menus by position, which relies on menus and fragments having the
            // same length.
            return ListUtils.size(menus) > 0 ? menus.get(position).name : "";
        }

        @Override
        public Fragment getItem(int position) {
            // Always returns the prebuilt instance, so a page the adapter asks for again gets the
            // same fragment object.
            return fragments.get(position);
        }
    }
}
