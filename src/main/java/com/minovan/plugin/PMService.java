/*
 * Started service that lends its Context to register the connectivity BroadcastReceiver supplied
 * by LayaPluginManager. The service and receiver are kept in static fields so that static calls
 * can reach them. A registration requested before the service exists is remembered and replayed in
 * onCreate, and onDestroy unregisters the receiver.
 */
package com.minovan.plugin;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.selnevel.utils.Common;
import com.selnevel.utils.LogUtil;

// plugin background service
public class PMService extends Service {

    private static BroadcastReceiver m_pNetWorkReceiver;
    private static PMService mService = null;
    
    private static boolean mNeedRegister = false;
    
    public static void registerNetReceiver(BroadcastReceiver br){
        if(mService == null)
            mNeedRegister = true;
       
        m_pNetWorkReceiver = br;
        try{
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Before the service is created, mService is null and this throws; the catch logs it,
            // and onCreate retries with the stored receiver.
            mService.registerReceiver(m_pNetWorkReceiver, intentFilter);
        }
        catch(Exception e){
            if(Common.DEBUG)
                LogUtil.i("0", "registerReceiver error m_pNetWorkReveiver="+m_pNetWorkReceiver);
        }
    }

    public static void unRegisterNetRecevier(){
        if(m_pNetWorkReceiver != null){
            try{
                // Unregistering a receiver that was never registered throws
                // IllegalArgumentException, which is caught and logged here.
                mService.unregisterReceiver(m_pNetWorkReceiver);
            }
            catch(Exception e){
                if(Common.DEBUG)
                    LogUtil.i("0", "unregisterReceiver error m_pNetWorkReveiver="+m_pNetWorkReceiver);
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onCreate() {
        mService = this;
     
        if(mNeedRegister)
            registerNetReceiver(m_pNetWorkReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After killing the service, the system does not recreate it unless new start requests
        // arrive.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unRegisterNetRecevier();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
