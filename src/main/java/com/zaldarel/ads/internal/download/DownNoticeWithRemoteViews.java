/*
 * Shows and updates one progress notification per download instance, under an id taken from the
 * creation time. The first progressNotice or contentNotice call creates the shared builder through
 * initNotification, which also registers the channel on Android O and later and fixes the title.
 * Later calls only change the progress or text, then rebuild and repost under the same id, and
 * cancel removes the notification. The RemoteViews and bitmap helpers draw the app icon and
 * progress into layout resources looked up by name.
 */
package com.zaldarel.ads.internal.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.zaldarel.ads.R;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.utils.ResUtil;

/**
 * 下载的通知, 自定义View的方式
 */
public class DownNoticeWithRemoteViews implements IDownNotice {

    /**
     * The builder and the channel registered in initNotification both use this id; they must match
     * for the notification to show on Android O and later.
     */
    static String CHANNEL_ID = "1000";

    private String downloadUrl;
    private Context mContext;
    private NotificationManagerCompat notificationManager;
    private Notification notifi;
    private NotificationCompat.Builder builder;
    /**
     * Identifies this download's notification for notify and cancel, so each instance keeps its
     * own entry.
     */
    private int notifyId;

    private AdItem adItem;

    /**
     * 软件的名字
     */
    private String title;
    /**
     * 大于0时使用 title 作为软件名，否则使用 adItem 的标题
     */
    private int type;

    public DownNoticeWithRemoteViews(Context context, AdItem adItem) {
        this.mContext = context;
        this.adItem = adItem;
        // The cast keeps the low 32 bits of the millisecond clock, so two instances created in the
        // same millisecond share one id and overwrite each other's notification.
        notifyId = (int) System.currentTimeMillis();
        notificationManager = NotificationManagerCompat.from(mContext);
    }

    public DownNoticeWithRemoteViews(Context context, String title, int type) {
        this.mContext = context;
        this.title = title;
        this.type = type;
        notifyId = (int) System.currentTimeMillis();
        notificationManager = NotificationManagerCompat.from(mContext);
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getNotifyId() {
        return notifyId;
    }

    /**
     * Fills the notification_down layout by resource name: the title, the progress as "n%" text
     * and a 0–100 progress bar, with the result view hidden. If the app icon cannot be found, the
     * icon view is left unset.
     */
    @NonNull
    private RemoteViews getRemoteViews(String title, int progress) {
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(),
                ResUtil.findIdByName(mContext, ResUtil.ResType.LAYOUT, "notification_down"));
        remoteViews.setTextViewText(ResUtil.findIdByName(mContext, ResUtil.ResType.ID,
                "notifiTvName"), title);
        remoteViews.setTextViewText(ResUtil.findIdByName(mContext, ResUtil.ResType.ID,
                "notifiTvRate"), progress + "%");
        remoteViews.setViewVisibility(ResUtil.findIdByName(mContext, ResUtil.ResType.ID,
                "notifiTvResult"), View.GONE);

        try {
            remoteViews.setImageViewBitmap(ResUtil.findIdByName(mContext, ResUtil.ResType.ID,
                            "notifiIvIcon"),
                    drawableToBitmap(mContext.getPackageManager().getApplicationIcon(
                            mContext.getPackageName())));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        remoteViews.setProgressBar(ResUtil.findIdByName(mContext,
                ResUtil.ResType.ID, "notifiPbRate"), 100, progress, false);

        return remoteViews;
    }

    /**
     * Draws the drawable at its intrinsic size, so its width and height must be positive, since
     * Bitmap.createBitmap rejects zero sizes. Opaque drawables use RGB_565; others use ARGB_8888
     * to keep alpha.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void progressNotice(String title, int result) {

        // notifi is null only before the first call, so the builder is created once and then
        // reused.
        if (notifi == null) {
            initNotification();
        }
        // result is a percentage against a maximum of 100; e.g. 45 sets the bar to 45/100 and the
        // text to "已下载:45%".
        builder.setProgress(100, result, false).setContentText("已下载:" + result + "%");
        notifi = builder.build();

        notificationManager.notify(notifyId, notifi);
    }

    @Override
    public void contentNotice(String title, String result) {
        if (notifi == null) {
            initNotification();
        }
        builder.setContentText(result);
        notifi = builder.build();
        notificationManager.notify(notifyId, notifi);
    }

    @Override
    public void cancel() {
        notificationManager.cancel(notifyId);
    }

    /**
     * Creates the builder that progressNotice and contentNotice later change. Registering the
     * channel again with the same id updates the existing channel rather than adding a second one.
     */
    private void initNotification() {
        builder = new NotificationCompat.Builder(mContext, CHANNEL_ID);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true); //开启通知灯
            channel.setLightColor(ContextCompat.getColor(mContext, R.color.ad_tools_button_color)); //通知灯颜色
            channel.setShowBadge(true); //是否在桌面图标上显示此渠道的角标
            channel.setDescription("下载应用");
            mContext.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        String title = null;
        if (type > 0) {
            title = this.title;
        } else {
            title = adItem.getTitle();
        }

        // A null title still produces a heading, "正在下载:应用".
        title = title != null ? ("正在下载:" + title) : ("正在下载:" + "应用");
        builder.setContentTitle(title)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setDefaults(0)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentText("已下载0%")
                .setProgress(100, 0, false);
        notifi = builder.build();
    }


    /**
     * A BitmapDrawable yields its own bitmap, a NinePatchDrawable is drawn at its intrinsic size,
     * and any other type or null gives null.
     */
    private Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }
}
