/*
 * Static helpers for the older screens, with no state of their own: each method reads what it
 * needs from the Context, the default preferences, UserModule or the databases passed in. Several
 * methods only delegate to BDJAppUtil, CommonUtil and DensityUtil, so their behaviour follows
 * those classes. The login checks go through PrefrenceUtil.join, so the older login preferences
 * are refreshed before they are read. List marking queries LoveDB and CollectDB once per list and
 * sets the marks in memory. The image helpers derive one file name per url for both the cache and
 * download folders, and prepare uploads by downsampling before AccountTools compresses them.
 */
package com.drararel.www.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drararel.www.bean.ListItemObject;
import com.drararel.www.bean.UserData;
import com.drararel.www.db.CollectDB;
import com.drararel.www.db.LoveDB;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.module.my.ui.LoginAct;
import com.drararel.www.utils.BDJAppUtil;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.DensityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Helpers of the older screens: toasts, network state, device ids, the local love/collect marks of
 * list items, the repost-on-collect setting, image files and the common request parameters.
 */
public class SisterUtil {

    /** Default preferences key: repost to the bound weibo accounts whenever a post is collected. */
    private static final String KEY_REPOST_WHEN_COLLECT = "repost_when_collect";
    /** Default preferences key: the one-time notice about repost-on-collect is still to be shown. */
    private static final String KEY_REPOST_NOTICE = "repost_notice_needed";
    /** Default preferences key: the remote main switch that hides the ad labels. */
    private static final String KEY_MAIN_SWITCH = "main_switch";

    /** Largest width, in pixels, of an image prepared for upload by getCompressImage. */
    private static final float UPLOAD_IMAGE_MAX_WIDTH = 720f;

    /**
     * A toast showing text, with the drawable iconRes above it; -1 for no icon. The toast is not
     * shown yet.
     */
    public static Toast getToastInstance(Context context, String text, int iconRes) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // With -1 the platform's default toast look and position are kept; any other value is
        // taken as a drawable id.
        if (iconRes != -1) {
            toast.setView(buildToastView(context, text, iconRes));
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        return toast;
    }

