/*
 * Binds a list of ListItemObject posts to ListView rows, finding each row's views once into a
 * ViewHolder and reusing it when the row is recycled. getView fills a row in stages: theme, text
 * and time, then either a reminder-only layout or the ad or normal header, then the main picture
 * (a still image, or a GIF played in a WebView after a tap and a download), then the repost,
 * comment, ding and cai counters. Most click handling comes from ListenerEx. A Handler created for
 * each bound row takes result codes from those listeners, ListItemTools and DialogTools, updates
 * that row's item and then calls notifyDataSetChanged. Callers push state in through updateData,
 * updateUid, updatePortraitState and updateThemeState; the last two take effect only on the next
 * bind.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidex.util.ImageUtil;
import com.androidex.widget.asyncimage.AsyncImageView;
import com.drararel.www.R;
import com.drararel.www.module.my.ui.PersonalAct;
import com.drararel.www.activity.view.Constants;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.db.DrararelDB;
import com.drararel.www.db.CollectDB;
import com.drararel.www.db.LoveDB;
import com.drararel.www.db.WeiboDB;
import com.drararel.www.util.CollectAgent;
import com.drararel.www.util.ListItemTools;
import com.drararel.www.util.WeiboTools;
import com.drararel.www.listener.ListenerEx;
import com.drararel.www.util.ChangeTemeUtil;
import com.drararel.www.util.DialogTools;
import com.drararel.www.util.ImagePreLoader;
import com.drararel.www.utils.Log;
import com.drararel.www.util.PrefrenceUtil;
import com.drararel.www.util.SisterUtil;
import com.drararel.www.util.WeiXinTools;
import com.lorremex.update.ElvesNotification;
import com.lorremex.update.UpdateUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ListAdapter extends BaseAdapter implements Constants {
	public static final String TAG = "ListAdapter";
	/**
	 * Screen size from the constructor; screenWidth is the width passed to ListItemTools.setParams
	 * whenever a picture, WebView or placeholder is sized.
	 */
	int screenWidth, screenHight;
	/**
	 * Size of the picture of the row bound most recently, written in getView and read again later
	 * by the image-failure callbacks to size the error placeholder.
	 */
	int height;
	int width;
	/**
	 * Backing list, held by reference; updateData replaces it without copying.
	 */
	ArrayList<ListItemObject> newList;
	Activity instance;
	Toast toast, img_toast;
	DrararelDB database;
	String uid, day;
	ProgressDialog progressDialog;
	/**
	 * Scratch values for one getView call: whether the row is a GIF and which URL main_img loads
	 * (the first frame for a GIF).
	 */
	boolean gif;
	String imageUrl;
	SharedPreferences preference;
	/**
	 * Action string passed to CollectAgent, set to "add" or "delete" right before each sync call
	 * in the row Handler.
	 */
	private String collectAction = "add";
	IWXAPI api;
	PopupWindow popWindow;
	HashMap<String, String> weiboMap;
	ImagePreLoader imagePreLoader;
	/**
	 * Wids of ad rows already reported to MobclickAgent, so each ad's show event fires once per
	 * data set; updateData clears it.
	 */
	ArrayList<String> adList = new ArrayList<String>();
	/**
	 * When true, getView hides the author avatar and its overlay.
	 */
	private boolean portraitShow;
	/**
	 * Replaced with a new Bundle for each ad row and given to that row's ad button listener.
	 */
	Bundle args = new Bundle();
	ElvesNotification notify;
	Handler handler;
	WeiboTools weiboTools;
	ListenerEx listenerEx;
	WeiXinTools wxTools;
	
	/**
	 * Read by setTheme; 1 shows the translucent overlays, any other value hides them.
	 */
	private int themeState;
	private Resources resources;
	ListItemTools itemTools;
	LoveDB loveDb;
	CollectDB collectDb;
	WeiboDB weiboDb;
	TextView tvDing, tvCai;
	View viewDing, viewCai;
	ListView listView;
	Tencent mTencent;
	SsoHandler ssoHandler;
	private CollectAgent collectAgent;
	private WeiboAuthListener weiboAuthListener;

	/**
	 * Stores the collaborators the rows need, then builds the helper objects and the WeChat API
	 * that later binds hand to the forward listener.
	 */
	public ListAdapter(Activity instance, int width, int hight,
			ArrayList<ListItemObject> newList, ListView listView,
			ElvesNotification notify, Handler handler, SsoHandler mSsoHandler,
			Tencent mTencent, CollectAgent collectAgent,WeiboAuthListener weiboAuthListener) {
		this.instance = instance;
		this.screenWidth = width;
		this.screenHight = hight;
		this.newList = newList;
		this.listView = listView;
		this.handler = handler;
		this.notify = notify;
		this.ssoHandler = mSsoHandler;
		this.mTencent = mTencent;
		this.collectAgent = collectAgent;
		this.weiboAuthListener = weiboAuthListener;
		initObject();
		initWxFactory();
	}
	
	/**
	 * Swaps in a new list, forgets which ads were reported and, on WiFi only, starts a fresh image
	 * pre-loader for the new items before redrawing.
	 */
	public void updateData(ArrayList<ListItemObject> newList) {
		this.newList = newList;
		adList.clear();
		// 仅在WiFi下预加载图片
		if ("1".equals((SisterUtil.isWifi(instance)))) {
			// The previous pre-loader is stopped before its reference is replaced, so no two
			// loaders are left running over different lists.
			if (imagePreLoader != null) {
				imagePreLoader.stopPreDownload();
			}
			imagePreLoader = new ImagePreLoader(instance);
			imagePreLoader.initPreDownloadUrlSet(newList);
			imagePreLoader.startPreDowload();
		}
		notifyDataSetChanged();
	}

	public void updatePortraitState(boolean state) {
		this.portraitShow = state;
	}
	//更新主题状态
	public void updateThemeState(int themeState){
		this.themeState = themeState;
	}
	
	/**
	 * Creates the listener factory, item helper, databases and Weibo/WeChat helpers once per
	 * adapter; getView reuses them for every row.
	 */
	private void initObject(){
		listenerEx = new ListenerEx(instance,ssoHandler,mTencent,weiboAuthListener );
		itemTools = new ListItemTools(instance);
		database = new DrararelDB(instance);
		loveDb = new LoveDB(instance);
		weiboDb = new WeiboDB(instance);
		collectDb = new CollectDB(instance);
		weiboTools = new WeiboTools(instance);
		wxTools = new WeiXinTools();
		// Private "weiboprefer" preferences; the row Handler reads their "id" entry to decide
		// whether a collect is synced to the server.
		preference = instance.getSharedPreferences("weiboprefer",
				Context.MODE_PRIVATE);
		resources = instance.getResources();
	}
	 
	
	private void initWxFactory(){
		api = WXAPIFactory.createWXAPI(instance, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID"); 
	}

	/**
	 * Rebuilds weiboMap for the new user id and redraws, because every row's forward Bundle
	 * carries both uid and weiboMap.
	 */
	public void updateUid(String uid) {
		this.uid = uid;
		weiboMap = weiboTools.initWeiboMapData(uid);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The empty check returns the same 0 that size() would give.
		return newList.isEmpty() ? 0 : newList.size();
	}

	@Override
	public Object getItem(int position) {
		// On an empty list this returns the Integer 0, not a ListItemObject, so callers that cast
		// the result must check the list first.
		return newList.isEmpty() ? 0 : (Serializable) newList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ids; the position is used instead.
		return position;
	}
	
	
	/**
	 * Applies the current ChangeTemeUtil resources to every themed view of the holder. It runs on
	 * every bind, not only after inflation, because a recycled row may have been themed under the
	 * previous setting.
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
		viewHolder.adButton.setBackgroundResource(ChangeTemeUtil.main_btn_bg);
		// Alpha 150 of 255 makes the overlay backgrounds about 59% opaque.
		if(themeState == 1){
		    viewHolder.writerProfile_ready.getBackground().setAlpha(150);
		    viewHolder.writerProfile_ready.setVisibility(View.VISIBLE);
		    viewHolder.iamgeready.getBackground().setAlpha(150);
		    viewHolder.iamgeready.setVisibility(View.VISIBLE);
		}else{
		    viewHolder.writerProfile_ready.setVisibility(View.GONE);
		    viewHolder.iamgeready.setVisibility(View.GONE);
		}
		viewHolder.itemMore.setImageResource(ChangeTemeUtil.pp_title_right_jubao);
	}

	/**
	 * findViewById results for one inflated row; stored as the row view's tag and read back on
	 * every later bind of that recycled view.
	 */
	private class ViewHolder {
		LinearLayout item_layout;
		LinearLayout name_time_layout,listitem_layout;
		LinearLayout mind_layout;
		View iamgeready,writerProfile_ready;
		View imgLayout;
		TextView writerName, content, addtime, forwardCount, commentCount, mind_title_text,dingCount,caiCount;
		Button adButton,mind_into_shenhe,mind_into_suiji;
		AsyncImageView writerProfileView, main_img;
		ImageView collectView;
		WebView wv_gif; 
		View error_img_layout;
		View blank_img_layout;
		ProgressBar bar;
		Button play;
		LinearLayout progressLayout;
		LinearLayout forwardLayout;
		LinearLayout collectLayout;
		LinearLayout commentLayout;
		LinearLayout mdingLayout,cai_layout;
		RelativeLayout b_layout,item_title_layout;
		ImageButton itemMore;
		ImageView comment_img,item_forward_img_bg,dingImage;
		View item_h_divider;
	}


	/**
	 * Binds one row. Because views are recycled, each branch sets every visibility and listener it
	 * relies on, undoing whatever the previous item left behind; async callbacks check the item
	 * tagged on play so that late results for an old item are ignored.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "getView , index = " + position + " , view = " + convertView);
		final ViewHolder holder;
		// Only a new row is inflated and looked up; a recycled convertView already carries its
		// ViewHolder as the tag.
		if (convertView == null) {
			LayoutInflater inflater = instance.getLayoutInflater();
			convertView = inflater.inflate(R.layout.new_list_item, null);
			holder = new ViewHolder();
			holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.writerName = (TextView) convertView.findViewById(R.id.writerName);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
			holder.forwardCount = (TextView) convertView.findViewById(R.id.forwardCount);
			holder.writerProfileView = (AsyncImageView) convertView.findViewById(R.id.writerProfile);
			holder.writerProfile_ready=convertView.findViewById(R.id.writerProfile_ready);
			holder.collectView = (ImageView) convertView.findViewById(R.id.collect_img);
			holder.commentCount = (TextView) convertView.findViewById(R.id.commentCount);

			holder.imgLayout = convertView.findViewById(R.id.img_layout);
			holder.main_img = (AsyncImageView) convertView.findViewById(R.id.main_img);
			holder.wv_gif = (WebView) convertView.findViewById(R.id.wv_gif);
			
			holder.error_img_layout = convertView.findViewById(R.id.error_img_layout);
			holder.blank_img_layout = convertView.findViewById(R.id.blank_img_layout);
			
			holder.mdingLayout = (LinearLayout) convertView.findViewById(R.id.ding_layout);
			holder.dingCount = (TextView) convertView.findViewById(R.id.dingCount);
			holder.dingImage = (ImageView) convertView.findViewById(R.id.ding_img);
			holder.adButton = (Button) convertView.findViewById(R.id.adButton);
			holder.play = (Button) convertView.findViewById(R.id.play);
			holder.forwardLayout = (LinearLayout) convertView.findViewById(R.id.forward_layout);
			holder.collectLayout = (LinearLayout) convertView.findViewById(R.id.col_layout);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
			holder.b_layout = (RelativeLayout) convertView.findViewById(R.id.b_layout);
			holder.bar = (ProgressBar) convertView.findViewById(R.id.gif_progress);
			holder.progressLayout = (LinearLayout) convertView.findViewById(R.id.progress_layout);
			
			holder.listitem_layout = (LinearLayout) convertView.findViewById(R.id.listitem_layout);
			holder.mind_layout = (LinearLayout) convertView.findViewById(R.id.mind_layout);
			holder.name_time_layout = (LinearLayout) convertView.findViewById(R.id.name_time_layout);
			holder.mind_title_text = (TextView) convertView.findViewById(R.id.mind_title_text);
			holder.item_title_layout = (RelativeLayout) convertView.findViewById(R.id.item_title_layout);
			holder.comment_img = (ImageView) convertView.findViewById(R.id.comment_img);
			holder.item_forward_img_bg = (ImageView) convertView.findViewById(R.id.forward_img);
			
			holder.mind_into_shenhe = (Button) convertView.findViewById(R.id.mind_into_shenhe);
			holder.mind_into_suiji = (Button) convertView.findViewById(R.id.mind_into_suiji);
			holder.iamgeready = convertView.findViewById(R.id.imageready);
			holder.cai_layout = (LinearLayout) convertView.findViewById(R.id.cai_layout);
			holder.caiCount = (TextView) convertView.findViewById(R.id.caiCount);
			holder.itemMore=(ImageButton)convertView.findViewById(R.id.itemMore);
			
			holder.item_h_divider=convertView.findViewById(R.id.item_h_divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//设置夜间/日间主题
		setTheme(holder);
		// play starts hidden on each bind; only the GIF branches show it again.
		holder.play.setVisibility(View.INVISIBLE);
		
		final ListItemObject data = newList.get(position);
		// One try wraps the text and picture binding: an exception skips the rest of it, but the
		// Handler and counters below are still bound.
		try {
			String day = data.getAddtime();
			// Hides a GIF tap overlay that a recycled row may still show.
			holder.blank_img_layout.setVisibility(View.INVISIBLE);

			if (day != null && !day.equals("")) {
				// Keeps the first 16 characters of the time string; a shorter non-empty value
				// throws StringIndexOutOfBoundsException, caught below, which skips the rest of
				// the picture binding.
				holder.addtime.setText(day.substring(0, 16));
			}
			holder.content.setText(data.getContent());
			// Text size is the static value held by SensorBaseActivity, so a change there shows on
			// the next bind.
			holder.content.setTextSize(SensorBaseActivity.textSize);
			// The item is stored as the view's tag, the same pattern forwardLayout and
			// commentLayout use with their ListenerEx listeners.
			holder.content.setTag(data);
			holder.content.setOnClickListener(listenerEx.createListener(3, null));
			holder.content.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// A long press on the text acts as a tap on the forward layout; returning true
					// consumes the event so no click follows.
					holder.forwardLayout.performClick();
					return true;
				}
			});
			// A reminder row shows only the mind layout and returns early, so no picture, counters
			// or click handlers are bound for it.
			if(data.isInsertRemind()){
			    holder.mind_title_text.setVisibility(View.VISIBLE);
			    holder.mind_layout.setVisibility(View.VISIBLE);
			    holder.listitem_layout.setVisibility(View.GONE);
			    holder.name_time_layout.setVisibility(View.GONE);
			    holder.writerProfileView.setVisibility(View.GONE);
			    holder.writerProfile_ready.setVisibility(View.GONE);
			    holder.itemMore.setVisibility(View.GONE);
			    return convertView;
			}
			// Ad rows show a fixed author name, hide the report button and disable the avatar.
			if (data.isIs_ad()) {
				holder.writerName.setText("百思不得姐");
				// The show event is sent only the first time this wid is bound after updateData.
				if (!adList.contains(data.getWid())) {
					adList.add(data.getWid());
					MobclickAgent.onEvent(instance, "tiezi_ad_show");
				}
				holder.mind_layout.setVisibility(View.GONE);
				holder.mind_title_text.setVisibility(View.GONE);
                holder.listitem_layout.setVisibility(View.VISIBLE);
                holder.name_time_layout.setVisibility(View.VISIBLE);
				holder.writerProfileView.setVisibility(View.VISIBLE);
				holder.itemMore.setVisibility(View.GONE);
				holder.writerProfileView.setClickable(false);
				holder.writerProfileView.setEnabled(false);
			} else {
				holder.writerName.setText(data.getName());
				holder.mind_layout.setVisibility(View.GONE);
				holder.mind_title_text.setVisibility(View.GONE);
                holder.listitem_layout.setVisibility(View.VISIBLE);
                holder.name_time_layout.setVisibility(View.VISIBLE);
				holder.writerProfileView.setVisibility(View.VISIBLE);
				holder.itemMore.setVisibility(View.VISIBLE);
				holder.writerProfileView.setClickable(true);
				holder.writerProfileView.setEnabled(true);
				// Restores the bottom bar and ding layout and hides the ad button, undoing an ad
				// item that used this view before.
				holder.b_layout.setVisibility(View.VISIBLE);
				holder.adButton.setVisibility(View.GONE);
				holder.mdingLayout.setVisibility(View.VISIBLE);
			}
			gif = false;
			// play's tag holds the current item; the GIF callbacks compare its image URL with
			// their own to tell whether the row still shows their GIF.
			holder.play.setTag(data);
			if ("1".equals(data.getIs_gif())) {
				gif = true;
				// For a GIF the still image shown is its first frame; the animated file is fetched
				// only after play is tapped.
				imageUrl = data.getGifFistFrame();
				// 判断缓存是否已存在
				try {
					if (data.getImgUrl() != null
							&& data.getImgUrl().length() > 7) {

						if ((instance.getCacheDir() != null && new File(
								instance.getCacheDir(),
								data.getImgUrl().substring(7)
										.replace("/", "-")).exists())
								|| (new File(Environment
										.getExternalStorageDirectory()
										.toString()
										+ "/drararel") != null && new File(
										Environment
												.getExternalStorageDirectory()
												.toString() + "/drararel", data
												.getImgUrl().substring(7)
												.replace("/", "-")).exists())) {
							// The still image gets the code-2 listener only if a cached copy
							// exists in the app cache or the drararel folder on external storage;
							// otherwise its tap is cleared.
							holder.main_img.setOnClickListener(listenerEx
									.createListener(2,
											null));
						} else {
							holder.main_img.setOnClickListener(null);
						}

					} else {
						holder.main_img.setOnClickListener(null);
					}
				} catch (Exception e) {
				}
				holder.play.setVisibility(View.VISIBLE);
			} else {
				gif = false;
				imageUrl = data.getImgUrl();
				// A still picture always gets the code-2 listener, with an empty Bundle.
				holder.main_img.setOnClickListener(listenerEx.createListener(2, new Bundle()));
				holder.play.setVisibility(View.INVISIBLE);
			}
			
			// This row now loads imageUrl itself, so the URL is removed from the pre-loader.
			if (imagePreLoader != null) {
				imagePreLoader.removeUrl(imageUrl);
			}
			if (portraitShow) {
				holder.writerProfileView.setVisibility(View.GONE);
				holder.writerProfile_ready.setVisibility(View.GONE);
			} else {
				holder.writerProfileView.setVisibility(View.VISIBLE);
				holder.writerProfileView.setAsyncCacheImage(data.getProfile(),R.drawable.default_icon);
				
			}
			// The avatar's listener carries the author's user id under PersonalAct.EXTRA_USER_ID.
			Bundle bundle = new Bundle();
			bundle.putString(PersonalAct.EXTRA_USER_ID,data.getUid());
			holder.writerProfileView.setOnClickListener(listenerEx.createListener(7, bundle));
			// With no URL the error layout replaces the picture and play is removed.
			if (TextUtils.isEmpty(imageUrl)) {
				holder.progressLayout.setVisibility(View.GONE);
				holder.imgLayout.setVisibility(View.GONE);
				holder.play.setVisibility(View.GONE);
				holder.error_img_layout.setVisibility(View.VISIBLE);
			} else {
				// The item is also stored under the img_tag key, beside any listener tag on
				// main_img.
				holder.main_img.setTag(R.string.img_tag, data);
				holder.main_img.setVisibility(View.VISIBLE);
				holder.imgLayout.setVisibility(View.VISIBLE);
				holder.error_img_layout.setVisibility(View.GONE);
				holder.blank_img_layout.setVisibility(View.GONE);
				holder.wv_gif.setVisibility(View.GONE);
				
				width = data.getWidth();
				height = data.getHeight();
				Log.i(TAG,"图片的宽高：" + width + "," + height);
				Log.i(TAG,"图片Url：" + imageUrl);
				// Sizes main_img from the item's width and height relative to screenWidth.
				itemTools.setParams(width, height,holder.main_img,gif, screenWidth,holder.iamgeready);
				if (data.isIs_ad()) {//如果是广告
					holder.b_layout.setVisibility(View.GONE);
					holder.adButton.setVisibility(View.VISIBLE);
					// Ad type "1" gets the browse label and "2" the download label; any other type
					// keeps the button's previous text.
					if ("1".equals(data.getAd_type())) {
						holder.adButton.setText(R.string.gobrowse);
					} else if ("2".equals(data.getAd_type())) {
						holder.adButton.setText(R.string.godownload);
					}

					// args here is the adapter-wide Bundle, not the local one declared further
					// down. Each ad row gets a fresh instance so its button keeps its own values.
					args = new Bundle();
					args.putString("url", data.getAd_url());
					args.putInt("adId", data.getAd_id());
					args.putString("adType", data.getAd_type());
					holder.adButton.setOnClickListener(listenerEx.createListener(1,args));
					holder.mdingLayout.setVisibility(View.GONE);
				} else {
					holder.b_layout.setVisibility(View.VISIBLE);
					holder.adButton.setVisibility(View.GONE);
					holder.mdingLayout.setVisibility(View.VISIBLE);
				}
				
				// 如果是gif
				if ("1".equals(data.getIs_gif())) {
					// The GIF progress bar stays hidden until play is tapped.
					holder.progressLayout.setVisibility(View.INVISIBLE);
					final String gifUrl = data.getImgUrl();
					// The download goes to realFile plus ".tmp" and is renamed on success, so a
					// partly downloaded GIF never sits under the final cache name.
					final File realFile = SisterUtil.getImageCacheFile(instance,gifUrl);
					final File tmpFile = new File(realFile + ".tmp");

					// Shared by the network download and by the two local shortcuts in the play
					// listener, which call onSuccess directly.
					final AjaxCallBack<File> callBack = new AjaxCallBack<File>() {
						private String imgUrl = gifUrl;

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// Deleting the temp file lets the next tap start a new download, since
							// the play listener downloads only when tmpFile is absent.
							tmpFile.delete();
							ListItemObject current = (ListItemObject) holder.play.getTag();
							if (imgUrl.equals(current.getImgUrl())) {
								holder.progressLayout.setVisibility(View.GONE);
								holder.main_img.setVisibility(View.VISIBLE);
								holder.play.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onLoading(long count, long current) {
							Log.i(TAG, "onLoading onLo" + current + "/" + count);
							ListItemObject data = (ListItemObject) holder.play.getTag();
							if (imgUrl.equals(data.getImgUrl())) {
								// Byte counts are cast to int, which holds for files under 2 GiB.
								holder.bar.setProgress((int) current);
								holder.bar.setMax((int) count);
							}
						}

						@Override
						public void onSuccess(File file) {
							WebView showView = holder.wv_gif;
							if (file != null) {
								// A finished temp file is renamed to its cache name; if the rename
								// fails the temp file itself is shown.
								if (file.equals(tmpFile) && file.renameTo(realFile)) {
									file = realFile;
								}
							}
							if (file != null && showView != null) {
								if (file != null && file.exists()) {
									Log.i(TAG, "file.exists " + imgUrl);
									String filepathString = "file://" + file;
									String jsurl = "<style type='text/css'>body{background-color:#000;padding:0px;margin:0px;text-align:center;}</style>"
											+ "<img id='zt'"
											+ "style='-webkit-tap-highlight-color:rgba(0,0,0,0);'src='"
											+ filepathString
											+ "'/>"
											+ "<script>"
											+ "window.onresize=resize;" + 
											"function resize(){"
											+ "var windowWidth,windowHeight;"
											+ "if(document.body){"
											+ "windowWidth=document.body.clientWidth;"
											+ "windowHeight=document.body.clientHeight;"
											+ "}else{"
											+ "windowWidth=document.documentElement.clientWidth;"
											+ "windowHeight=document.documentElement.clientHeight;"
											+ "}"
											+ "var item=document.getElementById('zt');"
											+ "item.height=windowHeight;"
											+ "item.width = windowWidth;"
											+ "}"
											+ "resize();"
											+ "</script>";
									// JavaScript is needed for the resize script; if enabling it
									// throws, the error is logged and the page is still loaded.
									try {
										showView.getSettings().setJavaScriptEnabled(
												true);
									} catch (Exception e) {
										Log.i(TAG,"列表播放GIF，webView设置支持Javascript报错："+e.toString());
									}
									showView.loadDataWithBaseURL(null, jsurl,
											"text/html", "utf-8", null);
									holder.progressLayout.setVisibility(View.GONE);
									ListItemObject data = (ListItemObject) holder.play.getTag();
									// The WebView replaces the still image only while play is
									// hidden, meaning playback was started, and the row still
									// shows this GIF.
									if (holder.play.getVisibility() != View.VISIBLE && imgUrl.equals(data.getImgUrl())) {
										holder.main_img.setVisibility(View.GONE);
										itemTools.setParams(data.getWidth(), data.getHeight(), showView, true, screenWidth,holder.iamgeready);
										showView.setVisibility(View.VISIBLE);
										// A transparent overlay, sized like the picture and tagged
										// with bigimg true and the item, sits over the WebView and
										// takes its taps with the code-2 listener.
										holder.blank_img_layout.setVisibility(View.VISIBLE);
										itemTools.setParams(data.getWidth(), data.getHeight(), holder.blank_img_layout, screenWidth);
										holder.blank_img_layout.setTag(R.string.bigimg, true);
										holder.blank_img_layout.setTag(R.string.img_tag, data);
										holder.blank_img_layout.setOnClickListener(listenerEx.createListener(2,null));
									}
								}
							} else {
								Log.i(TAG, "can't find url " + imgUrl);
							}
						}
					};
					// Tapping play hides the still image and shows progress, then plays from the
					// first source found.
					android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							holder.play.setVisibility(View.INVISIBLE);
							holder.progressLayout.setVisibility(View.VISIBLE);
							holder.progressLayout.setClickable(false);
							holder.main_img.setVisibility(View.INVISIBLE);
							// An existing temp file means a download of this GIF has started and
							// not been finished or removed, so no second one is started.
							if (!tmpFile.exists()) {
								holder.wv_gif.setTag(data.getImgUrl());
								// Clears any GIF left in a recycled WebView before the new one
								// loads.
								holder.wv_gif.loadUrl("about:blank");
								holder.wv_gif.clearView();
								FinalHttp fh = new FinalHttp();
								File downFile = SisterUtil.getDownImageFile(gifUrl);
								// Sources in order: a previously downloaded copy, then the cache
								// file, then the network.
								if (downFile != null && downFile.exists()) {
									Log.i(TAG, "图片下载过，不用再去下载后展示");
									callBack.onSuccess(downFile);
								} else if (realFile.exists()) {
									callBack.onSuccess(realFile);
								} else {
									holder.bar.setProgress(0);
									// 2048 is a starting maximum; the first onLoading call
									// replaces it with the real byte count.
									holder.bar.setMax(2048);
									fh.download(gifUrl, tmpFile.toString(),true, callBack);
								}
							}
						}
					};
					holder.play.setOnClickListener(listener);
				}
				 // Without external storage no picture is loaded: main_img turns transparent and
				 // play, progress, error view and tap listener are all cleared.
				 if(UpdateUtils.sdIsExit()){
					// Remote loads report pre, progress and completion; cached loads report pre
					// and completion. The callbacks switch between progress, picture and error
					// views.
					holder.main_img.setImageListener(new AsyncImageView.ImageListener() {
						@Override
						public void onImageRemotePre(String imageUri,
								int roundPixels) {
							Log.i(TAG, ":::::::onImageRemotePre："+imageUri);
							holder.play.setVisibility(View.INVISIBLE);
							holder.main_img.setVisibility(View.INVISIBLE);
							holder.progressLayout.setVisibility(View.VISIBLE);
							holder.bar.setProgress(0);
						}
						@Override
						public void onImageRemoteProgressUpdate(
								String imageUri, int progress) {
							Log.i(TAG, ":::::::onImageRemoteProgressUpdate："+imageUri + "::" + progress);
							holder.bar.setProgress(progress);
							holder.play.setVisibility(View.INVISIBLE);
						}
						@Override
						public void onImageRemoteCompleted(
								final String imageUri, boolean result) {
							Log.i(TAG, ":::::::onImageRemoteCompleted："+result + "::" + imageUri);
							// A failed network load shows the error layout, sized with the width
							// and height fields, whose tap retries the same URL.
							if (!result) { // 失败则显示失败界面
								Log.i(TAG, "加载图片失败：" + imageUri);
								holder.play.setVisibility(View.GONE);
								holder.progressLayout.setVisibility(View.GONE);
								holder.imgLayout.setVisibility(View.INVISIBLE);
								holder.error_img_layout.setVisibility(View.VISIBLE);
								itemTools.setParams(width, height,holder.error_img_layout,screenWidth);
								holder.error_img_layout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Log.i(TAG, "点击了错误图片："+ imageUri);
										holder.main_img.reloadAsyncImage(imageUri);
										holder.error_img_layout.setVisibility(View.INVISIBLE);;
									}
								});
								// bigimg false marks that no picture is shown on main_img.
								holder.main_img.setTag(R.string.bigimg,false);
							}
						}
						@Override
						public void onImageLocalPre(String imageUri) {
							Log.i(TAG, ":::::::onImageLocalPre："+imageUri);
							holder.error_img_layout.setVisibility(View.GONE);
							holder.play.setVisibility(View.INVISIBLE);
							holder.main_img.setVisibility(View.INVISIBLE);
							holder.progressLayout.setVisibility(View.VISIBLE);
							// A cached load needs no download, so the bar starts full.
							holder.bar.setProgress(100);
						}
						@Override
						public void onImageLocalCompleted(final String imageUri, boolean result) {
							Log.i(TAG, ":::::::onImageLocalCompleted："+imageUri);
							// On success play returns only for a GIF, and bigimg true marks that a
							// picture is shown.
							if (result) { // 成功则显示图片
								holder.imgLayout.setVisibility(View.VISIBLE);
								holder.main_img.setVisibility(View.VISIBLE);
								holder.progressLayout.setVisibility(View.GONE);
								holder.error_img_layout.setVisibility(View.GONE);
								if ("1".equals(data.getIs_gif())) {
									holder.play.setVisibility(View.VISIBLE);
								} else {
									holder.play.setVisibility(View.GONE);
								}
								holder.main_img.setTag(R.string.bigimg,true);
							} else { // 失败则显示失败界面
								Log.i(TAG, "加载图片失败：" + imageUri);
								holder.play.setVisibility(View.GONE);
								holder.progressLayout.setVisibility(View.GONE);
								holder.imgLayout.setVisibility(View.INVISIBLE);
								holder.error_img_layout.setVisibility(View.VISIBLE);
								itemTools.setParams(width, height,holder.error_img_layout,screenWidth);
								holder.error_img_layout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Log.i(TAG, "点击了错误图片：" + imageUri);
										try {
											// The cached file is deleted before the retry so the
											// reload does not read the same file again; failures
											// to delete are ignored.
											ImageUtil.getImageFile(imageUri).delete();
										} catch (Exception e) {
										}
										holder.main_img.reloadAsyncImage(imageUri);
										holder.error_img_layout.setVisibility(View.INVISIBLE);;
									}
								});
								holder.main_img.setTag(R.string.bigimg,false);
							}
							
						}
						@Override
						public Bitmap onImageLocalBitmap(String imageUri, Bitmap bitmap) {
							if(bitmap != null){
								Log.i(TAG, "onImageLocalBitmap::::imageUri:"+imageUri + ",bitmap:" + bitmap.toString());
							}else{
								Log.i(TAG, "onImageLocalBitmap::::imageUri:"+imageUri + "，bitmap为空");
								
							}
							// The bitmap is passed through unchanged; this callback only logs.
							return bitmap;
						}
					});
				 	// The colour resource is shown until the image arrives.
				 	holder.main_img.setAsyncCacheImage(imageUrl, R.color.apply_listview_cacahecolor );
				 }else{
				 	holder.main_img.setImageResource(android.R.color.transparent);
			    	holder.play.setVisibility(View.GONE);
			    	holder.progressLayout.setVisibility(View.GONE);
			    	holder.error_img_layout.setVisibility(View.GONE);
			    	holder.main_img.setOnClickListener(null);
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("load pic", "load pic fail " + e.getMessage());
		}

		// A Handler made for each bind with the no-argument constructor, so it runs on the thread
		// calling getView. It captures this row's item; every case updates or reports on it and
		// the method always ends with notifyDataSetChanged.
		final Handler ch = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 4:// 顶+1
					data.setLove(data.getLove() + 1);
					break;
				case 5:// 显示等待框
					String message = (String) msg.obj;
					// Case 6 cancels the dialog stored here, so a 5 must arrive before its 6.
					progressDialog = ProgressDialog.show(instance, "", message,true, true);
					break;
				case 6:// 关闭等待框
					progressDialog.cancel();
					break;
				case 7:// 已收藏
					toast = SisterUtil.getToastInstance(instance,instance.getString(R.string.already_collected), -1);
					toast.show();
					break;
				case 9:// 转发数+1
					// Like the display code below, a non-numeric repost value counts as 0.
					int repost = 0;
					try {
						repost = Integer.parseInt(data.getRepost());
					} catch (NumberFormatException e) {
					}
					// For example "12" becomes "13", and a non-numeric value such as "abc" becomes
					// "1".
					repost += 1;
					data.setRepost(String.valueOf(repost));
					break;
				case 10:// 收藏失败
					toast = SisterUtil.getToastInstance(instance,instance.getString(R.string.collect_failed), -1);
					toast.show();
					break;
				case 11:// 收藏成功
					// After a collect, when the repost notice is enabled, wanted and a user id is
					// stored, the notice is switched off for later and shown through case 13;
					// otherwise a toast confirms the collect.
					String userID = preference.getString("id", "");
					if (SisterUtil.getIsRepostNeededWhenCollect(instance)
							&& SisterUtil.getIsRepostNoticeNeeded(instance)
							&& !userID.equals("")) {
						SisterUtil.saveRepostNoticeSetting(instance, false);
						sendEmptyMessage(13);
					} else {
						img_toast = SisterUtil.getNewToastInstance(instance,
								R.string.collected, R.drawable.collect_tip);
						img_toast.show();
					}
					// The collect is synced to the server only when a user id is stored.
					if (!TextUtils.isEmpty(userID)) {
						collectAction = "add";
						String wid = (String) msg.obj;
						collectAgent.synchronizationCollectToServer(
								collectAction, PrefrenceUtil.getUid(instance),
								wid, 971);
					}
					break;
				case 12:
					img_toast = SisterUtil.getNewToastInstance(instance,
							R.string.collect_fail, R.drawable.collect_tip);
					img_toast.show();
					break;
				case 829:// 取消收藏
					String id = (String) msg.obj;
					// Removes the item from collectTable, confirms with a toast and syncs the
					// deletion to the server.
					database.delete("collectTable", id);
					toast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.delete_success), -1);
					toast.show();
					collectAction = "delete";
					collectAgent.synchronizationCollectToServer(collectAction,
							PrefrenceUtil.getUid(instance), id,
							971);
					break;
				case 13:// 转发提示窗口
					SisterUtil.showRepostNoticeWindow(instance, listView);
					break;
				}
				notifyDataSetChanged();
			}
		};

		holder.forwardCount.setEnabled(false);
		// The literal string "null" and non-numeric values show 0; values above 9999 show "9999+",
		// so 12345 shows "9999+" while 9999 shows "9999".
		if ("null".equals(data.getRepost()))
			holder.forwardCount.setText("0");
		else {
			int repost = 0;
			try {
				repost = Integer.parseInt(data.getRepost());
			} catch (NumberFormatException e) {
			}
			if (repost > 9999)
				holder.forwardCount.setText("9999+");
			else
				holder.forwardCount.setText(String.valueOf(repost));
		}

		holder.forwardLayout.setTag(data);
		// This local Bundle, not the field, carries the position, uid, weiboMap and item to the
		// forward listener.
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("uid", uid);
		args.putSerializable("weiboMap", weiboMap);
		args.putSerializable("data", data);
		// The forward listener gets ch, so results such as the repost count (9) or the progress
		// dialog (5 and 6) come back to this row.
		holder.forwardLayout.setOnClickListener(listenerEx.createListener(5, args,
				ch, api, weiboDb, weiboTools, notify, preference, handler));

		holder.commentCount.setEnabled(false);
		// Same display rule as the repost count: "null" or non-numeric shows 0, above 9999 shows
		// "9999+".
		if ("null".equals(data.getComment()))
			holder.commentCount.setText("0");
		else {
			int comment = 0;
			try {
				comment = Integer.parseInt(data.getComment());
			} catch (NumberFormatException e) {
			}
			if (comment > 9999)
				holder.commentCount.setText("9999+");
			else
				holder.commentCount.setText("" + comment);
		}
		
		holder.commentLayout.setTag(data);
		holder.commentLayout.setOnClickListener(listenerEx
				.createListener(3, null));

		// The item's flag "ding" marks that the user already voted up, shown as the selected
		// state.
		if (!TextUtils.isEmpty(data.getFlag())
				&& "ding".equals(data.getFlag())) {
			holder.mdingLayout.setSelected(true);
			holder.dingCount.setSelected(true);
		} else {
			holder.mdingLayout.setSelected(false);
			holder.dingCount.setSelected(false);
		}
		holder.mdingLayout.setTag(data.getFlag());
		holder.dingCount.setText("" + data.getLove());

		// Without network only a toast is shown. A vote counts once and only if neither ding nor
		// cai is selected, so the two are mutually exclusive.
		holder.mdingLayout.setOnClickListener(new android.view.View.OnClickListener() {		
		    public void onClick(View view) {
		        if(SisterUtil.isNetworkAvailable(instance)){
			        if(!holder.mdingLayout.isSelected() && !holder.cai_layout.isSelected()){
			            itemTools.handleDing("ding",ch,data);
			            itemTools.addLove(data, ch, "ding");
			            int d =0;
			            try {
			                // The shown number is parsed and raised by one; unparsable text counts
			                // as 0, so "41" becomes "42".
			                d = Integer.parseInt(holder.dingCount.getText().toString());
			            } catch (NumberFormatException e) {
			            }
				        holder.dingCount.setText(String.valueOf(d+1));
				        holder.dingCount.setSelected(true);
				        holder.mdingLayout.setSelected(true);
				        // Updating the item as well as the views keeps the vote when this row is
				        // rebound.
				        data.setLove(data.getLove()+1);
				        data.setFlag("ding");
			        }
		        }else{
		        	toast = SisterUtil.getToastInstance(instance,instance.getString(R.string.nonet), -1);
			        toast.show();
		        }
		    }   
		});
		// The item's cai flag "cai" marks a down vote already cast.
		if (!TextUtils.isEmpty(data.getCai_flag())&& "cai".equals(data.getCai_flag())) {
			holder.cai_layout.setSelected(true);
			holder.caiCount.setSelected(true);
		} else {
			holder.cai_layout.setSelected(false);
			holder.caiCount.setSelected(false);
		}
		holder.cai_layout.setTag(data.getFlag());
		holder.caiCount.setText("" + data.getCai());
		holder.cai_layout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		        if(SisterUtil.isNetworkAvailable(instance)){
			        // Same rules as the ding listener, for the cai counter and flag.
			        if(!holder.cai_layout.isSelected() && !holder.mdingLayout.isSelected()){
			            itemTools.handleDing("cai",ch,data);
			            itemTools.addLove(data, ch, "cai");
			            int d =0;
			            try {
			                d = Integer.parseInt(holder.caiCount.getText().toString());
			            } catch (NumberFormatException e) {
			            }
			            holder.caiCount.setText(String.valueOf(d+1));
			            holder.caiCount.setSelected(true);
			            holder.cai_layout.setSelected(true);
			            data.setCai(data.getCai()+1);
			            data.setCai_flag("cai");
			        }
		        }else{
		        	toast = SisterUtil.getToastInstance(instance,instance.getString(R.string.nonet), -1);
			        toast.show();
		        }
		    }
		});
		// The report dialog gets the item and ch so its result reaches this row's Handler.
		holder.itemMore.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View view) {
				//弹出举报列表
				DialogTools.showItemInformDialog(instance, data, ch);
			}
		});
		return convertView;
	}
	
}
