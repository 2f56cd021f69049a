/*
 * Runs the app's main screen: a radio group switches between the home feed, held in llHome, and
 * four page fragments that share one container and are hidden and shown rather than recreated. The
 * home tabs come from a menu read first from Realm, then fetched, saved to Realm and read back on
 * the main thread, so both paths end in showMenu and its sameTabs check. A sticky EventBus event
 * brings the update dialog. A broadcast receiver passes connectivity changes on to listening
 * fragments, and a speed timer feeds messageData through the main-thread handler. onDestroy undoes
 * each of these registrations.
 */
package com.drararel.www.module.main;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.drararel.www.R;
import com.drararel.www.base.BaseFragmentAct;
import com.drararel.www.bean.MenuData;
import com.drararel.www.bean.MenuData_rm;
import com.drararel.www.bean.Submenus;
import com.drararel.www.common.Constants;
import com.drararel.www.data.RealmUtil;
import com.drararel.www.data.TranData;
import com.drararel.www.module.attention.AttentionFrg;
import com.drararel.www.module.community.CommunityFrg;
import com.drararel.www.module.homepage.ui.PostListFrg;
import com.drararel.www.module.homepage.ui.funs.FunsTabFrg;
import com.drararel.www.module.main.publish.PublishPostAct;
import com.drararel.www.module.my.MyFrg;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.NetBroadcastReceiver;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.DialogUtil;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.MobclickAgentUtil;
import com.drararel.www.utils.net.NetSpeed;
import com.drararel.www.utils.net.NetSpeedTimer;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zaldarel.ads.internal.bean.data.UpdateBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmResults;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen: bottom tabs for the home feed, news, attention, community and my page, and the
 * publish button. The home feed is a tab strip over a pager with one PostListFrg per submenu of
 * the first menu from Constants.APPBAR_LIST_URL; the menu is kept in Realm and shown from there
 * first.
 */
public class MainAct extends BaseFragmentAct implements OnTabSelectListener, RadioGroup.OnCheckedChangeListener {
    /**
     * The current download speed, read by TimeOutReport into its records.
     */
    public static String messageData;

    /**
     * Request code for PublishPostAct; a RESULT_OK answer switches to the home feed and hands the
     * result data to the visible home tab.
     */
    public static final int REQUEST_PUBLISH = 1212;
    /**
     * Key under which a downloaded menu is saved and by which readCachedMenu finds it again in
     * Realm.
     */
    private static final String MENU_KEY = "appbar";
    /**
     * Message what value that handler accepts as a speed string; any other what, or an obj that is
     * not a String, is ignored.
     */
    private static final int MSG_NET_SPEED = 101010;
    private String logTag = "MainAct";

    @BindView(R.id.ll_home)
    LinearLayout llHome;
    @BindView(R.id.stl_home_tab)
    SlidingTabLayout stlHomeTab;
    @BindView(R.id.vp_home)
    ViewPager vpHome;
    @BindView(R.id.rg_main_tab)
    RadioGroup rgMainTab;
    @BindView(R.id.iv_publish)
    ImageView ivPublish;

    /**
     * Submenus behind the home pager; HomePagerAdapter reads its count, titles and ids from this
     * list, so it changes only on the main thread and is followed by notifyDataSetChanged.
     */
    private final List<Submenus> homeTabs = new ArrayList<>();
    private HomePagerAdapter homeAdapter;
    /**
     * The bottom-tab page fragment shown over the container, or null while the home feed is shown.
     */
    private Fragment currentPage;
    private NetBroadcastReceiver netReceiver;
    private NetSpeedTimer netSpeedTimer;
    private OkHttp okHttp;

