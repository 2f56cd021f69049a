/*
 * Static helpers around an asynchronous HTTP client. Builders fill request parameter sets and
 * append a common block of client and device fields. commitVoice posts a submission while driving
 * a progress notification and announces the result through a sticky broadcast. It also stores the
 * notification helper in a static field, which the static handler uses two seconds after each
 * result to cancel that notification by id. Separately, a soft-referenced cache holds drawables
 * decoded from image files on storage, and file helpers remove a draft's cached media.
 */
package com.drararel.www.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.drararel.www.R;
import com.drararel.www.bean.DraftBean;
import com.drararel.www.utils.Log;
import com.lorremex.update.ElvesNotification;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AfinalHttpUtil {

	private static ElvesNotification notify;

	/**
	 * Puts output, market, ver, udid, mac, os, client, appname and the stored uid into the given
	 * params and returns that same object, so each builder can end with return
	 * addPublicParams(...).
	 */
	public static AjaxParams addPublicParams(Context context,
			AjaxParams ajaxParams) {

		ajaxParams.put("output", "json");
		ajaxParams.put("market", "baidu");
		ajaxParams.put("ver", "3.5.0");
		ajaxParams.put("udid", SisterUtil.getDeviceId(context));
		ajaxParams.put("mac", SisterUtil.getMacAddress(context));
		ajaxParams.put("os", SisterUtil.getSystemVersion());
		ajaxParams.put("client", "android");
		ajaxParams.put("appname", "baisibudejie");
		ajaxParams.put("uid", PrefrenceUtil.getUid(context));
		return ajaxParams;
	}

	/**
	 * Parameters to follow the user uid (c=user, a=follow) for the logged-in user, with the
	 * public parameters.
	 */
	public static AjaxParams buildFollowParams(Context context, String uid) {
		AjaxParams params = new AjaxParams();
		params.put("c", "user");
		params.put("a", "follow");
		params.put("follow_uid", uid);
		return addPublicParams(context, params);
	}

	/** Parameters to read the profile of the user uid (c=user, a=info), with the public parameters. */
	public static AjaxParams buildUserInfoParams(Context context, String uid) {
		AjaxParams params = new AjaxParams();
		params.put("c", "user");
		params.put("a", "info");
		params.put("id", uid);
		return addPublicParams(context, params);
	}

	/** Parameters to like the danmaku ids (comma-separated), with the public parameters. */
	public static AjaxParams danmakuLikeParams(Context context, String ids) {
		AjaxParams params = new AjaxParams();
		params.put("ids", ids);
		return addPublicParams(context, params);
	}

	/**
	 * Parameters to post the danmaku text on the video wid, as an answer to the danmaku targetId
	 * (null for none), with the public parameters.
	 */
	public static AjaxParams danmakuCreateParams(Context context, String text, String targetId, String wid) {
		AjaxParams params = new AjaxParams();
		params.put("content", text);
		params.put("target_id", targetId);
		params.put("data_id", wid);
		return addPublicParams(context, params);
	}

	/**
	 * The lock covers only setup; the callbacks run after the method returns. notifyId names both
	 * the notification and the request in the broadcast, and createTime is passed back unchanged.
	 */
	public static synchronized void commitVoice(final Context context,
			AjaxParams params, final String createTime, final int notifyId) {

		final Context mContext = context;
		final int mNotifyId = notifyId;
		// notify must be set here before any callback or handler message reads it.
		notify = new ElvesNotification(context);
		notify.notifySendingContent(notifyId, context.getString(R.string.tougao_sending));

		FinalHttp fh = new FinalHttp();
		final String url = "http://api.sample.example/api/api_open.php?c=topic&a=createugc"; // 接口地址

		final AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Log.i("success", "结果-->" + t);
				String result_msg = null;
				int result_code = -1;

				// Any parse error, including a missing result or result_desc key, is treated as
				// failure with code -1.
				try {
					JSONObject jsonObject = new JSONObject(t);
					result_code = jsonObject.getInt("result");
					result_msg = jsonObject.getString("result_desc");
				} catch (JSONException e) {
					e.printStackTrace();
					result_code = -1;
					result_msg = "发送失败";
				}

				show_msg(mContext, result_msg);

				// Only result 0 counts as success; a body with "result":0 marks the notification
				// successful, while 1 or a parse error marks it failed.
				if (result_code == 0) {
						notify.notifySendContentComplete(mNotifyId,true,
								R.string.tougao_successed);
				} else {
						notify.notifySendContentComplete(mNotifyId,false, 
								R.string.tougao_failed);
				}
				
				// handler ignores what; obj carries the notification id, which handler unboxes
				// from Integer to cancel the notification after 2000 ms.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = mNotifyId;
				handler.sendMessageDelayed(msg, 2000);
				
				// 通知草稿箱更新数据
				Intent intent = new Intent("com.drararel.www.draft.action");
				intent.putExtra("result_code", result_code);
				intent.putExtra("create_time", createTime);
				intent.putExtra("request_id", mNotifyId);
				// A sticky broadcast stays available, so a receiver registered after the upload
				// finishes still gets result_code, create_time and request_id.
				context.sendStickyBroadcast(intent);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				// Transport failures report result_code -1, the same code a parse failure gives,
				// so receivers cannot tell them apart.
				notify.notifySendContentComplete(mNotifyId,false,R.string.tougao_failed);

				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = mNotifyId;
				handler.sendMessageDelayed(msg, 2000);
				
				show_msg(mContext, mContext.getResources().getString(
						R.string.tougao_failed));
				// 通知草稿箱更新数据
				Intent intent = new Intent("com.drararel.www.draft.action");
				intent.putExtra("result_code", -1);
				intent.putExtra("create_time", createTime);
				intent.putExtra("request_id", mNotifyId);
				context.sendStickyBroadcast(intent);

			}

			protected void show_msg(Context context, String result_msg) {
				Toast toast = Toast.makeText(context, result_msg,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		};

		fh.post(url, params, callBack);
	}

	/** @Fields imageCache : 以集合框架来存放 */
	private static HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	/**
	 * 从指定路径获取图片，本地没有则返回null
	 * 
	 * @param downloadPath
	 *            下载路径
	 * @param imageCallback
	 *            回调函数
	 * @return
	 */
	public static synchronized Drawable getBitMapFromSDCard(
			final String downloadPath, final AsyncImageLoader.LoadImageCallback imageCallback)
			throws Exception {

		// Returns null when the path is neither cached nor an existing file, leaving the caller to
		// decide. imageCallback runs only on a cache hit; a freshly decoded drawable is cached and
		// returned without a callback.
		Drawable drawable = null;
		// A cache entry whose bitmap was reclaimed is reloaded from disk like an uncached path.
		SoftReference<Drawable> softReference = imageCache.get(downloadPath);
		if (softReference != null && (drawable = softReference.get()) != null) {
			imageCallback.imageLoaded(drawable, downloadPath);

		} else {

			File file = new File(downloadPath); // 得到sd卡上的文件
			if (!file.exists()) {
				// 交给调动的方法自行决定，在这里不做处理。
			} else {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false; // 表示自己来调整bitmap的大小
				options.inJustDecodeBounds = false;

				// 优化了inPreferredConfig配置，使用RGB_565编码格式，相比默认的ARGB_8888减少内存消耗
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				// inPurgeable and inInputShareable request bitmap memory the system may reclaim
				// and decode again; newer Android versions ignore both.
				options.inPurgeable = true;
				options.inInputShareable = true;

				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
						options);
				drawable = new BitmapDrawable(bitmap);

				imageCache.put(downloadPath, new SoftReference<Drawable>(drawable));
			}
		}

		return drawable;
	}

	/**
	 * 延时取消通知栏提示
	 */
	static Handler handler = new Handler() {
		// Expects msg.obj to be an Integer notification id and notify to have been set by
		// commitVoice; otherwise the cast or the call throws.
		public void handleMessage(android.os.Message msg) {
			int notifyId = (Integer) msg.obj;
			notify.cancelNotify(notifyId);
		}
	};
	public static void deleteFile(File file) {

		if (file != null && file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * Deletes a draft's cached image and voice files and reports the outcome. A .gif image returns
	 * true at once without deleting anything, and a text-only draft with neither path returns
	 * true. Otherwise the result follows only whether the image file was deleted: image deleted
	 * but voice not gives true, and a null draft gives false.
	 */
	public static boolean deleteCacheDraft(DraftBean draft){
		boolean isDelImg = false;
		boolean isDelVoice = false;
		if(draft != null){
			if(draft.bimage != null ){
				if(draft.bimage.endsWith(".gif")){
					return true;
				}else{
					File fileImage = new File(draft.bimage);
					isDelImg = fileImage.delete();
				}
			}
			if(draft.voice != null){
				File fileVoice = new File(draft.voice);
				isDelVoice = fileVoice.delete();
			}
			if(TextUtils.isEmpty(draft.bimage) && TextUtils.isEmpty(draft.voice) && !TextUtils.isEmpty(draft.content)){
				return true;
			}
		}
		if(isDelImg && isDelVoice || isDelImg){
			return true;
		}
		return false;
	}
}
