package com.minovan.util;

import android.view.View;

/**
 * 显示相关的接口
 *
 */
public interface ILayaShowModule {


    /**
     * 显示插件界面
     *
     * @param view    插件视图
     * @param corner  终端VM中ShowStyle定义
     * @param isFull  是否是全屏显示的
     * @param ex      预留
     */
    void onShowPluginView(View view, int corner, boolean isFull, Object ex);

    /**
     * 隐藏插件页面
     */
    void onHidePluginView();

    /**
     * 显示loading
     */
    void onShowLoadingView();

    /**
     * 隐藏loading
     */
    void onHideLoadingView();

    /**
     * 设置当前的进度
     *
     * @param Progress 0-1 的数值
     */
    void onLoadingProgress(float Progress);

}
