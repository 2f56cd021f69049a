/*
 * Extends JzvdStd into the main video player, passing lifecycle, progress and seek events to one
 * optional BdjPlayerListener and restyling its buttons. State callbacks run the library first and
 * then notify the listener: preparing, normal and prepared map to onPreparing(), onNormal() and
 * onFullscreen(). Both completion paths divide position by duration and report the result through
 * onProgressRate(). onProgress() sends onProgressReached() once per entry into the playing state,
 * after the percentage passes 10. The static autoCompleted flag is cleared on preparing and set on
 * auto-completion. Other overrides set the start, replay and fullscreen icons and pick the
 * full-screen orientation from the player's shape.
 */
package com.drararel.www.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JzvdStd;

import com.drararel.www.R;
import com.drararel.www.net.util.LogUtil;

public class BdjPlayer extends JzvdStd {

    /**
     * Optional; every use except the one in onCompletion() checks it for null.
     */
    private BdjPlayerListener listener;

    /**
     * Boxed Boolean that is only ever assigned true or false; it stops onProgressReached() from
     * repeating until onStatePlaying() clears it.
     */
    private  Boolean progressReported = false; // 是否已经发送过进度
    /**
     * Highest percent seen by onProgress(); starts at 0 and only grows.
     */
    private int maxProgress = 0;


    /**
     * 构造函数（在代码创建的时候使用）
     * @param context
     */
    public BdjPlayer(Context context) {
        this(context, null);
    }

    /**
     * 构造函数（在XML中使用时系统自动调用）
     * @param context
     * @param attrs
     */
    public BdjPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置播放状态的监听
     * @param listener
     */
    public void setAutoCompleteListener(BdjPlayerListener listener){
        // Replaces any earlier listener; null is accepted.
        this.listener = listener;
    }

    @Override
    public void init(Context context) {
        super.init(context);

        //返回按钮的图标
        backButton.setImageResource(R.mipmap.common_back_white);
        // The existing params object is edited in place; no setLayoutParams() call follows.
        ViewGroup.LayoutParams params = backButton.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        //给全屏按钮换背景图片
        fullscreenButton.setImageResource(R.drawable.video_player_full);

    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
         LogUtil.info("BdjPlayer","进入普通状态，通常指setUp之后");
        if (listener!=null){
            listener.onNormal();
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        LogUtil.info("BdjPlayer","进入准备中状态，就是loading状态");

        // autoCompleted is static, so this clears it for every BdjPlayer, not only this one.
        autoCompleted = false;
       if (listener!=null){
           listener.onPreparing();
       }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Clearing the flag on each entry into the playing state re-arms the single
        // onProgressReached() report.
        progressReported = false;
        LogUtil.info("BdjPlayer","进入播放状态");

    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        LogUtil.info("BdjPlayer","进入暂停状态");
    }

    @Override
    public void onStateError() {
        super.onStateError();
        LogUtil.info("BdjPlayer","进入错误状态");
    }

    @Override
    public void onStatePrepared() {
        super.onStatePrepared();
        LogUtil.info("BdjPlayer","进入全屏状态");
        // Here onFullscreen() is triggered by the prepared state, not by a screen change.
        if (listener!=null){
            listener.onFullscreen();
        }
    }

    @Override
    public void onCompletion() {
        // listener is not null-checked here; with no listener the exception is caught and logged,
        // and super.onCompletion() still runs.
        try {
            // Example: a duration of 20000 and a position of 15000 give a rate of 0.75; a zero
            // duration yields 0 instead of a NaN or infinite float.
            long duration  = getDuration();
            long progress  = JZMediaManager.getCurrentPosition();
            float progressRate = 0;

            if (duration==0){
                progressRate = 0;
            } else{
                progressRate = (float) progress/ (float)duration;
            }

            LogUtil.debug("BdjPlayer","duration:" + duration +"  progress:"+progress + " rate:"+progressRate);
            listener.onProgressRate(progressRate);

        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable("BdjPlayer", "onCompletion", e);
        }
        // The library's completion handling runs after the rate is reported, even when reporting
        // failed.
        super.onCompletion();
    }

    // 是否已自动播放完成
    public static boolean autoCompleted;
    @Override
    public void onStateAutoComplete() {
        // The library's auto-complete handling runs before the listener hears of it.
        super.onStateAutoComplete();
        LogUtil.info("BdjPlayer","进入自动播放完成状态");
        // Only with a listener set does this call dissmissControlView(), report completion and mark
        // autoCompleted.
        if (listener!=null){
            dissmissControlView();
            listener.onAutoComplete();
            autoCompleted = true;

            // Same rate formula as onCompletion(): position over duration, or 0 when the duration
            // is 0.
            long duration  = getDuration();
            long progress  = JZMediaManager.getCurrentPosition();
            float progressRate = 0;

            if (duration==0){
                progressRate = 0;
            } else{
                progressRate = (float) progress/(float) duration;
            }

            // progress is a position from JZMediaManager.getCurrentPosition(), the same value divided by duration
            // above.
            if (progress==100){
                progressRate = 1;
            }

            LogUtil.debug("BdjPlayer","onStateAutoComplete duration:" + duration +"  progress:"+progress + " rate:"+progressRate);
            listener.onProgressRate(progressRate);

        }
    }

    /**
     * 隐藏控制控件
     */
    public void hidePlayControls(){

        // Null views are skipped.
        if (startButton!=null){
            startButton.setVisibility(GONE);
        }

        if (replayTextView!=null){
            replayTextView.setVisibility(GONE);
        }

    }

    /**
     * 模拟操作播放键
     */
    public void clickPlayButton(){
        if (startButton==null)
            return;

        // Runs whatever click listener the start button has, just as a real tap would.
        startButton.performClick();
    }

    /**
     * 设置播放尺寸
     */
    public void setPlayerSize(int width,int height){

        // textureViewContainer and thumbImageView share one params object, so both views always get the same size.
        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) textureViewContainer.getLayoutParams();
        playerParams.width = width;
        playerParams.height = height;
        textureViewContainer.setLayoutParams(playerParams);
        thumbImageView.setLayoutParams(playerParams);

    }