    /** A centred toast with the drawable iconRes above the string textRes; not shown yet. */
    public static Toast getNewToastInstance(Context context, int textRes, int iconRes) {
        // Unlike getToastInstance, this toast is built from scratch, so it always needs a custom
        // view, and iconRes is never compared with -1 here.
        Toast toast = new Toast(context);
        toast.setView(buildToastView(context, context.getString(textRes), iconRes));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    private static View buildToastView(Context context, String text, int iconRes) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 12 dp is converted for the screen's density, so the padding keeps the same physical size
        // on every screen.
        int padding = dip2px(context, 12);
        layout.setPadding(padding, padding, padding, padding);
        // 0xCC000000 is ARGB: black with alpha 0xCC, so the toast background is translucent.
        layout.setBackgroundColor(0xCC000000);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(0xFFFFFFFF);
        label.setGravity(Gravity.CENTER);
        layout.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public static boolean isNetworkAvailable(Context context) {
        return BDJAppUtil.isNetworkAvailable(context);
    }

    /** "1" when the active network is Wi-Fi, else "0". */
    public static String isWifi(Context context) {
        return BDJAppUtil.isWifiConnected(context) ? "1" : "0";
    }

    /** True on a 2G mobile network (GPRS, EDGE, CDMA, 1xRTT, iDEN), where lists skip images. */
    public static boolean is2GMobileNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network are both treated as "not 2G".
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only mobile connections reach the subtype check; Wi-Fi and every other type return false
        // however slow they are.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                // 3G, 4G and unknown subtypes all land here and count as not 2G.
                return false;
        }
    }

    public static int dip2px(Context context, int dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static String getDeviceId(Context context) {
        return CommonUtil.getDeviceId();
    }

    public static String getMacAddress(Context context) {
        return CommonUtil.getMacAddress();
    }

    /** The Android release, e.g. "9". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** True when the app has signed a user in; the login preferences then hold its id (PrefrenceUtil.join). */
    public static boolean checkLogin(SharedPreferences preferences) {
        // join overwrites "id" from UserModule before the read, so the result follows the current
        // sign-in, not whatever the preferences held before.
        return !TextUtils.isEmpty(PrefrenceUtil.join(preferences).getString("id", ""));
    }

    /**
     * Opens the login screen (the current version's LoginAct, which logs in by password, phone
     * code or a third-party account).
     */
    public static void showLoginDialog(Activity activity) {
        // Starts LoginAct as a full activity from the given activity; no dialog is involved.
        activity.startActivity(new Intent(activity, LoginAct.class));
    }

    /** The logged-in user of the current version (UserModule), or null when nobody is logged in. */
    public static UserData getLoginUser(Context context) {
        return UserModule.getInstance().getUser();
    }

    /**
     * The avatar at url when it is already loaded; null otherwise, and the loading starts so a later
     * call finds it.
     */
    public static Drawable getAvatar(Context context, String url) {
        // The callback does nothing, so a caller that gets null is never told when the image
        // arrives and has to call again.
        return new AsyncImageLoader().loadDrawable(context, url, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                // kept in the loader's memory cache for the next call
            }
        });
    }

    /** Remembers now (epoch milliseconds) under key in the default preferences. */
    public static void recordTime(Context context, String key) {
        // The value is written with apply, so it reaches disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, System.currentTimeMillis()).apply();
    }

    /**
     * Adds the parameters every list request carries (client, version, market, device, os) to
     * params and returns url with the same pairs appended as its query.
     */
    public static String addParams(String url, ArrayList<NameValuePair> params, Context context) {
        ArrayList<NameValuePair> common = new ArrayList<NameValuePair>();
        // These five pairs are fixed per request except udid and os, which come from the device
        // each call.
        common.add(new BasicNameValuePair("client", "android"));
        common.add(new BasicNameValuePair("ver", "3.4.4"));
        common.add(new BasicNameValuePair("market", "guanwang"));
        common.add(new BasicNameValuePair("udid", getDeviceId(context)));
        common.add(new BasicNameValuePair("os", getSystemVersion()));
        // The pairs are also added to the caller's params, so both the body and the url carry
        // them. Calling this twice with the same list adds them twice.
        params.addAll(common);
        StringBuilder builder = new StringBuilder(url);
        for (NameValuePair pair : common) {
            // The separator is chosen per pair: "?" while the url has no query yet, "&" after
            // that. Example: "a/list" becomes "a/list?client=android&ver=3.4.4&...", while
            // "a/list?p=1" gets "&client=android...". Values are appended as they are, without
            // encoding.
            builder.append(builder.indexOf("?") < 0 ? '?' : '&');
            builder.append(pair.getName()).append('=').append(pair.getValue());
        }
        return builder.toString();
    }

    /**
     * Marks each item of the list as the local databases know it: flag "ding" or cai_flag "cai"
     * for the user's votes, and collect for the posts the user collected.
     */
    public static void editlistLocalData(ArrayList<ListItemObject> list, LoveDB loveDb, CollectDB collectDb) {
        // A null or empty list returns before either database is queried.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Each database is read once for the whole list, and each item is then looked up in memory
        // instead of querying per item.
        HashMap<String, String> loves = loveDb.queryAllLoves();
        HashSet<String> collected = collectDb.queryCollectedIds();
        for (ListItemObject item : list) {
            // An item with no vote gets null and keeps its vote flags. Its collect mark is always
            // rewritten from the set.
            markItem(item, loves.get(item.getWid()), collected.contains(item.getWid()));
        }
    }

    /** The same marks as editlistLocalData, for one item. */
    public static void editOneLocalData(ListItemObject item, LoveDB loveDb, CollectDB collectDb) {
        if (item == null) {
            return;
        }
        markItem(item, loveDb.queryLoveType(item.getWid()), collectDb.isCollected(item.getWid()));
    }

    private static void markItem(ListItemObject item, String loveType, boolean collected) {
        // Only "ding" and "cai" set a flag; any other value leaves both flags as they were, and
        // flags already set are never cleared here.
        if ("ding".equals(loveType)) {
            item.setFlag("ding");
        } else if ("cai".equals(loveType)) {
            item.setCai_flag("cai");
        }
        // collect is always overwritten, so an item that is no longer collected in the database
        // loses its mark.
        item.setCollect(collected);
    }

    /** Whether collecting a post also reposts it to the bound weibo accounts (default on). */
    public static boolean getIsRepostNeededWhenCollect(Context context) {
        // Defaults to true, so reposting on collect is on until the setting is stored as false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_REPOST_WHEN_COLLECT, true);
    }

    /** Whether the one-time repost-on-collect notice is still to be shown (default yes). */
    public static boolean getIsRepostNoticeNeeded(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_REPOST_NOTICE, true);
    }

    public static void saveRepostNoticeSetting(Context context, boolean needed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_REPOST_NOTICE, needed).apply();
    }

    /**
     * Tells, in a popup over the middle of anchor, that the collected post was also reposted to the
     * bound weibo accounts; a tap closes it.
     */
    public static void showRepostNoticeWindow(Context context, View anchor) {
        TextView notice = new TextView(context);
        notice.setText("收藏成功，已同步转发到绑定的微博。可在设置中关闭收藏时转发。");
        notice.setTextColor(0xFFFFFFFF);
        notice.setBackgroundColor(0xCC000000);
        // The 16 dp padding and the 280 dp width below are converted for the screen's density.
        int padding = dip2px(context, 16);
        notice.setPadding(padding, padding, padding, padding);
        // The popup is created focusable and, below, outside-touchable; a tap on the text closes
        // it explicitly.
        final PopupWindow window = new PopupWindow(notice, dip2px(context, 280),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // A view not attached to a window has no token to show the popup against, so in that case
        // nothing is shown.
        if (anchor != null && anchor.getWindowToken() != null) {
            window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    /** The remote main switch; when on, the html5 ad cells hide their labels. Off by default. */
    public static boolean getMainSwitch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_MAIN_SWITCH, false);
    }

    /** The url without surrounding white space; "" for null. */
    public static String formatStr(String url) {
        return url == null ? "" : url.trim();
    }

    /**
     * The file name the older screens cache an image url under: the url without its "http://"
     * and with every "/" turned into "-".
     */
    private static String cacheNameOf(String url) {
        if (url == null || url.length() <= 7) {
            return "image";
        }
        return url.substring(7).replace("/", "-");
    }

    /** Where the image of url is cached, in the app's cache folder. */
    public static File getImageCacheFile(Context context, String url) {
        // The cache file uses the same name as getDownImageFile, so a cached image can be copied
        // to the download folder with its name unchanged.
        return new File(context.getCacheDir(), cacheNameOf(url));
    }

    /** Where a downloaded (saved) image of url is kept: the "drararel" folder of external storage. */
    public static File getDownImageFile(String url) {
        // Returns null for an empty url, so callers must check before using the file.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new File(Environment.getExternalStorageDirectory() + "/drararel", cacheNameOf(url));
    }

    /** Copies the file at from to the path to (creating its folder); false when that failed. */
    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        File folder = target.getParentFile();
        if (folder != null && !folder.exists()) {
            // The result of mkdirs is not checked. If the folder cannot be made, opening the
            // target throws IOException and the copy returns false.
            folder.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(target);
            // The file is copied in 8 KB chunks. read returns -1 only at the end of the file, and
            // each write passes only the bytes actually read.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // finally still runs after this return, so both streams are closed on success as well
            // as on failure.
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Each close is done separately with its IOException swallowed, so a failure closing
            // the input cannot stop the output from being closed.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /** Deletes the file at path, if there is one. */
    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * The image at path (a "file://" prefix is allowed) scaled down to at most 720 pixels wide and
     * compressed as JPEG to about 100 KB, for uploading; null when it cannot be read.
     */
    public static byte[] getCompressImage(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            path = path.substring(7);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions and allocates no pixels, so the sample size
        // can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (options.outWidth > UPLOAD_IMAGE_MAX_WIDTH) {
            // Example: a 2000 px wide image gives 2000 / 720 = 2.77, which is truncated to 2, so
            // it decodes about 1000 px wide. The decoded width can therefore still exceed 720 at
            // this step.
            sample = (int) (options.outWidth / UPLOAD_IMAGE_MAX_WIDTH);
        }
        options.inJustDecodeBounds = false;
        // For an unreadable file outWidth is not above 720, so the sample stays 1 and the decode
        // below returns null.
        options.inSampleSize = Math.max(sample, 1);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        return AccountTools.compressImage(bitmap);
    }
}
