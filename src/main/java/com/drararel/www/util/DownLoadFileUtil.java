package com.drararel.www.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.drararel.www.R;
import com.drararel.www.activity.view.MediaPlayView;
import com.drararel.www.interfaces.OnMediaPlayerStateListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * Downloads sound files into a shared cache folder on external storage, reusing a cached copy when
 * one exists and pruning the folder by the remote cache policy on every call.
 */
public class DownLoadFileUtil {
	private static FinalHttp mFinalHttp = new FinalHttp();

	/**
	 * 下载音乐资源，音乐保存到 sd卡/android/data/com.drararel.www/sound_cache文件夹中
	 * @param url 音乐下载地址
	 * @param mListener  音频播放相关操作监听
	 * @param downLoadSoundListner 下载相关操作监听
	 * @param mContext
	 */
	public static HttpHandler downLoadSoundResource(final String url,OnMediaPlayerStateListener mListener,final MediaPlayView.DownLoadSoundListner downLoadSoundListner,Context mContext) {
		// 设置 音视频播放状态 监听
		CacheData.getInstance().setOnMediaPlayerStateListener(mListener);
		String finalstr=Environment.getExternalStorageDirectory().getAbsolutePath()+"/android/data/com.drararel.www/sound_cache/";
		HttpHandler  httpHandler=null;
		final boolean netConnect=SisterUtil.isNetworkAvailable(mContext);
		File file=new File(finalstr);
		if(!file.exists()){
			file.mkdirs();
		}
		if(TextUtils.isEmpty(url)){
			downLoadSoundListner.onError();
			android.util.Log.i("DownLoadFileUtil", "url is null");
			return null;
		}
			final String album_path=finalstr+url.substring(7).replace("/", "-");
			File albumfile=new File(album_path);
			// A cached hit reports success but still falls through to a fresh download below when
			// the network is up.
			if(albumfile.exists()){
				downLoadSoundListner.onSuccess(url,album_path);
			}else{
				if(!netConnect){
					downLoadSoundListner.onFailure();
					Toast.makeText(mContext, mContext.getString(R.string.nonet), Toast.LENGTH_SHORT).show();
				}
			}
			
			// Runs whenever the network is available, even after a cached hit, so onSuccess may be
			// followed by onStart and onLoading for the same file.
			if(netConnect){
				httpHandler =mFinalHttp.download(url,	album_path, true, new AjaxCallBack<File>() {
					
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						File file=new File(album_path);
						if (file.exists()) {
							downLoadSoundListner.onLoading(url,album_path, count, current);
						} 
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						android.util.Log.i("failure", "t-->"+t+",errorNo-->"+errorNo+",strMsg-->"+strMsg);
						// 用户主动停止下载时不回调失败
						if(errorNo==0&&"user stop download thread".equals(strMsg)){
							return ;
						}
						downLoadSoundListner.onFailure();
					}
					@Override
					public void onStart() {
						super.onStart();
						downLoadSoundListner.onStart();
					}
				});
				
			}
			//音乐缓存 策略
			String voice_cache_setting = MobclickAgent.getConfigParams(mContext,"voice_cache_setting");
			// The cache settings come from remote config and are parsed into "day" and "count"
			// entries.
			Map<String, String> map = JsonUtils.parseVoiceSetting(voice_cache_setting);
			deleteSoundCacheFile(finalstr, map);
			
		
		// Null when there is no network, since no download was started.
		return  httpHandler;
	}
	

	/**
	 * 根据本地设置的 音视频 缓存策略 删除本地缓存文件 count : 全部文件数量 day : 本天数内文件有效
	 */
	private static void deleteSoundCacheFile(String finalstr, Map map) {
		File file=new File(finalstr);
		// Without a readable day and count there is no policy, and nothing is pruned.
		int day = 0;
		int count = 0;
		try {
			day = Integer.valueOf((String) map.get("day"));
			count = Integer.valueOf((String) map.get("count"));
		} catch (Exception e) {
			return;
		}
		if (file.isDirectory()&&file.exists()) {
			String[] filelist = file.list();
			// Pruning is skipped while the folder holds fewer than count files.
			if (filelist.length < count) {
				return;
			}
			for (int i = 0; i < filelist.length; i++) {
				File readfile = new File(finalstr+ filelist[i]);
				// Adds day in milliseconds to a millisecond timestamp.
				if (readfile.lastModified() + 86400000L * day < System.currentTimeMillis()) {
					readfile.delete();
				}
			}
		}
	}
}
