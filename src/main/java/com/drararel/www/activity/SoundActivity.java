/*
 * Shows a refreshable, pageable list of sound posts in three modes chosen by page_flag ("new",
 * "new_issue", "suiji"), and also completes Sina Weibo, Tencent Weibo and QZone account binding,
 * share notifications and favourite syncing. Each request goes through DataTools with a numeric
 * callback id; onCallbackSuccessed and onCallbackFailed route that id to one of three Handlers,
 * which parse the JSON, update mainList and the adapter, and end the list's refresh or footer
 * state. Shared fields such as page, maxid, foreCounts and the requestRefresh/requestMore flags
 * carry state between the request methods and the handlers. Only "new" mode caches its first page
 * in SoundDB; onCreate shows that cache, or fetches the first page when the cache is empty.
 */
package com.drararel.www.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drararel.www.R;
import com.drararel.www.module.main.publish.PublishPostAct;
import com.drararel.www.module.my.ui.LoginAct;
import com.drararel.www.activity.auditpost.AuditPostsActivity;
import com.drararel.www.activity.view.Constants;
import com.drararel.www.activity.view.CustomListView;
import com.drararel.www.activity.view.TitleTabLayout;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.bean.SyncCollectItem;
import com.drararel.www.db.CollectDB;
import com.drararel.www.db.Field;
import com.drararel.www.db.LoveDB;
import com.drararel.www.db.SoundDB;
import com.drararel.www.db.WeiboDB;
import com.drararel.www.util.CollectAgent;
import com.drararel.www.util.DataTools;
import com.drararel.www.util.WeiboTools;
import com.drararel.www.interfaces.OnDataCallback;
import com.drararel.www.util.AnimationTools;
import com.drararel.www.util.ChangeTemeUtil;
import com.drararel.www.util.DialogTools;
import com.drararel.www.util.JsonUtils;
import com.drararel.www.utils.Log;
import com.drararel.www.util.PrefrenceUtil;
import com.drararel.www.util.SisterUtil;
import com.lorremex.update.ElvesNotification;
import com.tencent.tauth.UiError;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.util.AccessTokenKeeper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the DataTools callback, the click listener for the title controls and the list's
 * pull-to-refresh listener, so DataTools and the list both report back into this one object.
 */
