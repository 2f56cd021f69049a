/*
 * Runs the launch screen. A stored version marker and a first-install flag decide whether the
 * privacy dialog is shown or the app goes straight to the permission request plus the update and
 * rating checks. The dialog callbacks feed back into the same permission request. Once the
 * permission result arrives, a storage check either halts on a low-space dialog, opens a pushed
 * post, or arms a 3 s timer and loads a splash ad. The shared main-thread handler, the ad listener
 * and jumpedToMain together make MainAct start at most once, by whichever comes first: the timer,
 * ad dismissal or ad click.
 */
package com.drararel.www.module.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.drararel.www.R;
import com.drararel.www.base.BaseFragmentAct;
import com.drararel.www.module.push.PushUtil;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.DialogUtil;
import com.drararel.www.utils.LogUtils;
import com.drararel.www.utils.MobclickAgentUtil;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.QueryStorageUtil;
import com.drararel.www.utils.SPSynClient;
import com.drararel.www.utils.upscore.ScoreUtil;
import com.drararel.www.utils.upscore.UpdateApk;
import com.zaldarel.ads.SpriteAD;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.splash.SplashADListener;
import com.zaldarel.ads.splash.SplashAd;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import me.jessyan.autosize.internal.CustomAdapt;

public class SplashAct extends BaseFragmentAct implements
        DialogUtil.PrivacyAskInterface, DialogUtil.cancellDialogInterface, CustomAdapt
{
    /**
     * Message code posted to handler; ad callbacks remove pending messages with this code to
     * cancel the timed jump to MainAct.
     */
    private final int msgWhatNext = 0;
    /**
     * Fallback wait before MainAct opens when no ad callback cancels it first, so a missing or
     * failed ad still leaves the splash after 3000 ms.
     */
    private final int splashDelayMs = 3000;
    /**
     * Container the splash ad renders into; it is assigned by SplashAct_ViewBinding, so it stays
     * null until binding has run.
     */
    @BindView(R.id.rl_splash_ad)
    RelativeLayout rlSplashAd;
    /**
     * Requested together in one call; RxPermissions then reports a single combined result, true
     * only when every entry is granted.
     */
    private String[] permissions = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.PACKAGE_USAGE_STATS" };

    @Override
    protected Object createContentView() {
        return R.layout.act_splash;
    }

    /**
     * Starts the whole launch flow; nothing else on this screen is set up here.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        initPrivacyCheck();
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Both DialogUtil listeners are registered before any dialog can appear, so the dialog buttons
     * call back into onSure, onCancel, onRefuse and onAgree.
     */
    private void initPrivacyCheck(){
        //设置隐私对话框的回调
        DialogUtil.setCancellListener(this);
        DialogUtil.setPrivacyAskListener(this);

        // The direct path needs the stored version to equal "8.2.9" and privacy_first_install2 to
        // be true; on a fresh install the version defaults to "0", so the dialog branch runs.
        String privacy_version_name = CommonUtil.preferences.getString("privacy_record_version_name", "0");
        if (privacy_version_name.equals("8.2.9") && CommonUtil.preferences.getBoolean("privacy_first_install2", false)) {
            LogUtil.errorWithTag("1111", "checkPermissions");
            requestPermissions();

            UpdateApk.getInstance().checkUpdate(0);
            ScoreUtil.getInstance().checkVersion("8.2.9");
            ScoreUtil.getInstance().requestConfig(0);
        } else {
            // The version is written before the user answers, so on the next launch it already
            // matches and only privacy_first_install2 decides the branch.
            CommonUtil.preferences.putString("privacy_record_version_name", "8.2.9");
            final Dialog privacyDialog = DialogUtil.showPrivacyDialog(this);
            privacyDialog.show();
            privacyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
        }
    }

    /**
     * The ad SDK market channel is set before any ad is requested, and then the permissions are
     * asked for.
     */
    private void requestPermissions(){
        LogUtil.errorWithTag("1111", "SpriteAD");
        //设置广告SDK的市场渠道
        String market = "baidu";
        SpriteAD.setMarket(market);
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
            .request(permissions)
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(final Boolean result) throws Exception {
                    // Both results lead to the same next step, so denied permissions do not stop
                    // the launch.
                    if(result){
                        LogUtil.info("checkPermissions", "result:" + result);
                    }else{
                        LogUtil.info("checkPermissions", "result:" + result);
                    }
                    jumpToNextScreen();
                }
            });
    }

    /**
     * When checkStorageSpace returns true the low-storage dialog is already showing and no timer
     * is armed, so the splash stays put. A pending push post id takes priority over the normal
     * launch: it is set to null so it is not reopened, and the splash finishes.
     */
    private void jumpToNextScreen(){
        if(checkStorageSpace()){
        }else{
            if(!TextUtils.isEmpty(PushUtil.lastPostId)){
                PostUtil.openPostById(this, PushUtil.lastPostId);
                PushUtil.lastPostId = null;
                finish();
            } else {
                // The timer is armed before the ad load starts, so a slow or failing ad request
                // cannot keep the user on the splash.
                handler.sendEmptyMessageDelayed(msgWhatNext, splashDelayMs);
                loadSplashAd();
            }
        }
    }

    /**
     * Returns true when space is low and a dialog was shown. After spaces are stripped, the unit
     * decides: GB or TB is enough. MB is parsed and compared to 20, so "15.5 MB" becomes "15.5MB",
     * parses to 15.5 and counts as low, while "120 MB" passes. KB or any other B unit counts as
     * low. A null value, or text with no B, counts as enough. A non-numeric MB prefix makes
     * parseFloat throw.
     */
    private boolean checkStorageSpace(){
        QueryStorageUtil.queryStorage(this);
        String memory = QueryStorageUtil.getAvailableStorage();
        if(memory != null){
            String memory_available = QueryStorageUtil.getAvailableStorage().replace(" ", "");
            if(memory_available.indexOf("B") >= 0){
                if(memory_available.indexOf("GB") >= 0 || memory_available.indexOf("TB") >= 0){
                    return false;
                }else{
                    if(memory_available.indexOf("MB") >= 0){
                        float current = Float.parseFloat(memory_available.substring(0, memory_available.indexOf("MB")));
                        if(current <= 20){
                            DialogUtil.showStorageDialog(this);
                            return true;
                        }else{
                            return false;
                        }
                    }else if(memory_available.indexOf("KB") >= 0){
                        DialogUtil.showStorageDialog(this);
                        return true;
                    }else{
                        DialogUtil.showStorageDialog(this);
                        return true;
                    }
                }
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * With ads disabled nothing cancels the timer, so the 3 s message alone opens MainAct.
     */
    private void loadSplashAd(){
        if(CommonUtil.isAdDisabled()){
            return;
        }
        LogUtils.log("splashAd", "splashAd-111");
        new SplashAd("YOUR_SPLASH_AD_ID", this, rlSplashAd, new SplashADListener() {

            // Only logs, leaving the armed timer as the way forward.
            @Override
            public void onNoAD( int errorCode )
            {
                LogUtil.info("splashAd", "onNoAD:"+errorCode);
            }

            @Override
            public void onADDismissed()
            {
                handler.removeMessages( msgWhatNext );
                enterMainAct();
                LogUtil.info("splashAd", "onADDismissed");
            }

            // Removing the timer hands control to the ad, so MainAct waits for onADDismissed or
            // onADClicked.
            @Override
            public void onADPresent(AdItem item) {
                MobclickAgentUtil.getInstance().reportEvent(context,
                        "provisional_start_ad_show", "临时_开屏_广告_曝光");
                handler.removeMessages( msgWhatNext );
                LogUtil.info("splashAd", "onADPresent");
            }

            @Override
            public void onADSkip(AdItem item) {
                LogUtil.info("splashAd", "onADSkip");
            }

            // A click cancels the timer and enters MainAct, unless storage is low; then the splash
            // stays with the dialog shown.
            @Override
            public void onADClicked() {
                checkStorageSpace();
                handler.removeMessages( msgWhatNext );
                if(checkStorageSpace()){
                    return;
                }
                enterMainAct();
                LogUtil.info("splashAd", "onADClicked");
            }

        });
    }
    /**
     * Set just before startActivity so that the timer and the ad callbacks, which can each reach
     * enterMainAct, start MainAct only once.
     */
    private boolean jumpedToMain = false;
    private void enterMainAct(){
        if(!isFinishing() && !jumpedToMain){
            SPSynClient mClient = new SPSynClient();
            mClient.putBoolean("sp_cold_boot", true);
            mClient.putBoolean("REPORT_IS_HOT", true);
            jumpedToMain = true;
            startActivity(new Intent(this, MainAct.class));
            finish();
        }
    }

    /**
     * Bound to the main looper, so the delayed message runs enterMainAct on the UI thread;
     * messages with any other code are ignored.
     */
    Handler handler = new Handler( Looper.getMainLooper() ) {
        @Override
        public void handleMessage( Message msg )
        {
            super.handleMessage( msg );
            if(msg == null){
                return;
            }
            if ( msg.what == msgWhatNext )
            {
                enterMainAct();
            }
        }
    };

    @Override
    protected void applyExitTransition() {
        super.applyExitTransition();
        // Uses a fade-in as the enter animation, and 0 turns off the exit animation.
        overridePendingTransition(android.R.anim.fade_in, 0);
    }

    /**
     * The positive privacy answer continues to the permission request but skips the update and
     * rating checks of the direct path.
     */
    @Override
    public void onSure() {
        requestPermissions();
    }

    /**
     * Cancelling the privacy dialog shows a follow-up ask dialog; refusing there closes the
     * splash, and agreeing reopens the privacy dialog.
     */
    @Override
    public void onCancel() {
        DialogUtil.showPrivacyAskDialog(this).show();
    }

    @Override
    public void onRefuse() {
        finish();
    }

    @Override
    public void onAgree() {
        DialogUtil.showPrivacyDialog(this).show();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * With isBaseOnWidth false, AutoSize scales layouts against a 667 dp design height instead of
     * the width.
     */
    @Override
    public float getSizeInDp() {
        return 667;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
