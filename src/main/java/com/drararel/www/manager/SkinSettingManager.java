package com.drararel.www.manager;

import android.content.Context;
import android.content.res.TypedArray;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.util.PrefrenceUtil;

/**
 * 主题设置管理类
 */
public class SkinSettingManager {

	/** @Fields INSTANCE : 单例模式 */
	private static SkinSettingManager INSTANCE = null;

	private SkinSettingManager() {
	};


	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized SkinSettingManager getInstance() {

		if (INSTANCE == null) {
			INSTANCE = new SkinSettingManager();
		}
		return INSTANCE;
	}

	/**
	 * Theme type 1 selects the black style; any other value, including 0, falls back to the light
	 * style.
	 */
	public int getCurrentTheme(int current_theme_type) {

		int cuttentTemp;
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

	/**
	 * The resource a theme attribute (e.g. R.attr.title_background) points to in the style of the
	 * current theme (PrefrenceUtil.getTheme: 1 black, else light); 0 when the style does not set it.
	 */
	public int getThemeResId(int attr) {
		Context context = BdjApplication.appContext;
		if (context == null) {
			return 0;
		}
		TypedArray values = context.obtainStyledAttributes(getCurrentTheme(PrefrenceUtil.getTheme(context)),
				new int[] { attr });
		int resId = values.getResourceId(0, 0);
		values.recycle();
		return resId;
	}
}
