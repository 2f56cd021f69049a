/*
 * Renders one native splash ad as a full-width image with an app icon, name, description and
 * download button, then dismisses it after a five-second countdown. Callers fill the fields
 * through the chained setters and then call show, which inflates the layout, starts the image
 * load, adds itself to the parent layout and starts the timer. The image callback, the timer, the
 * skip button and the root click all end in the SplashADListener methods. The class implements
 * these itself and forwards them to the caller's listener. isAdEnded is shared by the timer and
 * the image callback so that the ad ends only once. mClicked stops the timer from dismissing the
 * ad after a click.
 */
package com.zaldarel.ads.third.gdt.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.imageCache.AdImageLoader;
import com.zaldarel.ads.internal.imageCache.AdImageLoadingListener;
import com.zaldarel.ads.internal.log.ADLog;
import com.zaldarel.ads.internal.utils.ViewUtil;
import com.zaldarel.ads.splash.SplashADListener;
import com.zaldarel.ads.third.gdt.R;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Title: 自渲染开屏广告的view
 */
public class SplashView extends RelativeLayout implements View.OnClickListener, SplashADListener {

    /**
     * Whole seconds left: it starts at 5 in init and onTick updates it. The image callback reads
     * it to decide whether to extend the ending.
     */
    private int countDown;// 倒计时
    private static final long COUNT_DOWN_INTERVAL = 1000;
    /**
     * The timer runs 5000 ms in total and ticks every COUNT_DOWN_INTERVAL, so it gives about five
     * ticks.
     */
    private long millisInFuture = 5 * 1000;

    private OnClickAdListener mClickAdListener;
    private CountDownTimer countDownTimer;
    private boolean mClicked = false;//判断是否被点击
    /**
     * Set when the image arrives with at most one second left. It makes onFinish wait an extra two
     * seconds before dismissing.
     */
    private boolean isImgShow = false;
    /**
     * Written by onNoAD and onFinish, and read by the image callback and onFinish, so a late image
     * is not presented after the ad has ended.
     */
    private boolean isAdEnded = false;// 已结束(倒计时结束或无广告)
    private boolean isApp;// 是否是app应用

    private SplashADListener mListener;
    private ViewGroup mParentLayout;
    private AdItem mAdItem;

    private String appName;
    private String appDesc;// app描述
    private String appIcon;
    private String imageUrl;
    private ImageView imageView;
    private TextView downBtn;

    /**
     * Bound to the main looper, so the delayed dismissal posted in onFinish runs on the UI thread.
     */
    private Handler mHandler;

