/*
 * Fetches update info from the server into a cached UpdateBean and uses persistent flags to decide
 * whether to post it as a sticky event for the update dialog. checkUpdate must fill updateBean
 * before showUpdate, isApkDownloaded or startUpdate can do anything. isApkDownloaded derives the
 * APK file name and directory that startUpdate later passes to the installer. recordDismiss,
 * increaseShowNum and markUpdated write the timestamps and counters that shouldShowUpdateDialog
 * reads.
 */
package com.drararel.www.utils.upscore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.DialogUtil;
import com.drararel.www.utils.FileUtil;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.Ports;
import com.drararel.www.utils.SPSynClient;
import com.drararel.www.utils.ToastUtil;
import com.zaldarel.ads.SpriteADServiceManager;
import com.zaldarel.ads.internal.bean.data.UpdateBean;
import com.zaldarel.ads.internal.utils.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 请求服务器获取更新信息， 记录当前需要更新的一些状态
 * 然后调用SDK下载或安装
 */
public class UpdateApk {
    static SPSynClient spClient;
    private UpdateBean updateBean;
    private String apkFileName;
    private String apkDirectory;
    private static UpdateApk instance;

    private UpdateApk() {
        if (spClient == null) {
            spClient = new SPSynClient();
        }
    }

    public static UpdateApk getInstance() {
        if (instance == null) {
            instance = new UpdateApk();
        }
        return instance;
    }

