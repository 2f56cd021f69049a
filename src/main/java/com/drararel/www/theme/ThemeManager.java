/*
 * Resolves a skin attribute to the resource id it names in the active skin, reading the theme
 * setting fresh on every call through one process-wide instance.
 */
package com.drararel.www.theme;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.util.PrefrenceUtil;

/**
 * Resolves the skin attributes of the older screens (title_background, title_mid_button_*,
 * offline_title_text_*) to resources of the current skin: the ThemeBlack style for the night
 * theme (theme setting 1), ThemeLight otherwise.
 */
public class ThemeManager {

    private static ThemeManager instance;

    /**
     * Lazily creates the one shared instance; synchronized so two threads asking at once get the
     * same object.
     */
    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    /** The resource id the attribute points to in the current skin, or 0 when it sets none. */
    public int getThemeResId(int attr) {
        Context context = BdjApplication.appContext;
        if (context == null) {
            return 0;
        }
        // A new Theme is built on each call, so a change of the theme setting shows in the very
        // next lookup with no cached state to clear.
        Resources.Theme theme = context.getResources().newTheme();
        theme.applyStyle(PrefrenceUtil.getTheme(context) == 1 ? R.style.ThemeBlack : R.style.ThemeLight, true);
        TypedValue value = new TypedValue();
        // With resolveRefs true, an attribute that points to another attribute is followed to the
        // final resource; false means the chosen style sets neither.
        if (!theme.resolveAttribute(attr, value, true)) {
            return 0;
        }
        return value.resourceId;
    }

    /** The same as getThemeResId, under the name the news feature screen calls. */
    public int getResourceId(int attr) {
        return getThemeResId(attr);
    }
}