    @Override
    public void onProgress(int percent, long currentPosition, long duration) {
        super.onProgress(percent, currentPosition, duration);

        // Example: readings of 5, 12 and 9 leave maxProgress at 12.
        if (maxProgress!=percent && percent>maxProgress){
            maxProgress = percent;
        }

        if (percent>=80 && !progressReported){
            if (listener!=null){
            }
        }

        // Only the first reading above 10, such as 11, is reported; later readings are ignored
        // until onStatePlaying() resets the flag. The flag is set even when no listener is
        // attached.
        if (percent>10 && !progressReported) {
            progressReported = true;
            if (listener!=null) {
                listener.onProgressReached(percent);
            }
        }
    }

    /**
     * 重新设置底部中间的暂停播放按钮的实现
     */
    @Override
    public void updateStartImage() {

        // The button shows pause in state 3, is hidden in 7, and shows play in 6 with replayTextView visible;
        // any other state shows play without changing startButton's visibility.
        if (currentState == 3) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.item_video_pause);
            replayTextView.setVisibility(INVISIBLE);
        } else if (currentState == 7) {
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(INVISIBLE);

        } else if (currentState == 6) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.item_video_play);
            replayTextView.setVisibility(VISIBLE);
        } else {
            startButton.setImageResource(R.drawable.item_video_play);
            replayTextView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置全屏按钮的图标
     */
    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        // The icon is set after super.setUp() so it follows the new currentScreen: 2 gets the half
        // icon, 0 or 1 the full icon, and any other value keeps the current icon.
        super.setUp(jzDataSource, screen);

        if (currentScreen==2){

            fullscreenButton.setImageResource(R.drawable.video_player_half);

        } else if (currentScreen==0 || currentScreen==1){
            fullscreenButton.setImageResource(R.drawable.video_player_full);

        }

    }


    /**
     * 打开全屏
     */
    @Override
    public void startWindowFullscreen() {
// 根据播放区域的宽高设置全屏方向
        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) textureViewContainer.getLayoutParams();
        // Only a positive height picks an orientation: 720 wide by 1280 high gives 1, while 1280
        // by 720 or a square gives 0. MATCH_PARENT (-1), WRAP_CONTENT (-2) or 0 keep the previous
        // FULLSCREEN_ORIENTATION.
        if(playerParams.height>0) {
            if (playerParams.height > playerParams.width) {
                FULLSCREEN_ORIENTATION = 1;//竖屏
            } else {
                FULLSCREEN_ORIENTATION = 0;//横屏
            }
        }

        // FULLSCREEN_ORIENTATION must be set before super.startWindowFullscreen() so the full-screen switch uses it.
        super.startWindowFullscreen();

        LogUtil.debug("BdjPlayer","FULLSCREEN_ORIENTATION  is PORTRAIT "+(FULLSCREEN_ORIENTATION == 1));
    }


    @Override
    public void startVideo() {
        super.startVideo();

    }


    /**
     * 开始拖动进度条
     * @param seekBar
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        // The listener receives the bar's value at the moment the drag begins.
        int progress = seekBar.getProgress();

        if (listener!=null){
            listener.onStartSeek(progress);
        }
    }

    /**
     * 拖动进度条的进度发生改变
     * @param seekBar
     * @param progress
     * @param fromUser
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    /**
     * 结束拖动进度条
     * @param seekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        // The bar's value once the drag ends is what onStopSeek() receives.
        int progress = seekBar.getProgress();
        if (listener!=null){
            listener.onStopSeek(progress);
        }
    }

    @Override
    public int getLayoutId() {
        // The bdj_player layout must provide the views the library and these overrides touch, such
        // as startButton, replayTextView, textureViewContainer and thumbImageView.
        return R.layout.bdj_player;
    }



}
