/*
 * Decides for each event whether collected statistics go to the server now or wait in
 * StatisticsCache, based on the network class and the event type. Every handled event is cached
 * first. Wifi sends it at once, cellular batches the cache through a repeating timer (download-pay
 * events excepted), and no network only caches. Uploads post to the configured WEBSTATISTICS
 * address, and mHandler removes from the cache the entries whose ct values the server reports
 * back, so the cache holds whatever has not been acknowledged.
 */
package com.minovan.util.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.minovan.util.PMNetworkReceiver;
import com.selnevel.utils.HttpUtils;
import com.selnevel.utils.JsConfig;
import com.selnevel.utils.StaticConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

public class DataStatisticsManager
{
	private static DataStatisticsManager instance = null;

    private Context mCtx = null;
    private static Timer timer;//定时器
    private static boolean willClean = false;
    /**
     * Read once when the class loads, so StaticConfig must be ready before first use, and later
     * config changes are not seen.
     */
    public static String WEBSTATISTICS = StaticConfig.GetInstance().GetConfigData().WEBSTATISTICS;

	private DataStatisticsManager()
	{
	}

	public static DataStatisticsManager GetInstance()
	{
		// Created lazily, and the new instance builds mHandler from the host context, so
		// StatisticalEventMgr.setActivity must have run first.
		if (instance == null) instance = new DataStatisticsManager();

		return instance;
	}
	
	public static void clean()
	{
		willClean = true;
	}

	/**
	 * This starts false; the cellular timer starts on a switch from wifi, or when none is running.
	 */
	private boolean isWifi;//当前是否处于wifi状态，此时定时器已停止
	private void startStatisticsCacheSendTimer() {
		if (timer == null) {
			// The timer is static while isWifi belongs to the instance. A delay of 0 flushes the
			// cache right away, then again every getCellularCommitInterval milliseconds.
			timer = new Timer("StatisticsCacheSend");
			//开启定时器，到达开始时间后，每隔间隔时间段，获取缓存中的数据
			timer.schedule(
					new TimerTask() {

						@Override
						public void run() {
							StatisticsCache.getInstance().commitCacheData();
						}

					},
					0,
					JsConfig.getInstance().getLayaStoreConfig().getCellularCommitInterval());
		}
	}

	private void stopStatisticsCacheSendTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void addStatisticsPoint(String value, int netStatue, StatisticalEventMgr.ActExtType actExtType)
	{
		if (!JsConfig.getInstance().getLayaStoreConfig().isOpenDataStatistics()) {
			return;
		}
		// NET_UNKNOWN (5) matches no case, so such events are neither cached nor sent.
		switch (netStatue) {
			case PMNetworkReceiver.NET_NO:
				/*
				缓存数据，待网络重新连接时再上传
				 */
				StatisticsCache.getInstance().addCacheData(value);
				break;
			case PMNetworkReceiver.NET_WIFI:
				// Only the first wifi event after cellular mode stops the timer and flushes the
				// backlog; later wifi events skip this step.
				if (!isWifi) {
					//切换到wifi时停止定时器，并发送缓存中的采集数据
					stopStatisticsCacheSendTimer();
					StatisticsCache.getInstance().commitCacheData();
					isWifi = true;
				}
				// The record is cached before sending so it survives a failed post until a reply
				// lists its ct.
				StatisticsCache.getInstance().addCacheData(value);
				//新增的采集数据存入本地，并且发送给服务器
				sendStatisticsData(value);
				break;
			case PMNetworkReceiver.NET_2G:
			case PMNetworkReceiver.NET_3G:
			case PMNetworkReceiver.NET_4G:
				StatisticsCache.getInstance().addCacheData(value);
				// Download-pay events are posted immediately even on cellular. They stay cached
				// too, so a running timer may send them again until they are acknowledged.
				if (actExtType == StatisticalEventMgr.ActExtType.EXT_DOWNLOAD_PAY) {
					sendStatisticsData(value);
				}else{
					if (isWifi || timer == null) {
						startStatisticsCacheSendTimer();
						isWifi = false;
					}
				}
				break;
		}

		// Once clean() has been called, each call ends by dropping the singleton, so the next
		// GetInstance creates a fresh manager with isWifi false.
		if(willClean){
			if(instance!=null)
				instance = null;
		}
	}

	public void init(Context context)
	{
		mCtx = context;
	}
	
	public void sendStatisticsData(String value)
	{
		// The value is one JSON object or several joined by commas, so the brackets make it a JSON
		// array; for example, {a},{b} becomes [{a},{b}], sent URL-encoded as the layainfo field.
		value = "[" + value + "]";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		try {
			nameValuePairs.add(new BasicNameValuePair("layainfo",URLEncoder.encode(value, "utf-8")));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpUtils.HttpPost(WEBSTATISTICS, nameValuePairs,mHandler);
	}
    /**
     * Runs on the host context's main looper, and only messages with what equal to 1 are handled.
     */
    private Handler mHandler = new Handler(StatisticalEventMgr.getHostActivity().getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    /**
                     * 解析数据
                     * 状态 & 已接收数据(JSON数组，含时间戳)
                     * 只要在此的都从缓存中去掉
                     */
                    String resp[] = msg.obj.toString().split("&");
                    if(resp.length>0)
                    {
                        if(resp[0]!=null&&resp[0].length()!=0&&resp[0].equals("1"))
                        {
                            if (resp.length>1&&resp[1]!=null&&resp[1].length()!=0) {
                                String timestamp = URLDecoder.decode(resp[1]);
                                StatisticsCache.getInstance().removeElementByTimestamp(timestamp);
                            }
                        }

                    }

                    break;
            }
        }
    };

}
