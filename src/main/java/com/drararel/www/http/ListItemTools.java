/*
 * Helpers for feed list items. Collecting and voting go through the shared network utility and two
 * local databases. addCollect and handleDing write to the CollectDB and LoveDB created at
 * construction, and report progress to the caller only as Handler message codes. addCollect and
 * addLove also send a GET request carrying the item's wid. The sizing methods scale a view's
 * height by the source image's height/width ratio against a width derived from the passed screen
 * width, then apply LinearLayout or FrameLayout params, so each view must sit in a parent of the
 * matching layout type.
 */
package com.drararel.www.http;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.activity.view.Constants;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.db.CollectDB;
import com.drararel.www.db.LoveDB;
import com.drararel.www.util.CacheData;
import com.drararel.www.util.PrefrenceUtil;
import com.drararel.www.util.SisterUtil;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ListItemTools implements Constants {
	Activity mContext;
	LoveDB loveDb;
	CollectDB collectDb;



	/**
	 * Each instance opens its own CollectDB and LoveDB on the given activity. The same activity is
	 * later used for the uid lookup, for preferences and as the request context.
	 */
	public ListItemTools(Activity context) {
		this.mContext = context;
		if (collectDb == null) {
			collectDb = new CollectDB(context);
		}
		if (loveDb == null) {
			loveDb = new LoveDB(context);
		}
	}

	/**
	 * When the item has an image URL, external storage must be mounted; otherwise message 10 is
	 * sent, followed by 6 and 12, and nothing is stored or requested. Items without an image skip
	 * the storage check. Any exception is printed and swallowed, so the caller gets no error
	 * signal.
	 */
	public void addCollect(View view,
			final ListItemObject data, final Handler handler) {
		try {
			boolean save_flag = true;
			// 收藏如果有图片就保存到本地
			if (!TextUtils.isEmpty(data.getImgUrl())) {
				save_flag = false;
				String ext = Environment.getExternalStorageState();
				if (ext.equals(Environment.MEDIA_MOUNTED)) {
					save_flag = true;
				} else {
					handler.sendEmptyMessage(10);
				}
			}
			if (save_flag) {
				// The database write and the image save run on a new thread. The favourite request
				// below is built and sent from the calling thread without waiting for it.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The item is marked collected before it is stored, so the stored copy
						// carries the flag. It is saved under the current uid with "no".
						data.setCollect(true);
						collectDb.addCollect(data, PrefrenceUtil.getUid(mContext), "no");
						handler.sendEmptyMessage(6);
						handler.sendEmptyMessage(2);
						// Message 11 carries the item's wid as its obj, after messages 6 and 2.
						Message msg = handler.obtainMessage(11, data.getWid());
						handler.sendMessage(msg);

						if (!TextUtils.isEmpty(data.getImgUrl())) {
							String url = data.getImgUrl();
							url = SisterUtil.formatStr(url);
							// A cached gif is copied into a "drararel" folder on external storage,
							// while any other image is fetched through downloadImg instead.
							if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
								File file = SisterUtil.getImageCacheFile(mContext,
										url);
								if (file != null && file.exists()) {
									// substring(7) drops the first seven characters and slashes
									// become dashes, giving one flat file name. For example,
									// "abcdefgx/y.gif" is saved as "x-y.gif". The length check
									// keeps at least one character. A gif that is not in the cache
									// is not copied.
									if (url.length()>7) {
										SisterUtil.copyFile(file.getPath(),
												Environment.getExternalStorageDirectory().toString()
												+ "/drararel/"
												+ (url.substring(7)).replace("/", "-"));
									}
								}
							} else {
								// Any image that is not a gif, or whose formatted URL is empty, is
								// handed to downloadImg with null and -1.
								DrararelApplication.sNetWorkUtil.downloadImg(url, null, -1);
							}
						}
					}
				}).start();

				//添加收藏的时候一起转发收藏一下
				ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("c", "data"));
				list.add(new BasicNameValuePair("a", "favourite"));
				list.add(new BasicNameValuePair("id", data.getWid()));

				// When reposting on collect is enabled, shareType joins the bound platforms with
				// commas. For example, sina and qzone bound gives "sina,qzone", and sina alone
				// gives "sina,", which the trim below turns into "sina".
				if(SisterUtil.getIsRepostNeededWhenCollect(mContext)){
					WeiboTools weiboTools = new WeiboTools(mContext);
					String shareType = "";
					if (weiboTools.isWeibobinded(mContext))
						shareType += "sina" + ",";
					if (weiboTools.isTenctWeibobinded(mContext))
						shareType += "qq" + ",";
					if (weiboTools.isQzonebinded(mContext))
						shareType += "qzone";

					if(shareType.endsWith(","))
					shareType = shareType.substring(0, shareType.length() - 1);

					// Share parameters are added only when at least one platform is bound and a
					// non-empty "id" is stored in the "weiboprefer" preferences.
					if (!shareType.equals("")) {
						String userID = mContext.getSharedPreferences
								("weiboprefer", Context.MODE_PRIVATE).getString("id", "");
						if (!userID.equals("")) {
							list.add(new BasicNameValuePair("shareType", shareType));
							list.add(new BasicNameValuePair("app", "8"));
							list.add(new BasicNameValuePair("userID", userID));
						}
					}
				}
				// The request passes no callback and -1 as its id.
				DrararelApplication.sNetWorkUtil.requestData(mContext,
						"http://api.sample.example/api/api_open.php", "get", list, null, null, -1);
			} else {
				// Reached after message 10 when storage is unmounted.
				handler.sendEmptyMessage(6);
				handler.sendEmptyMessage(12);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * "ding" sends a=love and "cai" sends a=cai, each with a matching dong value. Any other handle
	 * sends only c and id. This method writes nothing locally; handleDing records the vote.
	 */
	public void addLove(final ListItemObject data, final Handler handler,
			String handle) {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("c", "data"));
		if ("ding".equals(handle)) {
			list.add(new BasicNameValuePair("a", "love"));
			list.add(new BasicNameValuePair("dong", "love"));
		} else if ("cai".equals(handle)) {
			list.add(new BasicNameValuePair("a", "cai"));
			list.add(new BasicNameValuePair("dong", "cai"));
		}
		list.add(new BasicNameValuePair("id", data.getWid()));

		DrararelApplication.sNetWorkUtil.requestData(mContext,
				"http://api.sample.example/api/api_open.php", "get", list,null, null, -1);
	}

	/**
	 * Width is activity_width minus 60 and height keeps the image ratio. For example, a 720 screen
	 * and a 400x300 image give 660 by 0.75*660=495. Both views get that size, the first as a
	 * LinearLayout child and the second as a FrameLayout child. A width of 0 makes the float ratio
	 * infinite (or NaN when height is also 0), which the int cast turns into Integer.MAX_VALUE or
	 * 0.
	 */
	public void setParams(int width, int height, View imageView, boolean istxt,
			int activity_width, View imaView) {
		int image_w = activity_width - 60;
		float imag_scale = (float) height / (float) width;
		float imag_h = imag_scale * image_w;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(image_w,
				(int) imag_h);
		FrameLayout.LayoutParams params_fr = new FrameLayout.LayoutParams(image_w,
				(int) imag_h);
		params.gravity = Gravity.CENTER;
		params.topMargin = 5;
		params.bottomMargin = 5;

		params_fr.gravity = Gravity.CENTER;
		params_fr.leftMargin = 0;
		params_fr.topMargin = 5;
		params_fr.rightMargin = 0;
		params_fr.bottomMargin = 5;
		imageView.setLayoutParams(params);
		imaView.setLayoutParams(params_fr);
	}

	/**
	 * Same sizing as setParams above, but only one view, with LinearLayout params and vertical
	 * margins.
	 */
	public void setGifParams(int width, int height, View imageView,
			int activity_width) {
		int image_w = activity_width - 60;
		float imag_scale = (float) height / (float) width;
		float imag_h = imag_scale * image_w;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(image_w,
				(int) imag_h);
		params.gravity = Gravity.CENTER;
		params.topMargin = 5;
		params.bottomMargin = 5;

		imageView.setLayoutParams(params);
	}

	/**
	 * Delegates to the static variant with top gravity.
	 */
	public void setParams(int width, int height, View view, int activity_width) {
		setParams(width, height, view, activity_width, Gravity.TOP);
	}

	/**
	 * Uses activity_width minus 40, and the frame is 5 pixels larger each way. For example, 720
	 * and a 400x300 image give 680x510 for the image and 685x515 for the frame.
	 */
	public void setImageParams(int width, int height, ImageView imageView,
			boolean istxt, int activity_width, View imaView) {
		int image_w = activity_width - 40;
		float imag_scale = (float) height / (float) width;
		float imag_h = imag_scale * image_w;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(image_w,
				(int) imag_h);
		FrameLayout.LayoutParams params_fr = new FrameLayout.LayoutParams(image_w + 5,
				(int) imag_h + 5);
		params.gravity = Gravity.CENTER;
		params.leftMargin = 5;
		params.topMargin = 5;
		params.rightMargin = 5;
		params.bottomMargin = 5;

		params_fr.gravity = Gravity.CENTER;
		params_fr.leftMargin = 5;
		params_fr.topMargin = 5;
		params_fr.rightMargin = 5;
		params_fr.bottomMargin = 5;
		imageView.setLayoutParams(params);
		imaView.setLayoutParams(params_fr);
	}

	/**
	 * Takes an already computed size; the float height is truncated to int.
	 */
	public void setWebParams(WebView view, int img_w, float img_h) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(img_w, (int) img_h);
		params.gravity = Gravity.CENTER;
		params.leftMargin = 5;
		params.topMargin = 5;
		params.rightMargin = 5;
		params.bottomMargin = 5;
		view.setLayoutParams(params);
	}

	/**
	 * Every type is recorded in LoveDB, but only "cai" sends message 2 to the handler.
	 */
	public void handleDing(String type, Handler handler, ListItemObject data) {
		loveDb.addLove(data, type);
		if ("ding".equals(type)) {
		} else if ("cai".equals(type)) {
			handler.sendEmptyMessage(2);

		}
	}

	/**
	 * Uses the full activity width. When the URL is empty or the width is 1, both sizes stay 0 and
	 * the view is laid out as 0x0. Images taller than 1200 lose 150 from the scaled height: 720
	 * wide with a 600x1500 image gives 1800, cut to 1650.
	 */
	public void setParams(int width, int height, String img_url,
			ImageView imageView, int activity_width) {
		int image_w = 0;
		float ava_h = 0;
		if (!TextUtils.isEmpty(img_url) && width != 1) {
			image_w = activity_width;
			float imag_scale = (float) height / (float) width;
			float imag_h = imag_scale * image_w;
			ava_h = imag_h;
			if (height > 1200) {
				ava_h = ava_h - 150;
			} else if (height > 3000) {
				ava_h = ava_h - 150 * ava_h / 2000;
			}
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(image_w,
				(int) ava_h);
		imageView.setLayoutParams(params);
	}

	/**
	 * Static, so it needs no instance. It applies FrameLayout params with the caller's gravity and
	 * 20-pixel side margins around an activity_width minus 60 width.
	 */
	public static void setParams(int width, int height, View view,
			int activity_width, int g) {
		int image_w = activity_width - 60;
		float imag_scale = (float) height / (float) width;
		float imag_h = imag_scale * image_w;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(image_w,
				(int) imag_h);
		params.gravity = g;
		params.leftMargin = 20;
		params.topMargin = 5;
		params.rightMargin = 20;
		params.bottomMargin = 5;
		view.setLayoutParams(params);
	}

	/**
	 * Same calculation as the URL-based setParams, including the 0x0 result and the 150 cut above
	 * 1200.
	 */
	public void setGoodsParams(int width, int height, String img_url,
			ImageView imageView, int activity_width) {
		int image_w = 0;
		float ava_h = 0;
		if (!TextUtils.isEmpty(img_url) && width != 1) {
			image_w = activity_width;
			float imag_scale = (float) height / (float) width;
			float imag_h = imag_scale * image_w;
			ava_h = imag_h;
			if (height > 1200) {
				ava_h = ava_h - 150;
			} else if (height > 3000) {
				ava_h = ava_h - 150 * ava_h / 2000;
			}
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(image_w,
				(int) ava_h);
		imageView.setLayoutParams(params);
	}


	/**
	 * 采用代码的方式设置播放器的layout参数
	 */
	public int setPlayerPaddingParams(View mView)
	{
		//大小值默认为30dp, 根据图片调整
		int paddDp = 30;
		// Converts 30dp to pixels with the cached density; density 2 gives 60.
		int paddPx = (int) (paddDp * (CacheData.getInstance().getDensity(mContext)));

		//播放器图片的高度
		Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.playbutton_normal_bg);
		// The play button bitmap is decoded only to read its height, then recycled before
		// returning.
		int mBitmapHeight = mBitmap.getHeight();

		// Half of what the button height exceeds the padding. For example, a 160-pixel button at
		// density 2 gives (160-60)/2=50. Callers pass this value on to the two text-view methods
		// below.
		int paddHeight = (mBitmapHeight - paddPx)/2;

		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, paddHeight);

		mView.setLayoutParams(lp);

		mBitmap.recycle();
		return paddHeight;
	}


	/**
	 * 自适应显示播放时长的时间提示文字
	 */
	public void setTimeTextViewParams(TextView mTextView, int paddingHeight)
	{
		//时间显示距离图片右边的间距
		int intevalPx = 30;

		float mDensity = CacheData.getInstance().getDensity(mContext);

		// Right margin is 30 minus 10 dp in pixels. Density 2 gives 10, density 3 gives 0, and
		// higher densities give a negative margin.
		float mIntevalPx = intevalPx - 10*mDensity;

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The bottom margin of paddingHeight plus 5 lifts the text above the band returned by
		// setPlayerPaddingParams.
		lp.setMargins(0, 5, (int)mIntevalPx, paddingHeight+5);


		lp.gravity = Gravity.BOTTOM|Gravity.RIGHT;
		mTextView.setLayoutParams(lp);
	}


	/**
	 * 自适应显示播放次数的提示文字
	 */
	public void setPlayCountViewParams(TextView mTextView, int paddingHeight)
	{
		//播放次数显示距离图片右边的间距
		int intevalPx = 30;

		float mDensity = CacheData.getInstance().getDensity(mContext);

		float mIntevalPx = intevalPx - 10*mDensity;

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Same right margin as the time text, but pinned to the top with no bottom offset.
		lp.setMargins(0, 5, (int)mIntevalPx, 0);


		lp.gravity = Gravity.TOP|Gravity.RIGHT;
		mTextView.setLayoutParams(lp);
	}
}
