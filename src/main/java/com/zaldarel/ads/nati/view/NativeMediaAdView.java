/*
 * Native ad view whose click handling does nothing; its setup comes wholly from NativeAdView.
 */
package com.zaldarel.ads.nati.view;

import android.content.Context;
import android.view.View;

public class NativeMediaAdView extends NativeAdView
{

	public NativeMediaAdView(Context pContext)
	{
		super(pContext);
	}

	@Override
	public void onClick(View v)
	{
		
	}

}
