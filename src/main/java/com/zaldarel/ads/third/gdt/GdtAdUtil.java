/*
 * Handles clicks on GDT native ads. Each click is reported under a category taken from the ad's
 * splash or feed flags; app ads then ask the user to confirm before the click reaches the SDK.
 * When SpriteAD.isGdtLimit is set, FileUtil's daily record allows one click per ad per day:
 * dealWithAdClick skips ads already recorded and records new ones, and removeClickData drops
 * recorded ads from a fetched list. An ad is identified by its icon URL, or its image URL when the
 * icon is absent, and any check made on a new day wipes the record.
 */
package com.zaldarel.ads.third.gdt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.qq.e.ads.nativ.NativeADDataRef;
import com.zaldarel.ads.SpriteAD;
import com.zaldarel.ads.internal.log.ADLog;
import com.zaldarel.ads.internal.net.ADNet;
import com.zaldarel.ads.internal.report.ReportTools;
import com.zaldarel.ads.nati.internal.NativeAdRefImpl;
import com.zaldarel.ads.third.gdt.nati.GdtNativeAdData;

import java.util.Iterator;
import java.util.List;

public class GdtAdUtil {
    /**
     * 开屏自渲染广告的点击入口
     */
    public static void onAdClick(NativeADDataRef adataRef, View view) {
        // Wraps the raw SDK reference and flags it as splash so reports use the splash category.
        GdtNativeAdData nativeAdData = new GdtNativeAdData(adataRef);
        nativeAdData.isSplashAd = true;
        onAdClick(nativeAdData, view);
    }

    public static void onAdClick(final GdtNativeAdData nativeAdData, final View view) {
        // A null ad, view or SDK reference ends the call with nothing reported.
        if (nativeAdData == null || view == null) return;
        NativeADDataRef adDataRef = nativeAdData.adDataRef;
        if (adDataRef == null) return;
        final Context context = view.getContext();

        // Reported before any dialog, so a download that is later cancelled still produces this
        // report.
        ReportTools.reportAdTracking(getCategory(nativeAdData), "点击素材");
        ADNet.reportGdtAd(getCategory(nativeAdData), "点击素材");

        ADLog.d("isApp: " + adDataRef.isAPP());
        // App ads wait for the confirm button; cancel only reports, and the SDK never sees the
        // click.
        if (adDataRef.isAPP()) {
            showPromptDialog(context, nativeAdData, new AdClickListener() {
                @Override
                public void onDownloadClick() {
                    ReportTools.reportAdTracking(getCategory(nativeAdData),
                            "点击确认按钮");
                    ADNet.reportGdtAd(getCategory(nativeAdData), "点击确认按钮");
                    dealWithAdClick(nativeAdData, view);
                }
            });
        } else {
            dealWithAdClick(nativeAdData, view);
        }
    }

    private static String getCategory(GdtNativeAdData nativeAdData) {
        // Splash takes priority over feed when both flags are set; with neither, the ad is counted
        // as a banner.
        if (nativeAdData.isSplashAd) {
            return "广点通开屏自渲染广告";
        } else if (nativeAdData.isPostAd) {
            return "广点通信息流广告-" + NativeAdRefImpl.POST_POSITION;
        }
        return "广点通Banner广告";
    }

    private static void dealWithAdClick(GdtNativeAdData nativeAdData, View view) {
        NativeADDataRef adDataRef = nativeAdData.adDataRef;
        // With the limit on, an ad already recorded today is ignored silently and no SDK click is
        // sent.
        if (SpriteAD.isGdtLimit) {
            if (hasClicked(adDataRef)) {
                return;
            }
        }
        adDataRef.onClicked(view);
        // Recording happens after onClicked: the day file is rewritten and the ad URL appended.
        if (SpriteAD.isGdtLimit) {
            ADLog.d("写入广告：" + adDataRef.getTitle());
            FileUtil.writeTimeData(System.currentTimeMillis());
            FileUtil.writeAdData(getUrl(adDataRef));
        }
    }

    private static void showPromptDialog(Context context, final GdtNativeAdData nativeAdData, final AdClickListener listener) {
        // Confirm dismisses the dialog and then calls the listener; cancel dismisses and reports,
        // so only confirm leads to a click.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("开始下载应用？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onDownloadClick();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ReportTools.reportAdTracking(getCategory(nativeAdData), "点击取消按钮");
                        ADNet.reportGdtAd(getCategory(nativeAdData), "点击取消按钮");
                    }
                }).create();
        dialog.show();
    }

    public static boolean hasClicked(NativeADDataRef adRef) {
        // A stale or missing day deletes both files, so the first check on a new day resets the
        // record.
        boolean isSameDay = FileUtil.isTheSameDay();
        if (!isSameDay) {
            FileUtil.deleteAdFile();
            return false;
        }
        boolean flag = false;
        String url = GdtAdUtil.getUrl(adRef);
        List<String> result = FileUtil.readAdData();
        if (result == null || result.size() == 0) {
            return false;
        }
        for (String s : result) {
            // A null URL never matches, because equals(null) is false, so an ad without icon or
            // image is never seen as clicked.
            if (s != null && s.equals(url)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 获取广点通广告的url，优先使用图标url，没有时使用图片url
     */
    public static String getUrl(NativeADDataRef adRef) {
        // Returns null when both URLs are null.
        String url = adRef.getIconUrl();
        if (url == null) {
            url = adRef.getImgUrl();
        }
        return url;
    }

    /**
     * 删除用户已经点击过的广点通广告
     */
    public static void removeClickData(List<NativeADDataRef> infos) {
        // Without the limit the list is left untouched.
        if (SpriteAD.isGdtLimit == false) {
            return;
        }
        boolean isSameDay = FileUtil.isTheSameDay();
        if (isSameDay == false) {
            FileUtil.deleteAdFile();
            return;
        }
        List<String> result = FileUtil.readAdData();
        if (result == null || result.size() == 0) {
            return;
        }
        // Removal goes through the iterator so the list can shrink while it is walked; infos must
        // be non-null and support remove. For example, three ads where the second's icon URL was
        // recorded today leave two.
        Iterator<NativeADDataRef> i = infos.iterator();
        while (i.hasNext()) {
            NativeADDataRef ref = i.next();
            String url = getUrl(ref);
            for (String s : result) {
                if (s != null && s.equals(url)) {
                    i.remove();
                    ADLog.d("移除广告：" + ref.getTitle());
                    // Stops at the first match, since the ad is already removed.
                    break;
                }
            }
        }
    }

    /**
     * Called only from the dialog's confirm button.
     */
    public interface AdClickListener {
        void onDownloadClick();
    }
}
