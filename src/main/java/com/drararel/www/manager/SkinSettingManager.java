/*
 * Lazily created singleton that maps a stored theme type to a style resource.
 */
package com.drararel.www.manager;

import com.drararel.www.R;

/**
 * 主题设置管理类
 */
public class SkinSettingManager {

	/** @Fields INSTANCE : 单例模式 */
	private static SkinSettingManager INSTANCE = null;

	private SkinSettingManager() {
	};


	public static synchronized SkinSettingManager getInstance() {

		if (INSTANCE == null) {
			INSTANCE = new SkinSettingManager();
		}
		return INSTANCE;
	}

	public int getCurrentTheme(int current_theme_type) {

		int cuttentTemp;
		// Only type 1 selects the black theme; 0, 2, -1 or any other value falls back to the light
		// theme.
		switch (current_theme_type) {
		case 1:
			cuttentTemp = R.style.ThemeBlack;
			break;
		default:
			cuttentTemp = R.style.ThemeLight;
			break;
		}
		return cuttentTemp;
	}
}
