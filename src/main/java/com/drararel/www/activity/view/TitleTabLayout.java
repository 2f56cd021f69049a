/*
 * The tabs are built in code from two parallel arrays, and selection is kept on the TextViews
 * themselves, with one tab selected at a time. Theme colours come from static ChangeTemeUtil
 * fields, read at construction and again whenever refreshBgSelecter is called.
 */
package com.drararel.www.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.util.ChangeTemeUtil;

/**
 * The row of feed tabs in the title bar of the old feed screens: "new", "hot", "suiji" and
 * "new_issue". Each tab carries its name as its tag; a click selects the tab and hands that tag
 * to the TabSelectedStateListener, which switches the feed.
 */
public class TitleTabLayout extends LinearLayout implements View.OnClickListener {

    /** Receives the tag of the tab the user picked. */
    public interface TabSelectedStateListener {
        void onSelected(String tag);
    }

    /**
     * TAGS and TITLES are read by the same index, so they must keep the same length and order.
     */
    private static final String[] TAGS = {"new", "hot", "suiji", "new_issue"};
    private static final int[] TITLES = {R.string.newest, R.string.hot_latest, R.string.suiji,
            R.string.new_issue};

    private final TextView[] tabs = new TextView[TAGS.length];
    private TabSelectedStateListener tabSelectedStateListener;

    public TitleTabLayout(Context context) {
        this(context, null);
    }

    public TitleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8dp, truncated rather than rounded: at density 1.33 this is 10px, not 11.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TAGS.length; i++) {
            TextView tab = new TextView(context);
            tab.setTag(TAGS[i]);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(this);
            addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tabs[i] = tab;
        }
        // The first tab starts selected. No listener can be set yet, so none is told.
        tabs[0].setSelected(true);
        refreshBgSelecter();
    }

    public void setTabSelectedStateListener(TabSelectedStateListener listener) {
        this.tabSelectedStateListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the tapped tab stays selected, and tapping the selected tab again still calls the
        // listener.
        for (TextView tab : tabs) {
            tab.setSelected(tab == v);
        }
        if (tabSelectedStateListener != null) {
            // Only the tabs have this view as their click listener, so v always carries a String
            // tag.
            tabSelectedStateListener.onSelected((String) v.getTag());
        }
    }

    /**
     * Applies the current theme's tab background and text colour to every tab. A theme value
     * that has not been set (0) leaves the tab as it is.
     */
    public void refreshBgSelecter() {
        // Call this again after the theme fields change; when a field is 0, tabs that were already
        // styled keep their old look.
        for (TextView tab : tabs) {
            if (ChangeTemeUtil.title_tab_bg != 0) {
                tab.setBackgroundResource(ChangeTemeUtil.title_tab_bg);
            }
            if (ChangeTemeUtil.title_tab_font_tv != 0) {
                tab.setTextColor(getResources().getColorStateList(ChangeTemeUtil.title_tab_font_tv));
            }
        }
    }
}
