/*
 * Adds the voice player, duration and play-count views to the image row holder.
 */
package com.drararel.www.adapter;

import android.view.View;
import android.widget.TextView;

import com.drararel.www.activity.view.MediaPlayView;

public class VoicePostViewHandler extends ImagePostViewHandler {

	public MediaPlayView mediaPlayView;

	public TextView tvPlayCount;// 播放次数
	public TextView tvPlayTimeLength;//音频总时间
	 public View voiceViewFill;
	
}
