package com.drararel.www.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.drararel.www.util.ChangeTemeUtil;
import com.drararel.www.util.PrefrenceUtil;

/**
 * Base of the older screens. It holds the reading settings that the old lists and pages share
 * (text size of post content, avatars hidden, theme) and applies the theme each time a screen
 * comes to the front: applyTheme() runs on every resume and, unless a screen overrides it
 * differently, calls onrefreshTheme(), where each screen recolours its own views.
 */
public class SensorBaseActivity extends FragmentActivity {

    /** Text size (sp) of the content of posts in the old lists and pages. */
    public static float textSize = 16f;

    /** The current theme: 1 is the night theme, 0 the day theme. Read again on every resume. */
    public static int themeState;

    /** True when the lists hide the authors' avatars. */
    public static boolean portraitShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeState = PrefrenceUtil.getTheme(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        themeState = PrefrenceUtil.getTheme(this);
        applyTheme();
    }

    /**
     * Applies the current theme to the screen. Screens that colour their views here call
     * super.applyTheme() first.
     */
    public void applyTheme() {
        ChangeTemeUtil.setTheme(themeState);
        onrefreshTheme();
    }

    /** Recolours the screen's views from ChangeTemeUtil; screens override it. */
    public void onrefreshTheme() {
    }

    /**
     * Styles a title-bar button for the current theme: the back-button background when
     * isBackButton is true, the right-hand background otherwise, and the title-button text colour.
     * Theme values that have not been set (0) leave the button as it is.
     */
    public void setTitleButtonStyle(Button button, boolean isBackButton) {
        if (button == null) {
            return;
        }
        int background = isBackButton ? ChangeTemeUtil.title_back_btn_bg : ChangeTemeUtil.title_right_layout_bg;
        if (background != 0) {
            button.setBackgroundResource(background);
        }
        if (ChangeTemeUtil.title_btn_text_color != 0) {
            button.setTextColor(getResources().getColor(ChangeTemeUtil.title_btn_text_color));
        }
    }

    /** The same styling as setTitleButtonStyle, for screens that restyle inside onrefreshTheme. */
    public void onRefreshTitleFontTheme(Button button, boolean isBackButton) {
        setTitleButtonStyle(button, isBackButton);
    }
}
