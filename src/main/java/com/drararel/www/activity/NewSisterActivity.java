/*
 * Shows a scrolling feed of posts in one of four modes (new, hot, suiji, new_issue). It requests
 * first and later pages through DataTools, and onCallbackSuccessed/onCallbackFailed turn each
 * reply's request id into a message for one of four Handlers on the UI thread. newHandler serves
 * the new mode and the shared jobs: the load dialog, the tip banner, social account binding, share
 * notifications and collect sync. hotHandler, suijiHandler and new_issueHandler serve their modes
 * with one common set of message codes. The Handlers share newList (the adapter's data), page,
 * maxid, foreCounts, page_flag/page_type and the requestRefresh/requestMore flags, which hold back
 * duplicate requests until the matching reply arrives. The "weiboprefer" preferences keep totals,
 * the newest post id and the scroll position between launches.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drararel.www.R;
import com.drararel.www.module.main.publish.PublishPostAct;
import com.drararel.www.module.my.ui.LoginAct;
import com.drararel.www.activity.auditpost.AuditPostsActivity;
import com.drararel.www.activity.view.CustomListView;
import com.drararel.www.activity.view.TitleTabLayout;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.bean.SyncCollectItem;
import com.drararel.www.db.DrararelDB;
import com.drararel.www.db.CollectDB;
import com.drararel.www.db.Field;
import com.drararel.www.db.LoveDB;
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
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.AccessTokenKeeper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NewSisterActivity extends OauthWeiboBaseAct implements View.OnClickListener, CustomListView.OnRefreshListener, OnDataCallback {
	String TAG = "NewSisterActivity";
	Toast toast;
	private Button title_left_publish_btn;
	Button btn_manager;
	TextView title_txt;
	/**
	 * The four values page_flag can take. onRefresh, the load listener and onClick branch on them
	 * to choose which request to send, and so which Handler gets the reply.
	 */
	public static final String NEW = "new";
	public static final String HOT = "hot";
	public static final String SUIJI = "suiji";
	public static final String NEW_ISSUE = "new_issue";
	/**
	 * Current feed mode. It starts as NEW, is switched by message 1 of hotHandler, suijiHandler
	 * and new_issueHandler, and is set back to NEW by RefreshReceiver.
	 */
	String page_flag = NEW;
	String last_type;
	LinearLayout leftLayout;
	ImageView titlePopupItemImage0, titlePopupItemImage1,
			titlePopupItemImage2;
	TextView titlePopupItemText0, titlePopupItemText1,
			titlePopupItemText2;
	LinearLayout titlePopupLayout0, titlePopupLayout1,
			titlePopupLayout2;
	PopupWindow titlePopupWindow;
	RefreshReceiver refreshReceiver;
	IntentFilter filter = new IntentFilter();
	CustomListView listview;
	ListAdapter mAdapter;
	DrararelDB database;
	LoveDB loveDb;
	DataTools dataTools;
	WeiboDB weiboDb;
	WeiboTools weiboTools;
	ArrayList<ListItemObject> newList;
	ArrayList<ListItemObject> itemList;
	HashMap<String, String> weiboMap;
	ElvesNotification notify;
	SharedPreferences preference;
	View content_layout;
	/**
	 * Number of posts that are new since the last refresh, computed in message 820. -1 means not
	 * known, and each mode switch sets it again, so message 826 then falls through to the
	 * list-size tip.
	 */
	int newinfocounts = -1;
	String updataString;
	TextView refreshTipsView;
	Button refresh_btn, suiji_again_btn;
	RelativeLayout title_center_layout, hot_share_layout,
			hot_collect_layout, hot_recoment_layout;
	LinearLayout layout_manager;
	RelativeLayout refresh_layout;
	Dialog loadDialog;
	NewSisterActivity instance;
	TitleTabLayout title_tab_layout;
	CollectDB collectDb;
	/**
	 * Total post count from the last first-page reply. It stays 0 when the page starts from the
	 * cache, and that sends the load listener down its last-wid branch.
	 */
	int foreCounts;
	/**
	 * Paging anchor passed to every load-more request. It is taken from the server reply, from
	 * preferences or the cache at startup, or from the wid of the last loaded post.
	 */
	int maxid;
	int screenWidth;
	int screenHight;
	private RelativeLayout title_bar_layout, new_main_layout;
	/**
	 * Next page number for load-more requests. It is reset to 1 on every refresh and every mode
	 * switch.
	 */
	int page = 1;
	/**
	 * Guard flags. requestRefresh is set in onRefresh and requestMore in the load listener, and
	 * the matching success or failure path clears each one. Until that reply arrives, further
	 * requests of the same kind are ignored.
	 */
	boolean requestRefresh = false;
	boolean requestMore = false;
	boolean isClickRefresh = false;
	String uid;
	String page_type;
	boolean flag;
	private Dialog install_qihoo360_dialog;
	private ImageView imageView_360_down;
	private ImageView imageView_360_spped;
	private Dialog syncCollectDialog;
	private CollectAgent collectAgent = null;
	/**
	 * Value of the sync result field that marks a successful collect upload in message 972.
	 */
	private String COLLECT_SUCEESSED_RESULT = "1";
	/**
	 * Main UI-thread Handler. Its message codes come from DataTools replies routed through
	 * onCallbackSuccessed/onCallbackFailed, from the WeiboTools bind and share calls, and from
	 * this class itself: 814 opens the load dialog and 815 closes it.
	 */
	Handler newHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == 814) {
				loadDialog.show();
			} else if (what == 815) {
				loadDialog.cancel();
			} else if (what == 821) {
				listview.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				newHandler.sendEmptyMessage(815);
				toast = SisterUtil.getToastInstance(instance,
						instance.getString(R.string.data_failed),
						-1);
				toast.show();
				refresh_btn.clearAnimation();
			} else if (what == 820) {
				// 820: the first page of the new feed arrived. The reply holds the total, maxid
				// and maxtime as well as the post list.
				String result = (String) msg.obj;
				String maxtime = null;
				listview.onRefreshComplete();
				listview.setVisibility(View.VISIBLE);
				HashMap<String, Integer> map = JsonUtils
						.parseTotalAndMaxid(result);
				if (!(map.isEmpty())) {
					// tieziCount is the total stored by the previous successful load. When it is
					// 0, as on the first run, no difference is computed and newinfocounts keeps
					// its earlier value.
					int localCount = preference.getInt("tieziCount", 0);
					if (localCount != 0) {
						newinfocounts = map.get("total")
								.intValue()
								- localCount;
						// The count of new posts is capped at 10. For example, a total of 1050
						// against a stored 1030 gives 20, which is shown as 10.
						int config_count = Integer.parseInt("10");
						if (newinfocounts > config_count) {
							newinfocounts = config_count;
						}
					}
					Log.i("newinfocounts", newinfocounts + "");
					foreCounts = map.get("total").intValue();
					maxid = map.get("maxid").intValue();
					maxtime = map.get("maxtime").toString();
				}
				// The list is rebuilt. A post fetched by id at startup (itemList) goes first, then
				// the fresh page.
				newList.clear();
				if ((itemList != null) && (!(itemList.isEmpty()))) {
					SisterUtil.editlistLocalData(itemList, loveDb, collectDb);
					newList.addAll(itemList);
				}
				ArrayList<ListItemObject> list = JsonUtils.parseTagsDetail(result);
				if ((list != null) && (!(list.isEmpty()))) {
					// Counts and max time are stored only when the page parsed to at least one
					// post, so a failed parse leaves the next comparison against the older values.
					preference.edit().putString("tieziMaxTime", maxtime)
							.commit();
					preference.edit().putInt("tieziCount", foreCounts)
							.commit();
					// only the plain "new" list is cached locally
					if ((NEW.equals(page_flag))
							&& (TextUtils.isEmpty(page_type))) {
						// onCallbackSuccessed emptied the cache before posting this message, so
						// this insert refills it with the fresh page.
						database.insert(list);
					}
					SisterUtil.editlistLocalData(list, loveDb, collectDb);
					newList.addAll(list);
					// Runs after the list is filled because it reads newList.get(0).
					mindShenheOrSuiji();
				}
				mAdapter.updateData(newList);
				// Broadcasts to hide a notification tip. Then 826 shows the in-page tip and 815
				// closes the dialog, both queued after this message.
				Intent hidIntent = new Intent(
						"android.hide.sister.NOTIFYTIPS");
				NewSisterActivity.this.instance.sendBroadcast(hidIntent);
				NewSisterActivity.this.newHandler
						.sendEmptyMessage(826);
				NewSisterActivity.this.newHandler
						.sendEmptyMessage(815);
				refresh_btn.clearAnimation();
			} else if (what == 826) {
				// 826: show the refresh tip banner. Nothing is shown while foreCounts is 0. After
				// showing, the counters are reset so the same tip is not repeated.
				if (foreCounts != 0) {
					if (newinfocounts > 0) {
						String str = NewSisterActivity.this.instance
								.getString(R.string.f5_toast2);
						updataString = String.format(str, new Object[] {
								Integer.valueOf(newinfocounts),
								Integer.valueOf(foreCounts) });
						AnimationTools.downAnimation(NewSisterActivity.this.instance, refreshTipsView,
								updataString);
					} else if (newinfocounts == 0) {
						updataString = instance
								.getString(R.string.not_new_data_click);
						AnimationTools.downAnimationForLongTime(NewSisterActivity.this.instance,
								refreshTipsView, updataString);
					} else if ((newList != null) && (!(newList.isEmpty()))) {
						String str = NewSisterActivity.this.instance.getString(R.string.f5_toast1);
						updataString = String.format(str, new Object[] { Integer.valueOf(newList.size()), Integer.valueOf(foreCounts) });
						AnimationTools.downAnimation(NewSisterActivity.this.instance, refreshTipsView,
								updataString);
					}
					newinfocounts = 0;
					updataString = "";
				}
			} else if (what == 812) {
				// 812: reply to binding the "sina" account, started from onComplete(Bundle). Empty
				// text, a negative number or an empty user map all count as failure. Non-numeric
				// text leaves rs at 0 and goes on to parsing.
				String result = (String) msg.obj;
				if (TextUtils.isEmpty(result)) {
					toast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.bind_failed),
							-1);
					toast.show();
					MobclickAgent.onEvent(instance, "weibo_bind",
							"sina_faild");
				} else {
					int rs = 0;
					try {
						rs = Integer.parseInt(result);
					} catch (NumberFormatException e) {
					}
					if (rs < 0) {
						toast = SisterUtil.getToastInstance(instance,
								instance.getString(R.string.bind_failed),
								-1);
						toast.show();
						MobclickAgent.onEvent(instance, "weibo_bind",
								"sina_faild");
					} else {
						HashMap<String, String> map = JsonUtils
								.parseUser(result);
						if ((map == null) || (map.isEmpty())) {
							toast = SisterUtil.getToastInstance(instance,
									instance.getString(R.string.bind_failed),
									-1);
							toast.show();
							MobclickAgent.onEvent(instance, "weibo_bind",
									"sina_faild");
						} else {
							String resultCode = map.get("result");
							String resultMsg = map.get("result_msg");
							// A result of "0" is success. The returned id becomes the stored
							// logged-in user, and the account details go into WeiboDB.
							if ("0".equals(resultCode)) {
								MobclickAgent.onEvent(instance, "weibo_bind",
										"sina_success");
								preference.edit()
										.putString("id", map.get("id"))
										.putString("locallogin", "true")
										.commit();
								uid = preference.getString("id", "");
								weiboDb.addWeibo(uid, map);
								// mAccessToken is inherited state set in onComplete(Bundle). The
								// token expiry is recorded only for this platform.
								if (mAccessToken != null) {
									long expiresIn = mAccessToken
											.getExpiresTime();
									weiboDb.updateSinaTokenValidity(uid,
											expiresIn);
								}
								weiboMap = weiboTools.initWeiboMapData(uid);
								toast = SisterUtil.getToastInstance(instance,
										instance.getString(R.string.bind_successed),
										-1);
								toast.show();
								// A saved list position marks a post whose share was waiting on
								// this binding, and that post is shared now. The position indexes
								// newList as it stands at this moment.
								int position = NewSisterActivity.this.preference.getInt("position", -1);
								if (-1 != position) {
									ListItemObject data = newList
											.get(position);
									weiboTools.shareWeibo(instance, data,
											"sina", uid, weiboMap, notify,
											this);
								}
								// If collected posts are still waiting for upload, the sync dialog
								// is offered now that a user id exists.
								if (checkCollect()) {
									syncCollectDialog.show();
								}
								mAdapter.updateUid(uid);
							} else {
								SisterUtil
										.getToastInstance(instance, resultMsg,
												-1).show();
							}
						}
					}
				}
				// Every path of the bind reply closes the load dialog, whether binding worked or
				// not.
				NewSisterActivity.this.newHandler
						.sendEmptyMessage(815);
			} else if (what == 813) {
				// 813: the same flow for the "tencent" account started in bindTencent. No token
				// expiry is stored, and the uid reaches the adapter before the sync check.
				String result = (String) msg.obj;
				if (TextUtils.isEmpty(result)) {
					toast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.bind_failed),
							-1);
					toast.show();
					MobclickAgent.onEvent(instance, "weibo_bind",
							"tencent_faild");
				} else {
					int rs = 0;
					try {
						rs = Integer.parseInt(result);
					} catch (NumberFormatException e) {
					}
					if (rs < 0) {
						toast = SisterUtil.getToastInstance(instance,
								instance.getString(R.string.bind_failed),
								-1);
						toast.show();
						MobclickAgent.onEvent(instance, "weibo_bind",
								"tencent_faild");
					} else {
						HashMap<String, String> map = JsonUtils
								.parseUser(result);
						if ((map == null) || (map.isEmpty())) {
							MobclickAgent.onEvent(instance, "weibo_bind",
									"tencent_faild");
							toast = SisterUtil.getToastInstance(instance,
									instance.getString(R.string.bind_failed),
									-1);
							toast.show();
						} else {
							String resultCode = map.get("result");
							String resultMsg = map.get("result_msg");
							if ("0".equals(resultCode)) {
								MobclickAgent.onEvent(instance, "weibo_bind",
										"tencent_success");
								preference.edit()
										.putString("id", map.get("id"))
										.putString("locallogin", "true")
										.commit();
								uid = preference.getString("id", "");
								weiboDb.addWeibo(uid, map);
								weiboMap = weiboTools.initWeiboMapData(uid);
								toast = SisterUtil.getToastInstance(instance,
										instance.getString(R.string.bind_successed),
										-1);
								toast.show();
								int position = NewSisterActivity.this.preference.getInt("position", -1);
								if (-1 != position) {
									ListItemObject data = newList
											.get(position);
									weiboTools.shareWeibo(instance, data, "qq",
											uid, weiboMap, notify, this);
								}
								mAdapter.updateUid(uid);
								if (checkCollect()) {
									syncCollectDialog.show();
								}
							} else {
								SisterUtil
										.getToastInstance(instance, resultMsg,
												-1).show();
							}
						}
					}
				}
				NewSisterActivity.this.newHandler
						.sendEmptyMessage(815);
			} else if (what == 929) {
				// 929: the same flow for the "qzone" account started in onComplete(JSONObject).
				String result = (String) msg.obj;
				if (TextUtils.isEmpty(result)) {
					toast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.bind_failed),
							-1);
					toast.show();
					MobclickAgent
							.onEvent(instance, "weibo_bind", "qzone_faild");
				} else {
					int rs = 0;
					try {
						rs = Integer.parseInt(result);
					} catch (NumberFormatException e) {
					}
					if (rs < 0) {
						toast = SisterUtil.getToastInstance(instance,
								instance.getString(R.string.bind_failed),
								-1);
						toast.show();
						MobclickAgent.onEvent(instance, "weibo_bind",
								"qzone_faild");
					} else {
						HashMap<String, String> map = JsonUtils
								.parseUser(result);
						if ((map == null) || (map.isEmpty())) {
							toast = SisterUtil.getToastInstance(instance,
									instance.getString(R.string.bind_failed),
									-1);
							toast.show();
							MobclickAgent.onEvent(instance, "weibo_bind",
									"qzone_faild");
						} else {
							String resultCode = map.get("result");
							String resultMsg = map.get("result_msg");
							if ("0".equals(resultCode)) {
								MobclickAgent.onEvent(instance, "weibo_bind",
										"qzone_success");
								preference.edit()
										.putString("id", map.get("id"))
										.putString("locallogin", "true")
										.commit();
								uid = preference.getString("id", "");
								weiboDb.addWeibo(uid, map);
								weiboMap = weiboTools.initWeiboMapData(uid);
								toast = SisterUtil.getToastInstance(instance,
										instance.getString(R.string.bind_successed),
										-1);
								toast.show();
								int position = NewSisterActivity.this.preference.getInt("position", -1);
								if (-1 != position) {
									ListItemObject data = newList
											.get(position);
									weiboTools.shareWeibo(instance, data,
											"qzone", uid, weiboMap, notify,
											this);
								}
								mAdapter.updateUid(uid);
								if (checkCollect()) {
									syncCollectDialog.show();
								}
							} else {
								SisterUtil
										.getToastInstance(instance, resultMsg,
												-1).show();
							}
						}
					}
				}
				NewSisterActivity.this.newHandler
						.sendEmptyMessage(815);
			} else if (what == WeiboTools.MSG_SHARE_RESULT) {
				// Share reply. A result of "0" marks the notification as sent; anything else,
				// including empty text, marks it as failed.
				Bundle args = (Bundle) msg.obj;
				String result = args.getString("result");
				final int notificationId = args.getInt("notificationId");
				if (TextUtils.isEmpty(result)) {
					notify.notifySendContentComplete(notificationId, false,
							R.string.forwarfail);
				} else if ("0".equals(result)) {
					notify.notifySendContentComplete(notificationId, true,
							R.string.forwardsuccess);
				} else {
					notify.notifySendContentComplete(notificationId, false,
							R.string.forwarfail);
				}
				// remove the notification after a short delay
				new Thread() {
					@Override
					public void run() {
						// 10 is the platform's background thread priority. The thread only sleeps
						// one second and posts 817, so the notification is cancelled on the UI
						// thread.
						android.os.Process.setThreadPriority(10);
						try {
							Thread.sleep(1000L);
							Message msgs = NewSisterActivity.this.newHandler
									.obtainMessage(
											817,
											Integer.valueOf(notificationId));
							NewSisterActivity.this.newHandler
									.sendMessage(msgs);
						} catch (InterruptedException e) {
						}
					}
				}.start();
			} else if (what == 817) {
				// 817: cancel the share notification whose id was boxed into msg.obj.
				int notificationId = ((Integer) msg.obj).intValue();
				notify.cancelNotify(notificationId);
			} else if (what == 824) {
				// 824: next page of the new feed. A null parse is reported as a parse failure and
				// an empty list as the end. Otherwise the posts are updated from LoveDB and
				// CollectDB, appended, and added to the cache.
				String result = (String) msg.obj;
				ArrayList<ListItemObject> list = JsonUtils.parseTagsDetail(result);
				if (list == null) {
					toast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.parse_failed),
							-1);
					toast.show();
				} else if (!(list.isEmpty())) {
					SisterUtil.editlistLocalData(list, loveDb, collectDb);
					newList.addAll(list);
					database.insert(list);
					mAdapter.updateData(newList);
				} else {
					toast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.no_more_data),
							-1);
					toast.show();
				}
			} else if (what == 825) {
				// 825: load-more of the new feed failed. The footer says no_more_data if the list
				// already holds foreCounts posts and data_failed otherwise. For example, 60 of 60
				// gives no_more_data and 40 of 60 gives data_failed.
				View v = listview.getFootView();
				if (v == null)
					return;
				TextView tv = (TextView) v
						.findViewById(R.id.message_list_more_tv);
				ProgressBar bar = (ProgressBar) v
						.findViewById(R.id.message_list_more_progressbar);
				suiji_again_btn = ((Button) v
						.findViewById(R.id.message_list_bottom_btn));
				tv.setVisibility(View.VISIBLE);
				bar.setVisibility(View.INVISIBLE);
				suiji_again_btn.setVisibility(View.GONE);
				if (foreCounts == newList.size()) {
					tv.setText(R.string.no_more_data);
				} else {
					tv.setText(R.string.data_failed);
				}
			} else if (what == 828) {
				// 828: show the cached list from initCacheData. If saveposition is on, the list
				// scrolls back to the post the fling listener saved.
				mAdapter.updateData(newList);
				listview.onRefreshComplete();
				listview.setVisibility(View.VISIBLE);
				if (NewSisterActivity.this.preference.getBoolean("saveposition", true)) {
					String tieziposition = preference.getString(
							"tieziposition", "");
					if (!("".equals(tieziposition))) {
						for (int i = 0; i < newList.size(); i++) {
							ListItemObject itemObject = newList.get(i);
							if (itemObject.getWid().equals(tieziposition)) {
								// i + 1 skips the list's header row, the reverse of the -1 in the
								// fling listener: post index 4 is row 5.
								listview.setSelection(i + 1);
								break;
							}
						}
					}
				}
				newHandler.sendEmptyMessage(815);
			} else if (what == 827) {
				// 827: a general refresh failure, which only shows a toast and stops the pull
				// indicator.
				toast = SisterUtil.getToastInstance(instance,
						instance.getString(R.string.refresh_failed),
						-1);
				toast.show();
				listview.onRefreshComplete();
			} else if ( what == 972) {
				// 972: reply to the collect sync sent from the dialog as request 971. Each id the
				// server accepted is marked as uploaded for the returned uid.
				String result = (String) msg.obj;
				SyncCollectItem item = JsonUtils.parseSynchronousCollect(result);
				if (COLLECT_SUCEESSED_RESULT.equals(item.getResult())) {
					ArrayList<String> ids = item.getSuccessIds();
					if (!ids.isEmpty()) {
						String wid = null;
						for (int i = 0; i < ids.size(); i++) {
							wid = ids.get(i);
							collectDb.updateUploadStatus(item.getUid(), wid);
						}
					}
				}
			} else if (what == 981) {
				// 981: hide the image view built in initMainViews.
				imageView_360_down.setVisibility(View.GONE);
			}
		};
	};

	/**
	 * Handler for the hot mode. Message 1 enters the mode and starts a list refresh, 2 means the
	 * first page arrived, 3 that it failed, 4 that the next page arrived, 9 that it failed, and 12
	 * is a failure that also closes the dialog. suijiHandler and new_issueHandler use the same
	 * codes.
	 */
	Handler hotHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == 1) {
				NewSisterActivity.this.page_flag = NewSisterActivity.HOT;
				listview.onRefreshByClick();
			} else if (what == 2) {
				String result = (String) msg.obj;
				try {
					// A missing total or maxid, or a null post list, throws here. The catch below
					// then reports a parse failure and hides the list.
					HashMap<String, Integer> map = JsonUtils
							.parseTotalAndMaxid(result);
					foreCounts = map.get("total").intValue();
					maxid = map.get("maxid").intValue();
					if (foreCounts == 0) {
						listview.onRefreshComplete();
						listview.setVisibility(View.GONE);
						toast = SisterUtil.getToastInstance(instance,
								instance.getString(R.string.no_data),
								-1);
						toast.show();
					} else {
						// newList is replaced by a new list object here, so the adapter is handed
						// it again through updateData.
						newList = JsonUtils.parseTagsDetail(result);
						if (newList.isEmpty()) {
							toast = SisterUtil.getToastInstance(instance,
									instance.getString(R.string.parse_failed),
									-1);
							toast.show();
						} else {
							isClickRefresh = false;
							SisterUtil.editlistLocalData(newList, loveDb,
									collectDb);
							mAdapter.updateData(newList);
							listview.onRefreshComplete();
							listview.setVisibility(View.VISIBLE);
							newHandler.sendEmptyMessage(815);
						}
					}
				} catch (Exception e) {
					toast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.parse_failed),
							-1);
					toast.show();
					listview.onRefreshComplete();
					listview.setVisibility(View.GONE);
					newHandler.sendEmptyMessage(815);
				}
				refresh_btn.clearAnimation();
			} else if (what == 3) {
				listview.onRefreshComplete();
				listview.setVisibility(View.GONE);
				toast = SisterUtil.getToastInstance(instance,
						instance.getString(R.string.data_failed),
						-1);
				toast.show();
				refresh_btn.clearAnimation();
			} else if (what == 4) {
				requestMore = false;
				String result = (String) msg.obj;
				// A reply shorter than 10 characters, or a list that already holds foreCounts
				// posts, ends paging. The footer then shows no_more_data with its spinner hidden.
				if ((result.length() < 10)
						|| (foreCounts == newList.size())) {
					View v = listview.getFootView();
					if (v == null)
						return;
					TextView tv = (TextView) v
							.findViewById(R.id.message_list_more_tv);
					ProgressBar bar = (ProgressBar) v
							.findViewById(R.id.message_list_more_progressbar);
					suiji_again_btn = ((Button) v
							.findViewById(R.id.message_list_bottom_btn));
					tv.setVisibility(View.VISIBLE);
					bar.setVisibility(View.INVISIBLE);
					suiji_again_btn.setVisibility(View.GONE);

					tv.setText(R.string.no_more_data);
				} else {
					// page only moves forward when the reply was long enough to hold data.
					page += 1;
					ArrayList<ListItemObject> tempList = JsonUtils.parseTagsDetail(result);
					if ((tempList != null) && (!(tempList.isEmpty()))) {
						newList.addAll(tempList);
						mAdapter.updateData(newList);
					} else {
						toast = SisterUtil.getToastInstance(instance,
								instance.getString(R.string.parse_failed),
								-1);
						toast.show();
					}
				}
			} else if (what == 9) {
				View v = listview.getFootView();
				if (v == null)
					return;
				TextView tv = (TextView) v
						.findViewById(R.id.message_list_more_tv);
				ProgressBar bar = (ProgressBar) v
						.findViewById(R.id.message_list_more_progressbar);
				suiji_again_btn = ((Button) v
						.findViewById(R.id.message_list_bottom_btn));
				tv.setVisibility(View.VISIBLE);
				bar.setVisibility(View.INVISIBLE);
				suiji_again_btn.setVisibility(View.GONE);
				tv.setText(R.string.data_failed);
			} else if (what == 12) {
				listview.onRefreshComplete();
				toast = SisterUtil.getToastInstance(instance,
						instance.getString(R.string.data_failed),
						-1);
				toast.show();
				newHandler.sendEmptyMessage(815);
			}
		}
	};
	/**
	 * Handler for the suiji mode, with the same message codes as hotHandler.
	 */
	Handler suijiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == 1) {
				page_flag = NewSisterActivity.SUIJI;
				listview.onRefreshByClick();
			} else if (what == 2) {
				String result = (String) msg.obj;
				try {
					HashMap<String, Integer> map = JsonUtils
							.parseTotalAndMaxid(result);
					foreCounts = map.get("total").intValue();
					maxid = map.get("maxid").intValue();
					if (foreCounts == 0) {
						listview.onRefreshComplete();
						listview.setVisibility(View.GONE);
						toast = SisterUtil.getToastInstance(instance,
								instance.getString(R.string.no_data),
								-1);
						toast.show();
					} else {
						newList = JsonUtils.parseTagsDetail(result);
						if (newList.isEmpty()) {
							toast = SisterUtil.getToastInstance(instance,
									instance.getString(R.string.parse_failed),
									-1);
							toast.show();
						} else {
							isClickRefresh = false;
							SisterUtil.editlistLocalData(newList, loveDb,
									collectDb);
							mAdapter.updateData(newList);
							listview.onRefreshComplete();
							listview.setVisibility(View.VISIBLE);
							newHandler.sendEmptyMessage(815);
							// After a successful suiji load, the tip banner shows f5_suiji
							// followed by the first ten characters of the first post's add time. A
							// shorter time string throws and the catch reports it as a parse
							// failure.
							ListItemObject firstItem = newList
									.get(0);
							if (firstItem != null) {
								String day = firstItem.getAddtime();
								if (day != null) {
									day = day.substring(0, 10);
									updataString = getString(R.string.f5_suiji);
									AnimationTools.downAnimation(NewSisterActivity.this.instance,
											refreshTipsView, new StringBuilder(
													String.valueOf(updataString))
													.append(day).toString());
									updataString = "";
								}
							}
						}
					}
				} catch (Exception e) {
					toast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.parse_failed),
							-1);
					toast.show();
					listview.onRefreshComplete();
					listview.setVisibility(View.GONE);
					newHandler.sendEmptyMessage(815);
				}
				refresh_btn.clearAnimation();
			} else if (what == 3) {
				listview.onRefreshComplete();
				listview.setVisibility(View.GONE);
				toast = SisterUtil.getToastInstance(instance,
						instance.getString(R.string.data_failed),
						-1);
				toast.show();
				refresh_btn.clearAnimation();
			} else if (what == 4) {
				requestMore = false;
				String result = (String) msg.obj;
				// At the end of the suiji feed the footer offers the suiji again button instead of
				// a no-more-data text (see initFoottView). An empty page does the same.
				if ((result.length() < 10)
						|| (foreCounts == newList.size())) {
					initFoottView();
				} else {
					page += 1;
					ArrayList<ListItemObject> tempList = JsonUtils.parseTagsDetail(result);
					if (tempList == null) {
						toast = SisterUtil.getToastInstance(instance,
								instance.getString(R.string.parse_failed),
								-1);
						toast.show();
					} else if (tempList.isEmpty()) {
						initFoottView();
					} else if (!(tempList.isEmpty())) {
						SisterUtil.editlistLocalData(tempList, loveDb,
								collectDb);
						newList.addAll(tempList);
						mAdapter.updateData(newList);
					} else {
						toast = SisterUtil.getToastInstance(instance,
								instance.getString(R.string.parse_failed),
								-1);
						toast.show();
					}
				}
			}else if (what == 9) {
				View v = listview.getFootView();
				if (v == null)
					return;
				TextView tv = (TextView) v
						.findViewById(R.id.message_list_more_tv);
				ProgressBar bar = (ProgressBar) v
						.findViewById(R.id.message_list_more_progressbar);
				suiji_again_btn = ((Button) v
						.findViewById(R.id.message_list_bottom_btn));
				tv.setVisibility(View.VISIBLE);
				bar.setVisibility(View.INVISIBLE);
				suiji_again_btn.setVisibility(View.GONE);
				tv.setText(R.string.data_failed);
			} else if (what == 12) {
				listview.onRefreshComplete();
				toast = SisterUtil.getToastInstance(instance,
						instance.getString(R.string.data_failed),
						-1);
				toast.show();
				newHandler.sendEmptyMessage(815);
			}
		}
	};
	/**
	 * Handler for the new_issue mode, with the same message codes as hotHandler, but it pages by
	 * maxid rather than by page.
	 */
	Handler new_issueHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == 1) {
				page_flag = NewSisterActivity.NEW_ISSUE;
				listview.onRefreshByClick();
			} else if (what == 2) {
				String result = (String) msg.obj;
				// A two-character reply gets a no_data toast, but parsing still goes on below.
				if (result.length() == 2) {
					SisterUtil.getToastInstance(instance,
							instance.getString(R.string.no_data),
							-1).show();
				}
				try {
					HashMap<String, Integer> map = JsonUtils
							.parseTotalAndMaxid(result);
					foreCounts = map.get("total").intValue();
					// In this mode maxid comes from parseLastMaxid, and message 4 refreshes it the
					// same way after each page. page is not advanced here.
					maxid = JsonUtils.parseLastMaxid(result);
					if (foreCounts == 0) {
						listview.onRefreshComplete();
						listview.setVisibility(View.GONE);
						toast = SisterUtil.getToastInstance(instance,
								instance.getString(R.string.no_data),
								-1);
						toast.show();
					} else {
						newList = JsonUtils.parseTagsDetail(result);
						if (newList.isEmpty()) {
							toast = SisterUtil.getToastInstance(instance,
									instance.getString(R.string.parse_failed),
									-1);
							toast.show();
						} else {
							isClickRefresh = false;
							SisterUtil.editlistLocalData(newList, loveDb,
									collectDb);
							mAdapter.updateData(newList);
							listview.onRefreshComplete();
							listview.setVisibility(View.VISIBLE);
							newHandler.sendEmptyMessage(815);
						}
					}
				} catch (Exception e) {
					toast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.parse_failed),
							-1);
					toast.show();
					listview.onRefreshComplete();
					listview.setVisibility(View.GONE);
					newHandler.sendEmptyMessage(815);
				}
				refresh_btn.clearAnimation();
			} else if (what == 3) {
				listview.onRefreshComplete();
				listview.setVisibility(View.GONE);
				toast = SisterUtil.getToastInstance(instance,
						instance.getString(R.string.data_failed),
						-1);
				toast.show();
				refresh_btn.clearAnimation();
			} else if (what == 4) {
				requestMore = false;
				String result = (String) msg.obj;
				if ((result.length() < 10)
						|| (foreCounts == newList.size())) {
					View v = listview.getFootView();
					if (v == null)
						return;
					TextView tv = (TextView) v
							.findViewById(R.id.message_list_more_tv);
					ProgressBar bar = (ProgressBar) v
							.findViewById(R.id.message_list_more_progressbar);
					suiji_again_btn = ((Button) v
							.findViewById(R.id.message_list_bottom_btn));
					tv.setVisibility(View.VISIBLE);
					bar.setVisibility(View.INVISIBLE);
					suiji_again_btn.setVisibility(View.GONE);
					tv.setText(R.string.no_more_data);
				} else {
					ArrayList<ListItemObject> tempList = JsonUtils.parseTagsDetail(result);
					if ((tempList != null) && (!(tempList.isEmpty()))) {
						SisterUtil.editlistLocalData(tempList, loveDb,
								collectDb);
						newList.addAll(tempList);
						mAdapter.updateData(newList);
						maxid = JsonUtils.parseLastMaxid(result);
					} else {
						toast = SisterUtil.getToastInstance(instance,
								instance.getString(R.string.parse_failed),
								-1);
						toast.show();
					}
				}
			} else if (what == 9) {
				View v = listview.getFootView();
				if (v == null)
					return;
				TextView tv = (TextView) v
						.findViewById(R.id.message_list_more_tv);
				ProgressBar bar = (ProgressBar) v
						.findViewById(R.id.message_list_more_progressbar);
				suiji_again_btn = ((Button) v
						.findViewById(R.id.message_list_bottom_btn));
				tv.setVisibility(View.VISIBLE);
				bar.setVisibility(View.INVISIBLE);
				suiji_again_btn.setVisibility(View.GONE);
				tv.setText(R.string.data_failed);
			} else if (what == 12) {
				listview.onRefreshComplete();
				toast = SisterUtil.getToastInstance(instance,
						instance.getString(R.string.data_failed),
						-1);
				toast.show();
				newHandler.sendEmptyMessage(815);
			}
		}
	};
	/**
	 * Called when the list reaches its footer. It shows the loading footer, then sends the
	 * load-more request for the current mode unless one is already running.
	 */
	private CustomListView.OnLoadListener loadListener = new CustomListView.OnLoadListener() {
		@Override
		public void onLoad() {
			View v = listview.getFootView();
			if (v != null) {
				TextView tv = (TextView) v
						.findViewById(R.id.message_list_more_tv);
				ProgressBar bar = (ProgressBar) v
						.findViewById(R.id.message_list_more_progressbar);
				suiji_again_btn = ((Button) v
						.findViewById(R.id.message_list_bottom_btn));
				tv.setVisibility(View.VISIBLE);
				bar.setVisibility(View.VISIBLE);
				suiji_again_btn.setVisibility(View.GONE);
				tv.setText(R.string.more_info);
				v.setVisibility(View.VISIBLE);
			}
			// With a known total, or an empty list, the mode decides the request. Each request id
			// maps back in the callbacks: 444444 is new, 555555 hot, 7777777 suiji and 9999999
			// new_issue.
			if ((foreCounts != 0) || (newList.isEmpty())) {
				if (SisterUtil
						.isNetworkAvailable(NewSisterActivity.this.instance)) {
					if (!(requestMore)) {
						requestMore = true;
						if ((NEW.equals(page_flag))
								&& (TextUtils.isEmpty(page_type))) {
							dataTools.requestMoreNewData(444444, page,
									"", maxid);
						} else if (HOT.equals(page_flag)) {
							dataTools.requestMoreHotData(555555,
									"", maxid, page, page_type);
						} else if (SUIJI.equals(page_flag)) {
							dataTools.requestMoreSuijiData(7777777, page,
									"", maxid);
						} else if (NEW_ISSUE.equals(page_flag)) {
							dataTools.requestMoreNewIssuetData(9999999,
									"", maxid, page);
						}
					}
				} else {
					listview.getFootView().setVisibility(View.GONE);
					toast = SisterUtil.getToastInstance(
							NewSisterActivity.this.instance,
							NewSisterActivity.this.instance
									.getString(R.string.nonet),
							-1);
					toast.show();
				}
			} else {
				// no total known (cached list): continue from the last loaded post
				ListItemObject obj = newList.get(newList
						.size() - 1);
				if (SisterUtil
						.isNetworkAvailable(NewSisterActivity.this.instance)) {
					if (!(requestMore)) {
						requestMore = true;
						// The wid of the last loaded post becomes maxid, so it must be integer
						// text or parseInt throws.
						maxid = Integer.parseInt(obj.getWid());
						dataTools.requestMoreNewData(444444, page,
								"", maxid);
					}
				} else {
					listview.getFootView().setVisibility(View.GONE);
					toast = SisterUtil.getToastInstance(
							NewSisterActivity.this.instance,
							NewSisterActivity.this.instance
									.getString(R.string.nonet),
							-1);
					toast.show();
				}
			}
		}
	};
	/**
	 * On a fling, saves the wid of the post at the top of the screen so that message 828 can
	 * scroll back to it on the next start.
	 */
	private CustomListView.OnFlingListener fingListener = new CustomListView.OnFlingListener() {
		@Override
		public void onFling(int firstVisiblePosition) {
			Log.i("onFling", "tiezi, firstVisiblePosition = "
					+ firstVisiblePosition);
			if (NewSisterActivity.this.preference.getBoolean("saveposition", true)){
				int currentPosition = listview.getFirstVisiblePosition();
				// Subtracts the header row, so first visible row 5 is newList index 4. The header
				// itself gives -1, which the range check skips.
				currentPosition -= 1;
				if (currentPosition < newList.size() && currentPosition >= 0){
					ListItemObject saveitem = newList.get(currentPosition);
					// An ad is swapped for the post just above it; at index 0 there is no such
					// post, so the ad itself is saved.
					if(saveitem.isIs_ad() && currentPosition > 0){
						saveitem = newList.get(currentPosition - 1);
					}
					String  tieziWid = saveitem.getWid();
					if (tieziWid != null) {
						Log.i("tieziWid", tieziWid);
						NewSisterActivity.this.preference.edit().putString("tieziposition", tieziWid).commit();
					}
				}
			}
		}
	};

	/**
	 * Order matters here. instance must be set before initMainViews, which builds image views from
	 * it, and initObject must create preference and dataTools before any request. With the flag
	 * extra set, the post named by the stored dataid is fetched first (1111117), and initCacheData
	 * runs when that reply comes back.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		// screenWidth sizes the side-panel slide in AnimationTools and is also passed to the
		// adapter.
		screenWidth = display.getWidth();
		setContentView(R.layout.newsister);
		flag = getIntent().getBooleanExtra("flag", false);
		instance = this;
		if (!(SisterUtil.isNetworkAvailable(this))) {
			toast = SisterUtil.getToastInstance(this,
					getString(R.string.nonet), -1);
			toast.show();
		}
		initMainViews();
		initObject();
		if (!(this.flag)) {
			initCacheData();
		} else if (SisterUtil.isNetworkAvailable(this)) {
			newHandler.sendEmptyMessage(814);
			String dataid = preference.getString("dataid", "");
			dataTools.requestItemData(dataid, 1111117);
		} else {
			toast = SisterUtil.getToastInstance(this,
					getString(R.string.nonet), -1);
			toast.show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The receiver is dropped while paused and registered again in onResume. The catch absorbs the
	 * exception thrown when it was not registered. An open side panel is slid shut and the tip
	 * banner hidden.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			this.unregisterReceiver(refreshReceiver);
		} catch (Exception e) {
		}
		if (toast != null) {
			toast.cancel();
		}
		if (AnimationTools.left_isShow) {
			AnimationTools.hideAnimation(this.screenWidth, this.content_layout);
		}
		refreshTipsView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		collectAgent = CollectAgent.getInstance(this, this);
		// The adapter is built once, on the first resume, because it needs the views, the list and
		// the login handlers created in onCreate. Later resumes only push the current uid,
		// portrait and theme state into it.
		if (mAdapter == null) {
			mAdapter = new ListAdapter(this, this.screenWidth,
					this.screenHight, this.newList, this.listview, this.notify,
					this.newHandler, mSsoHandler, mTencent, collectAgent, this);
			listview.setAdapter(mAdapter);
			mAdapter.updateUid(uid);
		}
		try {
			filter.addAction("android.sisiter.refresh");
			registerReceiver(refreshReceiver, filter);
		} catch (Exception e) {
		}
		uid = preference.getString("id", "");
		weiboMap = weiboTools.initWeiboMapData(uid);
		mAdapter.updateUid(uid);
		mAdapter.updatePortraitState(portraitShow);
		mAdapter.updateThemeState(themeState);
		// Updates the loaded posts from LoveDB and CollectDB on every return to this page.
		SisterUtil.editlistLocalData(newList, loveDb, collectDb);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// resultCode is tested first. 711 starts the "tencent" binding with the load dialog, and
		// 125 and 128 come back from LoginAct as started by onClick and intoShenhe$Click. Only
		// other result codes reach the camera, edit and album branches, which are keyed on
		// requestCode.
		super.onActivityResult(requestCode, resultCode, data);
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		if (resultCode == 711) {
			newHandler.sendEmptyMessage(814);
			bindTencent();
		} else if (resultCode == 125) {
			Intent intent = new Intent(this, AuditPostsActivity.class);
			startActivity(intent);
		} else if (resultCode == 128) {
			// 128 opens the audit screen only when LoginAct reported success.
			boolean success = data.getBooleanExtra("success", false);
			if (success) {
				Intent intent = new Intent(this, AuditPostsActivity.class);
				startActivity(intent);
			}
		} else if ((requestCode == DialogTools.REQUEST_CAMERA) && (resultCode == RESULT_OK)) {
			DialogTools.startEditPicActivity(instance, DialogTools.imgPath);
		} else if ((requestCode == DialogTools.REQUEST_EDIT)) {
			if (data != null) {
				DialogTools.endEditPicActivity(data, instance,
						PublishPostAct.class);
			}
		} else if ((requestCode == DialogTools.REQUEST_ALBUM) && (resultCode == RESULT_OK)
				&& (data != null)) {
			DialogTools.endChoiceFromAlbum(instance, data);
		}
	}

	/**
	 * Shows the cached new list when there is no startup post and the cache is not empty;
	 * otherwise it loads the first page from the network. maxid comes from tieziMaxTime when that
	 * is stored, or else from the first cached post's wid; both must be integer text.
	 */
	private void initCacheData() {
		this.newList = database.query(Field.table_cache, null);
		if ((this.itemList == null) && (!(this.newList.isEmpty()))) {
			String local_maxtime = this.preference.getString("tieziMaxTime",
					"");
			if (TextUtils.isEmpty(local_maxtime))
				this.maxid = Integer
						.parseInt(this.newList.get(0).getWid());
			else {
				this.maxid = Integer.parseInt(local_maxtime);
			}
			SisterUtil.editlistLocalData(this.newList, this.loveDb, this.collectDb);
			this.newHandler.sendEmptyMessage(828);
		} else if (SisterUtil.isNetworkAvailable(this)) {
			this.newHandler.sendEmptyMessage(814);
			this.dataTools.requestNewData(1111111, "", false);
		}
	}

	/**
	 * Binds this page's views and also several views that live in the parent activity (content
	 * panel and side-menu entries). getParent must therefore return the hosting activity.
	 */
	private void initMainViews() {
		this.new_main_layout = ((RelativeLayout) findViewById(R.id.new_main_layout));
		this.title_bar_layout = ((RelativeLayout) findViewById(R.id.title));
		this.refresh_btn = ((Button) findViewById(R.id.refresh_btn));
		this.title_left_publish_btn = ((Button) findViewById(R.id.title_left_publish_btn));
		this.title_left_publish_btn.setVisibility(View.VISIBLE);
		this.title_left_publish_btn.setOnClickListener(this);
		this.listview = ((CustomListView) findViewById(R.id.listview));
		this.refreshTipsView = ((TextView) findViewById(R.id.f5_toast));
		this.title_txt = ((TextView) findViewById(R.id.title_center_txt));
		this.title_txt.setVisibility(View.GONE);
		this.title_tab_layout = ((TitleTabLayout) findViewById(R.id.title_tab_layout));
		this.title_tab_layout.setVisibility(View.VISIBLE);
		this.title_tab_layout
				.setTabSelectedStateListener(new TabSelectedState());
		this.title_center_layout = ((RelativeLayout) findViewById(R.id.title_center_layout));
		this.btn_manager = ((Button) findViewById(R.id.title_left_manager));
		this.refresh_layout = ((RelativeLayout) findViewById(R.id.title_refresh_layout));
		this.layout_manager = ((LinearLayout) findViewById(R.id.title_manager_layout));

		Activity parentActivity = getParent();
		this.content_layout = parentActivity
				.findViewById(R.id.content_layout);
		this.leftLayout = ((LinearLayout) parentActivity
				.findViewById(R.id.left_layout));
		this.hot_share_layout = ((RelativeLayout) parentActivity
				.findViewById(R.id.hot_share_layout));
		this.hot_collect_layout = ((RelativeLayout) parentActivity
				.findViewById(R.id.hot_collect_layout));
		this.hot_recoment_layout = ((RelativeLayout) parentActivity
				.findViewById(R.id.hot_recomend_layout));
		
		this.imageView_360_down = new ImageView(instance);
		this.imageView_360_down.setBackgroundResource(R.drawable.qihoo_360logo);
		this.imageView_360_spped = new ImageView(instance);
		this.imageView_360_spped.setBackgroundResource(R.drawable.qihoo_shield_alert_view_title_icon);

		this.title_center_layout.setOnClickListener(this);
		this.layout_manager.setOnClickListener(this);
		this.hot_share_layout.setOnClickListener(this);
		this.hot_collect_layout.setOnClickListener(this);
		this.hot_recoment_layout.setOnClickListener(this);
		this.refreshTipsView.setOnClickListener(this);
		this.listview.setOnRefreshListener(this);
		this.refresh_btn.setOnClickListener(this);
		this.refresh_layout.setOnClickListener(this);
		this.listview.setonLoadListener(this.loadListener);
		this.listview.setonFlingListener(this.fingListener);
		this.title_txt.setText(R.string.newest);
		this.btn_manager.setOnClickListener(this);
		this.refresh_layout.setVisibility(View.VISIBLE);
		this.loadDialog = new Dialog(this, R.style.dialogTheme);
		this.loadDialog.setContentView(R.layout.loaddialog);
		this.loadDialog.setCanceledOnTouchOutside(true);
		// The recommend entry is shown only when the remote config parameter is exactly "true".
		String recomend = MobclickAgent.getConfigParams(this, "recomend");
		if (TextUtils.isEmpty(recomend))
			this.hot_recoment_layout.setVisibility(View.GONE);
		else if ("true".equals(recomend))
			this.hot_recoment_layout.setVisibility(View.VISIBLE);
		else
			this.hot_recoment_layout.setVisibility(View.GONE);
	}

	/**
	 * Creates the databases, helpers and preferences that every other method uses. dataTools gets
	 * this activity as its callback target, so all replies arrive in
	 * onCallbackSuccessed/onCallbackFailed. The collect-sync dialog is built ahead of time.
	 */
	public void initObject() {
		this.database = new DrararelDB(this);
		this.loveDb = new LoveDB(this);
		this.weiboDb = new WeiboDB(this);
		this.collectDb = new CollectDB(this);
		this.weiboTools = new WeiboTools(this);
		this.dataTools = new DataTools(this, this);
		this.notify = new ElvesNotification(this);
		this.refreshReceiver = new RefreshReceiver();
		this.newList = new ArrayList<ListItemObject>();
		this.preference = getSharedPreferences("weiboprefer", 0);
		this.uid = this.preference.getString("id", "");
		this.weiboMap = this.weiboTools.initWeiboMapData(this.uid);
		// mSsoHandler and mWeibo are inherited from OauthWeiboBaseAct.
		if (mSsoHandler == null) {
			mSsoHandler = new SsoHandler(this, mWeibo);
		}
		showcollectDialog();
	}

	/**
	 * Pull-to-refresh entry. It resets page to 1 and sends the first-page request for the current
	 * mode: 1111111 for new, 2222222 for hot, 6666666 for suiji and 8888888 for new_issue. The
	 * callbacks that answer them clear requestRefresh.
	 */
	@Override
	public void onRefresh() {
		if (SisterUtil.isNetworkAvailable(this)) {
			Animation anim = AnimationUtils.loadAnimation(this,R.anim.refresh_button_rotating);
			LinearInterpolator lir = new LinearInterpolator();
			anim.setInterpolator(lir);
			// In suiji mode the refresh button shows the suiji icon and does not spin.
			if (SUIJI.equals(this.page_flag)) {
				this.refresh_btn.setBackgroundResource(ChangeTemeUtil.suiji_btn);
			} else {
				this.refresh_btn.setBackgroundResource(ChangeTemeUtil.refresh_btn);
				this.title_left_publish_btn.setBackgroundResource(ChangeTemeUtil.publish_btn);
				this.refresh_btn.startAnimation(anim);
			}
			if (!(this.requestRefresh)) {
				this.requestRefresh = true;
				if (this.mAdapter != null) {
					this.page = 1;
					if ((NEW.equals(this.page_flag))
							&& (TextUtils.isEmpty(this.page_type))) {
						this.dataTools.requestNewData(1111111, "",
								true);
					} else if (HOT.equals(this.page_flag)) {
						this.dataTools.requestHotData(2222222, "",
								this.page_type);
					} else if (SUIJI.equals(this.page_flag)) {
						this.dataTools.requestSuijiData(6666666, "",
								true);
					} else if (NEW_ISSUE.equals(this.page_flag)) {
						this.dataTools.requestNewIssueData(8888888, "");
					}
				} else {
					this.requestRefresh = false;
					this.listview.onRefreshComplete();
				}
			}
		} else {
			this.requestRefresh = false;
			this.listview.onRefreshComplete();
			this.toast = SisterUtil.getToastInstance(this.instance,
					this.instance.getString(R.string.nonet),
					-1);
			this.toast.show();
		}
	}

	/**
	 * Opens the audit screen when logged in, or else LoginAct with request 128, whose successful
	 * result opens the audit screen in onActivityResult. The shenheUpdate flag is set on the first
	 * visit.
	 */
	public void intoShenhe$Click(View view) {
		if (SisterUtil.isNetworkAvailable(this)) {
			if (SisterUtil.checkLogin(this.preference)) {
				Intent intent = new Intent(this, AuditPostsActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this.instance, LoginAct.class);
				intent.putExtra("source", "tiezi");
				intent.putExtra("type", "shenhe");
				startActivityForResult(intent, 128);
			}
			if (!(this.preference.getBoolean("shenheUpdate", false))){
				this.preference.edit().putBoolean("shenheUpdate", true).commit();
			}
			MobclickAgent.onEvent(this, "sheheTiezi");
		} else {
			this.toast = SisterUtil.getToastInstance(this,
					getString(R.string.nonet), -1);
			this.toast.show();
		}
	}

	public void intoSuiji$Click(View view) {
		this.title_txt.setText(R.string.suiji);
		clickSuijiData();
	}

	/**
	 * Switches to the hot feed ordered by type ("repost" or "favorite"). It resets paging and
	 * counters, empties the list, and lets hotHandler message 1 set the mode and start the
	 * refresh.
	 */
	private void clickHotData(String type) {
		MobclickAgent.onEvent(this, "hotLabel", "热门收藏");
		if (SisterUtil.isNetworkAvailable(this.instance)) {
			this.page_type = type;
			this.page = 1;
			this.newinfocounts = -1;
			this.isClickRefresh = true;
			this.newList.clear();
			this.listview.setVisibility(View.VISIBLE);
			this.listview.getFootView().setVisibility(View.GONE);
			this.hotHandler
					.sendEmptyMessage(1);
			this.newHandler.sendEmptyMessage(815);
		} else {
			this.toast = SisterUtil.getToastInstance(this.instance,
					this.instance.getString(R.string.nonet),
					-1);
			this.toast.show();
		}
	}

	/**
	 * The same reset as clickHotData, for the suiji feed with an empty page_type.
	 */
	private void clickSuijiData() {
		MobclickAgent.onEvent(this, "suijiLabel", "随机穿越");
		if (SisterUtil.isNetworkAvailable(this.instance)) {
			this.page_type = "";
			this.page = 1;
			this.newinfocounts = -1;
			this.isClickRefresh = true;
			this.newList.clear();
			this.listview.setVisibility(View.VISIBLE);
			this.listview.getFootView().setVisibility(View.GONE);
			this.suijiHandler
					.sendEmptyMessage(1);
			this.newHandler.sendEmptyMessage(815);
		} else {
			this.toast = SisterUtil.getToastInstance(this.instance,
					this.instance.getString(R.string.nonet),
					-1);
			this.toast.show();
		}
	}
	/**
	 * The same reset for the new_issue feed, handed to new_issueHandler.
	 */
	private void clickNewIssueData() {
		MobclickAgent.onEvent(this, "newissueLabel", "最新发表");
		if (SisterUtil.isNetworkAvailable(this.instance)) {
			this.page_type = "";
			this.page = 1;
			this.newinfocounts = -1;
			this.isClickRefresh = true;
			this.newList.clear();
			this.listview.setVisibility(View.VISIBLE);
			this.listview.getFootView().setVisibility(View.GONE);
			this.new_issueHandler
					.sendEmptyMessage(1);
			this.newHandler.sendEmptyMessage(815);
		} else {
			this.toast = SisterUtil.getToastInstance(this.instance,
					this.instance.getString(R.string.nonet),
					-1);
			this.toast.show();
		}
	}
	// inserts a reminder marker where the previously newest post now sits, then remembers the new top post
	private void mindShenheOrSuiji() {
		String localMaxWid = this.preference.getString("maxtieziid",
				"");
		// Nothing is inserted when no id is stored yet or the top post is still the stored one.
		// The search starts at 1 because index 0 was already compared. For example, with the
		// stored id at index 7, a marker item goes in at 7 and that post moves to 8.
		if ((!("".equals(localMaxWid)))
				&& (!(localMaxWid.equals(this.newList.get(0)
						.getWid())))) {
			for (int i = 1; i < this.newList.size(); i++) {
				ListItemObject itemObject = this.newList.get(i);
				if (itemObject.getWid().equals(localMaxWid)) {
					itemObject = new ListItemObject();
					itemObject.setInsertRemind(true);
					this.newList.add(i, itemObject);
					Log.i("newList", this.newList.size() + "");
					break;
				}
			}
		}
		// Needs a non-empty newList, which message 820 ensures before calling.
		ListItemObject itemObject = this.newList.get(0);
		String maxTieZiID = itemObject.getWid();
		this.preference.edit().putString("maxtieziid", maxTieZiID).commit();
	}

	@Override
	public void onClick(View v) {
		if (v == this.title_center_layout) {
		} else if ((v == this.refresh_btn) || (v == this.refresh_layout)) {
			if (SisterUtil.isNetworkAvailable(this)) {
				// With an empty list the request goes out directly with the load dialog. Otherwise
				// the list view's own refresh path is used, with page reset to 1.
				if (this.newList.isEmpty()) {
					this.isClickRefresh = true;
					this.newHandler
							.sendEmptyMessage(814);
					if ((NEW.equals(this.page_flag))
							&& (TextUtils.isEmpty(this.page_type))) {
						this.dataTools.requestNewData(1111111, "",
								true);
					} else if (HOT.equals(this.page_flag)) {
						this.dataTools.requestHotData(2222222, "",
								this.page_type);
					} else if (SUIJI.equals(this.page_flag)) {
						this.dataTools.requestSuijiData(6666666, "",
								true);
					} else if (NEW_ISSUE.equals(this.page_flag)) {
						this.dataTools.requestNewIssueData(8888888, "");
					}
				} else {
					this.page = 1;
					this.isClickRefresh = true;
					this.listview.onRefreshByClick();
				}
			} else {
				this.toast = SisterUtil.getToastInstance(this,
						getString(R.string.nonet), -1);
				this.toast.show();
			}
			MobclickAgent.onEvent(this, "refreshLable", "点击刷新按钮 ");
		} else if ((v == this.btn_manager) || (v == this.layout_manager)) {
			// 0 is View.VISIBLE, so the side menu opens only while the manager button is shown.
			if (this.btn_manager.getVisibility() == 0) {
				this.leftLayout.setVisibility(View.VISIBLE);
				AnimationTools.startAnimation(this.screenWidth,
						this.content_layout);
			}
		} else if (v == this.hot_share_layout) {
			clickHotData("repost");
			MobclickAgent.onEvent(this, "hotLabel", "热门分享");
		} else if (v == this.hot_collect_layout) {
			clickHotData("favorite");
			MobclickAgent.onEvent(this, "hotLabel", "热门收藏");
		} else if (v == this.refreshTipsView) {
			String txt = this.refreshTipsView.getText().toString();
			if (this.instance.getString(R.string.not_new_data_click).equals(txt)) {
				if (SisterUtil.checkLogin(this.preference)) {
					Intent intent = new Intent(this,
							AuditPostsActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this.instance,
							LoginAct.class);
					intent.putExtra("source", "new");
					intent.putExtra("type", "shenhe");
					startActivityForResult(intent, 125);
				}
				MobclickAgent.onEvent(this, "goShenheCount");
			}
		} else if (v == this.suiji_again_btn) {
			clickSuijiData();
		} else if (v == this.title_left_publish_btn) {
			DialogTools.showTouGaoDlg(this.instance);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Routes each DataTools reply to a Handler by its request id and clears the matching guard
	 * flag. For 444444 the page advances here; the hot and suiji load-more paths advance it in
	 * their Handlers.
	 */
	@Override
	public void onCallbackSuccessed(int notifyId, String result) {
		if (notifyId == 1111111) {
			// The cache is emptied as soon as a new-feed first page arrives, and 820 refills it
			// only if the page parses to posts.
			database.deleteCache();
			Message msg = this.newHandler.obtainMessage(820, result);
			this.newHandler.sendMessage(msg);
			this.requestRefresh = false;
		} else if (notifyId == 9999999) {
			Message msg = this.new_issueHandler.obtainMessage(4,
					result);
			this.new_issueHandler.sendMessage(msg);
		} else if (notifyId == 8888888) {
			this.requestRefresh = false;
			Message msg = this.new_issueHandler.obtainMessage(2, result);
			this.new_issueHandler.sendMessage(msg);
		} else if (notifyId == 2222222) {
			this.requestRefresh = false;
			Message msg = this.hotHandler.obtainMessage(2, result);
			this.hotHandler.sendMessage(msg);
		} else if (notifyId == 6666666) {
			this.requestRefresh = false;
			Message msg = this.suijiHandler.obtainMessage(2, result);
			this.suijiHandler.sendMessage(msg);
		} else if (notifyId == 444444) {
			this.page += 1;
			this.requestMore = false;
			Message msg = this.newHandler.obtainMessage(824, result);
			this.newHandler.sendMessage(msg);
		} else if (notifyId == 7777777) {
			Message msg = this.suijiHandler.obtainMessage(4, result);
			this.suijiHandler.sendMessage(msg);
		} else if (notifyId == 555555) {
			Message msg = this.hotHandler.obtainMessage(4, result);
			this.hotHandler.sendMessage(msg);
		}  else if (notifyId == 1111117) {
			if (!(TextUtils.isEmpty(result)))
				this.itemList = JsonUtils.parseTagsDetail(result);
			initCacheData();
		}else if (notifyId == 971) {
			Message msg = this.newHandler.obtainMessage(972, result);
			this.newHandler.sendMessage(msg);
		}
	}

	/**
	 * First-page failures go to message 3 of their Handler (821 for the new feed), and load-more
	 * failures go to 9 (825 for the new feed). 1111117 and 971 have no failure branch here.
	 */
	@Override
	public void onCallbackFailed(int notifyId) {
		if (notifyId == 1111111) {
			this.requestRefresh = false;
			this.newHandler.sendEmptyMessage(821);
		} else if (notifyId == 8888888) {
			this.requestRefresh = false;
			this.new_issueHandler.sendEmptyMessage(3);
		} else if (notifyId == 2222222) {
			this.requestRefresh = false;
			this.hotHandler.sendEmptyMessage(3);
		} else if (notifyId == 6666666){
			this.requestRefresh = false;
			this.suijiHandler.sendEmptyMessage(3);
		} else if (notifyId == 444444) {
			this.requestMore = false;
			this.newHandler.sendEmptyMessage(825);
		} else if (notifyId == 7777777) {
			this.requestMore = false;
			this.suijiHandler.sendEmptyMessage(9);
		}else if (notifyId == 555555) {
			this.requestMore = false;
			this.hotHandler.sendEmptyMessage(9);
		} else if (notifyId == 9999999) {
			this.requestMore = false;
			this.new_issueHandler.sendEmptyMessage(9);
		}
	}

	/**
	 * QQ login result. expires_in seconds become an absolute expiry in milliseconds; for example,
	 * 3600 gives now + 3,600,000. That expiry is stored with the openid and token before the
	 * "qzone" binding, which posts 929 to newHandler.
	 */
	@Override
	public void onComplete(JSONObject values) {
		super.onComplete(values);
		HashMap<String, String> wmap = JsonUtils.parseQqToken(values);
		long exp = System.currentTimeMillis()
				+ Long.parseLong(wmap.get("expires_in")) * 1000L;
		this.preference
				.edit()
				.putString("openid", wmap.get("qzone_uid"))
				.putString("qzone_token",
						wmap.get("qzone_token"))
				.putString("expires_in", exp + "").commit();
		this.uid = this.preference.getString("id", "");
		this.weiboTools.bindQzone(wmap.get("qzone_uid"), this.uid,
				wmap.get("qzone_token"),
				929, this.newHandler);
	}

	/**
	 * Shows the login error's code, message and detail in a short toast.
	 */
	@Override
	public void onError(UiError e) {
		super.onError(e);
		String s = "code:" + e.errorCode + ", msg:" + e.errorMessage
				+ ", detail:" + e.errorDetail;
		Toast.makeText(this.instance, s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Authorisation result. A valid token is kept by AccessTokenKeeper and bound to the stored
	 * user id, and message 812 answers the binding. Any exception shows the authorisation-failed
	 * toast.
	 */
	@Override
	public void onComplete(Bundle values) {
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		if (values != null)
			try {
				this.uid = this.preference.getString("id", "");
				mAccessToken = new Oauth2AccessToken(token, expires_in);
				if (mAccessToken.isSessionValid()) {
					AccessTokenKeeper.keepAccessToken(this.instance, mAccessToken);
					Toast.makeText(this.instance, "认证成功",
							Toast.LENGTH_SHORT).show();
					this.weiboTools.bindWeibo(mAccessToken, this.uid,
							812,
							this.newHandler);
				}
			} catch (Exception e) {
				this.toast = SisterUtil.getToastInstance(this.instance,
						this.instance.getString(R.string.sina_shouquan_failed),
						-1);
				this.toast.show();
			}
	}

	/**
	 * Reapplies the current ChangeTemeUtil resources to the title bar, list, tip text, header and
	 * footer button. In suiji mode the refresh button keeps the suiji icon.
	 */
	@Override
	public void onrefreshTheme() {
		if (SUIJI.equals(this.page_flag)) {
			this.refresh_btn.setBackgroundResource(ChangeTemeUtil.suiji_btn);
		} else {
			this.refresh_btn.setBackgroundResource(ChangeTemeUtil.refresh_btn);
			this.title_left_publish_btn.setBackgroundResource(ChangeTemeUtil.publish_btn);
		}
		this.title_bar_layout
				.setBackgroundResource(ChangeTemeUtil.topbg);
		this.title_txt.setTextColor(getResources().getColor(
				ChangeTemeUtil.title_text_color));
		this.new_main_layout
				.setBackgroundResource(ChangeTemeUtil.new_main_layout_bg_color);
		this.listview
				.setBackgroundResource(ChangeTemeUtil.new_listview_bg_color);
		this.refreshTipsView.setTextColor(getResources().getColor(
				ChangeTemeUtil.animation_text_color));
		if (this.mAdapter != null)
			this.mAdapter.notifyDataSetChanged();
		if (this.suiji_again_btn != null) {
			this.suiji_again_btn
					.setBackgroundResource(ChangeTemeUtil.message_list_bottom_btn_bg);
		}
		this.listview.getHeaderView().setBackgroundResource(
				ChangeTemeUtil.new_listview_bg_color);
		this.title_tab_layout.refreshBgSelecter();
	}

	/**
	 * Builds the collect-sync prompt once, from initObject. The bind replies show it through
	 * checkCollect. The width of 300 dp is converted to pixels for the window.
	 */
	private void showcollectDialog() {
		syncCollectDialog = new Dialog(instance, R.style.dialogTheme);
		View dialogContent = instance.getLayoutInflater().inflate(
				R.layout.mycomment_delete_dialog, null);
		TextView mycomment_delete_text = (TextView) dialogContent
				.findViewById(R.id.mycomment_delete_text);
		mycomment_delete_text.setText(this
				.getString(R.string.mycollect_sync_text));
		Button cancelBtn = (Button) dialogContent
				.findViewById(R.id.mycomment_delete_cancelBtn);
		Button sureBtn = (Button) dialogContent
				.findViewById(R.id.mycomment_delete_sureBtn);

		cancelBtn.setOnClickListener(onClickListener);
		sureBtn.setOnClickListener(onClickListener);
		syncCollectDialog.setContentView(dialogContent);
		Window window = syncCollectDialog.getWindow();
		WindowManager.LayoutParams params = window
				.getAttributes();
		params.width = SisterUtil.dip2px(instance, 300);
		window.setAttributes(params);
	}

	/**
	 * Cancel only closes the dialog. Confirm uploads every unsynced collected id in one request
	 * (971), answered by message 972.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.mycomment_delete_cancelBtn) {
				syncCollectDialog.dismiss();
			} else if (v.getId() == R.id.mycomment_delete_sureBtn) {
				syncCollectDialog.dismiss();
				ArrayList<String> syncColList = collectDb.queryNeedSyncCollect();
				if (syncColList != null && !syncColList.isEmpty()) {
					// comma-separated ids of the collected posts not yet uploaded
					StringBuffer collect_ids = new StringBuffer();
					String weiboId = null;
					for (int i = 0; i < syncColList.size(); i++) {
						// No comma follows the last id, so ids a, b, c become "a,b,c".
						if (i == syncColList.size() - 1) {
							weiboId = syncColList.get(i);
							collect_ids.append(weiboId);
						}else {
							weiboId = syncColList.get(i);
							collect_ids.append(weiboId).append(",");
						}
					}
					collectAgent.synchronizationCollectToServer("add",
							PrefrenceUtil.getUid(instance),
							collect_ids.toString(), 971);
				}
			}
		}
	};

	/**
	 * True when CollectDB holds at least one collected post not yet uploaded. A null result counts
	 * as none.
	 */
	private boolean checkCollect() {
		boolean syncColState = false;
		ArrayList<String> syncColList = collectDb.queryNeedSyncCollect();
		if (syncColList != null && !syncColList.isEmpty()) {
			syncColState = true;
		}
		return syncColState;
	}

	/**
	 * Reads the token, name and open id stored by the tencent SDK and binds them to the stored
	 * user. Message 813 answers.
	 */
	@Override
	public void bindTencent() {
		this.uid = this.preference.getString("id", "");
		String accessToken = Util.getSharePersistent(this.instance, "ACCESS_TOKEN");
		String name = Util.getSharePersistent(this.instance, "NAME");
		String open_id = Util.getSharePersistent(this.instance, "OPEN_ID");
		this.weiboTools.bindTenctWeibo(name, accessToken, open_id, this.uid,
				813, this.newHandler);
	}

	/**
	 * Tab switches. NEW goes through the refresh broadcast that RefreshReceiver handles, and the
	 * other tabs call the mode-switch methods. Without a network, nothing changes.
	 */
	private class TabSelectedState implements TitleTabLayout.TabSelectedStateListener {
		@Override
		public void onSelected(String tag) {
			if (!(SisterUtil.isNetworkAvailable(instance))) {
				toast = SisterUtil.getToastInstance(instance,
						instance.getString(R.string.nonet), -1);
				toast.show();
			} else {
				Log.i("selected", "-->" + tag);
				if (tag instanceof String) {
					String selectedItem = tag;
					if (selectedItem.equals(NEW)) {
						Intent i = new Intent();
						i.setAction("android.sisiter.refresh");
						NewSisterActivity.this.sendBroadcast(i);
						title_txt.setText(R.string.newest);
					} else if (selectedItem.equals(HOT)) {
						clickHotData("favorite");
						title_txt.setText(R.string.hot_latest);
					} else if (selectedItem.equals(SUIJI)) {
						clickSuijiData();
						title_txt.setText(R.string.suiji);
					}else if (selectedItem.equals(NEW_ISSUE)) {
						title_txt.setText(R.string.new_issue);
						clickNewIssueData();
					}
				}
			}
		}
	}

	/**
	 * Handles the refresh broadcast sent by the NEW tab while this page is resumed. It switches
	 * back to the new feed, closes an open side panel and reloads.
	 */
	class RefreshReceiver extends BroadcastReceiver {
		RefreshReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.sisiter.refresh")) {
				MobclickAgent.onEvent(instance, "refreshLable", "底部最新按钮 ");
				if (!(SisterUtil.isNetworkAvailable(instance))) {
					toast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.nonet),
							-1);
					toast.show();
				} else {
					page = 1;
					page_flag = NEW;
					page_type = "";
					isClickRefresh = true;
					title_txt.setText(R.string.newest);
					listview.setVisibility(View.VISIBLE);
					btn_manager.setVisibility(View.VISIBLE);
					if (AnimationTools.left_isShow) {
						AnimationTools.hideAnimation(screenWidth,
								content_layout);
					}
					// With an empty list the first page is requested directly; otherwise the list
					// view's own refresh path runs.
					if (newList.isEmpty()) {
						newHandler.sendEmptyMessage(814);
						dataTools.requestNewData(1111111,"", true);
					} else {
						listview.onRefreshByClick();
					}
				}
			}

		}
	}

	/**
	 * Turns the footer into the suiji again button shown at the end of the suiji feed. The themed
	 * background is applied only when theme 1 is set, and clicks go to onClick.
	 */
	private void initFoottView() {
		View v = listview.getFootView();
		if (v == null)
			return;
		TextView tv = (TextView) v
				.findViewById(R.id.message_list_more_tv);
		ProgressBar bar = (ProgressBar) v
				.findViewById(R.id.message_list_more_progressbar);
		suiji_again_btn = ((Button) v
				.findViewById(R.id.message_list_bottom_btn));
		tv.setVisibility(View.GONE);
		bar.setVisibility(View.GONE);
		v.setVisibility(View.VISIBLE);
		if (PrefrenceUtil.getTheme(instance) == 1) {
			suiji_again_btn
					.setBackgroundResource(ChangeTemeUtil.message_list_bottom_btn_bg);
		}
		suiji_again_btn.setVisibility(View.VISIBLE);
		suiji_again_btn.setOnClickListener(NewSisterActivity.this.instance);
		suiji_again_btn.setText(R.string.suiji_again);
	}

}
