package com.minovan.plugin;

import com.selnevel.ibridge.IExternalRuntimeProxy;

/**
 * Host-facing control surface: configure the plugin, then call Start with a game id.
 */
public interface ISelneVelPlugin{

	//设置是不是全屏
	void SetFullScreen(boolean value);
	//设置横竖屏
	void SetScreenOrientation(String value);
	//配置项设置
	void SetOption(String key, String value);
	//设置外部接口
	void SetExternalPorxy(IExternalRuntimeProxy value);
	//启动游戏
	void Start(String gameId);
	// hidden the resource loading view.
	void HideResourceLoadingView();
}
