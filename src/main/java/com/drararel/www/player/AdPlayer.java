/*
 * Extends JzvdStd into an ad video player with its own layout, a tap-to-toggle sound switch and
 * endless looping. init() finds the volume views and the click layer. The volume layout's tag
 * ("on" or "off") mirrors the icon and drives setVoiceState(), which calls mute() or unmute() on
 * JZMediaManager's shared media interface. Sound is forced off on each prepare, and the switch is
 * reset to off on entering the normal state. On auto-completion, replayVideo() sets up the current
 * URL again through setUpCached(). That method prefers a local file from AdVideoCacheUtil and
 * otherwise falls back to the URL kept in the view's tag.
 */
package com.drararel.www.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JzvdStd;

import com.drararel.www.R;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.ad_video_cache.AdVideoCacheUtil;

/**
 * 广告视频播放器，主要是对jiaozivideo 的扩展封装
 */
public class AdPlayer extends JzvdStd {

private String logTag= "AdPlayer";


    private ImageView volumeIcon; //声音开关
    private LinearLayout volumeLayout; //声音开关的布局
    /**
     * Public field, assigned in init() from R.id.ad_click_view; this class sets no listener on it.
     */
    public View adClickView; //视频上的广告点击层


    /**
     * 构造函数（在代码创建的时候使用）
     * @param context
     */
    public AdPlayer(Context context) {
        this(context, null);
    }

    /**
     * 构造函数（在XML中使用时系统自动调用）
     * @param context
     * @param attrs
     */
    public AdPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 自定义布局视图
     * @param context
     */
    @Override
    public void init(Context context) {
        super.init(context);
        volumeLayout = (LinearLayout) findViewById(R.id.ll_volume);
        volumeIcon = (ImageView) findViewById(R.id.iv_volume);
        adClickView = findViewById(R.id.ad_click_view);
        volumeIcon.setImageResource(R.drawable.voice_off);
        // The tag, not the icon, is the state the click handler reads; starting it at "off"
        // matches the voice_off icon.
        volumeLayout.setTag("off");
        volumeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Taps are ignored unless isCurrentPlay() is true.
                 if(!isCurrentPlay())
                     return;


                String mTag = (String)  volumeLayout.getTag();
                if(TextUtils.isEmpty(mTag))
                    mTag = "off";
                // An "off" or missing tag turns sound on, and any other tag such as "on" turns it
                // off, so each tap flips the state.
                boolean mVoiceState=TextUtils.equals(mTag,"off");
                setVoiceState(mVoiceState);


             }
            });
    }

    /**
     * 设置声音开关
     * @param newVoiceState true: 开 ；false : 关
     */
    public void setVoiceState(boolean newVoiceState){

        if (newVoiceState){
        // Before init() has run the views are null, so the call does nothing, not even mute or
        // unmute.
        if(volumeIcon==null)
            return;
        // Icon, tag and volume change together, so the next tap reads the new state.
        volumeIcon.setImageResource(R.drawable.voice_on);
        volumeLayout.setTag("on");

        LogUtil.info(logTag, "声音-开");
        unmute();
        } else{
            if(volumeIcon==null)
                return;
            volumeIcon.setImageResource(R.drawable.voice_off);
            volumeLayout.setTag("off");

            LogUtil.info(logTag, "声音-关");
            mute();
        }
    }



    /**
     * 广告视频的控件显示
     */
    @Override
    public void setAllControlsVisiblity(int visible, int loadingState, int loadingPosition, int visibility, int fullscreen, int voiceControlVisibility, int settingVisibility) {
        // Only the first, fourth and fifth arguments are used: the top container, loading bar and
        // thumbnail take them in that order. The bottom bar, start button and retry layout are
        // always hidden, and the bottom progress bar is always visible.
        topContainer.setVisibility(visible);
        bottomContainer.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(visibility);
        thumbImageView.setVisibility(fullscreen);
        bottomProgressBar.setVisibility(View.VISIBLE);
        mRetryLayout.setVisibility(View.GONE);

    }


    @Override
    public void onStateNormal() {
        super.onStateNormal();

        LogUtil.info(logTag, "广告视频 进入普通状态，onStateNormal");
        /**
         * 恢复声音开关的状态
         */
        setVoiceState(false);
    }

    @Override
    public void onStateAutoComplete() {
        LogUtil.info(logTag, "进入自动播放完成状态");
        super.onStateAutoComplete();
        //如果完成了，就重新播放一次
        replayVideo();


    }



    @Override
    public void onPrepared() {
        // Mutes after the library's own prepare handling without changing the icon or tag, so each
        // freshly prepared video starts silent.
        super.onPrepared();
        /**
         * 强制静音
         */
        mute();
    }

    /**
     * 取消静音
     */
    public void unmute(){

        try {
            // Sets both channels to full volume on the shared JZMediaManager media interface; any
            // exception, including one from a null interface, is only printed.
            JZMediaManager.instance().jzMediaInterface
                    .setVolume(1.0F, 1.0F);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 静音
     */
    public void mute() {
        try {
            JZMediaManager.instance().jzMediaInterface
                    .setVolume(0.0F, 0.0F);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新开始播放视频
     */
    public void replayVideo(){
        try {
            // Reads the URL JZMediaManager currently holds; the cast assumes it is a String.
            String url = (String) JZMediaManager.getCurrentUrl();

            // A non-empty URL that does not start with "http" is treated as a local path: it is
            // set up again and started without the log below.
            if(!TextUtils.isEmpty(url) && !url.startsWith("http")){
                setUpCached(url);
                startVideo();
                return;
            }

            // An http URL or an empty one takes this path; setUpCached() may swap in a cached
            // file, so the URL is read again for the log.
            setUpCached(url);
            startVideo();
            url = (String) JZMediaManager.getCurrentUrl();
            LogUtil.info(logTag, "replayVideo 重播 播放地址：" +url);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取并且播放（本地）缓存文件
     * @param url
     */
    public void setUpCached(String url){
        // An empty result means no cached file is available for url.
        String cachedPath = AdVideoCacheUtil.getInstance().getCachedVideoPath(getContext(), url);

        if (!TextUtils.isEmpty(cachedPath)){
            setUp(cachedPath, "", 1);

        } else{
            // The fallback address is whatever String was stored with setTag(); if that is empty
            // too, nothing is set up.
            String default_url = (String) getTag();
            //预装载缓存
            if(!TextUtils.isEmpty(default_url)) {
                setUp(default_url,"",1);
                // Playback uses the remote address now, and resolveVideoPath() is called on the
                // same address.
                AdVideoCacheUtil.getInstance().resolveVideoPath(getContext(), default_url);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtil.debug(logTag, "onTouch");

        // Returning false leaves the touch unconsumed; together with the empty onClick(), this
        // replaces the library's touch and click handling with logging only.
        return false;
    }

    @Override
    public void onClick(View v) {
        LogUtil.debug(logTag, "onClick");

    }




    @Override
    public int getLayoutId() {
        // Points JzvdStd at the ad layout, which must contain ll_volume, iv_volume and
        // ad_click_view for init() to work.
        return R.layout.bdj_ad_player;
    }
}
