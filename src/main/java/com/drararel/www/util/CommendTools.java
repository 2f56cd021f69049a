/*
 * Builds a square Button, 43 dp on each side and converted to pixels via SisterUtil.dip2px, with
 * horizontal margins set for a LinearLayout.
 */
package com.drararel.www.util;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

public class CommendTools {
	public Button initWeiboButton(Context context){
		Button btn = new Button(context);
		LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(SisterUtil.dip2px(context, 43),SisterUtil.dip2px(context, 43));
		// These margins are raw pixels, not dp, so they are not scaled by density.
		lp.setMargins(10, 0, 10, 0);
		btn.setLayoutParams(lp);
		return btn;
	}
}
