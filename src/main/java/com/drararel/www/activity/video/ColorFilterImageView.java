/*
 * ImageView that greys itself out when disabled: setEnabled applies a tint loaded from resources
 * on false and clears it on true.
 */
package com.drararel.www.activity.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drararel.www.R;

/**
 * 支持改变按钮可用或者不可用时改变颜色功能
 * 
 */
public class ColorFilterImageView extends ImageView {
	private final int disabledColor;
	private boolean filterEnabled = true;

	public ColorFilterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		disabledColor = context.getResources().getColor(
				R.color.icon_disabled_color);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (filterEnabled) {
			if (enabled) {
				// Clears every color filter, including one set by other code, not just the
				// disabled tint.
				clearColorFilter();
			} else {
				setColorFilter(disabledColor);
			}
		}
	}

}