    public SplashView(Context context) {
        super(context);
        init();
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The cast applies to millisInFuture before the division: 5000 / 1000 gives 5.
        countDown = (int) millisInFuture / 1000;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public SplashView setImageUrl(String url) {
        imageUrl = url;
        return this;
    }

    public SplashView setClickAdListener(OnClickAdListener mClickAdListener) {
        this.mClickAdListener = mClickAdListener;
        return this;
    }

    public SplashView setIsApp(boolean isApp) {
        this.isApp = isApp;
        return this;
    }

    public SplashView setParentLayout(ViewGroup mParentLayout) {
        this.mParentLayout = mParentLayout;
        return this;
    }

    public SplashView setListener(SplashADListener mListener) {
        this.mListener = mListener;
        return this;
    }

    public SplashView setAdItem(AdItem mAdItem) {
        this.mAdItem = mAdItem;
        return this;
    }

    /**
     * Call this after the setters. It uses mParentLayout directly in addView, so a null parent
     * throws a NullPointerException.
     */
    public void show() {
        inflate(getContext(), R.layout.custom_splash_view, this);
        // The whole root is the click target for the ad, and clicks are handled in onClick below.
        View splashRoot = findViewById(R.id.splashRoot);//最外层布局
        splashRoot.setOnClickListener(this);

        imageView = findViewById(R.id.header_image_view);
        ImageView iconImageView = findViewById(R.id.icon_image_view);
        TextView appNameTextView = findViewById(R.id.app_name_text_view);
        TextView appDescTextView = findViewById(R.id.app_desc_text_view);
        downBtn = findViewById(R.id.downBtn);

        // 设置文案
        if (!TextUtils.isEmpty(appName)) {
            // Name and description are only set when they are non-empty; otherwise the layout's
            // own text stays.
            appNameTextView.setText(appName);
        }
        if (!TextUtils.isEmpty(appDesc)) {
            appDescTextView.setText(appDesc);
        }

        // The icon loads without a listener, so a failed icon never ends the ad.
        AdImageLoader.getInstance().displayImage(appIcon, iconImageView);

        //imageView默认显示屏幕宽高
        imageView.getLayoutParams().width = ViewUtil.SCREEN_WIDTH;
        // Until the bitmap size is known, the image fills the screen; onLoadingComplete replaces
        // these values.
        imageView.getLayoutParams().height = ViewUtil.SCREEN_HEIGHT;

        //imageLoader
        DisplayImageOptions displayImageOptions = AdImageLoader.getInstance().SpritedisplayImageOptions();

        AdImageLoader.getInstance().displayImage(imageUrl, new ImageViewAware(imageView, false),
                displayImageOptions, new AdImageLoadingListener() {

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        // Cancellation, failure and a null bitmap all end the ad through onNoAD
                        // with the same code 14, which also stops the timer.
                        onNoAD(14);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap, GifDrawable gifDrawable) {
                        // If the timer already finished or a failure was reported, a late image is
                        // not presented.
                        if (isAdEnded) {
                            return;
                        }
                        if (bitmap != null) {
                            int bitmapWidth = bitmap.getWidth();
                            int bitmapHeight = bitmap.getHeight();
                            ADLog.d("w:" + bitmapWidth + "  h:" + bitmapHeight);

                            int imageHeight;
                            int imageWidth = ViewUtil.SCREEN_WIDTH;
                            // Keeps the bitmap's aspect ratio at full screen width. For example, a
                            // 1080 px screen and a 720x1280 bitmap give 1080 * 1280 / 720 = 1920.
                            // The value is computed in double and truncated.
                            imageHeight = (int) ((double) ViewUtil.SCREEN_WIDTH * (double) bitmapHeight / (double) bitmapWidth);

                            imageView.getLayoutParams().width = imageWidth;
                            imageView.getLayoutParams().height = imageHeight;
                            ADLog.d("imageWidth:" + imageWidth + "  imageHeight:" + imageHeight);

                            // The skip button is only added once the image is shown, so the ad
                            // cannot be skipped before it appears.
                            addSkipView();// 添加跳过按钮
                            splashRoot.setVisibility(View.VISIBLE);
                            downBtn.setVisibility(View.VISIBLE);
                            onADPresent(mAdItem);
                            ADLog.d("开屏倒计时:" + " 图片显示 " + countDown);

                            // For example, an image that arrives when onTick last reported 1400 ms
                            // (countDown 1) sets isImgShow, and onFinish then adds two seconds.
                            if (countDown <= 1) {
                                isImgShow = true;
                            }
                        } else {
                            onNoAD(14);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        onNoAD(14);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }
                });

        // The view is attached right after the image load starts, so it does not wait for the
        // bitmap.
        mParentLayout.addView(this);

        // 总时长,计时的时间间隔
        countDownTimer = new CountDownTimer(millisInFuture, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4999 ms shows as 4.
                countDown = (int) (millisUntilFinished / 1000);
                ADLog.d("开屏倒计时:" + countDown);
            }

            @Override
            public void onFinish() {
                // After a click or onNoAD nothing happens. Setting isAdEnded here also blocks an
                // image that arrives later.
                if (!mClicked && !isAdEnded) {
                    isAdEnded = true;
                    if (isImgShow) {
                        ADLog.d("开屏倒计时: isImgShow 延长两秒");
                        // Gives an image that appeared in the last second two more seconds on
                        // screen before dismissal.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onADDismissed();
                            }
                        }, 2000);
                    } else {
                        ADLog.d("开屏倒计时: 直接结束");
                        onADDismissed();
                    }
                }
            }
        }.start();
    }

    // 添加跳过按钮
    private void addSkipView() {
        inflate(getContext(), com.zaldarel.ads.R.layout.skip_ad_button_view, this);
        TextView skipButton = findViewById(com.zaldarel.ads.R.id.skipButton);

        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling the timer keeps onFinish from calling onADDismissed a second time. A
                // skip is reported as onADDismissed, not onADSkip.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                onADDismissed();// 强制跳过
            }
        });
    }

    /**
     * 处理开屏点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the root was given this listener in show, so no other view reaches this branch.
        if (v.getId() == R.id.splashRoot) {
            mClicked = true;
            ADLog.d("开屏点击");
            // mClicked is set before this, so the timer's onFinish will not dismiss again; the
            // timer itself keeps running. mClickAdListener must be set before show.
            mClickAdListener.onClick();
            onADDismissed();// 通知广告关闭
        }
    }

    /**
     * Marks the ad ended and cancels the timer so that no dismissal follows a failure.
     */
    @Override
    public void onNoAD(int errorCode) {
        // Each callback below forwards to the listener only when it is set, so a SplashView
        // without a listener reports nothing when these fire.
        isAdEnded = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mListener != null) {
            mListener.onNoAD(errorCode);
        }
    }

    /**
     * Only forwards the event; the view stays in mParentLayout, and removing it is left to the
     * listener.
     */
    @Override
    public void onADDismissed() {
        if (mListener != null) {
            mListener.onADDismissed();
        }
    }

    @Override
    public void onADPresent(AdItem ad) {
        if (mListener != null) {
            mListener.onADPresent(ad);
        }
    }

    @Override
    public void onADSkip(AdItem ad) {
        if (mListener != null) {
            mListener.onADSkip(ad);
        }
    }

    @Override
    public void onADClicked() {
        if (mListener != null)
            mListener.onADClicked();
    }


    /**
     * 点击事件回调
     */
    public interface OnClickAdListener {
        /**
         * Called when the ad root is clicked, before onADDismissed is forwarded.
         */
        void onClick();
    }

    /**
     * Read once in show; a null or empty name leaves the layout's default text.
     */
    public SplashView setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public SplashView setAppDesc(String appDesc) {
        this.appDesc = appDesc;
        return this;
    }

    /**
     * Loaded into the icon view by show through AdImageLoader.
     */
    public SplashView setAppIcon(String appIcon) {
        this.appIcon = appIcon;
        return this;
    }
}
