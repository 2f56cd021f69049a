/*
 * Broadcast receiver that turns connectivity changes into one of six numeric network classes and
 * pushes that class to every registered listener. Listeners live in a static list shared by all
 * instances. The static add and set methods fill that list, removeReceiver takes entries out, and
 * onReceive walks it whenever a CONNECTIVITY_ACTION broadcast arrives. getConnectedType can also
 * be called directly to read the current class without waiting for a broadcast.
 */
package com.minovan.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.selnevel.utils.Common;
import com.selnevel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PMNetworkReceiver  extends BroadcastReceiver {
	/**
	 * The codes 0 to 5 below are what getConnectedType returns and what OnNetStateChange receives;
	 * DataStatisticsManager switches on these constants rather than raw numbers.
	 */
	public static final int NET_NO = 0; // network has no connections
	public static final int NET_WIFI =1; // wifi
	public static final int NET_2G = 2; // 2G(GPRS,CDMA)
	public static final int NET_3G = 3; // 3G(EDGE,UMTS,HSPDA)
	public static final int NET_4G = 4; // LTE
	public static final int NET_UNKNOWN = 5; // network has has connection but we
												// don't know how to parse it
												// ,or others
	
	//监听网络状态图形接口类
		private static List<INetStateReceiver> mNetStateList = new ArrayList<INetStateReceiver>();

	    private static INetStateReceiver mNetStateReceiver = null;
	 
	    
	   //当网络发生改变接口类
	    public static void addReceiver(INetStateReceiver receiver)
	    {
	    	// There is no duplicate check: a listener added twice is notified twice per change,
	    	// and one removeReceiver call drops only the first copy.
	    	mNetStateList.add(receiver);
	    }
	   
	    //当网络发生改变接口类
	    public static void removeReceiver(INetStateReceiver receiver)
	    {
	    	mNetStateList.remove(receiver);
	    }
	    
	    /**
	     * Appends exactly like addReceiver; listeners registered earlier stay in the list.
	     */
	    public static void setReceiver(INetStateReceiver receiver)
	    {
	    	mNetStateList.add(receiver);
	    	
	    }
	   
	    
	    public int getConnectedType(Context context) {
	        // STEP1: 获取系统服务中的连接管理器
	        ConnectivityManager connectivityManager = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
	        // The result stays NET_NO (0) when getActiveNetworkInfo returns null or the network
	        // reports itself unavailable.
	        int currentNetWorkType = NET_NO;
	        // STEP2: 通过连接管理器获取网络信息
	        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
	        // STEP3: 处理网络信息
	        if (info != null && info.isAvailable()) {
	            int netType = info.getType(); // 获取网络连接的类型：wifi 或 移动网络
	            if (netType == ConnectivityManager.TYPE_WIFI) {
	                currentNetWorkType = NET_WIFI;

	            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
	                // The mobile subtype decides the generation. For example, NETWORK_TYPE_HSPAP
	                // gives NET_3G (3) and NETWORK_TYPE_LTE gives NET_4G (4), while any subtype
	                // not listed falls to NET_UNKNOWN (5).
	                int netSubtype = info.getSubtype(); // 如果是”移动网络“进一步获取移动网络类型
	                switch (netSubtype) {
	                case TelephonyManager.NETWORK_TYPE_1xRTT: // 1xRTT代表2g
	                case TelephonyManager.NETWORK_TYPE_CDMA: // IS95B的CDMA代表2g
	                case TelephonyManager.NETWORK_TYPE_EDGE: // EDGE代表2g
	                case TelephonyManager.NETWORK_TYPE_IDEN: // IDEN代表2g
	                case TelephonyManager.NETWORK_TYPE_GPRS: // GPRS代表2g
	                    currentNetWorkType = NET_2G;
	                    break;

	                case TelephonyManager.NETWORK_TYPE_UMTS: // UMTS代表3g
	                case TelephonyManager.NETWORK_TYPE_HSDPA: // HSDPA代表3g
	                case TelephonyManager.NETWORK_TYPE_EVDO_0: // EVDO_0代表3g
	                case TelephonyManager.NETWORK_TYPE_EVDO_A: // EVDO_A代表3g
	                case TelephonyManager.NETWORK_TYPE_EVDO_B: // EVDO_B代表3g
	                case TelephonyManager.NETWORK_TYPE_EHRPD: // EHRPD代表3g
	                case TelephonyManager.NETWORK_TYPE_HSPA: // HSPA代表3g
	                case TelephonyManager.NETWORK_TYPE_HSPAP: // HSPAP代表3g
	                case TelephonyManager.NETWORK_TYPE_HSUPA: // HSUPA代表3g
	                    currentNetWorkType = NET_3G;
	                    break;
	                case TelephonyManager.NETWORK_TYPE_LTE: // LTE代表4g
	                    currentNetWorkType = NET_4G;
	                    break;
	                default:
	                    currentNetWorkType = NET_UNKNOWN; // 未知网络

	                }

	            } else {
	                // A connection of a type other than wifi or mobile still counts as connected,
	                // so it gets NET_UNKNOWN (5) rather than NET_NO.
	                currentNetWorkType = NET_UNKNOWN; // 未知网络
	            }
	        }
	        return currentNetWorkType;
	    }

	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	// Skips all work, including the ConnectivityManager lookup, when nobody is listening.
	    	if(mNetStateList.size()<1)
	    		return;
	        if (intent.getAction().equals(
	                ConnectivityManager.CONNECTIVITY_ACTION)) {
	            ConnectivityManager manager = (ConnectivityManager) context
	                    .getSystemService(Context.CONNECTIVITY_SERVICE);
	            // 获取网络连接信息
	            NetworkInfo info = manager.getActiveNetworkInfo();
	            // The class is recomputed for each listener from the live ConnectivityManager
	            // state rather than once per broadcast.
	            for(INetStateReceiver every  : mNetStateList){
	            	if(every!=null)
	            		every.OnNetStateChange(getConnectedType(context));
	            }
	        
	            if (Common.DEBUG)
	            	LogUtil.i("0", ">>>>>>>>>>>>>The network has changed");
	        }
	    }


}
