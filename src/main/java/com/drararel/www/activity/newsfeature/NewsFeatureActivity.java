/*
 * Builds a tabbed feed screen whose tabs depend on the "page_type" intent extra. Type 2 adds five
 * FeedFragment tabs, one per topic type; types 1 and 3 add a single "tab_all" tab with a fixed
 * title, and type 3 also adds a random button. Clicks on the title views in the navigation bar go
 * through setSelectedTab, and the selectedTab it keeps is the shared state that getCurrentAdapter
 * and getCurrentListView use to find the visible fragment by tag. Item callbacks from the
 * fragments go to ListItemTools, ListenerEx or the network helper, with results posted to
 * resultHandler or actionHandler. Account-binding requests follow the Weibo, QQ and Tencent Weibo
 * authorization callbacks, and the application's loading status shows or hides an animated loading
 * view.
 */
package com.drararel.www.activity.newsfeature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.drararel.www.R;
import com.drararel.www.BdjApplication;
import com.drararel.www.BdjApplication.Status;
import com.drararel.www.module.my.ui.PersonalAct;
import com.drararel.www.activity.StatusListener;
import com.drararel.www.activity.TipPopUp;
import com.drararel.www.activity.TipPopUp.TypeControl;
import com.drararel.www.activity.base.TabPagerManager;
import com.drararel.www.bean.CommunityItem;
import com.drararel.www.module.community.CommunityDetailsAct;
import com.drararel.www.activity.video.TitleBarHelper;
import com.drararel.www.adapter.callback.ItemActionCallback;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.bean.SuggestedFollowsListItem;
import com.drararel.www.db.DrararelDB;
import com.drararel.www.db.WeiboDB;
import com.drararel.www.db.CollectDB;
import com.drararel.www.db.LoveDB;
import com.drararel.www.listener.ListenerEx;
import com.drararel.www.util.WeiboTools;
import com.drararel.www.util.NetWorkUtil;
import com.drararel.www.util.NetWorkUtil.RequstMethod;
import com.drararel.www.util.AfinalHttpUtil;
import com.drararel.www.util.ListItemTools;
import com.drararel.www.listener.ResultListener;
import com.drararel.www.theme.ThemeManager;
import com.drararel.www.util.ChangeTemeUtil;
import com.drararel.www.util.JsonUtils;
import com.drararel.www.util.PrefrenceUtil;
import com.drararel.www.util.SisterUtil;
import com.drararel.www.activity.view.CustomListView;
import com.lorremex.update.ElvesNotification;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.UiError;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class NewsFeatureActivity extends com.drararel.www.activity.base.BaseActvityWithLoadDailog implements StatusListener, ItemActionCallback, ResultListener {
    /*============================fields================================*/
    WeiboTools apiRequest;
    /**
     * Builds click listeners and runs collect and share actions; item callbacks use it, so it must
     * exist before any of them fire. initHelpers first creates it, and onResume creates it again.
     */
    ListenerEx clickHandlerFactory;
    TextView imageTab;
    TextView textTab;
    TextView videoTab;
    TextView voiceTab;
    LoveDB localStore;
    Toast toast;
    Dialog loadingDialog;
    /**
     * Topic type from the intent, default 5; initTitleViews uses it to pick the starting tab.
     */
    private int topicType;
    HashMap<String, String> weiboMap;
    CollectDB dataStore;
    private TabPagerManager tabManager;
    ProgressDialog progressDialog;
    BdjApplication app;
    SharedPreferences prefs;
    DrararelDB dbHelper;
    Dialog deleteDialog;
    Activity activity;
    String userId;
    private ImageView loadingView;
    /**
     * The background of loadingView, started and stopped in onStatusChanged.
     */
    private AnimationDrawable loadingAnimation = null;
    NetWorkUtil netHelper;
    private TextView allTab;
    TabHost tabHost;
    WeiboDB dataLoader;
    ElvesNotification updateChecker;
    private DrararelDB cacheStore;
    /**
     * Request Object dedicated to vote feature
     */
    private ListItemTools voteRequest;
    private IWXAPI wxApi;
    private ImageView randomButton;
    /**
     * Page type from the intent, default 2; it decides which tabs onCreate adds.
     */
    private int pageType;
    /**
     * The last item passed to onItemAction or onItemClick, kept so the handlers can reach it after
     * the call returns.
     */
    ListItemObject selectedItem;
    /**
     * The current selected tab
     */
    View selectedTab;
    String mode = "add";

    /*============================action listener================================*/
    private OnClickListener tabClickListener = new OnClickListener() {

            // Every title view shares this one listener, so the view passed in tells which tab was
            // tapped.
            @Override
            public void onClick(View v) {
                setSelectedTab(v);
            }
        };

    /**
     * Receives the results of binding and vote requests started by this screen.
     */
    @SuppressLint("HandlerLeak")
    Handler resultHandler = new NewsFeatureResultHandler(this);
    /**
     * Receives the outcomes of collect, uncollect and share actions run by clickHandlerFactory.
     */
    @SuppressLint("HandlerLeak")
    final Handler actionHandler = new NewsFeatureActionHandler(this);

    /*============================life cycle================================*/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The creation time in milliseconds is recorded as the start time in the application's
        // time recorder.
        Date startDate = new Date();
        long d = startDate.getTime();
        app = (BdjApplication)getApplication();
        app.getTimeRecorder().startTime.record(Long.valueOf(d));

        setContentView(R.layout.news_feature_layout);
        initNavigationBar(R.id.navigation_bar);
        getNavigationBar().setBackgroundResource(
                ThemeManager.getInstance().getResourceId(R.attr.title_background));
        // Clears the click listener of the left navigation button.
        setLeftClickListener((View.OnClickListener) null);
        activity = this;
        navigationBar = getNavigationBar();

        loadingView = (ImageView)this.findViewById(R.id.melodyview);
        // loadingView's background must be an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable)loadingView.getBackground();

        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        tabHost.setup();

        // Tabs go into R.id.real_tab_content through the manager, and every tab tag added below is
        // one that setSelectedTab and getCurrentAdapter look up.
        tabManager = new TabPagerManager(this, tabHost, R.id.real_tab_content);
        Bundle b = new Bundle();
        pageType = getIntent().getIntExtra("page_type", 2);
        topicType = getIntent().getIntExtra("topic_type", 5);

        // Page type 2 maps tags to topic types as tab_all 5, tab_text 1, tab_image 2, tab_voice 3,
        // tab_video 4; any page type other than 1, 2 or 3 adds no tab and no title views.
        if(pageType == 2)
        {
            // CustomTab TabSpec initial
            b.putInt("page_type", 2);
            b.putInt("topic_type", 5);
            tabManager.addTab(tabHost.newTabSpec("tab_all").setIndicator("Five"),
                    FeedFragment.class, b);

            // CustomTab TabSpec initial
            b.putInt("page_type", 2);
            b.putInt("topic_type", 1);
            tabManager.addTab(tabHost.newTabSpec("tab_text").setIndicator("One"),
                    FeedFragment.class, b);

            // CustomTab TabSpec initial
            Bundle b2 = new Bundle();
            b2.putInt("page_type", 2);
            b2.putInt("topic_type", 2);
            tabManager.addTab(tabHost.newTabSpec("tab_image").setIndicator("tow"),
                    FeedFragment.class, b2);

            // CustomTab TabSpec initial
            Bundle b3 = new Bundle();
            b3.putInt("page_type", 2);
            b3.putInt("topic_type", 3);
            tabManager.addTab(tabHost.newTabSpec("tab_voice").setIndicator("three"),
                    FeedFragment.class, b3);

            // CustomTab TabSpec initial
            Bundle b4 = new Bundle();
            b4.putInt("page_type", 2);
            b4.putInt("topic_type", 4);
            tabManager.addTab(tabHost.newTabSpec("tab_video").setIndicator("four"),
                    FeedFragment.class, b4);

            // This runs after every tab is added, because setSelectedTab switches the TabHost by
            // tag and needs the tabs to exist.
            initTitleViews();
        }
        else if(pageType == 1)
        {
            b.putInt("page_type", 1);
            b.putInt("topic_type", 5);
            tabManager.addTab(tabHost.newTabSpec("tab_all").setIndicator("Five"),
                    FeedFragment.class, b);
            // The five title views are still built here, though only "tab_all" exists for this
            // page type.
            initTitleViews();
            setTitle("附近");
        }
        else if(pageType == 3)
        {
            b.putInt("page_type", 3);
            b.putInt("topic_type", 5);
            tabManager.addTab(tabHost.newTabSpec("tab_all").setIndicator("Five"),
                    FeedFragment.class, b);
            initTitleViews();
            setTitle("穿越");
            // Only page type 3 adds the random button to the right of the navigation bar.
            initRandomButton();
        }
        // initial related components
        initHelpers();
        SisterUtil.recordTime(this, "hot_update_all_time");
        // Taps on the loading view go to MelodyViewClickListener.
        loadingView.setOnClickListener(new MelodyViewClickListener(this));
    }

    @Override
    protected void onResume()
    {
        // Registers this screen for application status changes, then replays the current status so
        // the loading view matches any change made while the screen was paused.
        app.registerStatusListener((StatusListener)this);
        Status status = app.getStatus();
        if(status != null)
        {
            onStatusChanged(status);
        }

        super.onResume();
        // The click factory is rebuilt on every resume with the current Weibo and QQ handles.
        clickHandlerFactory = new ListenerEx(this,
                mSsoHandler, mTencent, this);
    }

    /*============================private methods================================*/
    private void setSelectedTab(View tab)
    {
        if(selectedTab == null)
        {
            selectedTab = tab;
        }
        else
        {
            selectedTab.setSelected(false);
            selectedTab = tab;
        }

        // set new tab selected
        selectedTab.setSelected(true);
        // These are identity checks against the title views, so they work only after
        // initTitleViews has assigned those fields.
        if(selectedTab == textTab)
        {
            tabHost.setCurrentTabByTag("tab_text");
        }
        else if(selectedTab == imageTab)
        {
            tabHost.setCurrentTabByTag("tab_image");
        }
        else if(selectedTab == voiceTab)
        {
            tabHost.setCurrentTabByTag("tab_voice");
        }
        else if(selectedTab == videoTab)
        {
            tabHost.setCurrentTabByTag("tab_video");
        }
        else if(selectedTab == allTab)
        {
            tabHost.setCurrentTabByTag("tab_all");
        }
    }

    /**
     * The button is inflated once; later calls reuse it and only attach it again. It is attached
     * only when navigationBar is non-null.
     */
    private void initRandomButton()
    {
        if(randomButton == null)
        {
            randomButton = (ImageView)getLayoutInflater().inflate(
                    R.layout.navigation_suiji_view_2, null);
            Drawable randomDrawable = getResources().getDrawable(
                    ChangeTemeUtil.suiji_btn);
            randomButton.setImageDrawable(randomDrawable);
            randomButton.setOnClickListener(new RandomButtonClickListener(this));
        }

        if(navigationBar != null)
        {
            navigationBar.setRightView(randomButton);
        }
    }

    /**
     * Creates the preference store, database and network helpers and the WeChat API, then loads
     * weiboMap and builds the loading dialog. prefs and userId must come before weiboMap, which is
     * built from userId.
     */
    private void initHelpers()
    {
        prefs = getSharedPreferences("weiboprefer", 0);
        // An empty string stands for no stored user id.
        userId = prefs.getString("id", "");
        dbHelper = new DrararelDB(this);
        localStore = new LoveDB(this);
        voteRequest = new ListItemTools(this);
        cacheStore = new DrararelDB(this);
        dataStore = new CollectDB(this);
        clickHandlerFactory = new ListenerEx(this,
                mSsoHandler, mTencent, this);
        apiRequest = new WeiboTools(this);
        dataLoader = new WeiboDB(this);
        updateChecker = new ElvesNotification(this);
        netHelper = NetWorkUtil.getInstance();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        // The API is created with signature checking on and then registered under the same app id
        // before any share call uses it.
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        // get weibo map
        weiboMap = apiRequest.initWeiboMapData(userId);
        loadingDialog = new Dialog(this, R.style.dialogTheme);
        loadingDialog.setContentView(R.layout.loaddialog);
        // The dialog is only built here; touching outside it cancels it once it is shown.
        loadingDialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Puts the five title views in the middle of the navigation bar and selects the starting tab
     * from topicType. Topic types 1 to 5 map to text, image, voice, video and all; any other value
     * selects the image tab. For example, no "topic_type" extra gives 5, so "tab_all" is shown.
     */
    private void initTitleViews()
    {
        navigationBar = getNavigationBar();
        View titleView = getLayoutInflater().inflate(
                R.layout.navigation_bar_newsfeature_select_title, null);
        allTab = (TextView)titleView.findViewById(R.id.title_select_all);
        textTab = (TextView)titleView.findViewById(R.id.title_select_text);
        imageTab = (TextView)titleView.findViewById(R.id.title_select_image);
        voiceTab = (TextView)titleView.findViewById(R.id.title_select_voice);
        videoTab = (TextView)titleView.findViewById(R.id.title_select_video);

        // add tab click listerners
        allTab.setOnClickListener(tabClickListener);
        imageTab.setOnClickListener(tabClickListener);
        textTab.setOnClickListener(tabClickListener);
        voiceTab.setOnClickListener(tabClickListener);
        videoTab.setOnClickListener(tabClickListener);
        navigationBar.setMiddleView(titleView);
        // The right view of the navigation bar is passed to TitleBarHelper, so the cast needs it
        // to be a ViewGroup.
        TitleBarHelper.setup(this, (ViewGroup)navigationBar.getRightView());
        if(3 == topicType)
        {
            this.setSelectedTab(voiceTab);
        }
        else if(1 == topicType)
        {
            this.setSelectedTab(textTab);

        }
        else if(2 == topicType)
        {
            this.setSelectedTab(imageTab);
        }
        else if(4 == topicType)
        {
            this.setSelectedTab(videoTab);
        }
        else if(5 == topicType)
        {
            this.setSelectedTab(allTab);
        }
        else
        {
            this.setSelectedTab(imageTab);
        }
    }

    /**
     * 获取当前展示的Fragment 的 Adapter
     */
    final BaseAdapter getCurrentAdapter()
    {
        // Finds the visible fragment using the same tab-to-tag mapping as setSelectedTab. Callers
        // need a selected title view whose fragment is attached; otherwise currentFragment stays
        // null and the call below throws NullPointerException.
        FeedFragment currentFragment = null;
        if(selectedTab == textTab)
        {
            currentFragment = (FeedFragment)getSupportFragmentManager().findFragmentByTag("tab_text");
        }
        else if(selectedTab == imageTab)
        {
            currentFragment = (FeedFragment)getSupportFragmentManager().findFragmentByTag("tab_image");
        }
        else if(selectedTab == voiceTab)
        {
            currentFragment = (FeedFragment)getSupportFragmentManager().findFragmentByTag("tab_voice");
        }
        else if(selectedTab == videoTab)
        {
            currentFragment = (FeedFragment)getSupportFragmentManager().findFragmentByTag("tab_video");
        }
        else if(selectedTab == allTab)
        {
            currentFragment = (FeedFragment)getSupportFragmentManager().findFragmentByTag("tab_all");
        }
        return currentFragment.getAdapter();
    }

    /**
     * 获取当前展示的Fragment 的 ListView
     */
    final CustomListView getCurrentListView()
    {

        // Same lookup as getCurrentAdapter, with the same need for an attached fragment behind the
        // selected tab.
        FeedFragment currentFragment = null;
        if(selectedTab == textTab)
        {
            currentFragment = (FeedFragment)getSupportFragmentManager().findFragmentByTag("tab_text");
        }
        else if(selectedTab == imageTab)
        {
            currentFragment = (FeedFragment)getSupportFragmentManager().findFragmentByTag("tab_image");
        }
        else if(selectedTab == voiceTab)
        {
            currentFragment = (FeedFragment)getSupportFragmentManager().findFragmentByTag("tab_voice");
        }
        else if(selectedTab == videoTab)
        {
            currentFragment = (FeedFragment)getSupportFragmentManager().findFragmentByTag("tab_video");
        }
        else if(selectedTab == allTab)
        {
            currentFragment = (FeedFragment)getSupportFragmentManager().findFragmentByTag("tab_all");
        }
        return currentFragment.getListView();
    }

    /**
     * check if there are any saved items
     */
    final boolean hasSavedItems()
    {
        // Returns true only when the collect database reports at least one collected item still
        // waiting to sync; null and empty lists both give false.
        ArrayList<String> savedItems = dataStore.queryNeedSyncCollect();
        if(savedItems == null || savedItems.isEmpty())
        {
            return false;
        }
        return true;
    }

    /*============================listeners================================*/
    @Override
    public void onTabChanged(int status)
    {
    }

    @Override
    public void onTitleChanged(int position, String title)
    {
    }

    @Override
    public void onKeywordChanged(String k)
    {
    }

    @Override
    public void onItemAction(int actionId, ListItemObject item)
    {
        // selectedItem is saved before dispatch, so the handlers can read it. Ids 0 to 3 are
        // collect, uncollect, share to a WeChat chat and share to the WeChat timeline; any other
        // id only updates selectedItem.
        selectedItem = item;
        switch(actionId)
        {
            case 0:
                clickHandlerFactory.collectItem(item, actionHandler);
                break;
            case 1:
                clickHandlerFactory.uncollectItem(item, actionHandler);
                break;
            case 2:
                clickHandlerFactory.shareToWeixin(item, wxApi, actionHandler);
                break;
            case 3:
                clickHandlerFactory.shareToWeixinTimeline(item, wxApi, actionHandler);
                break;
        }
    }

    @Override
    public void onDataChanged()
    {
    }

    @Override
    public void onWeiboAuthComplete(Bundle values)
    {
        String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");

        if(values != null)
        {
            try
            {
                // The user id is read again here because it may have changed since initHelpers
                // ran.
                userId = prefs.getString("id", "");
                mAccessToken = new Oauth2AccessToken(token, expires_in);
                // The binding request is sent only when the token passes mAccessToken.isSessionValid(). Any
                // exception along the way shows the authorization-failed toast.
                if(mAccessToken.isSessionValid())
                {
                    // The token is saved before the bind request is sent, so it is stored even if
                    // binding later fails.
                    com.weibo.sdk.android.util.AccessTokenKeeper.keepAccessToken(NewsFeatureActivity.this, mAccessToken);
                    Toast.makeText(activity, "认证成功", Toast.LENGTH_SHORT).show();
                    apiRequest.bindWeibo(mAccessToken, userId, 812,
                            resultHandler);
                }
            }
            catch(Exception e)
            {
                SisterUtil.getToastInstance(activity, getString(R.string.sina_shouquan_failed), -1).show();
            }
        }
    }

    @Override
    public void onComplete(JSONObject json)
    {
        super.onComplete(json);
        // expires_in arrives as seconds from now and is stored as an absolute time in
        // milliseconds; for example, "3600" becomes the current time plus 3,600,000. A missing or
        // non-numeric value makes parseLong throw.
        HashMap<String, String> map = JsonUtils.parseQqToken(json);
        long expires_in = System.currentTimeMillis()
                + Long.parseLong(map.get("expires_in")) * 1000L;
        // commit writes the QQ token to disk before the bind request is sent.
        prefs.edit().putString("openid", map.get("qzone_uid"))
                .putString("qzone_token", map.get("qzone_token"))
                .putString("expires_in", expires_in + "").commit();
        userId = prefs.getString("id", "");
        apiRequest.bindQzone(map.get("qzone_uid"), userId, map.get("qzone_token"),
                929, resultHandler);
    }

    @Override
    public void onError(UiError e)
    {
        super.onError(e);
        // Shows the QQ error code, message and detail in one short toast.
        Toast.makeText(
                NewsFeatureActivity.this,
                "code:" + e.errorCode + ", msg:" + e.errorMessage
                        + ", detail:" + e.errorDetail, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public View.OnClickListener getItemClickListener()
    {
        // Returns null, so no shared click listener is supplied; item clicks arrive through
        // onItemClick.
        return null;
    }

    @Override
    public void onStatusChanged(Status status)
    {
        switch(status)
        {
            case start:
                // Stopping before starting makes the animation restart from its first frame, since
                // AnimationDrawable.start does nothing while the animation is already running.
                loadingAnimation.stop();
                loadingAnimation.start();
                loadingView.setVisibility(View.VISIBLE);
                break;
            // stop and end are handled the same way: the animation halts and the view is hidden.
            case stop:
                loadingAnimation.stop();
                loadingView.setVisibility(View.GONE);
                break;
            case end:
                loadingAnimation.stop();
                loadingView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDingClick(View v, ListItemObject item)
    {
        // A "ding" vote shows a tip popup and then sends two requests tagged "ding"; the "cai"
        // vote below sends the same two requests without the popup.
        TipPopUp.show(activity, TypeControl.dingtie);
        voteRequest.handleDing("ding", resultHandler, item);
        voteRequest.addLove(item, resultHandler, "ding");
    }

    @Override
    public void onCaiClick(View v, ListItemObject item)
    {
        voteRequest.handleDing("cai", resultHandler, item);
        voteRequest.addLove(item, resultHandler, "cai");
    }

    @Override
    public void onItemClick(View view, ListItemObject item, int type)
    {
        selectedItem = item;
        // The bundle carries the click type as "position", the stored uid, weiboMap and the item
        // itself.
        Bundle arg = new Bundle();
        arg.putInt("position", type);
        arg.putString("uid", PrefrenceUtil.getUid(activity));
        arg.putSerializable("weiboMap", weiboMap);
        arg.putSerializable("data", item);
        // The item is also set as the view's tag before the listener runs with this view.
        view.setTag(item);
        // create our clcik listener
        clickHandlerFactory.createListener(5, arg,
                actionHandler, wxApi, dataLoader, apiRequest, updateChecker, prefs, resultHandler).onClick(view);
    }

    @Override
    public void onAvatarClick(View v, ListItemObject currentItem)
    {
        Bundle b = new Bundle();
        b.putString(PersonalAct.EXTRA_USER_ID, currentItem.getUid());
        // Listener type 7 receives only the item's user id under PersonalAct.EXTRA_USER_ID.
        clickHandlerFactory.createListener(7, b).onClick(v);
    }

    @Override
    public void onCommentClick(View v, ListItemObject item)
    {
        // Listener type 3 gets no bundle and reads the item from the view tag set here; repost
        // clicks take the same path below.
        v.setTag(item);
        clickHandlerFactory.createListener(3, null).onClick(v);
    }

    @Override
    public void onRepostClick(View v, ListItemObject item)
    {
        v.setTag(item);
        clickHandlerFactory.createListener(3, null).onClick(v);
    }

    @Override
    public void onFollowClick(View v, final ListItemObject item)
    {
        // Users who are not logged in get the login dialog and no request is sent.
        if(!SisterUtil.checkLogin(prefs))
        {
            SisterUtil.showLoginDialog(activity);
        }
        else
        {

            net.tsz.afinal.http.AjaxParams params = AfinalHttpUtil.buildFollowParams(activity, item.getUid());

            // The item is passed to FollowRequestCallback, so the GET response is handled against
            // the item that was tapped.
            NetWorkUtil.getInstance().request(RequstMethod.GET,
                    "http://api.service.example/api/api_open.php", params,
                    new FollowRequestCallback(this, item));
        }
    }

    @Override
    public void onFollowSuggested(SuggestedFollowsListItem item)
    {
    }

    @Override
    public void onShareClick(View v, ListItemObject item)
    {
        clickHandlerFactory.share(item, actionHandler);
    }

    @Override
    public void onThemeClick(ListItemObject item, int themeSetIndex)
    {
        Intent intent = new Intent(activity, CommunityDetailsAct.class);
        CommunityItem community = new CommunityItem();

        // The theme names and ids are parallel comma-separated lists, and themeSetIndex picks the
        // same position in both. For example, names "a,b", ids "12,34" and index 1 give name "b"
        // and id 34. An index past the end of either list throws ArrayIndexOutOfBoundsException.
        community.theme_name = item.getTheme_name_set().split(",")[themeSetIndex];
        String themeId = item.getTheme_id_set().split(",")[themeSetIndex];
        // Only an all-digit id opens the community screen; any other id does nothing. An all-digit
        // id too large for int makes parseInt throw.
        if(themeId.matches("[0-9]+"))
        {
            community.theme_id = Integer.parseInt(themeId);
            intent.putExtra("community_item", community);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onLoadComplete()
    {
    }

    /**
     * 同步腾讯微博授权信息
     */
    @Override
    public void syncWeiboAccount()
    {
        // Reads the Tencent Weibo name, token and open id saved in persistent storage and sends
        // them with the current user id in a bind request.
        userId = prefs.getString("id", "");
        String access_token = Util.getSharePersistent(activity, "ACCESS_TOKEN");
        String name = Util.getSharePersistent(activity, "NAME");
        String openid = Util.getSharePersistent(activity, "OPEN_ID");
        apiRequest.bindTenctWeibo(name, access_token, openid, userId,
                813, resultHandler);
    }

    /**
     * DialogClickListener
     */
    private OnClickListener deleteClickListener = new SyncDialogClickListener(this);

    /**
     * 弹出同步询问对话框
     */
    final void showDeleteDialog()
    {
        // This builds the sync prompt and assigns it to deleteDialog but does not show it, so the
        // caller must call show.
        deleteDialog = new Dialog(activity, R.style.dialogTheme);
        final LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.mycomment_delete_dialog, null);

        TextView text = (TextView)layout.findViewById(R.id.mycomment_delete_text);
        text.setText(getString(R.string.mycollect_sync_text));
        Button mycomment_cancelBtn = (Button)layout.findViewById(R.id.mycomment_delete_cancelBtn);
        Button mycomment_sureBtn = (Button)layout.findViewById(R.id.mycomment_delete_sureBtn);

        mycomment_cancelBtn.setOnClickListener(deleteClickListener);
        mycomment_sureBtn.setOnClickListener(deleteClickListener);
        deleteDialog.setContentView(layout);
        Window window = deleteDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is 300 dp wide, converted to pixels for this device.
        int width = SisterUtil.dip2px(activity, 300);
        lp.width = width;
        window.setAttributes(lp);
    }

}
