/*
 * Drives plugin start-up as a single shared manager. Initialization starts PMService, checks
 * connectivity, then chains HTTP requests (authorize, store config, plugin config) while
 * BackgroundDownload refreshes local file MD5s alongside them. Each step's Handler sets one bit in
 * mInitOK and reports the running value to the caller's callback, so IsInitOK turns true only once
 * all three bits are set, in whatever order they arrive. Once fully initialized and on Wi-Fi,
 * background downloads are queued; connectivity changes arriving through PMService's receiver stop
 * or start them and are passed on to registered listeners. Activity lifecycle calls fan out to the
 * ILifeCycle objects in a static map, and onDestroy tears everything down and drops the singleton.
 */
package com.minovan.plugin;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.ValueCallback;

import com.minovan.iexternalinterface.ILoadingView;
import com.minovan.iexternalinterface.IPluginListener;
import com.minovan.util.INetStateReceiver;
import com.minovan.util.PMNetworkReceiver;
import com.minovan.util.statistics.StatisticalEventMgr;
import com.selnevel.utils.Common;
import com.selnevel.utils.DBHelper;
import com.selnevel.utils.HttpUtils;
import com.selnevel.utils.JsConfig;
import com.selnevel.utils.LogUtil;
import com.selnevel.utils.StaticConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LayaPluginManager implements INetStateReceiver{
    private SelneVelPlugin mPlugin = null;
    // plugin初始化状态，按位组合：1表示PluginConfig初始化成功，2表示LayaConfig初始化成功，4表示本地MD5刷新完成
    private byte mInitOK = 0;
    private int mSpID = 0;
    private Activity mActivity = null;
    private String mAccess_token;
    /**
     * Static, so entries outlive one manager instance until destroy clears it; only
     * GetSelneVelPlugin adds to it, and every lifecycle method below iterates it.
     */
    private static Map<String,ILifeCycle> mMapLifeCycle = new HashMap<String,ILifeCycle>();

    /**
     * Callback from the latest Initialization that got past the reopen check; all three Handlers
     * report through it, so partial masks such as 2 or 6 and the error codes reach the same
     * caller.
     */
    private ValueCallback<Byte> mInitCallback = null;
    // 初始化成功标记
    public static byte CONFIG_INIT_OK = 7;
    /**
     * Sent to the callback instead of a bit mask when a request fails or returns unusable data; it
     * is never stored in mInitOK, so it cannot make IsInitOK true.
     */
    public static byte CONFIG_INIT_ERROR = -2;
    /**
     * Sent only from Initialization when the connection check finds no network; no requests are
     * made in that case.
     */
    public static byte CONFIG_INIT_ERROR_NOINTERNET = -1;

    private static LayaPluginManager _instance = null;
    private List<INetStateListener> mNetListenerList = new ArrayList<INetStateListener>();

    private BackgroundDownload mBackgroundDownload;
    private PMNetworkReceiver m_pNetWorkReceiver = new PMNetworkReceiver();
    private Service mService = null;
    private Intent mServiceIntent = null;
    private JsConfig.LayaStoreConfig mConfig = null;

    private String TAG = "LayaPluginManager";
    /**
     * Set when background downloading first starts and never cleared in this class, so
     * BeginBackGroundDownload queues downloads at most once per manager instance.
     */
    private boolean mHaveInGame = false;

    /**
     * Fills the name-to-class map that getReflectClass reads; several names share one class. The
     * map is static, so a later instance overwrites the same keys rather than adding entries.
     */
    private LayaPluginManager(){
        mPluginReflectclass.put("laya","com.minovan.instance.GameEngine");
        mPluginReflectclass.put("layaStorePlugin", "com.minovan.instance.GameEngine");
        mPluginReflectclass.put("layaPlugin","com.minovan.instance.GameEngine");
        mPluginReflectclass.put("layaPlugin_64", "com.minovan.instance.GameEngine");
        mPluginReflectclass.put("layaStorePlugin_64", "com.minovan.instance.GameEngine");
        mPluginReflectclass.put("layaEmbedStore","");
        mPluginReflectclass.put("layaAccess","com.selnevel.layastoreaccess.layastore.LayaStoreSDK");
        mPluginReflectclass.put("layaPay","com.selnevel.layapay.LayaPayPackage");
        mPluginReflectclass.put("layaStoreSplash","");
    }
    
    /**
     * Static initializers run at class load, so the map exists before the constructor fills it,
     * even though it is declared below it.
     */
    private static Map<String,String> mPluginReflectclass = new HashMap<String,String>();
    
    private void BeginBackGroundDownload(){
        // All three guards must hold: downloads not started yet, every init bit set (mInitOK ==
        // 7), and a Wi-Fi connection.
        if(mHaveInGame==false &&
        		IsInitOK() && 
        		m_pNetWorkReceiver.getConnectedType(mActivity)==ConnectivityManager.TYPE_WIFI){
        	mHaveInGame = true;
        	new Thread() {
                @Override
                public void run() {
                    // mConfig was set by handlerConfig before mInitOK could reach 7, so it is
                    // non-null on this thread.
                    if (mConfig.isWifi_BG_SplashJPG()) {
                        mBackgroundDownload.PushDownloadList("layaStoreSplash");
                    }

                    if (mConfig.isWifi_BG_LayaPlugin()) {
                        mBackgroundDownload.PushDownloadList("layaStorePlugin");
                        mBackgroundDownload.PushDownloadList("layaPlugin");
                    }
                    if (mConfig.isWifi_BG_LayaPay()) {
                        mBackgroundDownload.PushDownloadList("layaAccess");
                        mBackgroundDownload.PushDownloadList("layaPay");
                    }

                    if (mConfig.isWifi_BG_LayaStore()) {
                        mBackgroundDownload.PushDownloadList("layaEmbedStore");
                    }
                    mBackgroundDownload.BackDownload();
                }
            }.start();
        }	
    }
    
    // 实例化LayaPluginManager 单例
    public static LayaPluginManager getInstance(){
        // Created lazily. destroy sets _instance back to null, so the next call builds a manager
        // with mInitOK at 0 and mHaveInGame false. The Handler fields are created here too, on the
        // calling thread.
        if(_instance == null)
            _instance = new LayaPluginManager();
        return _instance;
    }

    private void registerNetReceiver() {
        
        // Goes through PMService; if the service has not been created yet, PMService keeps the
        // receiver and registers it from onCreate.
        PMService.registerNetReceiver(m_pNetWorkReceiver);
    }

    private void unRegisterNetRecevier() {

        PMService.unRegisterNetRecevier();
    }

    /**
     * Returns null until initialization is complete. One SelneVelPlugin is shared: it is registered
     * for lifecycle calls under the first module ID only, and later calls just re-initialize it
     * with new views and listeners.
     */
    public ISelneVelPlugin GetSelneVelPlugin(String strModuleID, Activity activity, ILoadingView loadingView,IPluginListener l) {
        if(IsInitOK() == false){
            if(Common.DEBUG)
                LogUtil.e(TAG,"GetSelneVelPlugin error 没有初始化！");
            return null;
        }
        if(mPlugin == null){
            mPlugin = new SelneVelPlugin();
            mMapLifeCycle.put(strModuleID, mPlugin);
        }
        mPlugin.initialize(activity, loadingView, l, strModuleID);
        return mPlugin;
    }

    //初始化入口
    public void Initialization(final int spid,JSONObject param,final Activity activity, final ValueCallback<Byte> vcb){

        mSpID = spid;
        StatisticalEventMgr.setActivity(activity);
       	StatisticalEventMgr.setSpId(""+spid);
        if(param!=null) {
        	try {
				// A missing or non-string gameId is only logged, leaving s_sGameId unchanged for
				// the statistics calls below.
				PluginProxy.s_sGameId = param.getString("gameId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        StatisticalEventMgr.getInstance().SetArgument("openGame",System.currentTimeMillis(),PluginProxy.s_sGameId,StatisticalEventMgr.ActExtType.EXT_OPEN_GAME);

        // Reopen path: the callback gets 7 at once, with no network check, service start or
        // requests. onExitGame keeps mInitOK, so a game reopened after exiting lands here.
        if(IsInitOK()){
        	Log.e("GameCenter", ">>>>>>>>>>>>>reopenGame-----------------------");
            vcb.onReceiveValue(mInitOK);
            return;
        }

        // 初始化配置文件，必要的服务器等信息
        final StaticConfig.StaticConfigData _configData = StaticConfig.GetInstance().GetConfigData();
        _configData.SPID = spid;
        
        mServiceIntent = new Intent(activity,PMService.class);
        mServiceIntent.setAction("PMService");
        // Started before the connectivity check, so PMService can be running by the time
        // registerNetReceiver needs it; destroy stops it through the same intent.
        activity.startService(mServiceIntent);
        // 设置上下文
        this.mActivity = activity;
        // 后台下载管理器
        mBackgroundDownload = BackgroundDownload.getInstance();
        mBackgroundDownload.setContext(mActivity);

        // 设置回调
        mInitCallback = vcb;
        // 设置netState监听回调
        PMNetworkReceiver.setReceiver(this);

        // 调用初始化的时候就检查网络配置，如果没有网络就返回无网络错误
        int nResult = m_pNetWorkReceiver.getConnectedType(activity);
        // Types 0 and 5 both count as no network: the caller gets -1 and neither the requests nor
        // the MD5 refresh start, though the service has already been started.
        if (nResult == 0 || nResult == 5) {
            vcb.onReceiveValue(CONFIG_INIT_ERROR_NOINTERNET);
            StatisticalEventMgr.getInstance().SetArgument("noNet",System.currentTimeMillis(),PluginProxy.s_sGameId,StatisticalEventMgr.ActExtType.EXT_OPEN_GAME);
            return;
        }

        if (IsInitOK()) {
            vcb.onReceiveValue(mInitOK);
            // 注册网络状态变化广播，当网络变化时会重启后台下载
            registerNetReceiver();
            return;
        }

        // The no-argument Handler binds to the calling thread's Looper, so Initialization must run
        // on a thread that has one, and replies are handled there. A reply with what 1 counts as
        // success; any other value is reported as CONFIG_INIT_ERROR.
        HttpUtils.GetJsonInThread(_configData.WEBAPI_URL+"/user/authorize", new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                    String s = (String)msg.obj;
                    try {
                        JSONObject jo = new JSONObject(s);
                        // Kept in a field because handlerConfig also appends it to the plugin
                        // config request.
                        mAccess_token = jo.getString("access_token");
                        // 获取配置文件
                        HttpUtils.GetJsonInThread(_configData.WEBAPI_URL+"/config/layaProductConfigInfo?sp="+spid+"&access_token="+mAccess_token, handlerConfig);
                    }catch (JSONException e) {
                        e.printStackTrace();
                        mInitCallback.onReceiveValue(CONFIG_INIT_ERROR);
                        StatisticalEventMgr.getInstance().SetArgument("CfgErr",System.currentTimeMillis(),PluginProxy.s_sGameId,StatisticalEventMgr.ActExtType.EXT_OPEN_GAME);
                    }
                    break;
                default:
                    mInitCallback.onReceiveValue(CONFIG_INIT_ERROR);
                    StatisticalEventMgr.getInstance().SetArgument("CfgErr",System.currentTimeMillis(),PluginProxy.s_sGameId,StatisticalEventMgr.ActExtType.EXT_OPEN_GAME);
                    break;
                }
            }
        });

        // 本地Lib文件MD5刷新
        mBackgroundDownload.AddPluginName("layaStoreSplash");
        mBackgroundDownload.AddPluginName("layaStorePlugin");
        mBackgroundDownload.AddPluginName("layaAccess");
        mBackgroundDownload.AddPluginName("layaPay");
        // Runs alongside the HTTP chain and sets its bit on its own, so the callback may see, for
        // example, 4, then 6 after the store config, then 7 after the plugin config.
        mBackgroundDownload.RefreshFileMD5(handlerRefreshMd5);
    }

    /**
     * Like the other Handler fields, it is bound to the Looper of the thread that first calls
     * getInstance.
     */
    Handler handlerRefreshMd5 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is not checked, so any reply from RefreshFileMD5 counts as the MD5 step
            // being done.
            mInitOK |= 4;
            if(mInitCallback != null){
                mInitCallback.onReceiveValue(mInitOK);
            }
        }
    };

    public boolean IsInitOK(){
        // Exact equality with 7 means bits 1, 2 and 4 are all required.
        return mInitOK == CONFIG_INIT_OK;
    }

    // 处理LayaStore配置信息的回调
    Handler handlerConfig = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    JsConfig.getInstance().parseLayaStoreConfig((String) msg.obj);
                    mConfig = JsConfig.getInstance().getLayaStoreConfig();
                    // Bit 2 is set and reported before the version check below, so a caller can
                    // see 2 or 6 followed by CONFIG_INIT_ERROR.
                    mInitOK |= 2;
                    if(mInitCallback!=null)
                        mInitCallback.onReceiveValue(mInitOK);
                    // 首次获取配置信息成功后，开启网络监听广播
                    registerNetReceiver();

                    // 获取插件配置的版本
                    String pluginVersion = JsConfig.getInstance().getLayaStoreConfig().getPluginConfigVersion();
                    // With no version, bit 1 is never set in this run, so IsInitOK stays false and
                    // no downloads start.
                    if ((pluginVersion == null ) || "".equals(pluginVersion)) {
                        if(mInitCallback!=null){
                            mInitCallback.onReceiveValue(CONFIG_INIT_ERROR);
                        }
                        StatisticalEventMgr.getInstance().SetArgument("CfgErr",System.currentTimeMillis(),PluginProxy.s_sGameId,StatisticalEventMgr.ActExtType.EXT_OPEN_GAME);
                        break;
                    }

                    // 检查本地是否存有该版本的配置文件，没有的话就从远侧重新获取一份，有的话直接使用
                    String [] versionLocal = DBHelper.getInstance(mActivity).getData("layaPluginConfigVersion");
                    String [] data = DBHelper.getInstance(mActivity).getData("layaLocalPluginConfigInfo");

                    // The cache is used only when both keys are stored and the versions match
                    // ignoring case; element 0 of each stored array is the value used.
                    if (versionLocal != null && data != null && versionLocal[0].equalsIgnoreCase(pluginVersion)) {
                        String layaLocalPluginConfigInfo = data[0];
                        JsConfig.getInstance().loadPluginConfigByString(layaLocalPluginConfigInfo);
                        mInitOK |= 1;
                        if (mInitCallback != null) {
                            mInitCallback.onReceiveValue(mInitOK);
                        }
                        BeginBackGroundDownload();
                    }
                    else {
                        StaticConfig.StaticConfigData _data = StaticConfig.GetInstance().GetConfigData();
                        // mSpID comes from the current Initialization and mAccess_token from the
                        // authorize reply.
                        HttpUtils.GetJsonInThread(_data.WEBAPI_URL+"/config/layaProductPluginConfigInfo?sp="+mSpID+"&v="
                        		+pluginVersion+"&access_token="+mAccess_token, handler);
                    }
                break;
                case 0:
                    if(Common.DEBUG)
                        LogUtil.e("","网络配置获取失败！");
                    if(mInitCallback!=null){
                        mInitCallback.onReceiveValue(CONFIG_INIT_ERROR);
                    }
                    StatisticalEventMgr.getInstance().SetArgument("CfgErr",System.currentTimeMillis(),PluginProxy.s_sGameId,StatisticalEventMgr.ActExtType.EXT_OPEN_GAME);
                    break;
                }
            }
    };

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                // 本地存储layaPluginConfig的version值
                JsConfig.getInstance().loadPluginConfigByString((String) msg.obj);
                // The version saved below is read back from JsConfig right after the reply is
                // loaded.
                String versionPlugin = JsConfig.getInstance().getLayaStoreConfig().getPluginConfigVersion();

                String data = (String)msg.obj;
                if ((data == null) || "".equals(data)) {
                    if(mInitCallback!=null){
                        mInitCallback.onReceiveValue(CONFIG_INIT_ERROR);
                    }
                    StatisticalEventMgr.getInstance().SetArgument("PErr",System.currentTimeMillis(),PluginProxy.s_sGameId,StatisticalEventMgr.ActExtType.EXT_OPEN_GAME);
                    return;
                }
                // Only versions longer than two characters are stored. A shorter one is never
                // saved, so the cache check keeps failing and the config is fetched on each
                // startup. The version is stored only with a config, so an empty answer leaves
                // the old config and its version as they were.
                if(versionPlugin != null && versionPlugin.length() > 2) {
                    DBHelper.getInstance(mActivity).addOrUpdateURLData("layaPluginConfigVersion",versionPlugin);
                }
                // 本地存储layaPluginConfig
                DBHelper.getInstance(mActivity).addOrUpdateURLData("layaLocalPluginConfigInfo", (String) msg.obj);

                // The cast is needed because | on bytes yields an int. Setting bit 1 completes the
                // mask only if bits 2 and 4 are already set.
                mInitOK = (byte)(mInitOK | 1);
                if (mInitCallback != null) {
                    mInitCallback.onReceiveValue(mInitOK);
                }
                // Starts downloads only if the mask is now complete and Wi-Fi is connected;
                // otherwise a later Wi-Fi event can try again through OnNetStateChange.
                BeginBackGroundDownload();

            } else if(msg.what == 0){
                if(Common.DEBUG)
                    LogUtil.e("", "网络配置获取失败！");
                if(mInitCallback!=null){
                    mInitCallback.onReceiveValue(CONFIG_INIT_ERROR);
                }
                StatisticalEventMgr.getInstance().SetArgument("PErr",System.currentTimeMillis(),PluginProxy.s_sGameId,StatisticalEventMgr.ActExtType.EXT_OPEN_GAME);
            }
        }
    };
    // 网络监听接口，当网络断开时就暂停后台下载，当连上WiFi时就启动后台下载
    @Override
    public void OnNetStateChange(int state){

        // State 0 cancels downloads without a completion callback; state 1 retries the start,
        // which still needs full init and Wi-Fi. Every state, handled or not, is then passed to
        // the listeners.
        switch(state){
            case 0:
                StopBackgroundDownload(null);
                break;
            case 1:
                BeginBackGroundDownload();
                break;
            default:
                break;
        }
        // Iterates the live list, so a listener must not add or remove listeners from inside
        // onNetStateChange.
        Iterator<INetStateListener> it = mNetListenerList.iterator();
        INetStateListener listener;
        while(it.hasNext()){
            listener = it.next();
            listener.onNetStateChange(state);
        }
    }

    public void addNetStateListener(INetStateListener listener){
        // Duplicates by equals are ignored, so each listener is notified once per change.
        if(mNetListenerList.contains(listener)==false)
            mNetListenerList.add(listener);
    }
    public void removeNetStateListener(INetStateListener listener){
        mNetListenerList.remove(listener);
    }

    public void ResumeBackgroundDownload() {
        // Runs on a new thread; before Initialization has created the downloader, it only logs.
        new Thread() {
            @Override
            public void run() {
            	if(mBackgroundDownload!=null) {
            		mBackgroundDownload.ResumeBackgroundDownload();
            	}
            	else {
            		Log.e("GameCenter", ">>>>>>>>>>>>>>>>>>>>>ResumeBackgroundDownload null");
            	}
            }
        }.start();
    }

    public void StopBackgroundDownload(final ValueCallback<Boolean> vcb) {
        // With no downloader there is nothing to cancel, so a non-null callback is told true at
        // once.
        if(mBackgroundDownload!=null)
            mBackgroundDownload.CancelBackgroundDownload(vcb);
        else{
            if(vcb!=null)
                vcb.onReceiveValue(true);
        }
    }

    public void destroy(){

        // Needs a prior Initialization, which sets mActivity and mServiceIntent. Stopping the
        // service makes PMService unregister the connectivity receiver.
        mActivity.stopService(mServiceIntent);

        PMNetworkReceiver.removeReceiver(this);
        mNetListenerList.clear();

        BackgroundDownload.getInstance().destroy();
        mMapLifeCycle.clear();

        DBHelper.release();

        StatisticalEventMgr.clean();

        // After this, getInstance builds a new manager; the static lifecycle map was emptied
        // above.
        _instance = null;
        if(Common.DEBUG)
            LogUtil.e("","pluginManager stopService = "+mServiceIntent);
    }
    
    public String getReflectClass(String pluginName){
        // Returns null for names not in the map.
        return mPluginReflectclass.get(pluginName);
    }
    
    public void onPause() {
        // Forwards to every registered lifecycle object and skips null values; onResume and
        // onConfigurationChanged follow the same pattern.
        Iterator iter = mMapLifeCycle.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ILifeCycle cycle = (ILifeCycle) entry.getValue();
            if(cycle != null){
                cycle.onPause();
            }
        }
    }

    public void onResume() {
        Iterator iter = mMapLifeCycle.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ILifeCycle cycle = (ILifeCycle) entry.getValue();
            if(cycle != null){
                cycle.onResume();
            }
        }
    }

    public void onDestroy() {
        // Cleared first, so IsInitOK is false while the plugins are destroyed and the manager is
        // torn down.
        mInitOK = (byte) 0;

        Iterator iter = mMapLifeCycle.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ILifeCycle cycle = (ILifeCycle) entry.getValue();
            if(cycle != null){
                cycle.onDestroy();
            }
        }
        
        destroy();
    }

    public void onExitGame() {
        // Destroys the plugins but keeps them in the map and keeps mInitOK, the service and the
        // downloader, so a later Initialization takes the reopen path; only the net listeners are
        // dropped.
        Iterator iter = mMapLifeCycle.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ILifeCycle cycle = (ILifeCycle) entry.getValue();
            if(cycle != null){
                cycle.onDestroy();
            }
        }
        mNetListenerList.clear();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Iterator iter = mMapLifeCycle.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ILifeCycle cycle = (ILifeCycle) entry.getValue();
            if(cycle != null){
                cycle.onConfigurationChanged(newConfig);
            }
        }
    }
}
