/*
 * Adapts the plugin side's ILayaShowModule callbacks to the host's IPluginListener and
 * ILoadingView. Showing and hiding the plugin view go to the listener, while loading start,
 * progress and finish go to the loading view tagged with the plugin name given at construction.
 * The activity and loading view can be replaced after construction, and the resource loading hooks
 * do nothing.
 */
package com.minovan.plugin;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.minovan.iexternalinterface.ILoadingView;
import com.minovan.iexternalinterface.IPluginListener;
import com.minovan.util.ILayaShowModule;

public class LayaShowModule implements ILayaShowModule {
    private ILoadingView m_loadingView = null;
    private IPluginListener mLis = null;
    private String mPluginName = "";
    private ProgressBar m_proGressBar;
    private View m_gameView = null;
    private Activity m_mainActivity;

    public LayaShowModule(Activity mainActivity, ILoadingView loadingView,
                          IPluginListener l,String mPluginName) {
        m_mainActivity = mainActivity;
        m_loadingView = loadingView;
        mLis = l;
        this.mPluginName = mPluginName;
    }

    public void quitFullScreen() {
        // 退出全屏
        WindowManager.LayoutParams attrs = m_mainActivity.getWindow()
                .getAttributes();
        // Clears only the fullscreen bit and keeps the other window flags; the layout-no-limits
        // flag is cleared separately below.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        m_mainActivity.getWindow().setAttributes(attrs);
        m_mainActivity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public void setActivity(Activity activity) {
        m_mainActivity = activity;
    }

    public void setLoadingView(ILoadingView view) {
        m_loadingView = view;
    }

    public IPluginListener getPluginListener(){
        return mLis;
    }

    @Override
    public void onShowPluginView(View contentViews, int languageType, boolean isAdded, Object param) {
        // The listener is used without a null check, unlike the loading view, and languageType and
        // isAdded are not passed on.
        mLis.Plugin_Start(param, contentViews);
    }

    @Override
    public void onHidePluginView() {
        mLis.Plugin_Finish();
    }

    @Override
    public void onLoadingProgress(float progress) {
        // A null loading view turns every loading event into a no-op.
        if(m_loadingView != null)
            m_loadingView.LoadingProgress(mPluginName,progress);
    }
    
    @Override
    public void onShowLoadingView() {
        if(m_loadingView != null)
            m_loadingView.LoadingStart(mPluginName);
    }

    @Override
    public void onHideLoadingView() {
        if(m_loadingView != null)
            m_loadingView.LoadingFinish(mPluginName);
    }

    public void onShowResourceLoadingView() {

    }

    public void onHideResourceLoadingView() {

    }


}
