/*
 * Shows a full-screen video ad using the VideoAdController and IncentiveVideoListener that launch
 * stores in static fields, because the Intent carries no extras. onCreate builds the views, sends
 * the creation, full-screen and play-start reports, and starts the image downloads. Playback needs
 * both a resumed activity and a SurfaceTexture, and either onResume or onSurfaceTextureAvailable
 * can call startPlayback. While the video plays, a 200 ms progressUpdater loop moves the progress
 * bar, shows the close and learn-more buttons after a quarter of the video, and reports quartile
 * events. onPause saves the position in the controller so that a later onPrepared seeks back to
 * it.
 */
package com.cmcm.orion.picks.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcm.orion.adsdk.AdSdk;
import com.cmcm.orion.adsdk.BitmapLoadListener;
import com.cmcm.orion.adsdk.InternalAdError;
import com.cmcm.orion.adsdk.R;
import com.cmcm.orion.picks.api.Constants;
import com.cmcm.orion.picks.api.IncentiveVideoListener;
import com.cmcm.orion.picks.internal.loader.Ad;
import com.cmcm.orion.utils.Logger;
import com.cmcm.vast.receiver.VastReceiverListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Full-screen rewarded video player. It plays the cached file for the controller handed to launch,
 * reports tracking events as playback goes on and tells the listener handed to launch.
 */