    /**
     * Bound to the main looper, so writes to messageData and the menu refresh posted by loadMenu
     * both run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NET_SPEED && msg.obj instanceof String) {
                messageData = (String) msg.obj;
            }
        }
    };

    @Override
    protected Object createContentView() {
        return R.layout.act_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The adapter starts with no pages; showMenu fills homeTabs and then connects the tab
        // strip.
        homeAdapter = new HomePagerAdapter(getSupportFragmentManager());
        vpHome.setAdapter(homeAdapter);
        stlHomeTab.setOnTabSelectListener(this);
        MobclickAgentUtil.getInstance().init(this, stlHomeTab);
        rgMainTab.setOnCheckedChangeListener(this);
        ivPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainAct.this, PublishPostAct.class), REQUEST_PUBLISH);
            }
        });

        // Each connectivity change is passed to every fragment held directly by the activity's
        // manager that implements NetEvent, home pages and bottom-tab pages alike.
        netReceiver = new NetBroadcastReceiver(new NetBroadcastReceiver.NetEvent() {
            @Override
            public void onNetworkChanged(int networkState) {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof NetBroadcastReceiver.NetEvent) {
                        ((NetBroadcastReceiver.NetEvent) fragment).onNetworkChanged(networkState);
                    }
                }
            }
        });
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        netSpeedTimer = new NetSpeedTimer(this, new NetSpeed(), handler);
        netSpeedTimer.start();

        // The cached menu shows tabs without waiting for the network; loadMenu then refreshes it,
        // and sameTabs skips the rebuild if the download matches.
        showMenu(readCachedMenu());
        loadMenu();
        // A sticky UpdateBean posted earlier is delivered on registering, so registering last
        // means the views exist when the dialog opens.
        EventBus.getDefault().register(this);
    }

    /**
     * The newer version that SplashAct's update check (UpdateApk.checkUpdate) found: shows the
     * update dialog once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdateFound(UpdateBean updateBean) {
        // The sticky event is removed first so a later registration, such as a recreated activity,
        // does not show the dialog again.
        EventBus.getDefault().removeStickyEvent(updateBean);
        DialogUtil.showUpdateDialog(this, updateBean);
    }

    /**
     * Converts the first Realm row under MENU_KEY into a MenuData before the realm is closed, and
     * returns null when nothing is cached; it runs on the main thread at start and after each
     * download.
     */
    private MenuData readCachedMenu() {
        Realm realm = RealmUtil.getRealm();
        try {
            RealmResults<MenuData_rm> results = RealmUtil.queryByField(realm, MenuData_rm.class, "menuKey", MENU_KEY);
            return ListUtils.size(results) > 0 ? TranData.getInstance().fromMenuDataRm(results.get(0)) : null;
        } finally {
            realm.close();
        }
    }

