/*
 * Host life-cycle events forwarded to a plugin: background, foreground, teardown and orientation
 * change.
 */
package com.minovan.plugin;

import android.content.res.Configuration;

public interface ILifeCycle {

    //切换到后台
    public void onPause();

    //切换到前台
    public void onResume();

    //资源回收
    public void onDestroy();

    //切换横竖屏
    public void onConfigurationChanged(Configuration newConfig);
}
