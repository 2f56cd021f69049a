/*
 * Horizontally scrolling row of text tabs kept in step with a ViewPager. bindViewPager stores the
 * pager, registers itself as the pager's page listener and rebuilds one equally weighted tab per
 * title. setCurrentItem then moves the pager, recolors the tabs from the current theme and posts a
 * scroll to the chosen tab. onPageSelected updates the tabs before forwarding, and the other page
 * events go straight to an optional OnPageChangeListener. setCurrentItem throws until a pager is
 * bound.
 */
package com.drararel.www.activity.view.TopNavigationTabIndicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.theme.ThemeManager;
import com.drararel.www.util.ChangeTemeUtil;

public class OffLineTabPageIndicator extends HorizontalScrollView implements
		PageIndicator {

	ViewPager viewPager;
	
	/**
	 * Sole child added to this scroll view; tabs are added to it and looked up in it by index.
	 */
	private final TabStrip tabStrip;
	private int currentTab;
	Context context;
	/**
	 * 监听事件
	 */
	private OnPageChangeListener pageChangeListener;

	/**
	 * 点击事件
	 */
	private final View.OnClickListener tabClickListener = new TabClickListener(
			this);
	
	/**
	 * 每个宽度
	 */
	int tabWidth;
	private static final CharSequence emptyText = "";
	private String[] titles;
	/**
	 * The pending scroll, kept so a newer request or detaching can cancel it and reattaching can
	 * repost it.
	 */
	Runnable scrollRunnable;
	OnTabSelectedListener selectedListener;
	OnTabReselectedListener reselectedListener;
	

	
	
	public OffLineTabPageIndicator(Context context) {
		this(context, null);
	}

	public OffLineTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setHorizontalScrollBarEnabled(false);

		// The style value is read once, at construction.
		tabStrip = new TabStrip(context, ChangeTemeUtil.offline_tab_style);
		
		addView(tabStrip, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * 滚动到tab
	 */
	private void scrollToTab(int index) {
		View tabView = tabStrip.getChildAt(index);
		if (scrollRunnable != null) {
			// Cancels an earlier pending scroll so only the latest selection is scrolled to.
			removeCallbacks(scrollRunnable);
		}
		scrollRunnable = new ScrollRunnable(this, tabView);
		post(scrollRunnable);
	}
	
	/**
	 * 添加tab
	 */
	private void addTab(int index, CharSequence text, int iconResId) {
		TabTextView tabView = new TabTextView(this, getContext());
		// The first tab gets the left-end background, the last the right-end one and the others
		// the middle one; with a single title, index 0 takes the left one.
		if (index == 0) {
			tabView.setBackgroundResource(ThemeManager.getInstance().getThemeResId(
					R.attr.title_mid_button_left));
		} else if (index == (titles.length - 1)) {
			tabView.setBackgroundResource(ThemeManager.getInstance().getThemeResId(
					R.attr.title_mid_button_right));
		} else {
			tabView.setBackgroundResource(ThemeManager.getInstance().getThemeResId(
					R.attr.title_mid_button_mid));
		}
		
		tabView.setTextColor(getResources().getColor(ThemeManager.getInstance().getThemeResId(R.attr.offline_title_text_normal_color)));
		tabView.setTextSize(15);
		tabView.setGravity(Gravity.CENTER);
		tabView.tabIndex = index;
	
		tabView.setFocusable(true);
			tabView.setOnClickListener(tabClickListener);

		tabView.setText(text);

		if (iconResId != 0) {
			tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		}
		// 权重设置为1使得tab完成平分
		tabStrip.addView(tabView, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}
	
	/**
	 * 更新tab标签
	 */
	public void updateTabs() {
		// Rebuilds from scratch: old tabs are removed even when titles is empty, leaving the strip
		// blank.
		tabStrip.removeAllViews();
		if (titles == null || titles.length == 0) {
			return;
		}
		int count = titles.length;
		for (int i = 0; i < count; i++) {
			CharSequence title = titles[i];
			if (title == null) {
				title = emptyText;
			}
			int iconResId = 0;

			addTab(i, title, iconResId);
		}
		if (currentTab > count) {
			currentTab = count - 1;
		}
		// Reapplying the selection recolors the new tabs, which addTab creates in the normal
		// color.
		setCurrentItem(currentTab);
		requestLayout();
	}
	
	/**
	 * 和viewpager绑定
	 */
	public void bindViewPager(ViewPager pager, String[] titles) {
		// Rebinding the same pager does nothing, so new titles passed with it are ignored.
		if (viewPager == pager) {
			return;
		}
		if (viewPager != null) {
			// Detaches from the old pager so it stops driving this indicator.
			viewPager.setOnPageChangeListener(null);
		}
		viewPager = pager;
		// 将自己设置为viewpager的左右滑动监听
		pager.setOnPageChangeListener(this);

		// A null titles array keeps the previous titles.
		if (titles != null) {
			this.titles = titles;
		}
		updateTabs();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reposts a scroll that was pending when the view was detached, so the selected tab is
		// brought into view after reattaching.
		if (scrollRunnable != null) {
			post(this.scrollRunnable);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scrollRunnable != null) {
			removeCallbacks(this.scrollRunnable);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An EXACTLY width makes the strip stretch to the viewport so the weighted tabs share it.
		boolean fillViewport = widthMode == MeasureSpec.EXACTLY;
		setFillViewport(fillViewport);
		int childCount = tabStrip.getChildCount();
		// tabWidth: with width 1000, three or more tabs give 400, two give 500, and one tab or an
		// UNSPECIFIED width gives -1.
		if ((childCount > 1)
				&& ((widthMode == MeasureSpec.EXACTLY) || (widthMode == MeasureSpec.AT_MOST))) {
			if (childCount > 2) {
				tabWidth = (int) (0.4F * MeasureSpec.getSize(widthMeasureSpec));
			} else {
				tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			this.tabWidth = -1;
		}
		int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int newWidth = getMeasuredWidth();
		// After a width change under fillViewport, reselecting the tab scrolls it back into view
		// at the new size.
		if ((fillViewport) && (oldWidth != newWidth)) {
			setCurrentItem(currentTab);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}

	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}

	}

	/**
	 * 设置当前tab
	 */
	public void setCurrentItem(int item) {
		// Throws before any state changes, so currentTab is untouched while no pager is bound.
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}

		currentTab = item;
		// When the page changes, ViewPager reports onPageSelected, which calls back into this
		// method with the same item.
		viewPager.setCurrentItem(item);

		int tabCount = tabStrip.getChildCount();
		for (int i = 0; i < tabCount; i++) {

			View child = tabStrip.getChildAt(i);
			boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected) {
				// The scroll is posted, so it runs later on the UI thread rather than during this
				// loop.
				scrollToTab(item);
				((TextView) child)
						.setTextColor(getResources().getColor(
								ThemeManager.getInstance().getThemeResId(R.attr.offline_title_text_selected_color)));
			}
			else {
				((TextView) child)
						.setTextColor(getResources().getColor(
								ThemeManager.getInstance().getThemeResId(R.attr.offline_title_text_normal_color)));
			}
		}
	}

	/**
	 * 设置pager的左右滑动监听
	 */
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		// Stored only for forwarding; the indicator itself stays the pager's listener.
		this.pageChangeListener = listener;
	}

	/**
	 * 重复选中tab监听
	 */
	public void setOnTabReselectedListener(
			OnTabReselectedListener onTabReselectedListener) {
		reselectedListener = onTabReselectedListener;
	}

	/**
	 * 选中tab监听
	 */
	public void setOnTabSelectedListener(
			OnTabSelectedListener onTabSelectedListener) {
		selectedListener = onTabSelectedListener;
	}

}