public class SoundActivity extends OauthWeiboBaseAct implements Constants, OnDataCallback, View.OnClickListener,
		CustomListView.OnRefreshListener {

	/**
	 * Preferences file "weiboprefer", holding the user id, the stored list count and max time, the
	 * saved scroll position and social login tokens.
	 */
	private SharedPreferences mPreference;
	/**
	 * Self reference used by the inner handlers, listeners and receiver wherever a Context or
	 * listener is needed; it is set first thing in onCreate, so nothing may use it before then.
	 */
	private SoundActivity instance;
	private SoundAdapter soundAdapter;
	private DataTools dataTools;
	private CustomListView mainListview;
	/**
	 * Backing list shared with soundAdapter; the handlers either append to it or replace the
	 * reference and pass the new list to updateData.
	 */
	private ArrayList<ListItemObject> mainList = new ArrayList<ListItemObject>();
	private Toast toast;
	private TextView refreshTipsView; // 刷新时弹出的提示页面

	private SoundDB soundDB;
	private Dialog loadDialog;
	private RefreshReceiver refreshReceiver;
	private CollectAgent collectAgent;
	private CollectDB collectDb;
	private LoveDB loveDb;
	private WeiboDB weiboDb;
	private HashMap<String, String> weiboMap;
	private WeiboTools weiboTools;
	private ElvesNotification notify;
	private Resources mResources;
	private TitleTabLayout title_tab_layout;

	// 相关控件
	private Button title_left_publish_btn;
	private RelativeLayout title_bar_layout;
	private TextView title_txt;
	private RelativeLayout refresh_layout;
	private Button refresh_btn, suiji_again_btn;
	private RelativeLayout new_main_layout;
	// 相关参数
	private String uid;
	private String updataString; // 提示文本

	private final String A_PARAM_ZUIXIN = "newlist"; // 最新发表
	private final String A_PARAM_DEFAULT = "list"; // 默认最新列表参数

	/**
	 * Filter for the refresh broadcast; the action is added in onResume before each registration.
	 */
	private IntentFilter filter = new IntentFilter();

	/**
	 * Id of the last post loaded, sent as the cursor when "new" and "new_issue" load the next
	 * page; it is set from the response, from the first cached item, or from the last list item
	 * when foreCounts is 0.
	 */
	private int maxid;
	/**
	 * New-post count shown after a "new" refresh: -1 means not computed, 0 means nothing new, and
	 * a positive value is capped at 10 in handler 820; handler 826 resets it to 0 after showing
	 * its tip.
	 */
	private int newinfocounts = -1;
	/**
	 * Stops onRefresh from sending a second refresh request while one is pending; each refresh
	 * callback clears it, whether it succeeded or failed.
	 */
	private boolean requestRefresh = false;
	/**
	 * Total post count the server reported for the current mode, compared with mainList.size() to
	 * tell whether more pages remain; it stays 0 when no total is known, as after loading from the
	 * cache.
	 */
	private int foreCounts;
	/**
	 * Page index used by "suiji" requests and by first-page requests; it is reset to 1 on each
	 * refresh or mode switch.
	 */
	private int page = 1;
	/**
	 * Same guard as requestRefresh, applied to next-page requests from loadListener.
	 */
	private boolean requestMore = false;
	/**
	 * Result code in a favourite-sync response that handler 972 treats as accepted.
	 */
	private String COLLECT_SUCEESSED_RESULT = "1";

	private Dialog syncCollectDialog; // 同步收藏

	String page_type;

	/**
	 * Mode selector that onRefresh, onClick, loadListener and onrefreshTheme read to choose the
	 * request and the handler; only the what==1 messages of the mode handlers and RefreshReceiver
	 * change it.
	 */
	String page_flag = "new";// 标记参数----页面类型(最新,最新发表,随机)

	@Override
	public void onCallbackSuccessed(int callBackId, final String result) {
		// 最新数据
		if (1111111 == callBackId) {
			// The cache is wiped as soon as the refresh succeeds, before parsing; handler 820
			// refills it only when the parsed list is non-empty, so an empty result leaves no
			// cache for the next start.
			soundDB.deleteCache();
			Message msg = newHandler.obtainMessage(820, result);
			newHandler.sendMessage(msg);
			requestRefresh = false;
		} else if (callBackId == 444444) {
			page++;
			requestMore = false;
			Message msg = newHandler.obtainMessage(824, result);
			newHandler.sendMessage(msg);
		} else if (callBackId == 6666666) {

			requestRefresh = false;
			Message msg2 = suijiHandler.obtainMessage(2, result);
			suijiHandler.sendMessage(msg2);
		} else if (callBackId == 7777777) {
			requestMore = false;
			Message msg2 = suijiHandler.obtainMessage(4, result);
			suijiHandler.sendMessage(msg2);
		} else if (callBackId == 8888888) {// ***最新发表,首次加载
			requestRefresh = false;
			Message msg2 = new_issueHandler.obtainMessage(2, result);
			new_issueHandler.sendMessage(msg2);
		} else if (callBackId == 9999999) {// ****最新发表,加载更多
			requestMore = false;
			Message msg2 = new_issueHandler.obtainMessage(4, result);
			new_issueHandler.sendMessage(msg2);
		} else if (callBackId == 971) {
			Message msg = newHandler.obtainMessage(972, result);
			newHandler.sendMessage(msg);
		}
	}

	@Override
	public void onCallbackFailed(int callBackId) {
		if (1111111 == callBackId) {
			requestRefresh = false;
			newHandler.sendEmptyMessage(821);
		} else if (callBackId == 444444) {
			requestMore = false;
			newHandler.sendEmptyMessage(825);
		} else if (callBackId == 6666666) {
			requestRefresh = false;
			suijiHandler.sendEmptyMessage(3);
		} else if (callBackId == 7777777) {
			requestMore = false;
			suijiHandler.sendEmptyMessage(9);
		} else if (callBackId == 8888888) {// ***最新发表,首次加载
			requestRefresh = false;
			new_issueHandler.sendEmptyMessage(3);
		} else if (callBackId == 9999999) {// ****最新发表,加载更多
			requestMore = false;
			new_issueHandler.sendEmptyMessage(9);
		}
	}

	@Override
	public void onrefreshTheme() {
		super.onrefreshTheme();
		if ("suiji".equals(page_flag))
			refresh_btn.setBackgroundResource(ChangeTemeUtil.suiji_btn);
		else {
		refresh_btn.setBackgroundResource(ChangeTemeUtil.refresh_btn);
		title_left_publish_btn.setBackgroundResource(ChangeTemeUtil.publish_btn);
		}
		title_left_publish_btn.setBackgroundResource(ChangeTemeUtil.publish_btn);
		title_bar_layout.setBackgroundResource(ChangeTemeUtil.topbg);
		title_txt.setTextColor(mResources.getColor(ChangeTemeUtil.title_text_color));
		mainListview.setBackgroundResource(ChangeTemeUtil.new_listview_bg_color);
		mainListview.getHeaderView().setBackgroundResource(ChangeTemeUtil.new_listview_bg_color);
		refreshTipsView.setTextColor(mResources.getColor(ChangeTemeUtil.animation_text_color));
		new_main_layout.setBackgroundResource(ChangeTemeUtil.new_main_layout_bg_color);
		title_tab_layout.refreshBgSelecter();
	}

	@Override
	public void onClick(View v) {
		// The refresh button and its surrounding layout behave the same.
		if (v == refresh_btn || v == refresh_layout) {

			// 请求网络,刷新列表内容
			if (SisterUtil.isNetworkAvailable(this)) {
				// With an empty list there is nothing to pull down, so the request for the current
				// mode is sent directly and the loading dialog (814) is shown; with items present,
				// page is reset and the list's own refresh is started instead.
				if (mainList.isEmpty()) {
					if ("new".equals(page_flag)) {
						dataTools.requestSoundData(1111111, "", page, A_PARAM_DEFAULT);
					} else if ("new_issue".equals(page_flag)) {
						dataTools.requestSoundData(8888888, "", page,
								A_PARAM_ZUIXIN);
					} else if ("suiji".equals(page_flag)) {
						dataTools.requestSoundDataFromSuiji(6666666, "", page);
					}
					newHandler.sendEmptyMessage(814);
				} else {
					page = 1;
					mainListview.onRefreshByClick();
				}
			} else {
				SisterUtil.getToastInstance(this, this.getString(R.string.nonet), -1).show();

			}
			MobclickAgent.onEvent(this, "refreshLable", "点击刷新按钮 ");
		} else if (v == refreshTipsView) {
			String txt = refreshTipsView.getText().toString();

			// The tip only acts on a click when it shows the "no new data" text set by handler
			// 826. A logged-in user then goes to the audit list; anyone else goes to login with
			// request code 125 and extras that mark the audit source.
			if (instance.getString(R.string.not_new_data_click).equals(txt)) {

				if (SisterUtil.checkLogin(mPreference)) {
					Intent intent = new Intent(this, AuditPostsActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(instance, LoginAct.class);
					intent.putExtra("source", "new");
					intent.putExtra("type", "shenhe");
					startActivityForResult(intent, 125);
				}

				MobclickAgent.onEvent(this, "goShenheCount");
			}
		} else if (v == title_left_publish_btn) {
			DialogTools.showTouGaoDlg(instance);
		}

	}

	@Override
	public void onRefresh() {
		if (!SisterUtil.isNetworkAvailable(this)) {
			SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1).show();
			return;
		}

		// 旋转动画
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.refresh_button_rotating);
		LinearInterpolator lir = new LinearInterpolator();
		anim.setInterpolator(lir);
		if ("suiji".equals(page_flag))
			refresh_btn.setBackgroundResource(ChangeTemeUtil.suiji_btn);
		else {
			refresh_btn.setBackgroundResource(ChangeTemeUtil.refresh_btn);
			title_left_publish_btn.setBackgroundResource(ChangeTemeUtil.publish_btn);
			refresh_btn.startAnimation(anim);
		}

		// Repeated pulls while a request is pending send no duplicate request.
		if (!requestRefresh) {
			requestRefresh = true;
			page = 1;
			if ("new".equals(page_flag)) {
				dataTools.requestSoundData(1111111, "", page, A_PARAM_DEFAULT);
			} else if ("new_issue".equals(page_flag)) {
				dataTools.requestSoundData(8888888, "", page, A_PARAM_ZUIXIN);
			} else if ("suiji".equals(page_flag)) {

				dataTools.requestSoundDataFromSuiji(6666666, "", page);
			}

		}
	}

	/**
	 * Reacts to title tab taps: "new" goes through the same refresh broadcast that RefreshReceiver
	 * handles, while the other two tabs reset state directly.
	 */
	private class TabSelectedState implements TitleTabLayout.TabSelectedStateListener {

		@Override
		public void onSelected(String tag) {
			if (!SisterUtil.isNetworkAvailable(instance)) {
				Toast toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1);
				toast.show();
				return;
			}

			Log.i("selected", "-->" + tag);

			// action
			if ((tag instanceof String)) {
				String selectedItem = tag;

				// The broadcast reaches RefreshReceiver only while it is registered, which is
				// between onResume and onPause.
				if (selectedItem.equals("new")) {
					Intent mIntent = new Intent();
					mIntent.setAction("android.sisiter.sound.refresh");
					sendBroadcast(mIntent);
				} else if (selectedItem.equals("new_issue")) {
					clickNewIssueData();
				} else if (selectedItem.equals("suiji")) {
					clickSuijiData();
				}

			}
		}
	}

	// 单击"最新发表"事件处理
	private void clickNewIssueData() {
		MobclickAgent.onEvent(this, "newissueLabel", "最新发表");

		if (SisterUtil.isNetworkAvailable(instance)) {

			page_type = "";
			page = 1;
			newinfocounts = -1;
			mainList.clear();
			mainListview.setVisibility(View.VISIBLE);
			mainListview.getFootView().setVisibility(View.GONE);

			new_issueHandler.sendEmptyMessage(1);
			newHandler.sendEmptyMessage(815);

		} else { // 无网络
			toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1);
			toast.show();
		}

	}

	// 单击"隨機穿越" 事件处理
	private void clickSuijiData() {
		MobclickAgent.onEvent(this, "suijiLabel", "随机穿越");

		if (SisterUtil.isNetworkAvailable(instance)) {

			page_type = "";
			page = 1;
			newinfocounts = -1;
			mainList.clear();
			mainListview.setVisibility(View.VISIBLE);
			mainListview.getFootView().setVisibility(View.GONE);
			suijiHandler.sendEmptyMessage(1);
			newHandler.sendEmptyMessage(815);

		} else { // 无网络
			toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1);
			toast.show();
		}
	}

	/**
	 * Handles "new_issue" mode: 1 sets the mode and starts a refresh, 2 and 3 are the first-page
	 * result and failure, and 4 and 9 are the next-page result and failure. The first page
	 * replaces mainList; later pages are appended and move maxid to the last id the response
	 * reports.
	 */
	Handler new_issueHandler = new Handler() { // 最新发表

		@Override
		public void handleMessage(final Message msg) {
			final int what = msg.what;

			if (what == 1) {

				page_flag = "new_issue";
				// page_flag must be set before the refresh starts, because onRefresh and
				// loadListener choose the request by it.
				mainListview.onRefreshByClick();

			} else if (what == 2) { // 请求数据成功
				String result = (String) msg.obj;
				Log.i("SoundActivity", result);
				try {

					// parseTotalAndMaxid supplies the total; in this mode the cursor comes from
					// parseLastMaxid instead of the map's maxid, unlike the other modes.
					HashMap<String, Integer> map = JsonUtils.parseTotalAndMaxid(result);
					foreCounts = map.get("total");
					maxid = JsonUtils.parseLastMaxid(result);// 最新发表

					// A total of 0 hides the list and shows "no data" without parsing any items.
					if (foreCounts == 0) {

						mainListview.onRefreshComplete();
						mainListview.setVisibility(View.GONE);
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.no_data), -1);
						toast.show();

					} else {

						// Replaces the list reference; the new list is handed to the adapter
						// through updateData below.
						mainList = JsonUtils.parseTagsDetail(result);
						if (mainList.isEmpty()) {
							toast = SisterUtil.getToastInstance(instance,
									instance.getString(R.string.parse_failed), -1);
							toast.show();
						} else {
							// Marks each item with its local love and favourite state before
							// display.
							SisterUtil.editlistLocalData(mainList, loveDb, collectDb);
							soundAdapter.updateData(mainList);
							mainListview.onRefreshComplete();
							mainListview.setVisibility(View.VISIBLE);
							newHandler.sendEmptyMessage(815);

						
						}

					}

				} catch (Exception e) {

					// Any exception while parsing ends up here, including a missing "total" key
					// whose null fails to unbox; the list is hidden and the refresh is ended.
					toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.parse_failed), -1);
					toast.show();
					mainListview.onRefreshComplete();
					mainListview.setVisibility(View.GONE);
					newHandler.sendEmptyMessage(815);
				}
				// Stops the spin started in onRefresh, whether parsing succeeded or not.
				refresh_btn.clearAnimation();
			} else if (what == 3) { // 请求数据失败
				mainListview.onRefreshComplete();
				mainListview.setVisibility(View.GONE);
				toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.data_failed), -1);
				toast.show();
				refresh_btn.clearAnimation();
			} else if (what == 4) { // 获取下一页数据

				String result = (String) msg.obj;

				// Items are appended only when the response has at least 10 characters and the
				// list is still shorter than the total. For example, with foreCounts 40 and 40
				// items loaded, the footer switches to "no more data" and the response is not
				// parsed.
				if ((result.length() >= 10) && (foreCounts != mainList.size())) {

					ArrayList<ListItemObject> tempList = JsonUtils.parseTagsDetail(result);
					if (tempList == null || tempList.isEmpty()) {
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.parse_failed), -1);
						toast.show();
					} else {
						SisterUtil.editlistLocalData(tempList, loveDb, collectDb);
						mainList.addAll(tempList);
						soundAdapter.updateData(mainList);
						// The cursor for the following page comes from the page just appended.
						maxid = JsonUtils.parseLastMaxid(result);// 替换maxid
					}
				} else {
					View v = mainListview.getFootView();

					if (v != null) {
						TextView tv = (TextView) v.findViewById(R.id.message_list_more_tv);
						ProgressBar bar = (ProgressBar) v.findViewById(R.id.message_list_more_progressbar);
						suiji_again_btn = (Button) v.findViewById(R.id.message_list_bottom_btn);
						tv.setVisibility(View.VISIBLE);
						bar.setVisibility(View.INVISIBLE);
						suiji_again_btn.setVisibility(View.GONE);
						tv.setText(R.string.no_more_data);
					}
				}

			} else if (what == 9) { // 拉取下一页数据失败

				// The footer shows the failure text with the spinner hidden, and the loaded items
				// stay as they were.
				View v = mainListview.getFootView();
				if (v != null) {
					TextView tv = (TextView) v.findViewById(R.id.message_list_more_tv);
					ProgressBar bar = (ProgressBar) v.findViewById(R.id.message_list_more_progressbar);
					suiji_again_btn = (Button) v.findViewById(R.id.message_list_bottom_btn);
					tv.setVisibility(View.VISIBLE);
					bar.setVisibility(View.INVISIBLE);
					suiji_again_btn.setVisibility(View.GONE);
					tv.setText(R.string.data_failed);
				}
			} else if (what == 12) {
				mainListview.onRefreshComplete();
				toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.data_failed), -1);
				toast.show();
				newHandler.sendEmptyMessage(815);
			}

		}
	};

	/**
	 * Handles "suiji" mode with the same message codes as new_issueHandler. Here page, not maxid,
	 * drives the next request, and reaching the end offers a "suiji again" button instead of a "no
	 * more data" text.
	 */
	Handler suijiHandler = new Handler() { // 随机穿越

		@Override
		public void handleMessage(final Message msg) {
			final int what = msg.what;

			if (what == 1) {
				page_flag = "suiji";
				mainListview.onRefreshByClick();

			} else if (what == 2) { // 请求数据成功
				String result = (String) msg.obj;
				try {

					HashMap<String, Integer> map = JsonUtils.parseTotalAndMaxid(result);
					foreCounts = map.get("total");
					maxid = map.get("maxid");

					if (foreCounts == 0) {

						mainListview.onRefreshComplete();
						mainListview.setVisibility(View.GONE);
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.no_data), -1);
						toast.show();
					} else {

						mainList = JsonUtils.parseTagsDetail(result);
						if (mainList.isEmpty()) {
							toast = SisterUtil.getToastInstance(instance,
									instance.getString(R.string.parse_failed), -1);
							toast.show();
						} else {
							SisterUtil.editlistLocalData(mainList, loveDb, collectDb);
							soundAdapter.updateData(mainList);
							mainListview.onRefreshComplete();
							mainListview.setVisibility(View.VISIBLE);
							newHandler.sendEmptyMessage(815);
							// 最新数据的时间
							ListItemObject firstItem = mainList.get(0);
							if (firstItem != null) {
								String day = firstItem.getAddtime();
								if (day != null) {
									// Keeps the first 10 characters of addtime; a shorter string
									// throws, is caught below and shows the parse-failed toast.
									day = day.substring(0, 10);
									updataString = getString(R.string.f5_suiji);
									AnimationTools.downAnimation(instance, refreshTipsView, updataString + day);
									updataString = "";
								}
							}
						}

					}

				} catch (Exception e) {
					toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.parse_failed), -1);
					toast.show();
					mainListview.onRefreshComplete();
					mainListview.setVisibility(View.GONE);
					newHandler.sendEmptyMessage(815);
				}
				// Stops the refresh spin after either outcome of parsing.
				refresh_btn.clearAnimation();
			} else if (what == 3) { // 请求数据失败
				mainListview.onRefreshComplete();
				mainListview.setVisibility(View.GONE);
				toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.data_failed), -1);
				toast.show();
				refresh_btn.clearAnimation();
			} else if (what == 4) { // 获取下一页数据

				String result = (String) msg.obj;

				if ((result.length() >= 10) && (foreCounts != mainList.size())) {
					// page advances here, not in onCallbackSuccessed, and only when the response
					// passes the length and total checks.
					page++;
					ArrayList<ListItemObject> tempList = JsonUtils.parseTagsDetail(result);
					if (tempList == null || tempList.isEmpty()) {
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.parse_failed), -1);
						toast.show();
					} else {
						SisterUtil.editlistLocalData(tempList, loveDb, collectDb);
						mainList.addAll(tempList);
						soundAdapter.updateData(mainList);
					}
				} else {
					View v = mainListview.getFootView();
					if (v != null) {
						TextView tv = (TextView) v.findViewById(R.id.message_list_more_tv);
						ProgressBar bar = (ProgressBar) v.findViewById(R.id.message_list_more_progressbar);
						suiji_again_btn = (Button) v.findViewById(R.id.message_list_bottom_btn);
						tv.setVisibility(View.GONE);
						bar.setVisibility(View.GONE);
						// The footer turns into a "suiji again" button whose clicks go to this
						// activity's onClick; the text and spinner are hidden.
						v.setVisibility(View.VISIBLE);
						// Theme 1 gives the button its themed background.
						if (PrefrenceUtil.getTheme(instance) == 1)
							suiji_again_btn.setBackgroundResource(ChangeTemeUtil.message_list_bottom_btn_bg);
						suiji_again_btn.setVisibility(View.VISIBLE);
						suiji_again_btn.setOnClickListener(instance);
						suiji_again_btn.setText(R.string.suiji_again);
					}
				}

			} else if (what == 9) { // 拉取下一页数据失败

				View v = mainListview.getFootView();
				if (v != null) {
					TextView tv = (TextView) v.findViewById(R.id.message_list_more_tv);
					ProgressBar bar = (ProgressBar) v.findViewById(R.id.message_list_more_progressbar);
					Button suiji_again_btn = (Button) v.findViewById(R.id.message_list_bottom_btn);
					tv.setVisibility(View.VISIBLE);
					bar.setVisibility(View.INVISIBLE);
					suiji_again_btn.setVisibility(View.GONE);
					tv.setText(R.string.data_failed);
				}
			} else if (what == 12) {
				mainListview.onRefreshComplete();
				toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.data_failed), -1);
				toast.show();
				newHandler.sendEmptyMessage(815);
			}
		}
	};

	/**
	 * Handles "new" mode results and the shared UI messages: the loading dialog (814 shows it, 815
	 * closes it), the refresh tip (826), the cached-list restore (828), account binding replies
	 * (812 Sina, 813 Tencent, 929 QZone), favourite sync replies (972) and share notifications.
	 * The binding branches post 815 when they finish.
	 */
	private Handler newHandler = new Handler() {

		// Updates the share notification, then a background-priority thread sleeps for one second
		// and posts 817 to this handler to cancel it, so the wait does not block the handler's
		// thread.
		private void startNotization(final int notificationId, final boolean success, final int id) {
			notify.notifySendContentComplete(notificationId, success, id);

			// 1秒后取消通知
			new Thread() {
				public void run() {
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
					try {

						Thread.sleep(1000);
						Message msg = newHandler.obtainMessage(817, Integer.valueOf(notificationId));
						newHandler.sendMessage(msg);
					} catch (InterruptedException e) {
					}
				}
			}.start();
		}

		@Override
		public void handleMessage(final Message msg) {
			int what = msg.what;

			if (what == 814) {
				loadDialog.show();
			} else if (what == 815) {
				loadDialog.cancel();
			} else if (what == 821) {
				mainListview.onRefreshComplete();
				newHandler.sendEmptyMessage(815);
				SisterUtil.getToastInstance(instance, instance.getString(R.string.data_failed), -1).show();
				refresh_btn.clearAnimation();
			} else if (what == 820) {
				String result = (String) msg.obj;

				mainListview.onRefreshComplete();
				mainListview.setVisibility(View.VISIBLE);

				String maxTime = null;
				HashMap<String, Integer> map = JsonUtils.parseTotalAndMaxid(result);
				if (!map.isEmpty()) {

					// For example, a stored soundCount of 100 and a new total of 125 gives 25,
					// which is capped to 10, while a total of 103 gives 3. With no stored count
					// (0) newinfocounts keeps its previous value.
					int localCount = mPreference.getInt("soundCount", 0);
					if (localCount != 0) {
						newinfocounts = map.get("total") - localCount;
						// 最多提示10条
						if (newinfocounts > 10) {
							newinfocounts = 10;
						}
					}
					foreCounts = map.get("total");
					maxid = map.get("maxid");
					maxTime = map.get("maxtime").toString();

				}

				ArrayList<ListItemObject> tempList = JsonUtils.parseTagsDetail(result);

				// null means the response could not be parsed and an empty list means it held no
				// items; in both cases mainList, the cache and the stored count are left
				// unchanged.
				if (tempList == null) {
					SisterUtil.getToastInstance(instance, getString(R.string.parse_failed), -1).show();
				} else {
					if (!tempList.isEmpty()) {
						soundDB.insert(tempList);
						mainList.clear();

						// 写入文档最新的时间
						mPreference.edit().putString("soundMaxTime", maxTime).commit();
						mPreference.edit().putInt("soundCount", foreCounts).commit();
						SisterUtil.editlistLocalData(tempList, loveDb, collectDb);
						mainList.addAll(tempList);

					} else {
						SisterUtil.getToastInstance(instance, "暂无数据", -1).show();
					}
				}
				mainListview.setVisibility(View.VISIBLE);
				soundAdapter.updateData(mainList);
				Intent hidIntent = new Intent("android.hide.sister.sound.NOTIFYTIPS");
				instance.sendBroadcast(hidIntent);

				// 826 is queued ahead of 815, so the tip is handled before the dialog closes; both
				// run after this message finishes.
				newHandler.sendEmptyMessage(826);
				newHandler.sendEmptyMessage(815);
				refresh_btn.clearAnimation();

				sendBroadcast(new Intent("android.hide.sister.sound.NOTIFYTIPS"));

			} else if (what == 828) {

				soundAdapter.updateData(mainList);
				mainListview.onRefreshComplete();
				mainListview.setVisibility(View.VISIBLE);

				if (mPreference.getBoolean("saveposition", true)) {
					String tieziposition = mPreference.getString("soundposition", "");
					if (!"".equals(tieziposition)) {
						for (int i = 0; i < mainList.size(); i++) {
							ListItemObject itemObject = mainList.get(i);
							if (itemObject.getWid().equals(tieziposition)) {

								// List positions are shifted by one from mainList indexes, so
								// index i is passed as i + 1.
								mainListview.setSelection(i + 1);
								break;
							}
						}
					}
				}

				newHandler.sendEmptyMessage(815);

			} else if (what == 826) {

				// Chooses the tip text. A positive count shows how many new posts there are out of
				// the total; 0 shows the clickable "no new data" text for longer; -1 (no baseline)
				// shows the list size out of the total. The count is then reset to 0.
				if (foreCounts != 0) {
					if (newinfocounts > 0) {
						String str = instance.getString(R.string.f5_toast2);
						updataString = String.format(str, newinfocounts, foreCounts);
						AnimationTools.downAnimation(instance, refreshTipsView, updataString);
					} else if (newinfocounts == 0) {
						updataString = instance.getString(R.string.not_new_data_click);
						AnimationTools.downAnimationForLongTime(instance, refreshTipsView, updataString);

					} else if (mainList != null && !mainList.isEmpty()) {
						String str = instance.getString(R.string.f5_toast1);
						updataString = String.format(str, mainList.size(), foreCounts);
						AnimationTools.downAnimation(instance, refreshTipsView, updataString);
					}
					newinfocounts = 0;
					updataString = "";
				}

			} else if (what == 825) {

				// Next-page failure for "new" mode: if the list already holds the full total, the
				// footer says "no more data" rather than reporting a failure.
				View v = mainListview.getFootView();
				if (v != null) {
					TextView tv = (TextView) v.findViewById(R.id.message_list_more_tv);
					ProgressBar bar = (ProgressBar) v.findViewById(R.id.message_list_more_progressbar);
					suiji_again_btn = (Button) v.findViewById(R.id.message_list_bottom_btn);
					tv.setVisibility(View.VISIBLE);
					bar.setVisibility(View.INVISIBLE);
					suiji_again_btn.setVisibility(View.GONE);
					if (foreCounts == mainList.size()) {
						tv.setText(R.string.no_more_data);
					} else {
						tv.setText(R.string.data_failed);
					}
				}
			} else if (what == 824) { // 获取下一页数据
				String result = (String) msg.obj;
				HashMap<String, Integer> map = JsonUtils.parseTotalAndMaxid(result);
				if (!map.isEmpty()) {
					int localCount = mPreference.getInt("soundCount", 0);
					if (localCount != 0) {
						newinfocounts = map.get("total") - localCount;
						// 最多提示10条
						if (newinfocounts > 10) {
							newinfocounts = 10;
						}
					}
					foreCounts = map.get("total");
					maxid = map.get("maxid");
				}

				ArrayList<ListItemObject> tempList = JsonUtils.parseTagsDetail(result);
				if (tempList == null) {
					SisterUtil.getToastInstance(instance, instance.getString(R.string.parse_failed), -1).show();
				} else if (!tempList.isEmpty()) {
					SisterUtil.editlistLocalData(tempList, loveDb, collectDb);
					mainList.addAll(tempList);
					soundDB.insert(tempList);
					soundAdapter.notifyDataSetChanged();
				} else {
					SisterUtil.getToastInstance(instance, instance.getString(R.string.no_more_data), -1).show();
					View v = mainListview.getFootView();
					v.setVisibility(View.GONE);
				}
			} else if (what == 812) {

				String result = (String) msg.obj;
				if (TextUtils.isEmpty(result)) {
					SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_failed), -1).show();
					MobclickAgent.onEvent(instance, "weibo_bind", "sina_faild");
				} else {
					int rs = 0;
					try {
						rs = Integer.parseInt(result);
					} catch (NumberFormatException e) {
					}
					if (rs < 0 ) {
						SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_failed), -1).show();
						MobclickAgent.onEvent(instance, "weibo_bind", "sina_faild");
					} else {
						MobclickAgent.onEvent(instance, "weibo_bind", "sina_success");
						HashMap<String, String> map = JsonUtils.parseUser(result);
						if (map != null && !map.isEmpty()) {
							String resultCode = map.get("result");
							String resultMsg = map.get("result_msg");
							if ("0".equals(resultCode)) {
								// On success the server's user id is stored and marked as a local
								// login, then the Weibo record and token expiry are saved under
								// that id.
								mPreference.edit().putString("id", map.get("id")).putString("locallogin", "true")
										.commit();
								uid = mPreference.getString("id", "");
								weiboDb.addWeibo(uid, map);
								if (OauthWeiboBaseAct.mAccessToken != null) {
									long expiresIn = OauthWeiboBaseAct.mAccessToken.getExpiresTime();
									weiboDb.updateSinaTokenValidity(uid, expiresIn);
								}
								weiboMap = weiboTools.initWeiboMapData(uid);
								SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_successed), -1)
										.show();
								// 同步微博
								int position = mPreference.getInt("position", -1);
								if (-1 != position) {
									ListItemObject data = mainList.get(position);
									weiboTools.shareWeibo(instance, data, "sina", uid, weiboMap,
											notify, this);
								}
								soundAdapter.notifyDataSetChanged();

								// Offers to upload favourites saved locally that still need
								// syncing.
								if (checkCollect())
									syncCollectDialog.show();
							} else {
								SisterUtil.getToastInstance(instance, resultMsg, -1).show();
							}
						} else {
							MobclickAgent.onEvent(instance, "weibo_bind", "sina_faild");
							SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_failed), -1).show();
						}
					}
				}
				newHandler.sendEmptyMessage(815);

			} else if (what == 813) {
				String result = (String) msg.obj;
				if (TextUtils.isEmpty(result)) {
					SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_failed), -1).show();
					MobclickAgent.onEvent(instance, "weibo_bind", "tencent_faild");
				} else {

					int rs = 0;
					try {
						rs = Integer.parseInt(result);
					} catch (NumberFormatException e) {
					}

					if ( rs < 0) {
						SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_failed), -1).show();
						MobclickAgent.onEvent(instance, "weibo_bind", "tencent_faild");
					} else {
						HashMap<String, String> map = JsonUtils.parseUser(result);
						if (map != null && !map.isEmpty()) {
							String resultCode = map.get("result");
							String resultMsg = map.get("result_msg");
							if ("0".equals(resultCode)) {
								MobclickAgent.onEvent(instance, "weibo_bind", "tencent_success");
								mPreference.edit().putString("id", map.get("id")).putString("locallogin", "true")
										.commit();
								uid = mPreference.getString("id", "");
								weiboDb.addWeibo(uid, map);
								weiboMap = weiboTools.initWeiboMapData(uid);
								SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_successed), -1)
										.show();
								// 同步微博
								int position = mPreference.getInt("position", -1);
								if (-1 != position) {
									ListItemObject data = mainList.get(position);
									weiboTools.shareWeibo(instance, data, "qq", uid, weiboMap, notify, this);
								}
								soundAdapter.notifyDataSetChanged();
								if (checkCollect())
									syncCollectDialog.show();
							} else {
								SisterUtil.getToastInstance(instance, resultMsg, -1).show();
							}
						} else {
							MobclickAgent.onEvent(instance, "weibo_bind", "tencent_faild");
							SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_failed), -1).show();
						}
					}
				}
				newHandler.sendEmptyMessage(815);
			} else if (what == 929) {

				String result = (String) msg.obj;
				if (TextUtils.isEmpty(result)) {
					SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_failed), -1).show();
					MobclickAgent.onEvent(instance, "weibo_bind", "qzone_faild");
				} else {
					int rs = 0;
					try {
						rs = Integer.parseInt(result);
					} catch (NumberFormatException e) {
					}
					if (rs < 0) {
						SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_failed), -1).show();
						MobclickAgent.onEvent(instance, "weibo_bind", "qzone_faild");
					} else {
						HashMap<String, String> map = JsonUtils.parseUser(result);
						if (map != null && !map.isEmpty()) {
							String resultCode = map.get("result");
							String resultMsg = map.get("result_msg");
							if ("0".equals(resultCode)) {
								MobclickAgent.onEvent(instance, "weibo_bind", "qzone_success");
								mPreference.edit().putString("id", map.get("id")).putString("locallogin", "true")
										.commit();
								uid = mPreference.getString("id", "");
								weiboDb.addWeibo(uid, map);
								weiboMap = weiboTools.initWeiboMapData(uid);
								SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_successed), -1)
										.show();
								// 同步微博
								int position = mPreference.getInt("position", -1);
								if (-1 != position) {
									ListItemObject data = mainList.get(position);
									weiboTools.shareWeibo(instance, data, "qzone", uid, weiboMap, notify, this);
								}
								if (checkCollect())
									syncCollectDialog.show();
							} else {
								SisterUtil.getToastInstance(instance, resultMsg, -1).show();
							}
						} else {
							SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_failed), -1).show();
							MobclickAgent.onEvent(instance, "weibo_bind", "qzone_faild");
						}
					}
				}
				newHandler.sendEmptyMessage(815);

			} else if (what == 972) {

				String result = (String) msg.obj;
				SyncCollectItem item = JsonUtils.parseSynchronousCollect(result);
				if (COLLECT_SUCEESSED_RESULT.equals(item.getResult())) {
					ArrayList<String> ids = item.getSuccessIds();
					if (ids.isEmpty())
						return;
					for (int i = 0; i < ids.size(); i++) {
						String wid = ids.get(i);
						collectDb.updateUploadStatus(item.getUid(), wid);
					}
				}
			} else if (what == WeiboTools.MSG_SHARE_RESULT) {
				// Share result bundle: "0" counts as success, and an empty or any other result
				// counts as failure; in every case the notification is updated and then cancelled
				// one second later.
				final Bundle b = (Bundle) msg.obj;
				String result = b.getString("result");
				final int notificationId = b.getInt("notificationId");
				if (TextUtils.isEmpty(result)) {
					startNotization(notificationId, false, R.string.forwarfail);
				} else if ("0".equals(result)) {

					startNotization(notificationId, true, R.string.forwardsuccess);
				} else {

					startNotization(notificationId, false, R.string.forwarfail);
				}
			} else if (what == 817) {
				// Cancels the notification whose id startNotization's thread passed in.
				int notificationId = (Integer) msg.obj;
				notify.cancelNotify(notificationId);
			}
		}
	};

	/**
	 * True when CollectDB holds favourites still waiting to be uploaded; a null query result
	 * counts as none.
	 */
	private boolean checkCollect() {
		ArrayList<String> syncColList = collectDb.queryNeedSyncCollect();
		return syncColList != null && !syncColList.isEmpty();
	}

	// ----------------------------------------------------------onCreate
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The order matters: initMainView finds the list before initData attaches the adapter to
		// it, and initCacheData needs the databases, DataTools and loading dialog that initData
		// creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsister);
		instance = this;
		initMainView();
		initData();
		initCacheData();
		
		
	}

	/**
	 * On the refresh broadcast it switches to "new" mode and starts the list's refresh; the
	 * loading dialog is shown only when the list is empty.
	 */
	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals("android.sisiter.sound.refresh")) {
				MobclickAgent.onEvent(instance, "refreshLable", "底部声音按钮 ");
				if (!SisterUtil.isNetworkAvailable(instance)) {
					SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1).show();
					return;
				}
				page_flag = "new";
				page_type = "";
				page = 1;
				if (mainList.isEmpty())
					newHandler.sendEmptyMessage(814);
				mainListview.onRefreshByClick();
			}
		}
	}

	@Override
		protected void onPause() {
		super.onPause();
		try {
			// Unregistering a receiver that is not registered throws; that exception is ignored.
			unregisterReceiver(refreshReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// Registers on every resume, paired with the unregister in onPause.
			filter.addAction("android.sisiter.sound.refresh");
			registerReceiver(refreshReceiver, filter);
		} catch (Exception e) {
		}
		// Re-marks love and favourite state so the items match LoveDB and CollectDB when the
		// screen returns to the front.
		SisterUtil.editlistLocalData(mainList, loveDb, collectDb);
		uid = PrefrenceUtil.getUid(instance);
		// Passes the current uid and theme state to the adapter before redrawing.
		soundAdapter.updateState(uid, themeState);
		soundAdapter.notifyDataSetChanged();

		if (refreshTipsView != null)
			if (refreshTipsView.getVisibility() == View.VISIBLE) {
				refreshTipsView.setVisibility(View.INVISIBLE);
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the Tencent SDK first so that its login flow can complete.
		if (mTencent != null) {

			mTencent.onActivityResult(requestCode, resultCode, data);
		}

		// This branch tests resultCode, not requestCode, so a result of 711 from any request
		// starts Tencent binding with the loading dialog shown.
		if (resultCode == 711) {// 绑定操作
			newHandler.sendEmptyMessage(814);
			bindTencent();
		} else if (requestCode == DialogTools.REQUEST_CAMERA) {// 拍照
			if (resultCode == RESULT_OK) {
				DialogTools.startEditPicActivity(instance, DialogTools.imgPath);
			}
		} else if (requestCode == DialogTools.REQUEST_EDIT) {// 图片编辑

			if (data != null) {
				DialogTools.endEditPicActivity(data, instance, PublishPostAct.class);
			}

		} else if (requestCode == DialogTools.REQUEST_ALBUM) {// 相册

			if (resultCode == RESULT_OK && data != null) {
				DialogTools.endChoiceFromAlbum(instance, data);
			}
		}
	}

	// ------------------------------------------initDatas
	private void initMainView() {
		// Looks up the title bar, tabs, refresh controls and list, wires up the click, refresh and
		// load listeners, and builds the favourite-sync dialog; instance must already be set.
		new_main_layout = (RelativeLayout) findViewById(R.id.new_main_layout);
		title_bar_layout = (RelativeLayout) findViewById(R.id.title);
		title_txt = (TextView) findViewById(R.id.title_center_txt);
		title_txt.setVisibility(View.GONE);

		title_tab_layout = (TitleTabLayout) findViewById(R.id.title_tab_layout);

		title_tab_layout.setVisibility(View.VISIBLE);
		title_tab_layout.setTabSelectedStateListener(new TabSelectedState());

		refresh_layout = (RelativeLayout) findViewById(R.id.title_refresh_layout);
		refresh_btn = (Button) findViewById(R.id.refresh_btn);
		refreshTipsView = (TextView) findViewById(R.id.f5_toast);
		mainListview = (CustomListView) findViewById(R.id.listview);
		mainListview.setOnRefreshListener(this);
		mainListview.setonLoadListener(loadListener);

		title_txt.setText(R.string.newest);
		refresh_layout.setVisibility(View.VISIBLE);
		refresh_layout.setOnClickListener(instance);
		refresh_btn.setOnClickListener(instance);
		refreshTipsView.setOnClickListener(instance);
		showcollectDialog();

		title_left_publish_btn = (Button) findViewById(R.id.title_left_publish_btn);
		title_left_publish_btn.setVisibility(View.VISIBLE);
		title_left_publish_btn.setOnClickListener(this);
	}

	/**
	 * Creates the databases, DataTools, preferences, notification helper and loading dialog, then
	 * attaches the adapter. The adapter receives the SSO and Tencent handlers, the collect agent
	 * and newHandler, so its actions can post to newHandler.
	 */
	private void initData() {
		mResources = getResources();
		soundDB = new SoundDB(instance);
		weiboDb = new WeiboDB(instance);
		loveDb = new LoveDB(instance);
		collectDb = new CollectDB(instance);
		dataTools = new DataTools(instance, instance);
		mPreference = getSharedPreferences("weiboprefer", Context.MODE_PRIVATE);
		refreshReceiver = new RefreshReceiver();
		collectAgent = CollectAgent.getInstance(instance, instance);
		weiboTools = new WeiboTools(instance);
		notify = new ElvesNotification(instance);
		loadDialog = new Dialog(this, R.style.dialogTheme);
		loadDialog.setContentView(R.layout.loaddialog);
		loadDialog.setCanceledOnTouchOutside(true);
		soundAdapter = new SoundAdapter(instance, mainList);
		soundAdapter.setObject(mainListview, mSsoHandler, mTencent, collectAgent, instance, newHandler);
		mainListview.setAdapter(soundAdapter);

	}

	/**
	 * 初始化缓存数据 ,下拉刷新存在数据库
	 */
	private void initCacheData() {
		// Loads the cached "new" first page. With no cache and a network, it fetches page 1 under
		// id 1111111 with the loading dialog shown; with no cache and no network the list stays
		// empty.
		mainList = soundDB.query(Field.table_sound, null);
		if (mainList.isEmpty()) {// 没缓存,先加载最新数据
			if (SisterUtil.isNetworkAvailable(this)) {
				newHandler.sendEmptyMessage(814);
				page = 1;
				dataTools.requestSoundData(1111111, "", page, A_PARAM_DEFAULT);

			}
		} else {

			SisterUtil.editlistLocalData(mainList, loveDb, collectDb);
			// The first cached item's wid becomes maxid; the wid must be a numeric string, or
			// parseInt throws.
			maxid = Integer.parseInt(mainList.get(0).getWid());
			newHandler.sendEmptyMessage(828);

		}

	}

	/**
	 * Load-more listener: it shows the footer spinner, then requests the next page for the current
	 * mode. "new" and "new_issue" send maxid as the cursor with page 1, while "suiji" sends page;
	 * requestMore blocks overlapping requests until a callback clears it.
	 */
	private CustomListView.OnLoadListener loadListener = new CustomListView.OnLoadListener() {

		@Override
		public void onLoad() {
			if (!SisterUtil.isNetworkAvailable(instance)) {
				SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1).show();
				return;
			} else {
				View v = mainListview.getFootView();
				if (v != null) {
					if (!mainList.isEmpty()) {
						TextView tv = (TextView) v.findViewById(R.id.message_list_more_tv);
						ProgressBar bar = (ProgressBar) v.findViewById(R.id.message_list_more_progressbar);
						suiji_again_btn = (Button) v.findViewById(R.id.message_list_bottom_btn);
						tv.setVisibility(View.VISIBLE);
						bar.setVisibility(View.VISIBLE);
						suiji_again_btn.setVisibility(View.GONE);
						tv.setText(R.string.more_info);
						v.setVisibility(View.VISIBLE);
					}

				}

			}
			// With no total known (a list restored from the cache), the cursor is taken from the
			// last item's wid.
			if (foreCounts == 0) {

				if (!mainList.isEmpty()) {
					ListItemObject obj = mainList.get(mainList.size() - 1);
					maxid = Integer.parseInt(obj.getWid());
				}

			}

			if (!requestMore) {
				requestMore = true;
				if ("new".equals(page_flag))
					dataTools.requestSoundData(444444, String.valueOf(maxid), 1,
							A_PARAM_DEFAULT);
				else if ("new_issue".equals(page_flag)) {
					dataTools.requestSoundData(9999999, String.valueOf(maxid), 1,
							A_PARAM_ZUIXIN);
				} else if ("suiji".equals(page_flag)) {
					dataTools.requestSoundDataFromSuiji(7777777, "", page);
				}

			}

		}
	};

	@Override
	public void onComplete(JSONObject values) {
		super.onComplete(values);

		HashMap<String, String> wmap = JsonUtils.parseQqToken(values);
		long exp = System.currentTimeMillis() + Long.parseLong(wmap.get("expires_in")) * 1000;
		mPreference.edit().putString("openid", wmap.get("qzone_uid")).putString("qzone_token", wmap.get("qzone_token"))
				.putString("expires_in", exp + "").commit();

		uid = mPreference.getString("id", "");

		weiboTools.bindQzone(wmap.get("qzone_uid"), uid, wmap.get("qzone_token"), 929,
				newHandler);
	}

	@Override
	public void onError(UiError e) {
		super.onError(e);
		// Shows the SDK's error code, message and detail in a short toast.
		String s = "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail;
		Toast.makeText(instance, s, Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onComplete(Bundle values) {
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		if (values != null) {

			try {
				uid = mPreference.getString("id", "");
				mAccessToken = new Oauth2AccessToken(token, expires_in);
				if (mAccessToken.isSessionValid()) {
					// 保存accessToken到本地
					AccessTokenKeeper.keepAccessToken(instance, mAccessToken);
					Toast.makeText(instance, "认证成功", Toast.LENGTH_SHORT).show();
					weiboTools.bindWeibo(mAccessToken, uid, 812, newHandler);
				}
			} catch (Exception e) {
				SisterUtil.getToastInstance(instance, instance.getString(R.string.sina_shouquan_failed), -1).show();
			}
		}
	}

	@Override
	public void bindTencent() {
		uid = mPreference.getString("id", "");
		String accessToken = Util.getSharePersistent(instance, "ACCESS_TOKEN");
		String name = Util.getSharePersistent(instance, "NAME");
		String open_id = Util.getSharePersistent(instance, "OPEN_ID");
		weiboTools.bindTenctWeibo(name, accessToken, open_id, uid, 813, newHandler);
	}

	/**
	 * Builds the favourite-sync confirmation dialog without showing it, setting its width to 300dp
	 * converted to pixels; the binding handlers show it after a successful bind.
	 */
	private void showcollectDialog() {

		syncCollectDialog = new Dialog(instance, R.style.dialogTheme);
		View dialogContent = instance.getLayoutInflater().inflate(R.layout.mycomment_delete_dialog, null);
		TextView mycomment_delete_text = (TextView) dialogContent.findViewById(R.id.mycomment_delete_text);
		mycomment_delete_text.setText(getString(R.string.mycollect_sync_text));

		Button cancelBtn = (Button) dialogContent.findViewById(R.id.mycomment_delete_cancelBtn);
		Button sureBtn = (Button) dialogContent.findViewById(R.id.mycomment_delete_sureBtn);

		cancelBtn.setOnClickListener(onClickListener);
		sureBtn.setOnClickListener(onClickListener);
		syncCollectDialog.setContentView(dialogContent);
		Window window = syncCollectDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = SisterUtil.dip2px(instance, 300);
		window.setAttributes(params);
	}

	/**
	 * Buttons of the sync dialog: cancel only closes it, while confirm joins the ids that still
	 * need syncing with commas and uploads them. For example, "12", "15" and "20" become
	 * "12,15,20", sent with callback id 971, whose reply reaches handler 972.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.mycomment_delete_cancelBtn) {
				syncCollectDialog.dismiss();
			} else if (v.getId() == R.id.mycomment_delete_sureBtn) {
				syncCollectDialog.dismiss();
				ArrayList<String> syncColList = collectDb.queryNeedSyncCollect();
				if (syncColList == null || syncColList.isEmpty())
					return;
				StringBuffer collect_ids = new StringBuffer();
				for (int i = 0; i < syncColList.size(); i++) {
					if (i == syncColList.size() - 1) {
						collect_ids.append(syncColList.get(i));
					} else {
						collect_ids.append(syncColList.get(i)).append(",");
					}
				}
				// uid is the value loaded in onResume or set by the latest bind.
				collectAgent.synchronizationCollectToServer("add", uid, collect_ids.toString(),
						971);
			}
		}
	};

}
