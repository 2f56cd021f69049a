/*
 * Shows offline content in two pager tabs, HOT and NEW, and drives the offline download from the
 * download button. The button reads the stored download state and last download time, a reload
 * interval from remote config, and the network type reported by SisterUtil.isWifi. From these it
 * opens DownloadDialogFragment directly, asks for confirmation through OffLineDownloadHelper, or
 * shows a sliding head toast. As the OffLineCallback, it refreshes the visible tab's fragment when
 * downloads finish, pause or lose the network. List item events are handed to ListenerEx, and
 * Weibo, QQ and Tencent Weibo login results are bound to the user id through WeiboTools.
 * initHelpers must run in onCreate before any click or callback, because they all use the helpers
 * and prefs it creates.
 */
package com.drararel.www.activity.offlinedownload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drararel.www.R;
import com.drararel.www.listener.ListenerEx;
import com.drararel.www.BdjApplication;
import com.drararel.www.module.my.ui.PersonalAct;
import com.drararel.www.activity.TipPopUp;
import com.drararel.www.activity.base.BaseActvityWithLoadDailog;
import com.drararel.www.bean.CommunityItem;
import com.drararel.www.module.community.CommunityDetailsAct;
import com.drararel.www.activity.view.TopNavigationTabIndicator.OffLineTabPageIndicator;
import com.drararel.www.activity.view.TopNavigationTabIndicator.OnTabSelectedListener;
import com.drararel.www.adapter.callback.ItemActionCallback;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.bean.SuggestedFollowsListItem;
import com.drararel.www.db.WeiboDB;
import com.drararel.www.db.DrararelDB;
import com.drararel.www.db.DownloadCountStore;
import com.drararel.www.db.CollectDB;
import com.drararel.www.db.LoveDB;
import com.drararel.www.util.WeiboTools;
import com.drararel.www.util.NetWorkUtil;
import com.drararel.www.util.AfinalHttpUtil;
import com.drararel.www.util.ListItemTools;
import com.drararel.www.listener.ResultListener;
import com.drararel.www.util.AnimationTools;
import com.drararel.www.util.ChangeTemeUtil;
import com.drararel.www.util.JsonUtils;
import com.drararel.www.util.PrefrenceUtil;
import com.drararel.www.util.SisterUtil;
import com.lorremex.update.ElvesNotification;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.UiError;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class OffLineReadFragmentActivity extends BaseActvityWithLoadDailog
		implements View.OnClickListener, OffLineCallback, ItemActionCallback,
		ResultListener, OnTabSelectedListener {
	/**
	 * Read from the "id" key of the "weiboprefer" prefs, so it is "" when no user is stored, and
	 * re-read before each bind request.
	 */
	String userId;
	LoveDB historyHelper;
	private ListItemTools requestHelper;
	Toast toast;
	DrararelDB cacheHelper;
	CollectDB dataHelper;
	WeiboTools netHelper;
	WeiboDB favHelper;
	SharedPreferences weiboPrefs;
	/**
	 * Builds click listeners by numeric kind (3, 5 and 7 are used here) and performs sharing; it
	 * is built with the base class's mSsoHandler and mTencent.
	 */
	private ListenerEx clickFactory;
	ElvesNotification updateChecker;
	Activity activity;
	HashMap<String, String> weiboMap;
	ProgressDialog progressDialog;
	NetWorkUtil requestManager;
	/**
	 * Last item shared or opened; it is only written in this class.
	 */
	ListItemObject currentItem;
	Dialog loadDialog;
	Dialog deleteDialog;
	private IWXAPI wxApi;
	String action = "add";
	/**
	 * Default shared prefs holding the offline download state and last update time read by
	 * onClick.
	 */
	private SharedPreferences prefs;

	/**
	 * Order matches the TYPE ordinals, so tab 0 is HOT and tab 1 is NEW.
	 */
	private String[] tabTitles = { "精选", "最新" };
	private ViewPager viewPager;
	private OffLineTabPageIndicator tabIndicator;
	private TextView headToast;

	/**
	 * Receives the results of share calls and of listeners made by clickFactory.
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new MainHandler(this);

	/**
	 * Receives the results of account binding and of ding/cai requests.
	 */
	@SuppressLint("HandlerLeak")
	Handler weiboHandler = new WeiboHandler(this);

	/**
	 * One listener serves both buttons of the delete dialog.
	 */
	private View.OnClickListener dialogClickListener = new DialogClickListener(
			this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			MobclickAgent.onEvent(this, "E05-A01",
					"点击返回");
			finish();
			break;
		case R.id.down_load:
			MobclickAgent.onEvent(this,
					getString(R.string.offline_umeng_event_download_key),
					getString(R.string.offline_umeng_event_download_read_page));
			MobclickAgent.onEvent(this, "E05-A01",
					"点击下载");

			if (!OffLineDownloadHelper.isDownloadAllowed(activity)) {
				break;
			}

			// A missing state reads as 0. A missing time defaults to now, so a first run is
			// treated as just downloaded.
			int downloadState = prefs.getInt(
					"offline_download_state", 0);
			long lastDownloadTime = prefs.getLong(
					"offline_last_update_time",
					System.currentTimeMillis());

			// When already downloaded, a new download is allowed only after the reload interval
			// has passed. The interval defaults to 30 and keeps 30 if the config value is not a
			// number.
			if (OffLineDownloadHelper.isDownloaded() == true
					&& downloadState == OffLineDownloadHelper.STATE_DOWNLOADED) {
				int reloadTimeInterval = 30;
				String reloadTimeIntervalString = MobclickAgent
						.getConfigParams(
								activity,
								getString(R.string.offline_umeng_enable_again_load_time));
				if (!TextUtils.isEmpty(reloadTimeIntervalString)) {
					try {
						reloadTimeInterval = Integer
								.valueOf(reloadTimeIntervalString);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				// The interval goes in the third argument with zero in the second;
				// showDownloadDialog uses the opposite slot.
				boolean isExpired = OffLineDownloadHelper.isExpired(new Date(
						lastDownloadTime), 0, reloadTimeInterval);
				// 已经下载过离线数据
				if (isExpired == true) {
					// Only when isWifi returns "1" does the dialog open at once. Otherwise
					// OnReloadConfirm runs after the user confirms.
					if ("1".equals(SisterUtil.isWifi((Context) activity))) {
						DownloadDialogFragment dialog = DownloadDialogFragment
								.newInstance();
						dialog.show(getSupportFragmentManager(), "downloadDialog");
					} else {
						OffLineDownloadHelper.confirmDownload(activity,
								new OnReloadConfirm(this));
					}
				}
				// n天内已经下载过，直接提示
				else {
					// While the interval has not passed, the prompt shows the days left, from
					// remainingDays of the last download time.
					showHeadToast(getString(R.string.offline_download_again_prompt,
							OffLineDownloadHelper
									.remainingDays(lastDownloadTime)));
				}
			} else if (downloadState == OffLineDownloadHelper.STATE_NOT_DOWNLOADED) {
				if ("1".equals(SisterUtil.isWifi((Context) activity))) {
					showDownloadDialog(lastDownloadTime);
				} else {
					OffLineDownloadHelper.confirmDownload(activity,
							new OnResumeConfirm(this, lastDownloadTime));
				}
			} else {
				// Any other state clears the cache before a fresh download. Off Wi-Fi,
				// OnStartConfirm handles this after confirmation.
				if ("1".equals(SisterUtil.isWifi((Context) activity))) {
					OffLineDownloadHelper.clearCache();
					DownloadDialogFragment dialog = DownloadDialogFragment
							.newInstance();
					dialog.show(getSupportFragmentManager(), "downloadDialog");
				} else {
					OffLineDownloadHelper.confirmDownload(activity,
							new OnStartConfirm(this));
				}
			}
			break;
		}
	}

	/**
	 * Clears the cache when the last download is older than the config's cache-invalid time, which
	 * defaults to 6 and keeps 6 on a bad value. It then opens the download dialog either way.
	 */
	void showDownloadDialog(long lastDownloadTime) {
		String timeString = MobclickAgent.getConfigParams(activity,
				getString(R.string.offline_umeng_cache_invalid_time));
		int time = 6;
		if (!TextUtils.isEmpty(timeString)) {
			try {
				time = Integer.valueOf(timeString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if (OffLineDownloadHelper.isExpired(new Date(lastDownloadTime), time,
				0)) {
			OffLineDownloadHelper.clearCache();
		}
		DownloadDialogFragment dialog = DownloadDialogFragment.newInstance();
		dialog.show(getSupportFragmentManager(), "downloadDialog");
	}

	/**
	 * Slides headToast down with the given text through AnimationTools.
	 */
	private void showHeadToast(String content) {
		AnimationTools.downAnimation(this, headToast, content);
	}

	/**
	 * The order matters: netHelper must exist before weiboMap is built from it, and userId must be
	 * read first. loadDialog is only created here, not shown.
	 */
	private void initHelpers() {
		this.prefs = PreferenceManager
				.getDefaultSharedPreferences(BdjApplication.appContext);
		weiboPrefs = getSharedPreferences("weiboprefer",
				Context.MODE_PRIVATE);
		userId = weiboPrefs.getString("id", "");

		cacheHelper = new DrararelDB(this);
		historyHelper = new LoveDB(this);
		requestHelper = new ListItemTools(this);
		dataHelper = new CollectDB(this);
		clickFactory = new ListenerEx(this, mSsoHandler, mTencent, this);
		netHelper = new WeiboTools(this);
		favHelper = new WeiboDB(this);
		updateChecker = new ElvesNotification(this);
		requestManager = NetWorkUtil.getInstance();
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		wxApi.registerApp("YOUR_WX_APP_ID");
		weiboMap = netHelper.initWeiboMapData(userId);

		loadDialog = new Dialog(OffLineReadFragmentActivity.this,
				R.style.dialogTheme);
		loadDialog.setContentView(R.layout.loaddialog);
		loadDialog.setCanceledOnTouchOutside(true);

	}

	/**
	 * True only when queryNeedSyncCollect returns a non-empty list; null or empty gives false.
	 */
	final boolean hasCachedPictures() {
		final ArrayList<String> savedPictures = dataHelper.queryNeedSyncCollect();
		if (savedPictures != null && !savedPictures.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Assumes the current page's fragment exists; getCurrentFragment returns null before the pager
	 * has created it.
	 */
	final BaseAdapter getListAdapter() {
		return getCurrentFragment().getAdapter();
	}

	final View getCurrentView() {
		final OffLineFragment fragment = getCurrentFragment();
		return fragment.getView();
	}

	/**
	 * For the second tab this looks up "android:switcher:" + the viewpager id + ":1".
	 */
	private OffLineFragment getCurrentFragment() {
		// FragmentPagerAdapter 为页面 fragment 生成的 tag
		return (OffLineFragment) getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.viewpager + ":"
						+ viewPager.getCurrentItem());
	}

	/**
	 * Builds the dialog but does not show it; the caller must call show on deleteDialog. The width
	 * is set to 300dp converted to pixels.
	 */
	final void showDeleteDialog() {
		deleteDialog = new Dialog(OffLineReadFragmentActivity.this,
				R.style.dialogTheme);
		View view = getLayoutInflater().inflate(
				R.layout.mycomment_delete_dialog, null);
		((TextView) view.findViewById(R.id.mycomment_delete_text))
				.setText(getString(R.string.mycollect_sync_text));
		Button cancelBtn = (Button) view
				.findViewById(R.id.mycomment_delete_cancelBtn);
		Button okBtn = (Button) view
				.findViewById(R.id.mycomment_delete_sureBtn);
		cancelBtn.setOnClickListener(dialogClickListener);
		okBtn.setOnClickListener(dialogClickListener);
		deleteDialog.setContentView(view);
		Window dialogWindow = deleteDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = SisterUtil.dip2px(this, 300);
		dialogWindow.setAttributes(lp);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * Does nothing while the current page has no fragment. Otherwise it moves the indicator to the
	 * type's ordinal and reloads the fragment.
	 */
	@Override
	public void onTabSelected(TYPE type) {
		OffLineFragment fragment = getCurrentFragment();
		if (fragment != null) {
			tabIndicator.setCurrentItem(type.ordinal());
			getCurrentFragment().refresh();
		}
	}

	@Override
	public void onTabSelected(int position) {
		// Maps the tab index to a type: 0 gives HOT and 1 gives NEW. Any other index throws
		// ArrayIndexOutOfBoundsException.
		onTabSelected(TYPE.values()[position]);
	}

	/**
	 * Null-safe, because download callbacks can arrive before the page's fragment exists.
	 */
	private void refreshCurrentFragment() {
		OffLineFragment fragment = getCurrentFragment();
		if (fragment != null) {
			fragment.refresh();
		}

	}

	@Override
	public void onLoadFinished() {
	}

	/**
	 * Every completion refreshes the page, but only the NEW type shows the downloaded-count
	 * prompt.
	 */
	@Override
	public void onDownloadComplete(TYPE type) {
		refreshCurrentFragment();
		if (type == TYPE.NEW) {
			showHeadToast(getString(R.string.offline_download_over_prompt,
					DownloadCountStore.getInstance(this).getCount()));
		}

	}

	@Override
	public void onNetworkDisabled() {
		refreshCurrentFragment();
		showHeadToast(getString(
				R.string.offline_download_network_disable_prompt,
				DownloadCountStore.getInstance(this).getCount()));
	}

	@Override
	public void onDownloadPaused() {
		refreshCurrentFragment();
		showHeadToast(getString(
				R.string.offline_download_hand_pause_prompt,
				DownloadCountStore.getInstance(this).getCount()));
	}

	/**
	 * The pager adapter is set before the indicator binds to it, and views exist before
	 * initHelpers runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;
		setContentView(R.layout.activity_offline_read);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.down_load).setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new TabPagerAdapter(this,
				getSupportFragmentManager()));

		tabIndicator = (OffLineTabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.bindViewPager(viewPager, tabTitles);
		tabIndicator.setOnTabSelectedListener(this);
		headToast = (TextView) findViewById(R.id.headToast);
		headToast.setBackgroundResource(ChangeTemeUtil.head_toast_bg);
		headToast.setTextColor(getResources().getColor(
				ChangeTemeUtil.head_toast_text_color));
		initHelpers();

		// On first entry with nothing downloaded, the download dialog opens without a click.
		if (!OffLineDownloadHelper.isDownloaded()) {
			DownloadDialogFragment dialog = DownloadDialogFragment
					.newInstance();
			dialog.show(getSupportFragmentManager(), "downloadDialog");
		}

	}

	/**
	 * Ordinals double as tab positions in onTabSelected and the indicator.
	 */
	public static enum TYPE {
		HOT, NEW
	}

	/**
	 * Position selects the share target: 0 Sina, 1 QQ, 2 WeChat chat, 3 WeChat timeline. Other
	 * values do nothing.
	 */
	@Override
	public void onItemAction(int position, ListItemObject object) {
		currentItem = object;

		switch (position) {
		case 0:
			clickFactory.shareToSina(object, handler);
			break;
		case 1:
			clickFactory.shareToQq(object, handler);
			break;
		case 2:
			clickFactory.shareToWeixin(object, wxApi, handler);
			break;
		case 3:
			clickFactory.shareToWeixinTimeline(object, wxApi, handler);
			break;
		}
	}

	@Override
	public void onTextAction(int postion, String content) {

	}

	/**
	 * The token is saved and bound with request code 812 only if the session is valid. Any
	 * exception in that step shows the authorization-failed toast.
	 */
	@Override
	public void onWeiboAuthComplete(Bundle values) {
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		if (values != null) {
			try {
				userId = weiboPrefs.getString("id", "");
				mAccessToken = new Oauth2AccessToken(token, expires_in);
				if (mAccessToken.isSessionValid()) {
					com.weibo.sdk.android.util.AccessTokenKeeper.keepAccessToken(this, mAccessToken);
					Toast.makeText(this, "认证成功", Toast.LENGTH_SHORT).show();

					netHelper.bindWeibo(mAccessToken, userId,
							812, weiboHandler);
				}
			} catch (Exception e) {
				SisterUtil.getToastInstance(this,
						getString(R.string.sina_shouquan_failed), -1)
						.show();
			}

		}
	}

	/**
	 * Shows the tip popup, sends the "ding" request and records it through addLove, with both
	 * results going to weiboHandler.
	 */
	@Override
	public void onDingClick(View view, ListItemObject item) {
		TipPopUp
				.show(this, TipPopUp.TypeControl.dingtie);
		requestHelper
				.handleDing("ding",
						weiboHandler, item);
		requestHelper.addLove(item, weiboHandler,
				"ding");
	}

	@Override
	public void onFollowsItemClick(SuggestedFollowsListItem item) {
	}

	/**
	 * The item is also set as the view tag, and the kind 5 listener receives the position, uid,
	 * weiboMap and item in the bundle.
	 */
	@Override
	public void onItemClick(View view, ListItemObject item, int position) {
		currentItem = item;

		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("uid", PrefrenceUtil.getUid(this));
		bundle.putSerializable("weiboMap", weiboMap);
		bundle.putSerializable("data", item);
		view.setTag(item);
		clickFactory.createListener(5, bundle, handler,
				wxApi, favHelper, netHelper,
				updateChecker, weiboPrefs, weiboHandler)
				.onClick(view);
	}

	/**
	 * Opens the user's page through the kind 7 listener, passing only the item's uid.
	 */
	@Override
	public void onAvatarClick(View view, ListItemObject item) {
		Bundle bundle = new Bundle();
		bundle.putString(PersonalAct.EXTRA_USER_ID, item.getUid());
		clickFactory.createListener(7, bundle).onClick(view);
	}

	/**
	 * The theme names and ids are comma lists aligned by position. For example, names "a,b" and
	 * ids "12,34" with position 1 give name "b" and id 34. A non-numeric id returns without
	 * starting anything.
	 */
	@Override
	public void onThemeClick(ListItemObject item, int position) {
		Intent intent = new Intent(activity,
				CommunityDetailsAct.class);
		CommunityItem community = new CommunityItem();
		community.theme_name = item.getTheme_name_set().split(",")[position];
		String id = item.getTheme_id_set().split(",")[position];
		if (!id.matches("[0-9]+")) {
			return;
		}
		community.theme_id = Integer.parseInt(id);
		intent.putExtra("community_item", community);
		activity.startActivity(intent);
	}

	@Override
	public void onShareClick(View view, ListItemObject item) {
		clickFactory.share(item, handler);
	}

	/**
	 * Follow and unfollow both use the kind 3 listener with the item as the view tag; that
	 * listener decides the action.
	 */
	@Override
	public void onFollowClick(View view, ListItemObject item) {
		view.setTag(item);
		clickFactory.createListener(3, null).onClick(view);
	}

	@Override
	public void onUnfollowClick(View view, ListItemObject item) {
		view.setTag(item);
		clickFactory.createListener(3, null).onClick(view);
	}

	/**
	 * Without a login it only shows the login dialog. Otherwise it sends a GET user-info request
	 * that OnUserInfoResult handles.
	 */
	@Override
	public void onUserInfoClick(View view, final ListItemObject item) {
		if (!SisterUtil.checkLogin(weiboPrefs)) {
			SisterUtil.showLoginDialog(activity);
			return;
		}
		net.tsz.afinal.http.AjaxParams params = AfinalHttpUtil.buildUserInfoParams(
				activity, item.getUid());
		NetWorkUtil.getInstance().request(NetWorkUtil.RequstMethod.GET,
				"http://api.app.example/api/api_open.php", params,
				new OnUserInfoResult(this, item));
	}

	@Override
	public void onCaiClick(View view, ListItemObject item) {
		requestHelper
				.handleDing("cai",
						weiboHandler, item);
		requestHelper.addLove(item, weiboHandler,
				"cai");
	}

	/**
	 * Stores the expiry as an absolute time in ms: expires_in "3600" gives now + 3,600,000. commit
	 * writes synchronously before userId is re-read and the Qzone bind is sent with code 929.
	 */
	@Override
	public void onComplete(JSONObject response) {
		super.onComplete(response);
		HashMap data = JsonUtils.parseQqToken(response);
		long time = System.currentTimeMillis()
				+ Long.parseLong((String) data.get("expires_in")) * 1000L;

		weiboPrefs
				.edit()
				.putString("openid",
						(String) data.get("qzone_uid"))
				.putString(
						"qzone_token",
						(String) data.get("qzone_token"))
				.putString("expires_in", time + "")
				.commit();
		userId = weiboPrefs.getString("id", "");
		netHelper.bindQzone(
				(String) data.get("qzone_uid"), userId
						,
				(String) data.get("qzone_token")
				, 929, weiboHandler);

	}

	/**
	 * Shows the QQ SDK error's code, message and detail in a short toast.
	 */
	@Override
	public void onError(UiError error) {
		super.onError(error);
		Toast.makeText(this,
				"code:" + error.errorCode + ", msg:" + error.errorMessage
						+ ", detail:" + error.errorDetail, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onTextResult(String content) {

	}

	/**
	 * Reads the Tencent Weibo token, name and open id saved by the SDK's Util and binds them to
	 * the user with code 813.
	 */
	@Override
	public void onBindRequest() {
		userId = weiboPrefs.getString("id", "");

		String token = Util.getSharePersistent(this, "ACCESS_TOKEN");
		String name = Util.getSharePersistent(this, "NAME");
		String openId = Util.getSharePersistent(this, "OPEN_ID");

		netHelper.bindTenctWeibo(
				name, token, openId, userId,
				813, weiboHandler);

	}

	/**
	 * No shared click listener is offered, so callers get null.
	 */
	@Override
	public View.OnClickListener getClickListener() {
		return null;
	}
}
