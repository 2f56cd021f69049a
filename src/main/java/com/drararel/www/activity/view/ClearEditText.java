/*
 * EditText that shows a clear icon in its right drawable slot while it has focus and holds text,
 * and empties the text when a touch is released over that icon. init picks the icon, the text and
 * focus listeners toggle it through setClearIconVisible, and onTouchEvent only checks taps while
 * the icon is showing.
 */
package com.drararel.www.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.drararel.www.R;

/**
 * 
 * 自定义EditText，该EditText支持点击drawableRight事件和自动清除输入文字.
 * 
 */
public class ClearEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener {

	private Drawable clearIcon;

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 获取清除按钮的drawable
		// DrawableLeft,DrawableTop, DrawableRight, DrawableBottom

		clearIcon = getCompoundDrawables()[2];// 取DrawableRight
		// Falls back to a bundled selector when the layout sets no right drawable.
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(
					R.drawable.umeng_xp_x_button_selector);

		}
		// Bounds must be set here because setCompoundDrawables, unlike the WithIntrinsicBounds
		// variant, draws with the drawable's existing bounds.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		// 默认设置隐藏图标
		setClearIconVisible(false);
		// 设置焦点改变的监听
		setOnFocusChangeListener(this);
		// 设置输入框里面内容发生改变的监听
		addTextChangedListener(this);
	}

	/**
	 * 用抬起的位置模拟点击图标: 当位置在 EditText的宽度 - 图标到控件右边的间距
	 * - 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间就算点击了图标
	 * 
	 * 竖直方向放行
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (getCompoundDrawables()[2] != null)
			if (event.getAction() == MotionEvent.ACTION_UP)

			{
				// Only x is checked: width 300, right padding 10 and icon width 40 give a hit for
				// 250 < x < 290, at any y.
				boolean tappedX = event.getX() > (getWidth() - getPaddingRight() - clearIcon
						.getIntrinsicWidth()) && (event.getX() < ((getWidth() - getPaddingRight())));
				if (tappedX) {
					setText("");
				}

			} 
		return super.onTouchEvent(event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit, including the setText("") from a tap, which then hides the icon.
		setClearIconVisible(s.length() > 0);

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 选中时，并且有text内容才显示icon
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置清除图标的显示与隐藏
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		// Reads the other three slots back so only the right drawable is replaced.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

}
