/*
 * Fragment-hosting counterpart of the swipe-back activity: SwipeBackActivityHelper gives
 * edge-swipe-to-close, and each resume adjusts the window brightness. The helper is created in
 * onCreate, attached after the superclass in onPostCreate, and backs findViewById when the normal
 * lookup fails. onResume reads BrightnessManager's enabled flag to either follow the system
 * brightness or dim the window. Either way it writes the system level into BrightnessManager.mode.
 */
package com.drararel.www.base.swipeback;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drararel.www.base.BaseFragmentAct;
import com.drararel.www.utils.BrightnessManager;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class SwipeBackFragAct extends BaseFragmentAct implements
        SwipeBackActivityBase {
    private SwipeBackActivityHelper swipeBackHelper;
    private int savedBrightness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built ahead of super.onCreate so it exists before the superclass's creation work.
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Falls back to the helper's layout only once onCreate has created the helper.
        if (v == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(id);
        }
        return v;
    }

    public SwipeBackLayout getSwipeLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Disabled: remember the system level and drop the window override.
        if (!BrightnessManager.getInstance().enabled) {
            BrightnessManager.getInstance().mode = getScreenBrightness();
            setScreenBrightness(-1);
        } else {
            savedBrightness = BrightnessManager.getInstance().mode;
            int curBrightness = getScreenBrightness();
            // Cap at the system level; with mode 80 and system 150, 80 is kept and the window gets
            // 40/255.
            if (savedBrightness > curBrightness) {
                savedBrightness = curBrightness;
            }
            BrightnessManager.getInstance().mode = curBrightness;
            setScreenBrightness(savedBrightness / 2);
        }
    }

    /**
     * 设置屏幕亮度
     */
    @Override
    public void setScreenBrightness(int val) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (val == -1) {
            lp.screenBrightness = -1f;
        } else {
            // Values at or below 0, other than -1, are raised to 1; 255 maps to full brightness
            // 1.0.
            val = val <= 0 ? 1 : val;
            lp.screenBrightness = (val) / 255f;
        }
        window.setAttributes(lp);
    }

    /**
     * 获得当前屏幕亮度
     */
    private int getScreenBrightness() {
        int nowBrightnessValue = 0;
        try {
            nowBrightnessValue = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // A missing setting yields 0.
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    @Override
    protected Object createContentView() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }
}