@TargetApi(14)
public class IncentiveVideoPlayActivity extends Activity implements TextureView.SurfaceTextureListener,
        View.OnClickListener, VastReceiverListener {

    private VastMediaPlayer mediaPlayer;
    private VastTextureView textureView;
    private ImageView closePortraitView;
    private ImageView volumePortraitView;
    private ImageView closeLandscapeView;
    private ImageView volumeLandscapeView;
    private TextView learnMoreLandscapeView;
    private TextView learnMorePortraitView;
    private ProgressBar progressBar;

    /**
     * Only weak references are kept to the images downloaded in onCreate; finish hands over
     * whatever is still reachable, so a collected or not-yet-loaded image reaches the detail page
     * as null.
     */
    private WeakReference<Bitmap> firstBitmapRef;
    private WeakReference<Bitmap> secondBitmapRef;

    private SurfaceTexture surfaceTexture;
    private int duration;
    /**
     * Stays 0 until onPrepared runs, so the reports sent from onCreate carry a duration of 0.
     */
    private int currentPosition;
    private boolean muted = true;

    /**
     * These are static so launch can pass them to the new instance; a later launch replaces them
     * for every instance.
     */
    private static IncentiveVideoListener adCallback;
    private static VideoAdController videoTracker;
    private VastModel adData;
    /**
     * When true, onResume runs a full restart through startPlayback instead of resuming the paused
     * player.
     */
    private boolean surfaceChanged; //texture changed
    /**
     * startPlayback sets this even without a surface, so onSurfaceTextureAvailable knows to start
     * playback once a texture arrives.
     */
    private boolean playing;

    /**
     * Returns false and starts nothing when context or tracker is null; the listener may be null.
     * FLAG_ACTIVITY_NEW_TASK allows a non-Activity context to start the activity.
     */
    public static boolean launch(Context context, VideoAdController tracker, IncentiveVideoListener listener) {
        boolean result = false;
        if (context != null && tracker != null) {
            videoTracker = tracker;
            adCallback = listener;
            Intent intent = new Intent(context, IncentiveVideoPlayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            result = true;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Logger.debug(Constants.TAG, "video activity:onCreate");
        setContentView(R.layout.cm_activity_incentive_video);
        // With no controller or no model, the listener receives "no cache ad" and the activity
        // closes before any view is used.
        if (videoTracker == null || videoTracker.getVastModel() == null) {
            if (adCallback != null) {
                adCallback.onVideoError("no cache ad");
            }
            finish();
            return;
        }
        adData = videoTracker.getVastModel();

        // 隐藏状态栏
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);

        mediaPlayer = new VastMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        textureView = (VastTextureView)findViewById(R.id.video_full_screen);
        textureView.setSurfaceTextureListener(this);

        closePortraitView = (ImageView)findViewById(R.id.vast_img_close_portrait);
        closePortraitView.setOnClickListener(this);

        volumePortraitView = (ImageView)findViewById(R.id.vast_img_volume_portrait);
        volumePortraitView.setOnClickListener(this);

        closeLandscapeView = (ImageView)findViewById(R.id.vast_img_close_landscape);
        closeLandscapeView.setOnClickListener(this);

        volumeLandscapeView = (ImageView)findViewById(R.id.vast_img_volume_landscape);
        volumeLandscapeView.setOnClickListener(this);

        progressBar = (ProgressBar)findViewById(R.id.video_full_screen_progress);

        learnMoreLandscapeView = (TextView)findViewById(R.id.learn_more_landscape);
        learnMoreLandscapeView.setOnClickListener(this);

        learnMorePortraitView = (TextView)findViewById(R.id.learn_more_portrait);
        learnMorePortraitView.setOnClickListener(this);

        // get the aspect ratio first
        if (adData != null) {
            // The container is given the ad's width-to-height ratio; for example, 1280x720 gives
            // about 1.78.
            VastModel.VideoSize adSize = adData.getVideoSize(this);
            if (adSize != null) {
                int adWidth = adSize.getWidth();
                int adHeight = adSize.getHeight();
                AspectRatioRelativeLayout vast_video_view_container = (AspectRatioRelativeLayout)findViewById(R.id.vast_video_view_container);
                vast_video_view_container.setAspectRatio((float)adWidth / (float)adHeight);
            }
        }

        // At this point position and duration are both 0, so the close and learn-more buttons
        // start out hidden.
        refreshViews();

        videoTracker.report(VideoAdController.TrackingEvent.CREATE_VIEW, duration, 0);
        videoTracker.report(VideoAdController.TrackingEvent.FULL_SCREEN, duration, 0);
        videoTracker.reportPlayStart(duration, 0);

        // 数据记录
        adData.reportShow();
        if (adCallback != null) {
            adCallback.onVideoShown();
        }

        // handleBroadcast is false here, so setting the starting volume sends no MUTE or UNMUTE
        // report.
        if (videoTracker.isMuted()) {
            setVolume(0, false);
        } else {
            setVolume(VideoUtils.getCurrentVolume(this), false);
        }

        if (AdSdk.getImageLoader() != null && adData != null) {
            // 从广告数据中选择一张小图
            List<VastModel.HalfScreenAd> halfInteractAdList = adData.getHalfScreenAds();
            // Among half-screen ads at least 300x250 with image URLs, the one whose ratio is
            // nearest 1.2 is chosen, and an exact 1.2 ends the search. For example, 320x250 (1.28,
            // offset 0.08) beats 600x400 (1.5, offset 0.3). The strict less-than keeps the earlier
            // ad on a tie.
            if (halfInteractAdList != null && halfInteractAdList.size() > 0) {
                float minOffset = Float.MAX_VALUE;
                VastModel.HalfScreenAd wantedHalfAd = null;
                for (VastModel.HalfScreenAd halfAd : halfInteractAdList) {
                    if (halfAd.getWidth() >= 300 && halfAd.getHeight() >= 250
                            && halfAd.getImageUrls() != null && halfAd.getImageUrls().size() > 0) {
                        float ratio = (float)halfAd.getWidth() / (float)halfAd.getHeight();
                        if (ratio == 1.2f) {
                            wantedHalfAd = halfAd;
                            break;
                        }

                        float offset = Math.abs(ratio - 1.2f);
                        if (offset < minOffset) {
                            minOffset = offset;
                            wantedHalfAd = halfAd;
                        }
                    }
                }

                if (wantedHalfAd != null) {
                    videoTracker.setHalfScreenAd(wantedHalfAd);
                    // 下载图片
                    List<String> imgUrlList = wantedHalfAd.getImageUrls();
                    // Only the first image URL of the chosen ad is downloaded.
                    String imgUrl = imgUrlList.get(0);
                    AdSdk.getImageLoader().loadBitmap(imgUrl, new BitmapLoadListener() {

                        @Override
                        public void onError(InternalAdError error) {

                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            if (bitmap != null) {
                                // Clearing the old weak reference only drops it; the bitmap itself
                                // is left alone.
                                if (firstBitmapRef != null) {
                                    firstBitmapRef.clear();
                                }
                                firstBitmapRef = new WeakReference<>(bitmap);
                                // 视频播放页缓存该图片
                            }
                        }
                    });
                }
            }

            // This download runs whether or not a half-screen ad was chosen, and its result fills
            // secondBitmapRef.
            String imgUrl = adData.getImageUrl();
            AdSdk.getImageLoader().loadBitmap(imgUrl, new BitmapLoadListener() {

                @Override
                public void onError(InternalAdError error) {

                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        if (secondBitmapRef != null) {
                            secondBitmapRef.clear();
                        }
                        secondBitmapRef = new WeakReference<>(bitmap);
                    }
                }
            });
        }
    }

    private void refreshViews() {
        updateVolumeButton();
        updateLearnMoreButtons();
        updateCloseButtons();
    }

    /**
     * Only the volume icon for the current orientation is visible, and its image follows muted.
     */
    private void updateVolumeButton() {
        if (VideoUtils.isLandscape(this)) {
            volumeLandscapeView.setVisibility(View.VISIBLE);
            volumeLandscapeView.setImageResource(muted ?
                    R.drawable.vast_volume_off : R.drawable.vast_volume_on);
            volumePortraitView.setVisibility(View.GONE);
        } else {
            volumeLandscapeView.setVisibility(View.GONE);
            volumePortraitView.setVisibility(View.VISIBLE);
            volumePortraitView.setImageResource(muted ?
                    R.drawable.vast_volume_off : R.drawable.vast_volume_on);
        }
    }

    private void updateCloseButtons() {
        // The close buttons appear only when isSkippedAd() holds and playback has passed a quarter
        // of the duration; for example, a 30000 ms video shows them after 7500 ms. Before
        // onPrepared, both values are 0, so the test fails.
        if (isSkippedAd() && currentPosition > duration * 0.25F) {
            if (VideoUtils.isLandscape(this)) {
                closeLandscapeView.setVisibility(View.VISIBLE);
                closePortraitView.setVisibility(View.GONE);
            } else {
                closeLandscapeView.setVisibility(View.GONE);
                closePortraitView.setVisibility(View.VISIBLE);
            }
        } else {
            closeLandscapeView.setVisibility(View.GONE);
            closePortraitView.setVisibility(View.GONE);
        }
    }

    /**
     * This uses the same skip-and-quarter rule as the close buttons, so both pairs of controls
     * appear together.
     */
    private void updateLearnMoreButtons() {
        if (isSkippedAd() && currentPosition > duration * 0.25F) {
            if (VideoUtils.isLandscape(this)) {
                learnMoreLandscapeView.setVisibility(View.VISIBLE);
                learnMorePortraitView.setVisibility(View.GONE);
            } else {
                learnMoreLandscapeView.setVisibility(View.GONE);
                learnMorePortraitView.setVisibility(View.VISIBLE);
            }
        } else {
            learnMoreLandscapeView.setVisibility(View.GONE);
            learnMorePortraitView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The current orientation is checked again, so only the matching landscape or portrait
        // controls stay visible.
        refreshViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(Constants.TAG, "video activity:onStart");
        if (videoTracker != null) {
            videoTracker.setActivityStarted(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(Constants.TAG, "video activity:onResume");

        // The receiver, and with it the screen and volume callbacks, is active only between
        // onResume and onPause.
        VastReceiver.register((Context)this);
        VastReceiver.addListener((VastReceiverListener) this);

        if (videoTracker != null) {
            videoTracker.setPaused(false);
            // pausePlayback sets the pending flag, so a RESUME report goes out only after a PAUSE,
            // carrying the player's current position.
            if (videoTracker.hasPendingResume()) {  // 为了记录下正确位置
                videoTracker.report(VideoAdController.TrackingEvent.RESUME, duration, mediaPlayer.getCurrentPosition());
                videoTracker.setPendingResume(false);
            }

            // A full restart runs when there is no texture yet or the texture changed; otherwise
            // the paused player continues and the progress loop is posted again.
            if (mediaPlayer == null || surfaceTexture == null || surfaceChanged) {
                startPlayback();
            } else {
                mediaPlayer.start();
                progressBar.post(progressUpdater);
            }
        }
    }

    /**
     * With no texture, this only sets playing, and the real start waits for
     * onSurfaceTextureAvailable.
     */
    private void startPlayback() {
        playing = true;
        if (surfaceTexture == null) {
            Logger.debug(Constants.TAG, "video activity:play mTexture is null");
        } else {
            try {
                // reset clears any earlier session, so this can run again after a surface change
                // with the same player.
                mediaPlayer.reset();
                mediaPlayer.setSurfaceTexture(surfaceTexture);
                mediaPlayer.setDataSource(VideoCache.getCachedPath(adData.getVideoUrl(this)));
                mediaPlayer.prepare();
                mediaPlayer.setWakeMode(this, PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The duration is only known here; it becomes the progress maximum and the
                        // base for every quartile and button check.
                        duration = mediaPlayer.getDuration();
                        Logger.debug(Constants.TAG, "video activity:video Length:" + duration);

                        progressBar.setMax(duration);

                        // Seeking to the saved position lets a restart after a pause or surface
                        // loss continue where onPause left off.
                        mediaPlayer.seekTo(videoTracker.getPlayPosition());
                        Logger.debug(Constants.TAG, "video activity:seekTo:" + videoTracker.getPlayPosition());

                        mediaPlayer.start();
                        progressBar.post(progressUpdater);
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Completion reports through the controller and then closes, and finish
                        // may open the detail page.
                        videoTracker.onPlayComplete(true, duration, true);
                        Logger.debug(Constants.TAG, "video activity: onCompletion");
                        finish();
                    }
                });

            } catch (Exception e) {
                // Any setup failure is reported for this ad, and the activity stays open without
                // playing.
                VideoAdController.reportPlayError(adData);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(Constants.TAG, "video activity: onPause");
        VastReceiver.removeListener((VastReceiverListener)this);
        VastReceiver.unregister((Context)this);
        // Nothing is paused when there is no controller or the controller reports itself finished.
        final boolean finished = videoTracker == null || videoTracker.isFinished();
        if (!finished) {
            pausePlayback();
        }
    }

    private void pausePlayback() {
        playing = false;
        // The isPaused guard means repeated calls, such as onScreenOff followed by onPause, save
        // the position and report PAUSE only once until onResume clears the flag.
        if (!videoTracker.isPaused()) {
            videoTracker.setPaused(true);
            progressBar.removeCallbacks(progressUpdater);
            if (mediaPlayer != null) {
                Logger.debug(Constants.TAG, "video activity:to pause,set play time =" + mediaPlayer.getCurrentPosition());
                videoTracker.setPlayPosition(mediaPlayer.getCurrentPosition());
                videoTracker.report(VideoAdController.TrackingEvent.PAUSE, duration, videoTracker.getPlayPosition());
                videoTracker.setPendingResume(true);
                mediaPlayer.pause();
            }
        }
    }
    
    /**
     * Reposts itself every 200 ms on the progress bar's handler until pausePlayback removes it, or
     * until the player is null.
     */
    private Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            if (mediaPlayer != null && progressBar != null) {
                currentPosition = mediaPlayer.getCurrentPosition();
                progressBar.setProgress(currentPosition);
                updateCloseButtons();
                updateLearnMoreButtons();

                // The quartile is chosen from position over duration, and it is reported on every
                // tick inside its band. For example, 12 s of a 40 s video gives rate 0.3, which
                // reports FIRSTQUARTILE. With a duration of 0 the rate is 0, so nothing is
                // reported.
                float currentRate = currentPosition * 1.0f / 1000;  //s
                float totalRate = duration * 1.0f / 1000; ///s
                float rate = totalRate == 0 ? 0 : currentRate / totalRate;
                if (rate >= 0.25f && rate < 0.5f) {
                    videoTracker.report(VideoAdController.TrackingEvent.FIRSTQUARTILE, duration, currentPosition);
                } else if (rate >= 0.5f && rate < 0.75f) {
                    videoTracker.report(VideoAdController.TrackingEvent.MIDPOINT, duration, currentPosition);
                } else if (rate >= 0.75 && rate <= 1f) {
                    videoTracker.report(VideoAdController.TrackingEvent.THIRDQUARTILE, duration, currentPosition);
                }
                progressBar.postDelayed(progressUpdater, 200);

            }
        }
    };

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.learn_more_portrait || id == R.id.learn_more_landscape) {
            // The click is handled first, then tracked with the current position, and then the
            // listener is told.
            videoTracker.handleClick(this);
            videoTracker.report(VideoAdController.TrackingEvent.CLICK_TRACKING, duration, currentPosition);

            if (adCallback != null) {
                adCallback.onVideoClicked();
            }

        } else if (id == R.id.vast_img_close_portrait || id == R.id.vast_img_close_landscape) {
            finish();
        } else if (id == R.id.vast_img_volume_portrait || id == R.id.vast_img_volume_landscape) {
            // The toggle restores the system volume when muted and sets 0 when not. The second
            // argument is true only while the system volume is nonzero, so toggling with the
            // system muted sends no tracking report.
            boolean on = VideoUtils.getCurrentVolume(this) != 0;
            setVolume(muted ? VideoUtils.getCurrentVolume(this) : 0, on);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(Constants.TAG, "video activity:onDestroy");

        // Nulling the player also stops progressUpdater at its next run.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For those two status codes, super.onKeyDown is not called, so the back key is not passed
        // on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && (isCompletedAd() || isSkippedAd())) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        Logger.debug(Constants.TAG, "video activity:finish");

        if (videoTracker != null) {
            if (isCompletedAd() || isSkippedAd()) {
                // completed or skipped: open the detail page
                VideoAdDetailActivity.start(this, videoTracker, firstBitmapRef != null ? firstBitmapRef.get() : null
                        , secondBitmapRef != null ? secondBitmapRef.get() : null);
                
                // The listener hears onVideoFinished only under the same completed-or-skipped
                // check; super.finish runs in every case.
                if (adCallback != null) {
                    adCallback.onVideoFinished();
                }
            }
        }

        super.finish();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // surfaceChanged turns true only when the new texture differs from the stored one, and a
        // start already requested through playing runs now.
        surfaceChanged = surfaceTexture != surface;
        surfaceTexture = surface;
        if (mediaPlayer != null && playing) {
            Logger.debug(Constants.TAG, "video activity: onSurfaceTextureAvailable -- >play");
            startPlayback();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Losing the texture forces the next onResume to do a full restart rather than a plain
        // start.
        surfaceChanged = true;
        surfaceTexture = null;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * newVolume is in system stream units and is divided by the stream maximum to get the player's
     * 0 to 1 gain; for example, 5 of 15 gives about 0.33. A volume of 0 counts as muted.
     */
    private void setVolume(float newVolume, boolean handleBroadcast) {
        muted = newVolume == 0;
        videoTracker.setMuted(muted);
        // The position is refreshed so that a MUTE or UNMUTE report carries it.
        currentPosition = mediaPlayer.getCurrentPosition(); // 保证点击后 currentPosition 有值
        if (handleBroadcast) { // 是否调用视频监测方法
            videoTracker.report(muted ? VideoAdController.TrackingEvent.MUTE : VideoAdController.TrackingEvent.UNMUTE, duration, currentPosition);
        }
        float maxVolume = VideoUtils.getMaxVolume(this);
        float relativeVolume = (maxVolume == 0) ? 0 : newVolume / maxVolume;
        mediaPlayer.setVolume(relativeVolume, relativeVolume);
        updateVolumeButton();
    }

    @Override
    public void onScreenOff(Intent intent) {
        // Screen-off pauses only for these two status codes; in other cases pausing is left to
        // onPause.
        if (isCompletedAd() || isSkippedAd()) {
            pausePlayback();
        }
    }

    @Override
    public void onScreenOn(Intent intent) {

    }

    @Override
    public void onVolumeChanged(Intent intent) {

        // The player follows the system volume. A report goes out only when an unmuted ad drops to
        // 0, which sends MUTE; raising the volume from 0 unmutes without an UNMUTE report.
        float newVolume = VideoUtils.getCurrentVolume(this);
        setVolume(newVolume, !muted && newVolume == 0);
    }

    @Override
    public void onUserPresent(Intent intent) {

    }

    private boolean isCompletedAd() {
        // True only when the ad's status code equals 50007.
        return getAdStatusCode() == 50007;
    }

    private boolean isSkippedAd() {
        // True only when the ad's status code equals 50004.
        return getAdStatusCode() == 50004;
    }

    private int getAdStatusCode() {
        if (adData != null) {
            Ad prData = adData.getAd();
            if (prData != null) {
                return prData.getStatusCode();
            }
        }
        // With no model or no Ad this gives -1, so neither status check matches.
        return -1;
    }
}