    public void checkUpdate(final int type) {
        // The app id is inserted into the URL built by Ports.getUpdateUrl.
        String key = "YOUR_UPDATE_APP_ID";
        Request request = new Request.Builder()
                .url(Ports.getUpdateUrl(key))
                .build();
        try {
            OkManager.getShortClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    // The decrypted text is used only for the debug log; Gson parses the raw
                    // response body.
                    String decryptedMsg = DigestUtils.decryptAes(result);
                    LogUtil.debug("UpdateApk ", "1111:" + decryptedMsg);
                    updateBean = GsonUtil.fromJson(result, UpdateBean.class);
                    if (updateBean == null || updateBean.getBody() == null) {
                        return;
                    }
                    // A non-zero code means there is no update, so nothing is posted and the
                    // cached bean is kept as it is.
                    if (updateBean.getBody().getCode() == 0) {
                        //已经下载完毕了，直接安装
                        if (isApkDownloaded()) {
                            updateBean.getBody().setInstall(true);
                        }
                        if (updateBean.getBody().getVersion_name() != null) {
                            // A served version name different from "8.2.9" clears the updated
                            // flag, which makes the dialog eligible again even after markUpdated.
                            if (!"8.2.9".equals(updateBean.getBody().getVersion_name())) {
                                spClient.putBoolean("up_is_update", false);
                            }
                        }
                        // Type 1 marks a check started by showUpdate; in that case the bean is
                        // only cached and no dialog event is posted.
                        if (shouldShowUpdateDialog()) {
                            if (type != 1) {
                                // sticky: MainAct, which shows it, opens only after the splash
                                EventBus.getDefault().postSticky(updateBean);
                                // Clearing the cold-boot flag makes shouldShowUpdateDialog return
                                // false on later checks until the flag is set true again.
                                spClient.putBoolean("sp_cold_boot", false);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示蒙版
     */
    public void showUpdate(Activity mActivity) {
        // With no cached bean, a background check starts and the user is told the app is current
        // right away; the result only arrives later into updateBean.
        if (updateBean == null) {
            checkUpdate(1);
            ToastUtil.showShort("当前已是最新版本！");
            return;
        }

        if (updateBean.getBody() == null) {
            ToastUtil.showShort("当前已是最新版本！");
            return;
        }

        if (updateBean.getBody().getCode() == 0) {
            //type= 1 为用户自己去检测
            if (isApkDownloaded()) {
                updateBean.getBody().setInstall(true);
            }
            // Type 1 is set on the bean before the dialog sees it, marking the request as
            // user-initiated.
            updateBean.getBody().setType(1);
            DialogUtil.showUpdateDialog(mActivity, updateBean);
        } else {
            ToastUtil.showShort("当前已是最新版本！");
        }
    }

    /**
     * 判断目录下是否有对应 Md5 的文件，存在可直接安装
     */
    public boolean isApkDownloaded() {
        boolean hasDownLoaded = false;
        if (updateBean == null || updateBean.getBody() == null) {
            return false;
        }

        String down_url = updateBean.getBody().getDownload_url();
        if (down_url == null) {
            return false;
        }
        // The file name is the MD5 of the download URL, so the same URL always maps to the same
        // file. The timestamp fallback name matches no earlier download.
        String fNameFix = StringUtil.getMD5(updateBean.getBody().getDownload_url());

        if (fNameFix != null) {
            apkFileName = fNameFix + ".apk";
        } else {
            apkFileName = System.currentTimeMillis() + ".apk";
        }
        // The fields set here are what startUpdate passes to installApk, which is why startUpdate
        // calls this method before installing.
        apkDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "addownload" + File.separator;
        File apkFile = new File(apkDirectory);
        //存储目录不存在则创建
        if (!apkFile.exists()) {
            // The directory is created as a side effect of the check.
            apkFile.mkdirs();
        }

        File FileDownloaded = new File(apkFile, apkFileName);
        String fileMd5 = "";
        try {
            fileMd5 = FileUtil.getFileMd5(FileDownloaded);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        UpdateBean.UpBodyBean downLoad = updateBean.getBody();
        // The APK counts as downloaded only when the file's MD5 equals the MD5 the server sent.
        if (fileMd5 != null && fileMd5.equals(downLoad.getMd5())) {
            hasDownLoaded = true;
        }
        return hasDownLoaded;
    }

    /**
     * 更新动作，
     */
    public void startUpdate(Activity mActivity) {
        if (updateBean != null && updateBean.getBody() != null) {
            UpdateBean.UpBodyBean body = updateBean.getBody();
            // A null URL does nothing, while an empty URL sends the user to the app market instead
            // of downloading.
            if (body.getDownload_url() == null) {
                return;
            }

            //下载地址为空时跳转应用市场
            if (body.getDownload_url().equals("")) {
                try {
                    // The market_url value is appended directly after the "market:" scheme.
                    Uri uri = Uri.parse("market:" + body.getMarket_url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showShort("您的手机没有安装应用市场");
                    e.printStackTrace();
                }
                //直接下载
            } else {

                if (isApkDownloaded()) {
                    // isApkDownloaded runs first, so apkFileName and apkDirectory are set before
                    // installApk reads them.
                    SpriteADServiceManager.getInstance().installApk(apkFileName, apkDirectory);
                } else {
                    SpriteADServiceManager.getInstance().startAPKDownload(updateBean);
                }
            }
        }
    }

    public void markUpdated() {
        // A true value blocks the dialog through shouldShowUpdateDialog until checkUpdate sees a
        // different version name.
        spClient.putBoolean("up_is_update", true);
    }

    /**
     * 记录蒙版上次展示时间
     */
    public void recordDismiss() {
        long hahaha = System.currentTimeMillis();
        // The stored milliseconds are what shouldShowUpdateDialog subtracts from the current time.
        spClient.putLong("up_is_dismiss", hahaha);
    }

    /**
     * 满足以下 3 种情况，蒙版显示出来
     * 1、当前应用的版本号与下发的不同
     * 2、与上次展示时间间隔超过1天
     * 3、展示次数小于3次
     */
    public boolean shouldShowUpdateDialog() {
        boolean isColdBoot = spClient.getBoolean("sp_cold_boot", false);  //是否是冷启动
        boolean isUpdate = spClient.getBoolean("up_is_update", false);  //是否被更新过
        // The dialog needs both a cold-boot flag set to true and no recorded update.
        boolean noUpdate = isColdBoot && !isUpdate;

        //上次展示时间
        long dipDate = spClient.getLong("up_is_dismiss", 0L);
        long delta = System.currentTimeMillis() - dipDate;

        // Whole days are computed by integer division. For example, 23 hours after a dismissal
        // gives 0 and blocks the dialog, while 25 hours gives 1. With no dismissal recorded, the
        // stored time is 0, so the gap is huge and always passes.
        long oneDate = delta / (24 * 60 * 60 * 1000);  //距离上次展示，如果超过1天
        int showNum = spClient.getInt("up_show_num", 0);
        // showNum below 3 means at most three counted showings, as counted by increaseShowNum.
        return noUpdate && oneDate >= 1 && showNum < 3;
    }

    /**
     * 记录升级蒙版次数
     */
    public void increaseShowNum() {
        int showNum = spClient.getInt("up_show_num", 0);
        ++showNum;
        // The counter is never reset in this class, so after three showings shouldShowUpdateDialog
        // stays false.
        spClient.putInt("up_show_num", showNum);
    }
}
