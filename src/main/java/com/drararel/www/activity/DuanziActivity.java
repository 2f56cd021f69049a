/*
 * Shows a feed of posts in four modes (NEW, HOT, SUIJI, NEW_ISSUE), picked from title tabs, and
 * keeps a local DuanziDB cache for the NEW mode. Requests go out through DataTools, each tagged
 * with a numeric id. onCallbackSuccessed and onCallbackFailed route each result by that id to one
 * of four Handlers, which parse the JSON, change newList and refresh ListAdapter. newList is the
 * shared state: the adapter reads it directly, handlers replace it or append to it, and the
 * requestRefresh and requestMore flags block a second refresh or load-more until a callback clears
 * them. The activity also handles Weibo, Tencent and Qzone binding results, share notifications,
 * and uploading locally stored collects to the server.
 */
package com.drararel.www.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidex.widget.asyncimage.AsyncImageView;
import com.drararel.www.R;
import com.drararel.www.module.my.ui.PersonalAct;
import com.drararel.www.module.main.publish.PublishPostAct;
import com.drararel.www.module.my.ui.LoginAct;
import com.drararel.www.activity.auditpost.AuditPostsActivity;
import com.drararel.www.activity.view.CustomListView;
import com.drararel.www.activity.view.TitleTabLayout;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.bean.SyncCollectItem;
import com.drararel.www.db.DrararelDB;
import com.drararel.www.db.CollectDB;
import com.drararel.www.db.DuanziDB;
import com.drararel.www.db.LoveDB;
import com.drararel.www.db.WeiboDB;
import com.drararel.www.util.CollectAgent;
import com.drararel.www.util.DataTools;
import com.drararel.www.util.ListItemTools;
import com.drararel.www.util.WeiboTools;
import com.drararel.www.interfaces.OnDataCallback;
import com.drararel.www.listener.ListenerEx;
import com.drararel.www.util.AnimationTools;
import com.drararel.www.util.AsyncImageLoader;
import com.drararel.www.util.ChangeTemeUtil;
import com.drararel.www.util.DialogTools;
import com.drararel.www.util.JsonUtils;
import com.drararel.www.utils.Log;
import com.drararel.www.util.PrefrenceUtil;
import com.drararel.www.util.SisterUtil;
import com.drararel.www.util.WeiXinTools;
import com.lorremex.update.ElvesNotification;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.UiError;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.AccessTokenKeeper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DuanziActivity extends OauthWeiboBaseAct implements View.OnClickListener,CustomListView.OnRefreshListener,OnDataCallback{
	/**
	 * Values for page_flag; onRefresh, onLoad and the tab listener compare against them to pick
	 * the DataTools request and the Handler that gets the response.
	 */
	public final static String SUIJI = "suiji";
	public final static String HOT = "hot";
	public final static String NEW = "new";
	public final static String NEW_ISSUE = "new_issue";
	
	private RelativeLayout title_bar_layout;
	TextView title_txt;
	TitleTabLayout  title_tab_layout;
	TextView refreshTipsView;
	CustomListView listview;
	SharedPreferences preference;
	String uid;
	private Resources resources;
	/**
	 * Same object as this; anonymous listeners and handlers use it because inside them this would
	 * be the inner object.
	 */
	DuanziActivity instance;
	/**
	 * The list the adapter renders. Tab handlers swap it for a new list through updateData,
	 * load-more appends to it, and it may hold a reminder placeholder item that mindShenheOrSuiji
	 * inserts.
	 */
	ArrayList<ListItemObject> newList;
	String TAG = "DuanziActivity";

	DataTools dataTools;
	DrararelDB drararelDb;
	CollectDB collectDb;

	WeiboDB weiboDb;
	WeiboTools weiboTools;
	HashMap<String, String> weiboMap;
	WeiXinTools wxTools;
	IWXAPI api;
	int screenWidth;
	int screenHeight;
	/**
	 * Set only by callback 1111117. While it is non-null, initCacheData skips the cache and goes
	 * to the network.
	 */
	ArrayList<ListItemObject>  itemList;
	ListAdapter mAdapter;
	
	Toast toast;
	RelativeLayout refresh_layout;
	Button refresh_btn;

	private Button title_left_publish_btn;
	DuanziDB database;
	LoveDB loveDb;
	Dialog loadDialog;
	IntentFilter filter = new IntentFilter();
	RelativeLayout title_center_layout;
	private Dialog install_qihoo360_dialog;
	/**页面类型,new表示最新,hot表示热门*/
	String page_flag = "new";
	/**
	 * -1 means the new-item count is unknown. Message 826 picks a different tip for a value above
	 * zero, exactly zero, or negative, and then resets it to 0.
	 */
	int newinfocounts = -1;
	/**
	 * Page number sent with load-more requests. Refresh and tab switches reset it to 1. It goes up
	 * after each load-more response in NEW (callback 444444) and in the HOT and SUIJI handlers;
	 * NEW_ISSUE moves maxid forward instead.
	 */
	int page = 1;
	/**
	 * maxid is the load-more cursor. foreCounts is the server total from the last refresh; it is
	 * compared with newList.size() to decide there is no more data, and onLoad treats 0 as "no
	 * refresh total yet".
	 */
	int maxid,foreCounts;
	Button suiji_again_btn;
	/**
	 * Guards against duplicate requests: set when a request is sent and cleared only in
	 * onCallbackSuccessed or onCallbackFailed.
	 */
	boolean requestRefresh = false;
	boolean requestMore = false;
	String page_type;
	Toast img_toast;
	String updataString;
	ListenerEx listenerEx;
	boolean isClickRefresh = false;
	ElvesNotification notify;
	
	private RelativeLayout  new_main_layout;
	private ImageView imageView_360_down;
	private ImageView imageView_360_spped;
	private CollectAgent collectAgent = null;
	/**
	 * Message 972 compares the sync result with this value. It uses collectAction to update upload
	 * status only after an "add" sync.
	 */
	private String COLLECT_SUCEESSED_RESULT = "1";
	private String collectAction = "add";
	private Dialog syncCollectDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pixel sizes; screenWidth is later handed to ListItemTools.setParams to size post images.
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		setContentView(R.layout.newsister);
		resources  = getResources();
		instance = this;
		initMainViews();
		// Offline, only a toast is shown and the WeChat API is not created. initCacheData still
		// runs, so cached posts can appear.
		if(!SisterUtil.isNetworkAvailable(this)){
			toast = SisterUtil.getToastInstance(this, getString(R.string.nonet), -1);
			toast.show();
		}else{
			initWxFactory();
		}
		initCacheData();
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
	
	@Override
	protected void onPause(){
		super.onPause();
		try {unregisterReceiver(refreshReceiver);} catch (Exception e) {}
		if(toast!=null)toast.cancel();
		if(img_toast!=null)img_toast.cancel();
		refreshTipsView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		collectAgent = CollectAgent.getInstance(this, this);
		try {
			// A new action is added to the shared filter on every resume before it is registered
			// again.
			filter.addAction("android.sisiter.duanzi.refresh");
			registerReceiver(refreshReceiver, filter);
		} catch (Exception e) {}
		uid = preference.getString("id", "");
		weiboMap = weiboTools.initWeiboMapData(uid);
		runOnActivityUI();
		onrefreshTheme();
		SisterUtil.editlistLocalData(newList,loveDb,collectDb);
	}
	
	@Override
	public void onrefreshTheme(){
		super.onrefreshTheme();
		
		new_main_layout.setBackgroundResource(ChangeTemeUtil.new_main_layout_bg_color);
		// 按钮
		if (SUIJI.equals(page_flag)) {
			refresh_btn.setBackgroundResource(ChangeTemeUtil.suiji_btn);
		} else {
			refresh_btn.setBackgroundResource(ChangeTemeUtil.refresh_btn);
			title_left_publish_btn.setBackgroundResource(ChangeTemeUtil.publish_btn);
		}
		
		//top
		title_bar_layout.setBackgroundResource(ChangeTemeUtil.topbg);
		title_txt.setTextColor(resources.getColor(ChangeTemeUtil.title_text_color));
		
		//listview
		listview.setBackgroundResource(ChangeTemeUtil.new_listview_bg_color);
		refreshTipsView.setTextColor(resources.getColor(ChangeTemeUtil.animation_text_color));
		if(suiji_again_btn!=null)
		suiji_again_btn.setBackgroundResource(ChangeTemeUtil.message_list_bottom_btn_bg);
		
		listview.getHeaderView().setBackgroundResource(ChangeTemeUtil.new_listview_bg_color);
		
		//TitleTabLayout
		title_tab_layout.refreshBgSelecter();
		
	}
	
	/**
	 * 设置背景并保留原有的padding
	 * @param view
	 * @param resID
	 */
	public static void setBackgroundResource(View view,int resID){
		int bottom = view.getPaddingBottom();
	    int top = view.getPaddingTop();
	    int right = view.getPaddingRight();
	    int left = view.getPaddingLeft();
	    
	    view.setBackgroundResource(resID);
	    view.setPadding(left, top, right, bottom);
	}
	
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        if (mTencent != null) {
	        	mTencent.onActivityResult(requestCode, resultCode, data);
	        }
	        // Result codes are checked before request codes, so 711, 125 and 127 win over any
	        // request code.
	        if(resultCode == 711){//授权成功返回
				newHandler.sendEmptyMessage(814);
				bindTencent();
			}else if(resultCode == 125){
				Intent intent = new Intent(this,AuditPostsActivity.class);
				startActivity(intent);
			}else if(resultCode == 127){
				boolean success = data.getBooleanExtra("success", false);
				if(success){
					Intent intent = new Intent(this,AuditPostsActivity.class);
					startActivity(intent);
				}
			}else if(requestCode == DialogTools.REQUEST_CAMERA && resultCode == RESULT_OK ){//拍照
				DialogTools.startEditPicActivity(instance, DialogTools.imgPath);
			}else if(requestCode == DialogTools.REQUEST_EDIT){//裁剪结束
				if(data!=null)
					DialogTools.endEditPicActivity(data,instance,PublishPostAct.class);
			}else if(requestCode==DialogTools.REQUEST_ALBUM && resultCode == RESULT_OK &&data !=null ){
				DialogTools.endChoiceFromAlbum(instance,data);
			}
	  }
	
	/**
	 * Inserts a placeholder row just before the item that was newest at the last refresh, then
	 * stores the current first wid. Example: the stored wid is "500" and the new wids are 520,
	 * 510, 500. A placeholder goes in at index 2, giving 520, 510, placeholder, 500, and "520" is
	 * saved. If the stored wid is first or absent, nothing is inserted. newList must be non-empty.
	 */
	private void mindShenheOrSuiji(){
		//提醒审核和随机
		String localMaxWid = preference.getString("maxduanziid", "");
		if(!"".equals(localMaxWid)){
			if(!localMaxWid.equals(newList.get(0).getWid())){//如果当前的ID不等于最新的
				for (int i = 1; i < newList.size(); i++) {
					if(newList.get(i).getWid().equals(localMaxWid)){
						ListItemObject itemObject = new ListItemObject();
						itemObject.setInsertRemind(true);
						// The loop breaks right after inserting, so the placeholder, which is
						// never given a wid, is not compared.
						newList.add(i, itemObject);
						Log.i("newList", ""+newList.size());
						break;
					}
				}
			}
		} 
		ListItemObject itemObject = newList.get(0);
		String maxDuanZiID = itemObject.getWid();
		preference.edit().putString("maxduanziid", maxDuanZiID).commit();
	}
	
	/**
	 * If the cache has rows and itemList is still null, items are passed through
	 * editlistLocalData, maxid is taken from the first wid, which must parse as an int, and 828
	 * shows them. Otherwise, when online, the loading dialog opens and a NEW request with id
	 * 1111111 goes out. With an empty cache and no network, nothing is shown.
	 */
	private void initCacheData(){
		newList = database.query();
		if(itemList==null&&!newList.isEmpty()){
			SisterUtil.editlistLocalData(newList,loveDb,collectDb);
			maxid = Integer.parseInt(newList.get(0).getWid());
			newHandler.sendEmptyMessage(828);
		}else{
			if(SisterUtil.isNetworkAvailable(this)){
				newHandler.sendEmptyMessage(814);
				dataTools.requestNewData(1111111, "29",false);
			}
		}
	}
	
	/**
	 * Creates and registers the WeChat API object. getView later passes it to the forward
	 * listener.
	 */
	private void initWxFactory(){
		//微信
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
	}
	
	/**
	 * Finds views, wires listeners, and creates every database and helper plus the preference
	 * file. onResume reads preference and weiboTools, so this must run in onCreate first.
	 */
	private void initMainViews(){
		
		new_main_layout = (RelativeLayout) findViewById(R.id.new_main_layout);
		title_bar_layout = (RelativeLayout) findViewById(R.id.title);
		title_txt = (TextView) findViewById(R.id.title_center_txt);
		title_txt.setVisibility(View.GONE);
		
		title_tab_layout = (TitleTabLayout) findViewById(R.id.title_tab_layout);
		title_tab_layout.setVisibility(View.VISIBLE);
		title_tab_layout.setTabSelectedStateListener(new TabSelectedState());
		
		
		title_center_layout = (RelativeLayout) findViewById(R.id.title_center_layout);
		refresh_layout = (RelativeLayout) findViewById(R.id.title_refresh_layout);
		refresh_btn = (Button) findViewById(R.id.refresh_btn);
		refreshTipsView = (TextView) findViewById(R.id.f5_toast);
		listview = (CustomListView) findViewById(R.id.listview);
		title_left_publish_btn = (Button) findViewById(R.id.title_left_publish_btn);
		title_left_publish_btn.setVisibility(View.VISIBLE);
		title_left_publish_btn.setOnClickListener(this);
		
		title_center_layout.setOnClickListener(this);
		refreshTipsView.setOnClickListener(this);
		listview.setOnRefreshListener(this);
		refresh_btn.setOnClickListener(this);
		refresh_layout.setOnClickListener(this);
		refresh_layout.setVisibility(View.VISIBLE);
		// The load listener fetches the next page when the list reaches its end. The fling
		// listener saves the reading position.
		listview.setonLoadListener(loadListener);
		listview.setonFlingListener(fingListener);
		
		// Shown and hidden only through newHandler messages 814 and 815.
		loadDialog = new Dialog(this, R.style.dialogTheme);
		loadDialog.setContentView(R.layout.loaddialog);
		loadDialog.setCanceledOnTouchOutside(true);
		
		database = new DuanziDB(this);
		loveDb = new LoveDB(this); 
		weiboDb = new WeiboDB(this);
		drararelDb = new DrararelDB(this);
		collectDb = new CollectDB(this);
		weiboTools = new WeiboTools(this);
		wxTools = new WeiXinTools();
		dataTools = new DataTools(this,this);
		notify = new ElvesNotification(this);
		
		refreshReceiver = new RefreshReceiver();
		
		newList = new ArrayList<ListItemObject>();
	
		preference = getSharedPreferences("weiboprefer", MODE_PRIVATE);
		// The SsoHandler is made only if the base class has not made one. ListenerEx gets the same
		// handler so share and login clicks use it.
		if(mSsoHandler ==null){
			mSsoHandler = new SsoHandler(this, mWeibo);
		}
		
		listenerEx = new ListenerEx(this,mSsoHandler,mTencent,DuanziActivity.this);
		uid = preference.getString("id", "");
		weiboMap = weiboTools.initWeiboMapData(uid);
		
		// The collect-sync dialog is built once here. The bind handlers only call show() on it.
		showcollectDialog();
		
		imageView_360_down = new ImageView(instance);
		imageView_360_down.setBackgroundResource(R.drawable.qihoo_360logo);
		
		imageView_360_spped = new ImageView(instance);
		imageView_360_spped.setBackgroundResource(R.drawable.qihoo_shield_alert_view_title_icon);
		

	}

	/**
	 * Main-thread dispatcher for NEW-mode and account events: 814/815 show or hide loading;
	 * 820/821 refresh result or failure; 826 update tip; 824/825 load-more result or failure; 828
	 * show cache; 827 failure of the count request; 812/813/929 Sina, Tencent and Qzone bind
	 * results; MSG_SHARE_RESULT and 817 share notifications; 972 collect sync result.
	 */
	Handler newHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			int what=msg.what;
			if(what==814){
				loadDialog.show();
			}else if(what==815){
				loadDialog.cancel();
			}
			else if(what == 821){//刷新失败
				listview.onRefreshComplete();
				newHandler.sendEmptyMessage(815);
				toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.data_failed), -1);
				toast.show();
				refresh_btn.clearAnimation();
			}else if(what == 820){
				String result = (String) msg.obj;
				String maxTime  = null;
				listview.onRefreshComplete();
				listview.setVisibility(View.VISIBLE);
				// If the map comes back empty, foreCounts and maxid keep their old values and
				// maxTime stays null, which is then what gets stored under duanziMaxTime.
				HashMap<String,Integer> map = JsonUtils.parseTotalAndMaxid(result);
				if(!map.isEmpty()){
					int localCount = preference.getInt("duanziCount", 0);//获得上次刷新的数据总条数
					// Stored count 0 means no earlier refresh, so newinfocounts keeps its value.
					// Example: stored 1200, total 1215 gives 15, which is capped to 10.
					if(localCount!=0){
						newinfocounts = map.get("total")-localCount;
						if(newinfocounts>Integer.parseInt("10")){
							//最多显示10条更新
							newinfocounts = Integer.parseInt("10");
						}
					}
					foreCounts = map.get("total");
					maxid = map.get("maxid");
					maxTime = map.get("maxtime").toString();
				}
				ArrayList<ListItemObject> tempList = JsonUtils.parseDuanziDetail(result);
				// onCallbackSuccessed already deleted the cached rows before this message, so the
				// insert here refills the cache with the new page. The in-memory list is replaced
				// only when the page is non-empty.
				if(tempList!=null&&!tempList.isEmpty()){
					database.insert(tempList);
					newList.clear();
					preference.edit().putString("duanziMaxTime", maxTime).commit();
					preference.edit().putInt("duanziCount", foreCounts).commit();
					SisterUtil.editlistLocalData(tempList,loveDb,collectDb);
					newList.addAll(tempList);
					mindShenheOrSuiji();
				}else{
					if(newList.isEmpty()){
						toast = SisterUtil.getToastInstance(instance, "\u6682\u65e0\u6570\u636e", -1);
						toast.show();
					}
				}
				// The first successful load creates and attaches the adapter; later loads only
				// notify it.
				if(mAdapter==null){
					mAdapter = new ListAdapter();
					listview.setAdapter(mAdapter);
				}else{
					runOnActivityUI();
				}
				Intent hidIntent = new Intent("android.hide.sister.duanzi.NOTIFYTIPS");
				instance.sendBroadcast(hidIntent);
				// 826 and 815 are queued, so the tip and dialog dismissal happen after this
				// message finishes.
				newHandler.sendEmptyMessage(826);
				newHandler.sendEmptyMessage(815);
				refresh_btn.clearAnimation();
			} else if (msg.what == 826) {// 提示更新数据的浮层
				// No tip while foreCounts is 0. The zero-count text is also matched in onClick to
				// open the audit screen, and it uses the long animation. Example for the negative
				// case: newinfocounts -1, 20 items, total 1215 gives f5_toast1 filled with 20 and
				// 1215.
				if (foreCounts != 0) {
					if (newinfocounts > 0) {
						String str = instance.getString(R.string.f5_toast2);
						updataString = String.format(str, newinfocounts,foreCounts);
						AnimationTools.downAnimation(instance,refreshTipsView, updataString);
					} else if (newinfocounts == 0) {
						updataString = instance.getString(R.string.not_new_data_click);
						AnimationTools.downAnimationForLongTime(instance,refreshTipsView, updataString);
					} else if(newList!=null&&!newList.isEmpty()){
						String str = instance.getString(R.string.f5_toast1);
						updataString = String.format(str, newList.size(),foreCounts);
						AnimationTools.downAnimation(instance,refreshTipsView, updataString);
					}
					// Reset so the next 826 does not repeat this count unless a new refresh sets
					// it again.
					newinfocounts = 0;
					updataString ="";
				}
			}
			else if(what == 812){//新浪授权返回
				// A result that parses as a negative number means failure. JSON text throws
				// NumberFormatException, leaves rs at 0, and goes on to parseUser. Example: "-1"
				// fails, and "{...}" is parsed as a user.
				String result = (String) msg.obj;
				if(TextUtils.isEmpty(result)){
					toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_failed), -1);
					toast.show();
					MobclickAgent.onEvent(instance, "weibo_bind", "sina_faild");
				}else{
					int rs = 0;
					try{
						rs = Integer.parseInt(result);
					}catch(NumberFormatException e){}
					if(rs<0){
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_failed), -1);
						toast.show();
						MobclickAgent.onEvent(instance, "weibo_bind", "sina_faild");
					}else{
						MobclickAgent.onEvent(instance, "weibo_bind", "sina_success");
						HashMap<String, String>map = JsonUtils.parseUser(result);
						if(map!=null && !map.isEmpty()){
							String resultCode = map.get("result"); 
							String resultMsg = map.get("result_msg");
							if("0".equals(resultCode)){
								// Binding logs the user in: the server id becomes the local "id",
								// and the Sina token expiry is saved for that user when a token is
								// held.
								preference.edit().putString("id",map.get("id")).putString("locallogin", "true").commit();
								uid = preference.getString("id", "");
								weiboDb.addWeibo(uid, map);
								if(OauthWeiboBaseAct.mAccessToken!=null){
									long expiresIn = OauthWeiboBaseAct.mAccessToken.getExpiresTime();
									weiboDb.updateSinaTokenValidity(uid, expiresIn);
								}
								weiboMap = weiboTools.initWeiboMapData(uid);
								toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_successed), -1);
								toast.show();
								//分享
								int position = preference.getInt("position", -1);
								if(-1!=position){
									ListItemObject data = newList.get(position);
									weiboTools.shareWeibo(instance, data,"sina",uid,weiboMap,notify,newHandler);
								}
								runOnActivityUI();
								// After login, users with collects not yet uploaded are offered
								// the sync dialog.
								if(checkCollect()){
									syncCollectDialog.show();
								}
							}else{
								SisterUtil.getToastInstance(instance, resultMsg, -1).show();
							}
						}else{
							MobclickAgent.onEvent(instance, "weibo_bind", "sina_faild");
							toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_failed), -1);
							toast.show();
						}
					}
				}
				// Runs on every path of this branch, so the loading dialog always closes.
				newHandler.sendEmptyMessage(815);
			}else if(what == 813){//腾讯授权返回
				// Same flow as the Sina result, but the success event is logged only once result
				// is "0", and no token expiry is stored.
				String result = (String) msg.obj;
				if(TextUtils.isEmpty(result)){
					toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_failed), -1);
					toast.show();
					MobclickAgent.onEvent(instance, "weibo_bind", "tencent_faild");

				}else{
					int rs = 0;
					try{
						rs = Integer.parseInt(result);
					}catch(NumberFormatException e){}
					if(rs<0){
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_failed), -1);
						toast.show();
						MobclickAgent.onEvent(instance, "weibo_bind", "tencent_faild");
					}else{
						HashMap<String, String>map = JsonUtils.parseUser(result);
						if(map!=null&& !map.isEmpty()){
							String resultCode = map.get("result"); 
							String resultMsg = map.get("result_msg");
							if("0".equals(resultCode)){
								MobclickAgent.onEvent(instance, "weibo_bind", "tencent_success");
								preference.edit().putString("id",map.get("id")).putString("locallogin", "true").commit();
								uid = preference.getString("id", "");
								weiboDb.addWeibo(uid, map);
								weiboMap = weiboTools.initWeiboMapData(uid);
								toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_successed), -1);
								toast.show(); 
								//分享
								int position = preference.getInt("position", -1);
								if(-1!=position){
									ListItemObject data = newList.get(position);
									weiboTools.shareWeibo(instance, data,"qq",uid,weiboMap,notify,newHandler);
								} 
								runOnActivityUI();
								if(checkCollect()){
									syncCollectDialog.show();
								}
							}else{
								SisterUtil.getToastInstance(instance, resultMsg, -1).show();
							}
						}else{
							MobclickAgent.onEvent(instance, "weibo_bind", "tencent_faild");
							toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_failed), -1);
							toast.show();
						}
					}
				}
				newHandler.sendEmptyMessage(815);
			}else if(what==929){
				// Qzone binding result from onComplete(JSONObject). It repeats the Tencent flow
				// with "qzone" analytics labels and share target.
				String result = (String) msg.obj;
				if(TextUtils.isEmpty(result)){
					toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_failed), -1);
					toast.show();
					MobclickAgent.onEvent(instance, "weibo_bind", "qzone_faild");

				}else{
					int rs = 0;
					try{
						rs = Integer.parseInt(result);
					}catch(NumberFormatException e){}
					if(rs<0){
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_failed), -1);
						toast.show();
						MobclickAgent.onEvent(instance, "weibo_bind", "qzone_faild");
					}else{
						HashMap<String, String>map = JsonUtils.parseUser(result);
						if(map!=null&& !map.isEmpty()){
							String resultCode = map.get("result"); 
							String resultMsg = map.get("result_msg");
							if("0".equals(resultCode)){
								MobclickAgent.onEvent(instance, "weibo_bind", "qzone_success");
								preference.edit().putString("id",map.get("id")).putString("locallogin", "true").commit();
								uid = preference.getString("id", "");
								weiboDb.addWeibo(uid, map);
								weiboMap = weiboTools.initWeiboMapData(uid);
								toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_successed), -1);
								toast.show(); 
								//分享
								int position = preference.getInt("position", -1);
								if(-1!=position){
									ListItemObject data = newList.get(position);
									weiboTools.shareWeibo(instance, data,"qzone",uid,weiboMap,notify,newHandler);
								} 
								runOnActivityUI();
								if(checkCollect()){
									syncCollectDialog.show();
								}
							}else{
								SisterUtil.getToastInstance(instance, resultMsg, -1).show();
							}
						}else{
							toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.bind_failed), -1);
							toast.show();
							MobclickAgent.onEvent(instance, "weibo_bind", "qzone_faild");
						}
					}
				}
				newHandler.sendEmptyMessage(815);
			}else if(what == WeiboTools.MSG_SHARE_RESULT){//通知栏消息
				// The share Bundle carries the server result and the notification id. Only "0"
				// counts as success; empty or any other value is reported as failure.
				Bundle data = (Bundle) msg.obj;
				String result = data.getString("result");
				int notifyId = data.getInt("notificationId");
				if(TextUtils.isEmpty(result)){
					notify.notifySendContentComplete(notifyId, false, R.string.forwarfail);
				}else{
					if("0".equals(result)){
						notify.notifySendContentComplete(notifyId, true, R.string.forwardsuccess);
					}else{
						notify.notifySendContentComplete(notifyId, false, R.string.forwarfail);
					}
				}
				// A background thread waits one second and then posts 817, so the completion
				// notice stays visible about a second before it is cancelled.
				new Thread(){
					public void run() {
						android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
						try { 
							Thread.sleep(1000);
							Message msgs = newHandler.obtainMessage(817,notifyId);
							newHandler.sendMessage(msgs);
						} catch (InterruptedException e) {}
					};
				}.start();
				
			}else if(what == 817){//取消通知栏
				int notifyId = (Integer)msg.obj;
				notify.cancelNotify(notifyId);
			}
			else if(what == 824){//加载更多数据
				// page was already incremented in the callback. null means the parse failed; an
				// empty list means the end, so the footer is hidden. New items are also added to
				// the cache.
				String result = (String) msg.obj;
				ArrayList<ListItemObject> tempList = JsonUtils.parseDuanziDetail(result);
				if(tempList==null){
					toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.parse_failed), -1);
					toast.show();
				}else{
					if(!tempList.isEmpty()){
						SisterUtil.editlistLocalData(tempList,loveDb,collectDb);
						newList.addAll(tempList);
						database.insert(tempList);
						runOnActivityUI();
					}else{
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.no_more_data), -1);
						toast.show();
						View v = listview.getFootView();
						v.setVisibility(View.GONE);
					}
				}
			}else if(what == 825){
				View v = listview.getFootView();
				if(v!=null){
					TextView tv = (TextView) v.findViewById(R.id.message_list_more_tv);
					ProgressBar bar = (ProgressBar) v.findViewById(R.id.message_list_more_progressbar);
					suiji_again_btn = (Button) v.findViewById(R.id.message_list_bottom_btn);
					tv.setVisibility(View.VISIBLE);
					bar.setVisibility(View.INVISIBLE);
					suiji_again_btn.setVisibility(View.GONE);
					// Equal counts mean everything was loaded, so the footer says no more data
					// instead of failure. Example: foreCounts 40 and 40 items gives no_more_data.
					// The reminder placeholder counts in size().
					if(foreCounts==newList.size()){
						tv.setText(R.string.no_more_data);
					}else{
						tv.setText(R.string.data_failed);
					}
				}
			}else if(what == 828){//显示缓存数据
				if(mAdapter==null){
					mAdapter = new ListAdapter();
					listview.setAdapter(mAdapter);
				}
				listview.onRefreshComplete();
				listview.setVisibility(View.VISIBLE);
				Log.i("listviewcount", ""+listview.getCount());
				// Restores the position saved by the fling listener. setSelection uses i+1 because
				// the list's header row takes position 0. Example: the saved wid at index 5
				// selects row 6.
				if(preference.getBoolean("saveposition", true)){// 恢复浏览位置
					String duanziposition = preference.getString("duanziposition", "");
					if(!"".equals(duanziposition)){
						for (int i = 0; i < newList.size(); i++) {
							ListItemObject itemObject = newList.get(i);
							if(itemObject.getWid().equals(duanziposition)){
								Log.i("itemObject.getWid()", itemObject.getWid());
								listview.setSelection(i+1);
								break;
							}
						}
					}
				}
				newHandler.sendEmptyMessage(815);
			}else if(what == 827){
				toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.refresh_failed), -1);
				toast.show();
				listview.onRefreshComplete();
			} else if(msg.what == 972){//同步收藏返回
				// Upload status is updated only when the server reports success for an "add" sync.
				// Each returned id is marked uploaded for the returned uid; delete syncs change
				// nothing locally.
				String result = (String) msg.obj;
				SyncCollectItem item = JsonUtils.parseSynchronousCollect(result);
				if(COLLECT_SUCEESSED_RESULT.equals(item.getResult())){
					if(collectAction.equals("add")){
						//更新本地数据库
						ArrayList<String> ids = item.getSuccessIds();
						if(!ids.isEmpty()){
							for (int i = 0; i < ids.size(); i++) {
								String wid = ids.get(i);
								collectDb.updateUploadStatus(item.getUid(), wid);
							}
						}
					}
				}
			}
			// Checked separately from the else-if chain above.
			if(msg.what ==981){
				imageView_360_down.setVisibility(View.GONE);
			}
		};
	};
	
	/**
	 * Posts notifyDataSetChanged to the UI thread; it does nothing before the adapter exists.
	 * runOnUiThread runs the task at once when already on that thread.
	 */
	private void runOnActivityUI(){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(mAdapter!=null)
				mAdapter.notifyDataSetChanged();
				
			}
		});
	}
	
	/**
	 * 首页二级标签点热门排行
	 */
	Handler hotHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			int what=msg.what;
			if(what == 1){//刷新页面
				page_flag = HOT;
				listview.onRefreshByClick();
			}else if(what==2){//首次加载刷新数据
				String result = (String) msg.obj;
				try {
					// A missing "total" or "maxid" throws on unboxing. The catch turns that into a
					// parse-failed toast and hides the list.
					HashMap<String,Integer> map = JsonUtils.parseTotalAndMaxid(result);
					foreCounts = map.get("total");
					maxid = map.get("maxid");
					if(foreCounts==0){
						listview.onRefreshComplete();
						listview.setVisibility(View.GONE);
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.no_data), -1);
						toast.show();
					}else{
						// newList is replaced by a fresh list. updateData sets the same reference
						// and notifies. mAdapter exists here because onRefresh sends requests only
						// when it is non-null.
						newList = JsonUtils.parseTagsDetail(result);
						if(newList.isEmpty()){
							toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.parse_failed), -1);
							toast.show();
						}else{
							isClickRefresh  = false;
							SisterUtil.editlistLocalData(newList,loveDb,collectDb);
							mAdapter.updateData(newList);
							listview.onRefreshComplete();
							listview.setVisibility(View.VISIBLE);
							newHandler.sendEmptyMessage(815);
						}
					}
				} catch (Exception e) {
					toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.parse_failed), -1);
					toast.show();
					listview.onRefreshComplete();
					listview.setVisibility(View.GONE);
					newHandler.sendEmptyMessage(815);
				}
				refresh_btn.clearAnimation();
			}else if(what==3){//刷新失败返回
				listview.onRefreshComplete();
				listview.setVisibility(View.GONE);
				toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.data_failed), -1);
				toast.show();
				refresh_btn.clearAnimation();
			}else if(what == 4){//加载更多
				
				String result = (String) msg.obj;
				// A response shorter than 10 characters, or a list that already holds foreCounts
				// items, is treated as the end, and the footer shows no_more_data.
				if(result.length()<10||foreCounts==newList.size()){
					View v = listview.getFootView();
					if(v!=null){
						TextView tv = (TextView) v.findViewById(R.id.message_list_more_tv);
						ProgressBar bar = (ProgressBar) v.findViewById(R.id.message_list_more_progressbar);
						suiji_again_btn = (Button) v.findViewById(R.id.message_list_bottom_btn);
						tv.setVisibility(View.VISIBLE);
						bar.setVisibility(View.INVISIBLE);
						suiji_again_btn.setVisibility(View.GONE);
						tv.setText(R.string.no_more_data);
					}
				}else{
					page++;
					ArrayList<ListItemObject> tempList = JsonUtils.parseTagsDetail(result);
					if(tempList==null||tempList.isEmpty()){
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.parse_failed), -1);
						toast.show();
					}else{
						SisterUtil.editlistLocalData(tempList,loveDb,collectDb);
						newList.addAll(tempList);
						mAdapter.updateData(newList);
					}
				}
			}else if(what == 9){//加载数据失败
				View v = listview.getFootView();
				if(v!=null){
					TextView tv = (TextView) v.findViewById(R.id.message_list_more_tv);
					ProgressBar bar = (ProgressBar) v.findViewById(R.id.message_list_more_progressbar);
					suiji_again_btn = (Button) v.findViewById(R.id.message_list_bottom_btn);
					tv.setVisibility(View.VISIBLE);
					bar.setVisibility(View.INVISIBLE);
					suiji_again_btn.setVisibility(View.GONE);
					tv.setText(R.string.data_failed);
				}
			}else if(what == 12){//更新数据失败
				listview.onRefreshComplete();
				toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.data_failed), -1);
				toast.show();
				newHandler.sendEmptyMessage(815);
			}
		};
	};
	
	/**
	 * 首页二级标签点随机穿越
	 */
	Handler suijiHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			int what=msg.what;
			if(what == 1){//刷新页面
				page_flag = SUIJI;
				listview.onRefreshByClick();
			}else if(what==2){//首次加载刷新数据
				String result = (String) msg.obj;
				try {
					HashMap<String,Integer> map = JsonUtils.parseTotalAndMaxid(result);
					foreCounts = map.get("total");
					maxid = map.get("maxid");
					if(foreCounts==0){
						listview.onRefreshComplete();
						listview.setVisibility(View.GONE);
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.no_data), -1);
						toast.show();
					}else{
						newList = JsonUtils.parseTagsDetail(result);
						if(newList.isEmpty()){
							toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.parse_failed), -1);
							toast.show();
						}else{
							isClickRefresh  = false;
							SisterUtil.editlistLocalData(newList,loveDb,collectDb);
							mAdapter.updateData(newList);
							listview.onRefreshComplete();
							listview.setVisibility(View.VISIBLE);
							newHandler.sendEmptyMessage(815);
							ListItemObject firstItem = newList.get(0);
							if(firstItem!=null){
								String day = firstItem.getAddtime();
								if(day!=null){
									// Keeps the first ten characters of addtime, e.g. the day part
									// of a "yyyy-MM-dd HH:mm:ss" string. A shorter string throws
									// and ends in the parse-failed catch.
									day = day.substring(0,10);
									updataString = getString(R.string.f5_suiji);
									AnimationTools.downAnimation(instance,refreshTipsView, updataString+day);
									updataString ="";
								}
							}
						}
					}
				} catch (Exception e) {
					toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.parse_failed), -1);
					toast.show();
					listview.onRefreshComplete();
					listview.setVisibility(View.GONE);
					newHandler.sendEmptyMessage(815);
				}
				refresh_btn.clearAnimation();
			}else if(what==3){//刷新失败返回
				listview.onRefreshComplete();
				listview.setVisibility(View.GONE);
				toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.data_failed), -1);
				toast.show();
				refresh_btn.clearAnimation();
			}else if(what == 4){//加载更多
				String result = (String) msg.obj;
				// Instead of "no more data", the footer shows suiji_again_btn. onClick sends it to
				// clickSuijiData, which clears the list and asks for a new batch.
				if(result.length()<10||foreCounts==newList.size()){
					View v = listview.getFootView();
					if(v!=null){
						TextView tv = (TextView) v.findViewById(R.id.message_list_more_tv);
						ProgressBar bar = (ProgressBar) v.findViewById(R.id.message_list_more_progressbar);
						suiji_again_btn = (Button) v.findViewById(R.id.message_list_bottom_btn);
						tv.setVisibility(View.GONE);
						bar.setVisibility(View.GONE);
						v.setVisibility(View.VISIBLE);
						if(PrefrenceUtil.getTheme(instance)==1){
							suiji_again_btn.setBackgroundResource(ChangeTemeUtil.message_list_bottom_btn_bg);
						}
						suiji_again_btn.setVisibility(View.VISIBLE);
						suiji_again_btn.setOnClickListener(instance);
						suiji_again_btn.setText(R.string.suiji_again);
					}
				}else{
					page++;

					ArrayList<ListItemObject> tempList = JsonUtils.parseTagsDetail(result);
					if(tempList==null||tempList.isEmpty()){
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.parse_failed), -1);
						toast.show();
					}else{
						SisterUtil.editlistLocalData(tempList,loveDb,collectDb);
						newList.addAll(tempList);
						mAdapter.updateData(newList);
					}
				}
			}else if(what == 9){//加载数据失败
				View v = listview.getFootView();
				if(v!=null){
					TextView tv = (TextView) v.findViewById(R.id.message_list_more_tv);
					ProgressBar bar = (ProgressBar) v.findViewById(R.id.message_list_more_progressbar);
					Button suiji_again_btn = (Button) v.findViewById(R.id.message_list_bottom_btn);
					tv.setVisibility(View.VISIBLE);
					bar.setVisibility(View.INVISIBLE);
					suiji_again_btn.setVisibility(View.GONE);
					tv.setText(R.string.data_failed);
				}
			}else if(what == 12){//更新数据失败
				listview.onRefreshComplete();
				toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.data_failed), -1);
				toast.show();
				newHandler.sendEmptyMessage(815);
			}
		};
	};
	
	
	/**
	 * 首页二级标签点最新发表
	 */
	Handler new_issueHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			int what=msg.what;
			if(what == 1){//刷新页面
				page_flag = NEW_ISSUE;
				listview.onRefreshByClick();
			}else if(what==2){//首次加载刷新数据
				String result = (String) msg.obj;
				try {
					HashMap<String,Integer> map = JsonUtils.parseTotalAndMaxid(result);
					foreCounts = map.get("total");
					maxid = JsonUtils.parseLastMaxid(result);
					if(foreCounts==0){
						listview.onRefreshComplete();
						listview.setVisibility(View.GONE);
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.no_data), -1);
						toast.show();
					}else{
						newList = JsonUtils.parseTagsDetail(result);
						if(newList.isEmpty()){
							toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.parse_failed), -1);
							toast.show();
						}else{
							isClickRefresh  = false;
							SisterUtil.editlistLocalData(newList,loveDb,collectDb);
							mAdapter.updateData(newList);
							listview.onRefreshComplete();
							listview.setVisibility(View.VISIBLE);
							newHandler.sendEmptyMessage(815);
						}
					}
				} catch (Exception e) {
					toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.parse_failed), -1);
					toast.show();
					listview.onRefreshComplete();
					listview.setVisibility(View.GONE);
					newHandler.sendEmptyMessage(815);
				}
				refresh_btn.clearAnimation();
			}else if(what==3){//刷新失败返回
				listview.onRefreshComplete();
				listview.setVisibility(View.GONE);
				toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.data_failed), -1);
				toast.show();
				refresh_btn.clearAnimation();
			}else if(what == 4){//加载更多
				String result = (String) msg.obj;
				if(result.length()<10||foreCounts==newList.size()){
					View v = listview.getFootView();
					if(v!=null){
						TextView tv = (TextView) v.findViewById(R.id.message_list_more_tv);
						ProgressBar bar = (ProgressBar) v.findViewById(R.id.message_list_more_progressbar);
						suiji_again_btn = (Button) v.findViewById(R.id.message_list_bottom_btn);
						tv.setVisibility(View.VISIBLE);
						bar.setVisibility(View.INVISIBLE);
						suiji_again_btn.setVisibility(View.GONE);
						tv.setText(R.string.no_more_data);
					}
				}else{
					// page is not incremented here. Paging goes forward through the maxid taken
					// from each response after its items are appended.
					ArrayList<ListItemObject> tempList = JsonUtils.parseTagsDetail(result);
					if(tempList==null||tempList.isEmpty()){
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.parse_failed), -1);
						toast.show();
					}else{
						SisterUtil.editlistLocalData(tempList,loveDb,collectDb);
						newList.addAll(tempList);
						mAdapter.updateData(newList);
						maxid = JsonUtils.parseLastMaxid(result);
					}
				}
			}else if(what == 9){//加载数据失败
				View v = listview.getFootView();
				if(v!=null){
					TextView tv = (TextView) v.findViewById(R.id.message_list_more_tv);
					ProgressBar bar = (ProgressBar) v.findViewById(R.id.message_list_more_progressbar);
					suiji_again_btn = (Button) v.findViewById(R.id.message_list_bottom_btn);
					tv.setVisibility(View.VISIBLE);
					bar.setVisibility(View.INVISIBLE);
					suiji_again_btn.setVisibility(View.GONE);
					tv.setText(R.string.data_failed);
				}
			}else if(what == 12){//更新数据失败
				listview.onRefreshComplete();
				toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.data_failed), -1);
				toast.show();
				newHandler.sendEmptyMessage(815);
			}
		};
	};
	
	
	
	/**
	 * 刷新的receiver
	 */
	RefreshReceiver refreshReceiver;
	/**
	 * Resets to NEW mode, page 1. With an empty list it shows the dialog and requests directly;
	 * otherwise the pull-refresh UI triggers onRefresh. The tab listener also sends this broadcast
	 * for the NEW tab.
	 */
	class RefreshReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("android.sisiter.duanzi.refresh")){
				MobclickAgent.onEvent(instance, "refreshLable", "\u5e95\u90e8\u6bb5\u5b50\u6309\u94ae ");
				if(SisterUtil.isNetworkAvailable(instance)){
					page_flag = NEW;
					page_type = "";
					page = 1;
					isClickRefresh = true;
					listview.setVisibility(View.VISIBLE);
					if(newList.isEmpty()){
						  newHandler.sendEmptyMessage(814);
						  dataTools.requestNewData(1111111, "29",true);
					}else{
						listview.onRefreshByClick();
					}
				}else{
					toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1);
					toast.show();
				}
			}
		}
	}
	
	/**
	 * Clears the list and paging state, hides the footer, and lets hotHandler switch the mode and
	 * start refreshing. The loading dialog is closed because the pull header shows progress. type
	 * is stored in page_type and sent by onRefresh.
	 */
	private void clickHotData(String type){
		MobclickAgent.onEvent(this, "hotLabel","\u70ed\u95e8\u6536\u85cf");
		if (SisterUtil.isNetworkAvailable(instance)) {
			page_type = type;
			page = 1;
			newinfocounts = -1;
			isClickRefresh = true;
			newList.clear();
			listview.setVisibility(View.VISIBLE);
			listview.getFootView().setVisibility(View.GONE);
			hotHandler.sendEmptyMessage(1);
			newHandler.sendEmptyMessage(815);
		}else{
			toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1);
			toast.show();
		}
	}
	
	
	/**
	 * 进入审核
	 */
	public void intoShenhe$Click(View view){
		if (SisterUtil.isNetworkAvailable(this)) {
			
			if(!SisterUtil.checkLogin(preference)){
				Intent intent = new Intent(instance,LoginAct.class);
				intent.putExtra("source", "duanzi");
				intent.putExtra("type", "shenhe");
				startActivityForResult(intent, 127);
			}else{
				Intent intent = new Intent(this,AuditPostsActivity.class);
				startActivity(intent);
			}
			if(!preference.getBoolean("shenheUpdate", false)){
				preference.edit().putBoolean("shenheUpdate", true).commit();
			}
			MobclickAgent.onEvent(this, "sheheTiezi");
		} else {
			toast = SisterUtil.getToastInstance(this, getString(R.string.nonet), -1);
			toast.show();
		}
	}
	
	/**
	 * 随机
	 */
	public void intoSuiji$Click(View view){
		clickSuijiData();
	}
	
	/**
	 * Same reset as clickHotData, but page_type is emptied and suijiHandler switches the mode.
	 * suiji_again_btn also calls this for a new batch.
	 */
	private void clickSuijiData(){
		MobclickAgent.onEvent(this, "suijiLabel", "\u968f\u673a\u7a7f\u8d8a");
		if (SisterUtil.isNetworkAvailable(instance)) {
			page_type = "";
			page = 1;
			newinfocounts = -1;
			isClickRefresh = true;
			newList.clear();
			listview.setVisibility(View.VISIBLE);
			listview.getFootView().setVisibility(View.GONE);
			suijiHandler.sendEmptyMessage(1);
			newHandler.sendEmptyMessage(815);
		}else{
			toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1);
			toast.show();
		}
	}
	
	
	/**
	 * Same reset as clickSuijiData, handing over to new_issueHandler.
	 */
	private void clickNewIssueData(){
		MobclickAgent.onEvent(this, "newissueLabel", "\u6700\u65b0\u53d1\u8868");
		if (SisterUtil.isNetworkAvailable(instance)) {
			page_type = "";
			page = 1;
			newinfocounts = -1;
			isClickRefresh = true;
			newList.clear();
			listview.setVisibility(View.VISIBLE);
			listview.getFootView().setVisibility(View.GONE);
			new_issueHandler.sendEmptyMessage(1);
			newHandler.sendEmptyMessage(815);
		}else{
			toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1);
			toast.show();
		}
	}
	
	
	
	@Override
	public void onRefresh() {
		if (SisterUtil.isNetworkAvailable(this)) {
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.refresh_button_rotating);
				LinearInterpolator lir = new LinearInterpolator();
				anim.setInterpolator(lir);
				if (SUIJI.equals(page_flag)) {
					refresh_btn.setBackgroundResource(ChangeTemeUtil.suiji_btn);
				} else {
					refresh_btn.setBackgroundResource(ChangeTemeUtil.refresh_btn);
					title_left_publish_btn.setBackgroundResource(ChangeTemeUtil.publish_btn);
					refresh_btn.startAnimation(anim);
				}
				
				if(!requestRefresh){
					requestRefresh = true;
					if(mAdapter!=null){
						page = 1;
						if(NEW.equals(page_flag)){
							  dataTools.requestNewData(1111111, "29",true);
						}else if(HOT.equals(page_flag)){
							dataTools.requestHotData(2222222, "29", page_type);
						}else if(SUIJI.equals(page_flag)){
							dataTools.requestSuijiData(6666666, "29",true);
						}else if(NEW_ISSUE.equals(page_flag)){
							dataTools.requestNewIssueData(8888888, "29");
						}
					}else{
						requestRefresh = false;
						listview.onRefreshComplete();
					}
				}
		}else{
			requestRefresh = false;
			listview.onRefreshComplete();
			toast = SisterUtil.getToastInstance(this, getString(R.string.nonet), -1);
			toast.show();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Refresh button: with an empty list it requests directly behind the loading dialog.
		// Otherwise it restarts at page 1 through the pull-refresh UI. The tip view reacts only
		// when it shows the not_new_data_click text set by message 826.
		if(v==title_center_layout){
			// 标题点击不做处理
		}else if(v == refresh_layout||v ==refresh_btn){
			if(SisterUtil.isNetworkAvailable(this)){
				if(newList.isEmpty()){
					isClickRefresh = true;
					if(NEW.equals(page_flag)){
						dataTools.requestNewData(1111111, "29",true);
					}else if(HOT.equals(page_flag)){
						dataTools.requestHotData(2222222, "29", page_type);
					}else if(SUIJI.equals(page_flag)){
						dataTools.requestSuijiData(6666666, "29",true);
					}else if(NEW_ISSUE.equals(page_flag)){
						dataTools.requestNewIssueData(8888888, "29");
					}
					newHandler.sendEmptyMessage(814);
				}else{
					page = 1;
					isClickRefresh = true;
					listview.onRefreshByClick();
				}
			}else{
				toast = SisterUtil.getToastInstance(this, getString(R.string.nonet), -1);
				toast.show();
			}
			
			MobclickAgent.onEvent(this, "refreshLable", "\u70b9\u51fb\u5237\u65b0\u6309\u94ae ");
		}else if(v == refreshTipsView){
			String txt = refreshTipsView.getText().toString();
			if(instance.getString(R.string.not_new_data_click).equals(txt)){
				
				if(!SisterUtil.checkLogin(preference)){
					Intent intent = new Intent(instance,LoginAct.class);
					intent.putExtra("source", "new");
					intent.putExtra("type", "shenhe");
					// Request 125 makes onActivityResult open the audit screen after login.
					startActivityForResult(intent, 125);
				}else{
					Intent intent = new Intent(this,AuditPostsActivity.class);
					startActivity(intent);
				}
				MobclickAgent.onEvent(this, "goShenheCount");
			}
		}else if(v == suiji_again_btn){
			clickSuijiData();
		}else if(v==title_left_publish_btn){
			DialogTools.showTouGaoDlg(instance);
		}
	}
	
	
	/**
	 * 首页listview添加头部tab选择点击监听
	 *
	 */
	private class TabSelectedState implements TitleTabLayout.TabSelectedStateListener{
		@Override
		public void onSelected(String tag) {
			if (SisterUtil.isNetworkAvailable(instance)) {
				Log.i("selected", "-->"+tag);
				if(tag instanceof String){
					String selectedItem = tag;
					if (selectedItem.equals(NEW)) {
						Intent mIntent = new Intent();  
				        mIntent.setAction("android.sisiter.duanzi.refresh");  
				        sendBroadcast(mIntent);  
					} else if (selectedItem.equals(HOT)) {
						clickHotData("favorite");
					} else if (selectedItem.equals(SUIJI)) {
						clickSuijiData();
					} else if (selectedItem.equals(NEW_ISSUE)) {
						clickNewIssueData();
					}
				}
			}else{
				toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1);
				toast.show();
			}
		}
		
	}
	
	
	private CustomListView.OnLoadListener loadListener = new CustomListView.OnLoadListener() {
		
		@Override
		public void onLoad() {
			View v = listview.getFootView();
			if(v!=null&&!newList.isEmpty()){
				TextView tv = (TextView) v.findViewById(R.id.message_list_more_tv);
				ProgressBar bar = (ProgressBar) v.findViewById(R.id.message_list_more_progressbar);
				suiji_again_btn = (Button) v.findViewById(R.id.message_list_bottom_btn);
				tv.setVisibility(View.VISIBLE);
				bar.setVisibility(View.VISIBLE);
				suiji_again_btn.setVisibility(View.GONE);
				tv.setText(R.string.more_info);
				v.setVisibility(View.VISIBLE);
			}
			if(foreCounts==0&&!newList.isEmpty()){
				ListItemObject obj = newList.get(newList.size()-1);
				if(SisterUtil.isNetworkAvailable(instance)){
					if(!requestMore){
						requestMore = true;
						maxid = Integer.parseInt(obj.getWid());
						dataTools.requestMoreNewData(444444, page, "29", maxid);
					}
				}else{
					listview.getFootView().setVisibility(View.GONE);
					toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1);
					toast.show();
				}
			}else{
				if(SisterUtil.isNetworkAvailable(instance)){
					if(!requestMore){
						 requestMore = true;
						 if(NEW.equals(page_flag)){
							dataTools.requestMoreNewData(444444, page, "29", maxid);
						}else if(HOT.equals(page_flag)){
							dataTools.requestMoreHotData(555555, "29", maxid, page, "");
						}else if(SUIJI.equals(page_flag)){
							dataTools.requestMoreSuijiData(7777777, page, "29", maxid);
						}else if(NEW_ISSUE.equals(page_flag)){
							dataTools.requestMoreNewIssuetData(9999999, "29", maxid,page);
						}
						
					}
				}else{
					listview.getFootView().setVisibility(View.GONE);
					toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1);
					toast.show();
				}
			}
		}
	};
	
	private CustomListView.OnFlingListener fingListener = new CustomListView.OnFlingListener() {
		@Override
		public void onFling(int firstVisiblePosition) {
			Log.i("onFling", "duanzi, firstVisiblePosition = " + firstVisiblePosition);
			if (preference.getBoolean("saveposition", true)) {// 保留浏览位置
				ListItemObject saveitem = null;
				String duanziWid = "";
				int currentPosition = listview.getFirstVisiblePosition();
				currentPosition--;
				if (currentPosition < newList.size() && currentPosition >= 0) {
					saveitem = newList.get(currentPosition);
					if (saveitem.isIs_ad() && currentPosition > 0) {
						saveitem = newList.get(currentPosition - 1);
					}
					duanziWid =saveitem.getWid();
					if(duanziWid!=null){
						Log.i("duanziWid", duanziWid);
						preference.edit().putString("duanziposition", duanziWid).commit();
					}
				}
			}

		}
	};
	
	/**
	 * 网络请求回调
	 */
	@Override
	public void onCallbackSuccessed(int notifyId, String result) {
		if(notifyId==1111111){
			database.deleteCache();
			Message msg = newHandler.obtainMessage(820,result);
			newHandler.sendMessage(msg);
			requestRefresh = false;
		}else if(notifyId==3333333){
			requestRefresh = false;
			try {
				// A non-numeric result leaves newinfocounts unchanged; the NEW request is sent
				// either way.
				newinfocounts = Integer.parseInt(result);
			} catch (NumberFormatException e) {}
			dataTools.requestNewData(1111111, "29",true);
		}else if(notifyId==444444){
			page++;
			requestMore = false;
			Message msg = newHandler.obtainMessage(824,result);
			newHandler.sendMessage(msg);
		}else if(notifyId==1111117){
			//缓存数据
			if(!TextUtils.isEmpty(result)){
				itemList = JsonUtils.parseTagsDetail(result);
			}
			initCacheData();
		}
		/****首页listview二级标签******/
		else if (notifyId == 2222222) {//热门排行
			requestRefresh = false;
			Message msg = hotHandler.obtainMessage(2, result);
			hotHandler.sendMessage(msg);

		} else if (notifyId == 555555) {// 热门排行加载更多请求接口回调
			requestMore = false;
			Message msg = hotHandler.obtainMessage(4, result);
			hotHandler.sendMessage(msg);

		}else if (notifyId == 6666666) {//随机穿越
			requestRefresh = false;
			Message msg = suijiHandler.obtainMessage(2, result);
			suijiHandler.sendMessage(msg);
		}else if (notifyId == 7777777) {//随机穿越加载更多请求接口回调
			requestMore = false;
			Message msg = suijiHandler.obtainMessage(4, result);
			suijiHandler.sendMessage(msg);
		}else if(notifyId == 8888888){//最新发表
			requestRefresh = false;
			Message msg = new_issueHandler.obtainMessage(2, result);
			new_issueHandler.sendMessage(msg);
			
		}else if(notifyId == 9999999){//最新发表加载更多请求接口回调
			requestMore = false;
			Message msg = new_issueHandler.obtainMessage(4, result);
			new_issueHandler.sendMessage(msg);
			
		}
		/****首页listview二级标签******/
		
		else if(notifyId == 971){
			Message msgs = newHandler.obtainMessage(972,result);
			newHandler.sendMessage(msgs);
		}
	}

	@Override
	public void onCallbackFailed(int notifyId) {
		if(notifyId==1111111){
			requestRefresh = false;
			newHandler.sendEmptyMessage(821);
		}else if(notifyId==3333333){
			requestRefresh = false;
			newHandler.sendEmptyMessage(827);
		}else if(notifyId==444444){
			requestMore = false;
			newHandler.sendEmptyMessage(825);
		}
		/****首页listview二级标签******/
		else if (notifyId == 2222222) {// 热门排行
			requestRefresh = false;
			hotHandler.sendEmptyMessage(3);
		} else if (notifyId == 555555) {// 热门排行加载更多请求接口回调
			requestMore = false;
			hotHandler.sendEmptyMessage(9);

		}else if (notifyId == 6666666) {//随机穿越
			requestRefresh = false;
			suijiHandler.sendEmptyMessage(3);
		}else if (notifyId == 7777777) {//随机穿越加载更多请求接口回调
			requestMore = false;
			suijiHandler.sendEmptyMessage(9);
		}else if(notifyId == 8888888){//最新发表
			requestRefresh = false;
			new_issueHandler.sendEmptyMessage(3);
			
		}else if(notifyId == 9999999){//最新发表加载更多请求接口回调
			requestMore = false;
			new_issueHandler.sendEmptyMessage(9);
			
		}
		/****首页listview二级标签******/
		
	}
	
	/*************qq登录、绑定、分享 begin***************/
	/**
	 * 腾讯QQ登录回调,成功后绑定QQ空间
	 */
	@Override
	public void onComplete(JSONObject values) {
		super.onComplete(values);
		HashMap<String, String> wmap = JsonUtils.parseQqToken(values);
		long exp =System.currentTimeMillis() + Long.parseLong(wmap.get("expires_in"))* 1000;
		preference.edit()
		.putString("openid", wmap.get("qzone_uid"))
		.putString("qzone_token", wmap.get("qzone_token"))
		.putString("expires_in", exp + "")
		.commit();
		uid = preference.getString("id", "");
		weiboTools.bindQzone(wmap.get("qzone_uid"), uid, wmap.get("qzone_token"),929, newHandler);
	}
	
	@Override
	public void onError(UiError e) {
		super.onError(e);
		// Shows the SDK's code, message and detail exactly as received.
		String s = "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail;
		Toast.makeText(instance, s, Toast.LENGTH_SHORT).show();
	}
	/*************qq登录、绑定、分享 end***************/
	
	
	/*************新浪微博登录、绑定、分享 begin***************/
	/**
	 * 新浪微博授权登陆回调
	 */
	@Override
	public void onComplete(Bundle values) {
		String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
		if(values!=null){
			
			try {
				uid = preference.getString("id", "");
				mAccessToken = new Oauth2AccessToken(token, expires_in);
				if (mAccessToken.isSessionValid()) {
					AccessTokenKeeper.keepAccessToken(instance, mAccessToken);
					Toast.makeText(instance, "\u8ba4\u8bc1\u6210\u529f", Toast.LENGTH_SHORT).show();
					weiboTools.bindWeibo(mAccessToken,uid,812, newHandler);
				}
			} catch (Exception e) {
				toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.sina_shouquan_failed), -1);
				toast.show();
			}
		
			
		}
	}
	/*************新浪微博绑定、分享 end***************/
	
	private void showcollectDialog(){
		syncCollectDialog = new Dialog(instance,R.style.dialogTheme);
		View dialogContent = instance.getLayoutInflater().inflate(R.layout.mycomment_delete_dialog, null);
		
		TextView mycomment_delete_text = (TextView)dialogContent.findViewById(R.id.mycomment_delete_text);
		mycomment_delete_text.setText(getString(R.string.mycollect_sync_text));
		
		Button cancelBtn = (Button)dialogContent.findViewById(R.id.mycomment_delete_cancelBtn);
		Button sureBtn = (Button)dialogContent.findViewById(R.id.mycomment_delete_sureBtn);
		
		cancelBtn.setOnClickListener(onClickListener);
		sureBtn.setOnClickListener(onClickListener);
		
		syncCollectDialog.setContentView(dialogContent);
		Window window = syncCollectDialog.getWindow();
		WindowManager.LayoutParams params =  window.getAttributes();
		params.width = SisterUtil.dip2px(instance, 300);
		window.setAttributes(params);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.mycomment_delete_cancelBtn){
				syncCollectDialog.dismiss();
			}else if(v.getId() == R.id.mycomment_delete_sureBtn){
				syncCollectDialog.dismiss();
				//同步收藏数据
				ArrayList<String> syncColList = collectDb.queryNeedSyncCollect();
				if(syncColList!=null&&!syncColList.isEmpty()){
					StringBuffer collect_ids = new StringBuffer();
					for(int i=0;i<syncColList.size();i++){
						if(i==syncColList.size()-1){
							collect_ids.append(syncColList.get(i));
						}else{
							collect_ids.append(syncColList.get(i)).append(",");
						}
					}
					collectAgent.synchronizationCollectToServer("add", uid, collect_ids.toString(),971);
				}
			}
		}
	};
	
	/**
	 * True when at least one local collect still needs uploading; null and empty both count as
	 * none.
	 */
	private boolean checkCollect(){
		boolean result = false;
		//检查是否有需要同步到服务器的收藏数据
		ArrayList<String> syncColList = collectDb.queryNeedSyncCollect();
		if(syncColList==null||syncColList.isEmpty()){
			result = false;
		}else{
			result =  true;
		}
		return result;
	}
	
	/**
	 * 同步收藏的数据至服务器
	 * sychronize：同步
	 */
	private void synchronizationCollect(String action ,String wid,String uid){
		if(SisterUtil.isNetworkAvailable(this)){
			collectAgent.synchronizationCollectToServer(action, uid, wid,971);
		}
	}

	@Override
	public void bindTencent() {
		uid = preference.getString("id", "");
		String accessToken = Util.getSharePersistent(instance,"ACCESS_TOKEN");
		String name = Util.getSharePersistent(instance,"NAME");
		String open_id = Util.getSharePersistent(instance,"OPEN_ID");
		weiboTools.bindTenctWeibo(name,accessToken, open_id, uid, 813, newHandler);
	}
	
	/**
	 * 段子列表的adapter
	 */
	class ListAdapter extends BaseAdapter{
		Button btnCai;
		Button btnDing;
		PopupWindow popWindow;
		ProgressDialog progressDialog;
		TextView tvCai;
		TextView tvDing;
		View viewCai;
		View viewDing;
		/**
		 * One ListItemTools and one image loader per adapter, shared by all rows.
		 */
		ListItemTools itemTools = new ListItemTools(instance);
		AsyncImageLoader imgLoader = new AsyncImageLoader();
		
		public ListAdapter(){}
		
		/**
		 * Runs on every getView, so a recycled row picks up a theme change. With themeState 1 an
		 * overlay is shown at alpha 150 of 255.
		 */
		private void setTheme(ViewHolder viewHolder){
			viewHolder.item_h_divider.setBackgroundResource(ChangeTemeUtil.item_h_divider);
			viewHolder.item_layout.setBackgroundResource(ChangeTemeUtil.item_content_layout_bg);
			viewHolder.mind_layout.setBackgroundResource(ChangeTemeUtil.item_content_layout_bg);
			viewHolder.writerName.setTextColor(resources.getColor(ChangeTemeUtil.item_title_name_time_color));
			viewHolder.addtime.setTextColor(resources.getColor(ChangeTemeUtil.item_title_name_time_color));
			viewHolder.content.setTextColor(resources.getColor(ChangeTemeUtil.item_content_text_color));
			viewHolder.comment_img.setBackgroundResource(ChangeTemeUtil.item_comment_bg);
			viewHolder.item_forward_img_bg.setBackgroundResource(ChangeTemeUtil.item_forward_img_bg);
			viewHolder.mind_into_shenhe.setBackgroundResource(ChangeTemeUtil.main_btn_bg);
			viewHolder.mind_into_shenhe.setTextColor(resources.getColor(ChangeTemeUtil.mind_btn_text_color));
			viewHolder.mind_into_suiji.setBackgroundResource(ChangeTemeUtil.main_btn_bg);
			viewHolder.mind_into_suiji.setTextColor(resources.getColor(ChangeTemeUtil.mind_btn_text_color));
			viewHolder.mind_title_text.setTextColor(resources.getColor(ChangeTemeUtil.mind_title_text_color));
			if(SensorBaseActivity.themeState==1){
				viewHolder.writerProfile_ready.setVisibility(View.VISIBLE);
				viewHolder.writerProfile_ready.getBackground().setAlpha(150);
			}else{
				viewHolder.writerProfile_ready.setVisibility(View.GONE);
			}
			viewHolder.itemMore.setImageResource(ChangeTemeUtil.pp_title_right_jubao);
		}
		
		@Override
		public int getCount() {
			return newList.isEmpty()?0:newList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns Integer 0 instead of an item when the list is empty.
			return newList.isEmpty()?Integer.valueOf(0):(Serializable)newList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Replaces the activity's newList field itself, so handlers and the adapter keep using one
		 * list.
		 */
		public void updateData(ArrayList<ListItemObject> list){
			newList = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			long startTime = System.currentTimeMillis();
			ViewHolder viewHolder;
			if(view==null){
				viewHolder = new ViewHolder();
				LayoutInflater inflater = instance.getLayoutInflater();
				view = inflater.inflate(R.layout.new_list_item, null);
				viewHolder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
				viewHolder.item_title_layout = (RelativeLayout) view.findViewById(R.id.item_title_layout);
				viewHolder.writerName = (TextView) view.findViewById(R.id.writerName);
				viewHolder.content = (TextView) view.findViewById(R.id.content);
				viewHolder.addtime = (TextView) view.findViewById(R.id.addtime);
				viewHolder.forwardCount = (TextView) view.findViewById(R.id.forwardCount);
				viewHolder.writerProfileView = (AsyncImageView) view.findViewById(R.id.writerProfile);
				viewHolder.writerProfile_ready = view.findViewById(R.id.writerProfile_ready);
				viewHolder.commentCount = (TextView) view.findViewById(R.id.commentCount);
				viewHolder.image_layout = (FrameLayout) view.findViewById(R.id.image_layout);
				viewHolder.imgLayout = view.findViewById(R.id.img_layout);
				viewHolder.main_img = (ImageView) view.findViewById(R.id.main_img);
				viewHolder.adButton = (Button) view.findViewById(R.id.adButton);
				viewHolder.play = (Button) view.findViewById(R.id.play);
				viewHolder.play.setVisibility(View.GONE);
				viewHolder.forwardLayout = (LinearLayout) view.findViewById(R.id.forward_layout);
				viewHolder.commentLayout = (LinearLayout) view.findViewById(R.id.comment_layout);
				viewHolder.b_layout = (RelativeLayout) view.findViewById(R.id.b_layout);
				viewHolder.bar = (ProgressBar) view.findViewById(R.id.gif_progress);
				viewHolder.progressLayout = (LinearLayout) view.findViewById(R.id.progress_layout);
				viewHolder.listitem_layout = (LinearLayout) view.findViewById(R.id.listitem_layout);
				viewHolder.mind_layout = (LinearLayout) view.findViewById(R.id.mind_layout);
				viewHolder.name_time_layout = (LinearLayout) view.findViewById(R.id.name_time_layout);
				viewHolder.mind_title_text = (TextView) view.findViewById(R.id.mind_title_text);
				viewHolder.dingLayout = (LinearLayout) view.findViewById(R.id.ding_layout);
				viewHolder.comment_img = (ImageView) view.findViewById(R.id.comment_img);
				viewHolder.dingImage = (ImageView) view.findViewById(R.id.ding_img);
				viewHolder.item_forward_img_bg = (ImageView) view.findViewById(R.id.forward_img);
				viewHolder.mind_into_shenhe = (Button) view.findViewById(R.id.mind_into_shenhe);
				viewHolder.mind_into_suiji = (Button) view.findViewById(R.id.mind_into_suiji);
				viewHolder.cai_layout = (LinearLayout) view.findViewById(R.id.cai_layout);
				viewHolder.caiCount = (TextView) view.findViewById(R.id.caiCount);
				viewHolder.itemMore = (ImageButton) view.findViewById(R.id.itemMore);
				viewHolder.item_h_divider = view.findViewById(R.id.item_h_divider);
				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) view.getTag();
			}
			setTheme(viewHolder);
			LinearLayout dingLayout = viewHolder.dingLayout;
			LinearLayout caiLayout = viewHolder.cai_layout;
			LinearLayout forwardLayout = viewHolder.forwardLayout;
			TextView dingCount = (TextView) view.findViewById(R.id.dingCount);
			TextView caiCount = viewHolder.caiCount;
			ListItemObject data = newList.get(index);
			String imageUrl = data.getImgUrl();
			try {
				// The placeholder row shows only the reminder layout and returns early. Listeners
				// left from the view's earlier use remain on the hidden parts.
				if(data.isInsertRemind()){//提醒审核和随机的条目
					viewHolder.mind_title_text.setVisibility(View.VISIBLE);
					viewHolder.mind_layout.setVisibility(View.VISIBLE);
					viewHolder.listitem_layout.setVisibility(View.GONE);
					viewHolder.name_time_layout.setVisibility(View.GONE);
					viewHolder.writerProfileView.setVisibility(View.GONE);
					viewHolder.writerProfile_ready.setVisibility(View.GONE);
					viewHolder.itemMore.setVisibility(View.GONE);
					return view;
				}
				if(data.isIs_ad()){//广告
					// Ads show a fixed author name, no menu, and a profile image that cannot be
					// clicked.
					viewHolder.writerName.setText("\u767e\u601d\u4e0d\u5f97\u59d0");
					viewHolder.mind_layout.setVisibility(View.GONE);
					viewHolder.mind_title_text.setVisibility(View.GONE);
					viewHolder.listitem_layout.setVisibility(View.VISIBLE);
					viewHolder.name_time_layout.setVisibility(View.VISIBLE);
					viewHolder.writerProfileView.setVisibility(View.VISIBLE);
					viewHolder.itemMore.setVisibility(View.GONE);
					viewHolder.writerProfileView.setClickable(false);
					viewHolder.writerProfileView.setEnabled(false);
				}else{
					viewHolder.writerName.setText(data.getName());
					viewHolder.mind_title_text.setVisibility(View.GONE);
					viewHolder.mind_layout.setVisibility(View.GONE);
					viewHolder.listitem_layout.setVisibility(View.VISIBLE);
					viewHolder.name_time_layout.setVisibility(View.VISIBLE);
					viewHolder.writerProfileView.setVisibility(View.VISIBLE);
					viewHolder.itemMore.setVisibility(View.VISIBLE);
					viewHolder.writerProfileView.setClickable(true);
					viewHolder.writerProfileView.setEnabled(true);
					viewHolder.b_layout.setVisibility(View.VISIBLE);
					viewHolder.adButton.setVisibility(View.GONE);
					dingLayout.setVisibility(View.VISIBLE);
				}
				String day = data.getAddtime();
				if(day!=null&&!day.equals("")){
					// Keeps the first sixteen characters, e.g. the "yyyy-MM-dd HH:mm" part. A
					// shorter string throws, and the catch skips the rest of the try.
					viewHolder.addtime.setText(day.substring(0, 16));
				}
				viewHolder.content.setTextSize(SensorBaseActivity.textSize);
				viewHolder.content.setText(data.getContent());
				viewHolder.content.setTag(data);
				viewHolder.content.setOnClickListener(listenerEx.createListener(3, null));
				// A long press on the text acts as a tap on the forward button.
				viewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						forwardLayout.performClick();
						return true;
					}
				});
				if(TextUtils.isEmpty(imageUrl)){
					viewHolder.progressLayout.setVisibility(View.GONE);
					viewHolder.imgLayout.setVisibility(View.GONE);
					viewHolder.image_layout.setVisibility(View.GONE);
				}else{
					// The URL tag lets the load callback find the view with findViewWithTag. A
					// recycled row now tagged with another URL does not get the late image. The
					// R.string.bigimg tags record whether the full image or gif is ready.
					viewHolder.main_img.setTag(imageUrl);
					viewHolder.main_img.setTag(R.string.img_tag, data);
					viewHolder.progressLayout.setVisibility(View.VISIBLE);
					viewHolder.imgLayout.setVisibility(View.VISIBLE);
					viewHolder.image_layout.setVisibility(View.VISIBLE);
					int width = data.getWidth();
					int height = data.getHeight();
					itemTools.setParams(width, height, viewHolder.main_img, false, screenWidth, viewHolder.writerProfile_ready);
					if(data.isIs_ad()){
						viewHolder.b_layout.setVisibility(View.GONE);
						viewHolder.adButton.setVisibility(View.VISIBLE);
						// ad_type "1" labels the button for browsing and "2" for download; other
						// values keep the old text.
						if("1".equals(data.getAd_type())){
							viewHolder.adButton.setText(R.string.gobrowse);
						}else if("2".equals(data.getAd_type())){
							viewHolder.adButton.setText(R.string.godownload);
						}
						Bundle args = new Bundle();
						args.putString("url", data.getAd_url());
						args.putString("adType", data.getAd_type());
						viewHolder.adButton.setOnClickListener(listenerEx.createListener(1, args));
						dingLayout.setVisibility(View.GONE);
					}else{
						viewHolder.b_layout.setVisibility(View.VISIBLE);
						viewHolder.adButton.setVisibility(View.GONE);
						dingLayout.setVisibility(View.VISIBLE);
					}
					ViewHolder holder = viewHolder;
					// A non-null return is shown at once. Otherwise the row shows the progress
					// layout and waits for imageLoaded. The gif flag decides whether the ready
					// mark goes on the play button or the image.
					Drawable drawable = imgLoader.loadDrawable2(instance, imageUrl, new AsyncImageLoader.LoadImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							ImageView iv = (ImageView) listview.findViewWithTag(imageUrl);
							if(iv!=null&&imageDrawable!=null){
								iv.setImageDrawable(imageDrawable);
								holder.progressLayout.setVisibility(View.GONE);
								if("1".equals(data.getIs_gif())){
									holder.play.setVisibility(View.VISIBLE);
									holder.play.setTag(R.string.bigimg, Boolean.valueOf(true));
								}else{
									holder.main_img.setTag(R.string.bigimg, Boolean.valueOf(true));
									holder.play.setVisibility(View.GONE);
								}
							}else if(iv!=null&&imageDrawable==null){
								holder.main_img.setTag(R.string.bigimg, Boolean.valueOf(false));
								iv.setImageResource(android.R.color.transparent);
								holder.progressLayout.setVisibility(View.GONE);
								holder.play.setVisibility(View.GONE);
							}
						}

						@Override
						public void changeProgress(int progress, String imageUrl) {
							// Progress and max apply only while the holder's image is still tagged
							// with this URL.
							String tag = (String) holder.main_img.getTag();
							if(imageUrl.equals(tag)){
								holder.bar.setProgress(progress);
								if(holder.bar.getMax()==progress){}
							}
						}

						@Override
						public void setMaxProgress(int total, String imageUrl) {
							String tag = (String) holder.main_img.getTag();
							if(imageUrl.equals(tag)){
								holder.bar.setMax(total);
							}
						}
					});
					if(drawable!=null){
						viewHolder.main_img.setImageDrawable(drawable);
						viewHolder.progressLayout.setVisibility(View.GONE);
						if("1".equals(data.getIs_gif())){
							viewHolder.play.setTag(R.string.bigimg, Boolean.valueOf(true));
							viewHolder.play.setVisibility(View.VISIBLE);
						}else{
							viewHolder.main_img.setTag(R.string.bigimg, Boolean.valueOf(true));
							viewHolder.play.setVisibility(View.GONE);
						}
					}else{
						viewHolder.play.setVisibility(View.GONE);
						viewHolder.progressLayout.setVisibility(View.VISIBLE);
						viewHolder.main_img.setImageResource(android.R.color.transparent);
						if("1".equals(data.getIs_gif())){
							viewHolder.play.setTag(R.string.bigimg, Boolean.valueOf(false));
						}else{
							viewHolder.main_img.setTag(R.string.bigimg, Boolean.valueOf(false));
						}
					}
				}
			} catch (Exception e) {}
			// When portraitShow is set, avatars are hidden; otherwise the profile image loads with
			// default_icon as fallback.
			if(SensorBaseActivity.portraitShow){
				viewHolder.writerProfileView.setVisibility(View.GONE);
				viewHolder.writerProfile_ready.setVisibility(View.GONE);
			}else{
				viewHolder.writerProfileView.setAsyncCacheImage(data.getProfile(), R.drawable.default_icon);
			}
			Bundle bundle = new Bundle();
			bundle.putString(PersonalAct.EXTRA_USER_ID, data.getUid());
			viewHolder.writerProfileView.setOnClickListener(listenerEx.createListener(7, bundle));
			// One Handler per bind, given to the forward listener, itemTools and the menu dialog.
			// Codes: 4 love+1, 5/6 progress dialog, 7/10/12 collect notices, 9 repost+1, 11
			// collect success, 829 collect delete, 13 repost notice. Every message ends by
			// renotifying the list.
			Handler ch = new Handler(){
				public void handleMessage(android.os.Message msg) {
					int what = msg.what;
					if(what==4){
						data.setLove(data.getLove()+1);
					}else if(what==5){
						String message = (String) msg.obj;
						progressDialog = ProgressDialog.show(instance, "", message, true, true);
					}else if(what==6){
						progressDialog.cancel();
					}else if(what==7){
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.already_collected), -1);
						toast.show();
					}else if(what==9){
						int repost = 0;
						try {
							repost = Integer.parseInt(data.getRepost());
						} catch (NumberFormatException e) {}
						data.setRepost(String.valueOf(repost+1));
					}else if(what==10){
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.collect_failed), -1);
						toast.show();
					}else if(what==11){//收藏成功
						// The repost notice appears once: when repost-on-collect is on, the notice
						// is still wanted and a user is logged in, the setting is cleared and 13
						// shows the window. Logged-in users then sync the collected wid as an
						// "add".
						String userID = preference.getString("id", "");
						if(SisterUtil.getIsRepostNeededWhenCollect(instance)
								&&SisterUtil.getIsRepostNoticeNeeded(instance)
								&&!userID.equals("")){
							SisterUtil.saveRepostNoticeSetting(instance, false);
							sendEmptyMessage(13);
						}else{
							img_toast = SisterUtil.getNewToastInstance(instance, R.string.collected, R.drawable.collect_tip);
							img_toast.show();
						}
						if(!TextUtils.isEmpty(userID)){
							collectAction = "add";
							String wid = (String) msg.obj;
							synchronizationCollect(collectAction, wid, userID);
						}
					}else if(what==12){
						img_toast = SisterUtil.getNewToastInstance(instance, R.string.collect_fail, R.drawable.collect_tip);
						img_toast.show();
					}else if(what==829){//删除收藏
						String id = (String) msg.obj;
						drararelDb.delete("collectTable", id);
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.delete_success), -1);
						toast.show();
						collectAction = "delete";
						synchronizationCollect(collectAction, id, PrefrenceUtil.getUid(instance));
					}else if(what==13){
						SisterUtil.showRepostNoticeWindow(instance, listview);
					}
					runOnActivityUI();
				};
			};
			viewHolder.forwardCount.setEnabled(false);
			// The literal "null" and non-numeric text show as 0, and values over 9999 show as
			// "9999+". Example: "12345" gives "9999+".
			if("null".equals(data.getRepost())){
				viewHolder.forwardCount.setText("0");
			}else{
				int repost = 0;
				try {
					repost = Integer.parseInt(data.getRepost());
				} catch (NumberFormatException e) {}
				if(repost>9999){
					viewHolder.forwardCount.setText("9999+");
				}else{
					viewHolder.forwardCount.setText(String.valueOf(repost));
				}
			}
			viewHolder.forwardLayout.setTag(data);
			// Position, uid and the current weiboMap are captured at bind time for the forward
			// listener.
			Bundle args = new Bundle();
			args.putInt("position", index);
			args.putString("uid", uid);
			args.putSerializable("weiboMap", weiboMap);
			args.putSerializable("data", data);
			viewHolder.forwardLayout.setOnClickListener(listenerEx.createListener(5, args, ch, api, weiboDb, weiboTools, notify, preference, newHandler));
			viewHolder.commentCount.setEnabled(false);
			if("null".equals(data.getComment())){
				viewHolder.commentCount.setText("0");
			}else{
				int comment = 0;
				try {
					comment = Integer.parseInt(data.getComment());
				} catch (NumberFormatException e) {}
				if(comment>9999){
					viewHolder.commentCount.setText("9999+");
				}else{
					viewHolder.commentCount.setText(""+comment);
				}
			}
			viewHolder.commentLayout.setTag(data);
			viewHolder.commentLayout.setOnClickListener(listenerEx.createListener(3, null));
			if(!TextUtils.isEmpty(data.getFlag())&&"ding".equals(data.getFlag())){
				viewHolder.dingLayout.setSelected(true);
				dingCount.setSelected(true);
			}else{
				viewHolder.dingLayout.setSelected(false);
				dingCount.setSelected(false);
			}
			dingLayout.setTag(data.getFlag());
			dingCount.setText(""+data.getLove());
			ViewHolder holder = viewHolder;
			// One vote per item: a tap counts only when neither ding nor cai is selected. The
			// shown count is read back from the text (unparseable gives 0, shown as 1). The item's
			// flag is set so a recycled row shows the same state.
			viewHolder.dingLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(SisterUtil.isNetworkAvailable(instance)){
						if(!holder.dingLayout.isSelected()&&!holder.cai_layout.isSelected()){
							itemTools.handleDing("ding", ch, data);
							itemTools.addLove(data, ch, "ding");
							int ding = 0;
							try {
								ding = Integer.parseInt(dingCount.getText().toString());
							} catch (NumberFormatException e1) {}
							dingCount.setText(String.valueOf(ding+1));
							dingCount.setSelected(true);
							dingLayout.setSelected(true);
							data.setLove(data.getLove()+1);
							data.setFlag("ding");
						}
					}else{
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1);
						toast.show();
					}
				}
			});
			// Prints the milliseconds spent on this row so far to standard output.
			System.out.println("item     "+(System.currentTimeMillis()-startTime));
			if(!TextUtils.isEmpty(data.getCai_flag())&&"cai".equals(data.getCai_flag())){
				viewHolder.cai_layout.setSelected(true);
				viewHolder.caiCount.setSelected(true);
			}else{
				viewHolder.cai_layout.setSelected(false);
				viewHolder.caiCount.setSelected(false);
			}
			viewHolder.cai_layout.setTag(data.getFlag());
			viewHolder.caiCount.setText(""+data.getCai());
			viewHolder.cai_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(SisterUtil.isNetworkAvailable(instance)){
						// Mirror of the ding click for cai: blocked if either vote is selected,
						// and it raises the cai count and flag on the item.
						if(!holder.cai_layout.isSelected()&&!holder.dingLayout.isSelected()){
							itemTools.handleDing("cai", ch, data);
							itemTools.addLove(data, ch, "cai");
							int cai = 0;
							try {
								cai = Integer.parseInt(caiCount.getText().toString());
							} catch (NumberFormatException e1) {}
							caiCount.setText(String.valueOf(cai+1));
							caiCount.setSelected(true);
							caiLayout.setSelected(true);
							data.setCai(data.getCai()+1);
							data.setCai_flag("cai");
						}
					}else{
						toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1);
						toast.show();
					}
				}
			});
			viewHolder.itemMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the item's menu dialog, which reports back through the per-row
					// handler.
					DialogTools.showItemInformDialog(instance, data, ch);
				}
			});
			return view;
		}
		
		/**
		 * Child views of one inflated row, found once and stored with setTag so reuse skips
		 * findViewById.
		 */
		private class ViewHolder{
			Button adButton;
			TextView addtime;
			RelativeLayout b_layout;
			ProgressBar bar;
			TextView caiCount;
			LinearLayout cai_layout;
			TextView commentCount;
			LinearLayout commentLayout;
			ImageView comment_img;
			TextView content;
			ImageView dingImage;
			LinearLayout dingLayout;
			TextView forwardCount;
			LinearLayout forwardLayout;
			FrameLayout image_layout;
			View imgLayout;
			ImageButton itemMore;
			ImageView item_forward_img_bg;
			View item_h_divider;
			LinearLayout item_layout;
			RelativeLayout item_title_layout;
			LinearLayout listitem_layout;
			ImageView main_img;
			Button mind_into_shenhe;
			Button mind_into_suiji;
			LinearLayout mind_layout;
			TextView mind_title_text;
			LinearLayout name_time_layout;
			Button play;
			LinearLayout progressLayout;
			TextView writerName;
			AsyncImageView writerProfileView;
			View writerProfile_ready;
		}
	}
}