    private void loadMenu() {
        // The client wrapper is kept in okHttp so onDestroy can cancel the call by this activity's
        // tag.
        okHttp = new OkHttp(OkManager.getShortClient());
        okHttp.newGetBuilder().url(Constants.APPBAR_LIST_URL).tag(this).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.info(logTag, "loadMenu onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on OkHttp's background thread; a null parse result leaves both the
                // cached menu and the tabs untouched.
                final MenuData_rm menuRm = GsonUtil.fromJson(response.body().string(), MenuData_rm.class);
                if (menuRm == null) {
                    return;
                }
                // The key is stamped on before saving so readCachedMenu finds this row.
                menuRm.menuKey = MENU_KEY;
                RealmUtil.saveModel(menuRm);
                // The tabs are rebuilt by rereading Realm on the main thread, where homeTabs and
                // the adapter may be touched; a finishing activity skips it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            showMenu(readCachedMenu());
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the submenus of the first menu as the home tabs. The same tabs again leave the pager
     * as it is, so a menu from the network that matches the cached one changes nothing.
     */
    private void showMenu(MenuData menuData) {
        // Only the first menu is used; a null menu or an empty menu list keeps whatever tabs are
        // already shown.
        if (menuData == null || ListUtils.size(menuData.menus) == 0) {
            return;
        }
        List<Submenus> submenus = menuData.menus.get(0).submenus;
        if (sameTabs(submenus)) {
            return;
        }
        // Replacing the list and notifying makes the adapter drop every page, because
        // getItemPosition returns POSITION_NONE; setViewPager runs again so the strip redraws its
        // titles for the new count.
        homeTabs.clear();
        homeTabs.addAll(submenus);
        homeAdapter.notifyDataSetChanged();
        stlHomeTab.setViewPager(vpHome);
    }

    /**
     * Tabs match only when the counts are equal and each position has the same url and name in the
     * same order; two tabs with swapped names count as a change.
     */
    private boolean sameTabs(List<Submenus> submenus) {
        if (ListUtils.size(submenus) != homeTabs.size()) {
            return false;
        }
        for (int i = 0; i < homeTabs.size(); i++) {
            if (!TextUtils.equals(homeTabs.get(i).url, submenus.get(i).url)
                    || !TextUtils.equals(homeTabs.get(i).name, submenus.get(i).name)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // rb_home passes null, which hides the current page and shows the home feed again.
        if (checkedId == R.id.rb_home) {
            showPage(null);
        } else if (checkedId == R.id.rb_news) {
            showPage(FunsTabFrg.class);
        } else if (checkedId == R.id.rb_attention) {
            showPage(AttentionFrg.class);
        } else if (checkedId == R.id.rb_community) {
            showPage(CommunityFrg.class);
        } else if (checkedId == R.id.rb_my) {
            showPage(MyFrg.class);
        }
    }

    /**
     * Shows the page fragment of the given class, creating it once, or the home feed for null.
     */
    private void showPage(Class<? extends Fragment> pageClass) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Hiding instead of removing keeps each page's state, and the visible hint tells the page
        // it is off screen.
        if (currentPage != null) {
            transaction.hide(currentPage);
            currentPage.setUserVisibleHint(false);
        }
        currentPage = null;
        if (pageClass != null) {
            // The class name is the fragment tag, so each page class is added at most once and is
            // found again by findFragmentByTag, even after the activity is recreated.
            String tag = pageClass.getName();
            currentPage = manager.findFragmentByTag(tag);
            if (currentPage == null) {
                currentPage = newPage(pageClass);
                transaction.add(R.id.fl_page, currentPage, tag);
            } else {
                transaction.show(currentPage);
                currentPage.setUserVisibleHint(true);
            }
        }
        // The home feed is a plain layout, not a fragment, so it is shown or hidden by visibility
        // next to the transaction.
        llHome.setVisibility(pageClass == null ? View.VISIBLE : View.GONE);
        // commitAllowingStateLoss lets a switch that comes after the state is saved, such as the
        // rb_home check in onActivityResult, go through instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Any class not matched above yields a MyFrg; from onCheckedChanged that is only MyFrg itself.
     */
    private Fragment newPage(Class<? extends Fragment> pageClass) {
        if (pageClass == FunsTabFrg.class) {
            return FunsTabFrg.newInstance(null);
        } else if (pageClass == AttentionFrg.class) {
            return new AttentionFrg();
        } else if (pageClass == CommunityFrg.class) {
            return new CommunityFrg();
        }
        return new MyFrg();
    }

    /**
     * Returns the PostListFrg at the pager's current position, or null with no tabs;
     * instantiateItem hands back the page already added under that item id instead of a new one.
     */
    private PostListFrg currentHomeTab() {
        if (homeTabs.isEmpty()) {
            return null;
        }
        return (PostListFrg) homeAdapter.instantiateItem(vpHome, vpHome.getCurrentItem());
    }

    /**
     * Selecting another tab needs nothing here, since the strip moves the pager itself.
     */
    @Override
    public void onTabSelect(int position) {
    }

    /**
     * Tapping the selected home tab again goes back to the top and refreshes it.
     */
    @Override
    public void onTabReselect(int position) {
        PostListFrg page = currentHomeTab();
        if (page != null) {
            page.scrollToTop();
            page.autoRefresh(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PUBLISH && resultCode == Activity.RESULT_OK) {
            // Checking rb_home fires onCheckedChanged, so the home feed is visible before the
            // publish header is shown on its current tab.
            rgMainTab.check(R.id.rb_home);
            PostListFrg page = currentHomeTab();
            if (page != null) {
                page.showPublishHead(data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Every registration made in initView and loadMenu is undone; cancelling by tag keeps a
        // late menu response from being handled after the activity is gone.
        EventBus.getDefault().unregister(this);
        netSpeedTimer.stop();
        unregisterReceiver(netReceiver);
        if (okHttp != null) {
            okHttp.cancelByTag(this);
        }
        super.onDestroy();
    }

    /**
     * Makes one PostListFrg per entry of homeTabs, with the submenu's name as the tab title.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        HomePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return PostListFrg.newInstance(homeTabs.get(position));
        }

        @Override
        public int getCount() {
            return homeTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return homeTabs.get(position).name;
        }

        /**
         * Each page is named by its submenu's url, so a changed menu gets new pages.
         */
        @Override
        public long getItemId(int position) {
            // A tab without a url falls back to its position, so the third such tab gets id 2.
            return homeTabs.get(position).url == null ? position : homeTabs.get(position).url.hashCode();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is dropped on notifyDataSetChanged; with the url-based ids, a page whose
            // url is unchanged is reattached from the manager rather than created anew.
            return POSITION_NONE;
        }
    }
}
