/*
 * Gathers app-wide helpers that screens and the request code call: login state backed by the
 * shared preferences client, follow flows, page-opening intents, web cookie sync, and device and
 * app identifiers. The follow methods all funnel into changeFollow, which checks login, sends the
 * request through PostDetailModel and, on the main handler, posts UpdatePersonAttentEvent before a
 * FollowResult restyles the given views. getIdfv, getScreenId and getDefaultUdid all build on
 * getDeviceId, which falls back to getUdid, a value created once and stored. Several helpers read
 * BdjApplication.appContext directly instead of taking a context.
 */
package com.drararel.www.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.bean.Personal;
import com.drararel.www.bean.UserData;
import com.drararel.www.common.BDJWebViewAct;
import com.drararel.www.common.DataCall;
import com.drararel.www.eventbus.UpdatePersonAttentEvent;
import com.drararel.www.eventbus.UpdateUserHeadFollowEvent;
import com.drararel.www.module.homepage.model.postdetail.PostDetailModel;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.module.my.ui.LoginAct;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import org.greenrobot.eventbus.EventBus;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Cookie;

/**
 * App-wide helpers: the shared preferences, the login state, following users, device and app
 * identifiers sent with requests, and opening pages.
 *
 * <p>The login state lives in the preferences (the id saved by saveUserId), not in UserModule,
 * because UserModule reads it while it is being created.
 */
public class CommonUtil {
    /**
     * Preference key of the logged-in id. isLoggedIn, getLoginUserId, saveUserId and handleLogout
     * all use it, so renaming it logs every user out.
     */
    private static final String KEY_LOGIN_USER_ID = "login_user_id";
    /**
     * Preference key under which getUdid keeps the installation id.
     */
    private static final String KEY_UDID = "udid";
    /**
     * Fallback for getAppVersion when the package version cannot be read. The same version text
     * appears in SQUARE_URL, which is not built from this constant.
     */
    private static final String APP_VERSION = "8.2.9";
    /** ANDROID_ID that a batch of old devices share, so it identifies nothing. */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";
    /**
     * Fixed address returned by getSquareUrl; it is not built from getAppVersion.
     */
    private static final String SQUARE_URL = "http://d.api.jokefeed.example/v2/square/jokefeed-android-8.2.9.json";

    /**
     * The app's "bdj.sp" preferences. spSynClient and spClient are the same client under the
     * names other files use. Needs BdjApplication.appContext set before CommonUtil is first used.
     */
    public static final SPSynClient preferences = new SPSynClient();
    /**
     * Aliases of the same object, so a write through one name is seen through the others.
     */
    public static final SPSynClient spSynClient = preferences;
    public static final SPSynClient spClient = preferences;

    // ---------------------------------------------------------------- login

    /**
     * Whether a user id was saved at login and not cleared by handleLogout.
     */
    public static boolean isLoggedIn() {
        // Missing and empty both count as logged out, since getLoginUserId defaults to "".
        return !TextUtils.isEmpty(getLoginUserId());
    }

    /**
     * True when logged in. Otherwise opens the login screen (LoginAct) and returns false, so
     * the caller can stop the action that needed a user.
     */
    public static boolean checkLogin(Context context) {
        if (isLoggedIn()) {
            return true;
        }
        if (context != null) {
            Intent intent = new Intent(context, LoginAct.class);
            // A non-activity context has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return false;
    }

    /**
     * The id saved at the last login; "" when logged out.
     */
    public static String getLoginUserId() {
        return preferences.getString(KEY_LOGIN_USER_ID, "");
    }

    public static void saveUserId(String userId) {
        // Null is stored as "", which isLoggedIn reads as logged out.
        preferences.putString(KEY_LOGIN_USER_ID, userId == null ? "" : userId);
    }

    /**
     * Local part of a logout, after UserModule.logout: forgets the saved user id, gives UserModule
     * back the placeholder user (empty id) that it keeps while signed out, and removes the login
     * cookies from the web views.
     */
    public static void handleLogout(Context context) {
        // Removing the key makes getLoginUserId fall back to "", which reads the same as a stored
        // empty id.
        preferences.remove(KEY_LOGIN_USER_ID);
        UserData placeholder = new UserData();
        placeholder.id = "";
        UserModule.getInstance().setUser(placeholder);
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // removeAllCookies and flush exist from API 21 on; earlier versions use the older
            // removeAllCookie.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeAllCookies(null);
                cookieManager.flush();
            } else {
                cookieManager.removeAllCookie();
            }
        } catch (RuntimeException e) {
            // no WebView provider on this device; there are no web cookies to remove
        }
    }

    public static boolean isVipUser() {
        // Login is checked first, so a logged-out state is never VIP, whatever UserModule reports.
        return isLoggedIn() && UserModule.getInstance().isVip();
    }

    /**
     * VIP members see no ads.
     */
    public static boolean isAdDisabled() {
        return isVipUser();
    }

    /**
     * Asking for a rating makes sense only when an app store can open this app's page.
     */
    public static boolean isScoreEnabled() {
        // Reads appContext, so before the application sets it the answer is false.
        Context context = BdjApplication.appContext;
        if (context == null) {
            return false;
        }
        // resolveActivity returns null when no installed app handles the market: scheme, which
        // makes this false.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        return market.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Whether an action that changes server data may go ahead: needs a network (otherwise a
     * toast says so) and a login (otherwise the login screen opens).
     */
    public static boolean checkCanOperate(Context context) {
        // The network is checked first, so with no connection the user sees only the toast and no
        // login screen.
        if (!BDJAppUtil.isNetworkConnected(context)) {
            ToastUtil.showShort("当前网络不可用");
            return false;
        }
        return checkLogin(context);
    }

    // ---------------------------------------------------------------- follow

    /**
     * Follows the user and, on success, turns followView into its "followed" state: text
     * has_follow, grey text, selected, and the R.id.has_follow tag set to true.
     */
    public static void followUser(final Context context, final String userId, final TextView followView) {
        // Passes true as the wanted state. The callback receives it back only after the request
        // succeeded, so the view changes only on a confirmed follow.
        changeFollow(context, userId, true, new FollowResult() {
            @Override
            public void onChanged(boolean following) {
                showListFollowState(context, followView, following);
            }
        });
    }

    /**
     * Unfollows the user and, on success, turns followView back into the "follow" button.
     */
    public static void unfollowUser(final Context context, final String userId, final TextView followView) {
        changeFollow(context, userId, false, new FollowResult() {
            @Override
            public void onChanged(boolean following) {
                showListFollowState(context, followView, following);
            }
        });
    }

    /**
     * Follows the person of a profile page. On success personal.relationship becomes 2, the
     * given head views (any may be null) show the followed state and an
     * UpdateUserHeadFollowEvent(true) is posted for the page's title bar.
     */
    public static void followUser(Context context, Personal personal, View followLayout, ImageView followIcon,
                                  TextView followText) {
        changePersonalFollow(context, personal, true, followLayout, followIcon, followText);
    }

    /**
     * Unfollows the person of a profile page; on success relationship becomes 0 and the views and
     * event say "not followed".
     */
    public static void unfollowUser(Context context, Personal personal, View followLayout, ImageView followIcon,
                                    TextView followText) {
        changePersonalFollow(context, personal, false, followLayout, followIcon, followText);
    }

    private static void changePersonalFollow(final Context context, final Personal personal, boolean follow,
                                             final View followLayout, final ImageView followIcon,
                                             final TextView followText) {
        // A null personal does nothing; personal.id is the user sent to the server.
        if (personal == null) {
            return;
        }
        changeFollow(context, personal.id, follow, new FollowResult() {
            @Override
            public void onChanged(boolean following) {
                // Only 2 and 0 are ever written, whatever relationship held before.
                personal.relationship = following ? 2 : 0;
                showHeadFollowState(context, following, followLayout, followIcon, followText);
                EventBus.getDefault().post(new UpdateUserHeadFollowEvent(following));
            }
        });
    }

    /**
     * Sends the follow or unfollow request (login required) and reports a success on the main
     * thread, after posting UpdatePersonAttentEvent. Failures are shown as a toast.
     */
    private static void changeFollow(Context context, final String userId, final boolean follow,
                                     final FollowResult result) {
        // An empty id ends silently. A logged-out user is sent to the login screen by checkLogin,
        // and no request goes out.
        if (TextUtils.isEmpty(userId) || !checkLogin(context)) {
            return;
        }
        DataCall<Boolean> callback = new DataCall<Boolean>() {
            @Override
            public void onSuccess(final Boolean saved) {
                // The callback can arrive on another thread, so toasts, events and view changes
                // are all moved to the main thread here.
                BdjApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // PostDetailModel reports transport errors as onSuccess(false).
                        if (saved == null || !saved) {
                            ToastUtil.showShort(follow ? "关注失败" : "取消关注失败");
                            return;
                        }
                        // Subscribers that run on the posting thread see the change before the
                        // caller's own views are restyled by onChanged.
                        EventBus.getDefault().post(new UpdatePersonAttentEvent(userId, follow));
                        result.onChanged(follow);
                    }
                });
            }

            @Override
            public void onFailure(int code, final String content) {
                BdjApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A server message, when present, is shown as is; otherwise the same
                        // fallback text as a false result.
                        ToastUtil.showShort(TextUtils.isEmpty(content) ? (follow ? "关注失败" : "取消关注失败") : content);
                    }
                });
            }
        };
        // A new model for each request; nothing is kept between calls.
        PostDetailModel model = new PostDetailModel();
        if (follow) {
            model.followUser(userId, callback);
        } else {
            model.unfollowUser(userId, callback);
        }
    }

    private static void showListFollowState(Context context, TextView followView, boolean following) {
        if (followView == null) {
            return;
        }
        followView.setSelected(following);
        followView.setText(context.getString(following ? R.string.has_follow : R.string.attention));
        followView.setTextColor(context.getResources().getColor(following ? R.color.color_929292 : R.color.color_ff2d55));
        // Stores the state as a Boolean tag under R.id.has_follow, where it can be read back from
        // the view.
        followView.setTag(R.id.has_follow, following);
    }

    private static void showHeadFollowState(Context context, boolean following, View followLayout,
                                            ImageView followIcon, TextView followText) {
        // A grey shape when followed, a red one when not; the layout and, below, the text share
        // it.
        int background = following ? R.drawable.shape_per_head_attention_f2f2f2 : R.drawable.shape_rectangle_red_normal;
        if (followLayout != null) {
            followLayout.setBackgroundResource(background);
        }
        if (followIcon != null) {
            // The icon shows only in the not-followed state.
            followIcon.setVisibility(following ? View.GONE : View.VISIBLE);
        }
        if (followText != null) {
            followText.setText(context.getString(following ? R.string.has_follow : R.string.attention));
            // Without the head layout the text is a title-bar button, which the event restyles.
            if (followLayout != null) {
                followText.setTextColor(context.getResources().getColor(following ? R.color.color_929292 : R.color.white));
                followText.setBackgroundResource(background);
            }
        }
    }

    /**
     * Called only after a successful request, on the main thread, with the new state.
     */
    private interface FollowResult {
        void onChanged(boolean following);
    }

    // ---------------------------------------------------------------- urls

    /**
     * The fans of userId, one page after the follow id lastId ("0" for the first page).
     */
    public static String getFansListUrl(String userId, String lastId) {
        // Replaces the placeholder words user_id and follow_id in the template. For example,
        // ("12", "0") puts 12 and 0 in their places, and a null id becomes the text "null" rather
        // than failing. replace hits every occurrence, so those words must not appear elsewhere in
        // the template.
        return Ports.fansListUrl.replace("user_id", String.valueOf(userId)).replace("follow_id", String.valueOf(lastId));
    }

    /**
     * The users userId follows, one page after the follow id lastId ("0" for the first page).
     */
    public static String getFollowListUrl(String userId, String lastId) {
        // Same substitution as getFansListUrl, applied to the follow-list template.
        return Ports.followListUrl.replace("user_id", String.valueOf(userId)).replace("follow_id", String.valueOf(lastId));
    }

    /**
     * The entries of the square grid on the "my" page.
     */
    public static String getSquareUrl() {
        return SQUARE_URL;
    }

    // ---------------------------------------------------------------- pages and views

    /**
     * Opens url in the in-app web page; from an activity the result comes back under
     * requestCode.
     */
    public static void openWebPage(Context context, String url, int requestCode) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BDJWebViewAct.class);
        intent.putExtra("url", url);
        // Only an activity can receive a result. Other contexts start the page as a new task, and
        // requestCode is unused.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Opens a web address in the in-app web page; any other scheme goes to the app that handles
     * it, if there is one.
     */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        // The scheme comparison ignores case, so an upper-case HTTPS scheme still opens in-app. A
        // URL with no scheme gets an empty scheme and takes the external branch.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.US);
        Intent intent;
        if (scheme.equals("http") || scheme.equals("https")) {
            intent = new Intent(context, BDJWebViewAct.class);
            intent.putExtra("url", url);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
            // With no app to handle the address, it returns quietly instead of letting
            // startActivity throw ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return;
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the gallery for one image; the choice comes back to onActivityResult with request
     * code 188 (PictureConfig.CHOOSE_REQUEST).
     */
    public static void openImagePicker(Activity activity) {
        if (activity == null) {
            return;
        }
        // Single selection with the camera offered, and no cropping or compression, so the chosen
        // image comes back unchanged.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .enableCrop(false)
                .compress(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int dp2px(Context context, int dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static boolean isNetworkConnected(Context context) {
        return BDJAppUtil.isNetworkConnected(context);
    }

    /**
     * Hands the logged-in user's cookies to the web views for the given domain (e.g.
     * ".webapp.example"), so pages there see the same session as the app.
     */
    public static void applyDomainSettings(Context context, String domain, WebView webView) {
        // Guests get no cookies, and nothing is written for an empty domain.
        if (TextUtils.isEmpty(domain) || !isLoggedIn()) {
            return;
        }
        List<Cookie> cookies = UserModule.getInstance().getCookies();
        if (cookies == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Before API 21, CookieSyncManager has to exist before CookieManager is used; its
                // sync below persists the cookies.
                CookieSyncManager.createInstance(context);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && webView != null) {
                // Also turns on third-party cookies in this webView, which are off by default from
                // API 21.
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
            for (Cookie cookie : cookies) {
                // Each cookie is set as name=value with the given domain and path /, so every path
                // on the domain sees it. Other attributes, such as expiry, are not copied.
                cookieManager.setCookie(domain, cookie.name() + "=" + cookie.value() + "; domain=" + domain + "; path=/");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        } catch (RuntimeException e) {
            // no WebView provider on this device
        }
    }

    // ---------------------------------------------------------------- app and device

    /**
     * The value of an application meta-data entry of the manifest; "" when there is none.
     */
    public static String getMetaData(Context context, String key) {
        // An empty key or null context returns "" without asking the package manager.
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Non-string values come back through toString, e.g. the number 5 as "5".
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * The app's label, e.g. as shown under its launcher icon.
     */
    public static String getDisplayName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo appInfo = context.getApplicationInfo();
        // loadLabel falls back to the package name when the app sets no label.
        return appInfo == null ? "" : String.valueOf(appInfo.loadLabel(context.getPackageManager()));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks for no extra data; all that matters is whether the lookup throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether one of the app's tasks has an activity of the given class at its bottom or top.
     */
    @SuppressWarnings("deprecation")
    public static boolean isActivityExist(Context context, Class<?> activityClass) {
        if (context == null || activityClass == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        String className = activityClass.getName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, getAppTasks lists only this app's own tasks. Each task is first matched
            // by the component of its base intent.
            for (ActivityManager.AppTask task : manager.getAppTasks()) {
                ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                if (info.baseIntent != null && matches(info.baseIntent.getComponent(), className)) {
                    return true;
                }
                // RecentTaskInfo has baseActivity and topActivity only from API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && (matches(info.baseActivity, className) || matches(info.topActivity, className))) {
                    return true;
                }
            }
            return false;
        }
        // Older versions scan at most 20 running tasks, most recent first.
        for (ActivityManager.RunningTaskInfo info : manager.getRunningTasks(20)) {
            if (matches(info.baseActivity, className) || matches(info.topActivity, className)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(ComponentName component, String className) {
        return component != null && className.equals(component.getClassName());
    }

    /**
     * A WeChat request transaction: the type followed by the current time in milliseconds, e.g.
     * "video1553750000000".
     */
    public static String buildTransaction(String type) {
        // A null type gives only the digits. Two calls in the same millisecond return the same
        // value.
        return (type == null ? "" : type) + System.currentTimeMillis();
    }

    /**
     * A random id made on first use and kept in the preferences, so it lasts as long as the
     * installation.
     */
    public static synchronized String getUdid() {
        // Synchronized, so two first calls cannot each create and store a different id.
        String udid = preferences.getString(KEY_UDID, "");
        if (TextUtils.isEmpty(udid)) {
            // Dropping the hyphens leaves 32 hex characters.
            udid = UUID.randomUUID().toString().replace("-", "");
            preferences.putString(KEY_UDID, udid);
        }
        return udid;
    }

    /**
     * The MD5 of the device id, for reports that need an id of fixed form.
     */
    public static String getDefaultUdid() {
        // A device without a usable ANDROID_ID has its udid hashed instead.
        return Md5.md5(getDeviceId());
    }

    /**
     * The device's ANDROID_ID; the installation's udid when the device has no usable one.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        Context context = BdjApplication.appContext;
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null appContext also takes this branch, because androidId is then null.
        if (TextUtils.isEmpty(androidId) || SHARED_ANDROID_ID.equals(androidId)) {
            return getUdid();
        }
        return androidId;
    }

    /**
     * The Wi-Fi interface's hardware address as "aa:bb:cc:dd:ee:ff"; "" when it cannot be read.
     */
    public static String getMacAddress() {
        // Listing interfaces can throw SocketException or give a null list; the catch turns both
        // into "".
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 counts. The first one found decides the result,
                // even when its address is empty.
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null || address.length == 0) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte part : address) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // part & 0xff widens the byte to 0..255, so -85 becomes 171 and prints as ab,
                    // and %02x pads 10 to 0a.
                    builder.append(String.format(Locale.US, "%02x", part & 0xff));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            // no readable interfaces
        }
        return "";
    }

    /**
     * E.g. "Android 9".
     */
    public static String getOsName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * E.g. "drararel/8.2.9 (Pixel 3) android/9".
     */
    public static String getUserAgent() {
        return "drararel/" + getAppVersion() + " (" + Build.MODEL + ") android/" + Build.VERSION.RELEASE;
    }

    /**
     * Who is visiting: the logged-in user's id, "" for a guest.
     */
    public static String getVisiting() {
        return getLoginUserId();
    }

    public static String getClient() {
        return "android";
    }

    public static String getChannel() {
        return BDJAppUtil.getChannel(BdjApplication.appContext);
    }

    /**
     * The installed version name, e.g. "8.2.9".
     */
    public static String getAppVersion() {
        // A null appContext goes straight to APP_VERSION.
        Context context = BdjApplication.appContext;
        if (context != null) {
            try {
                // Uses the installed package's versionName, so a build with another version
                // reports that version instead of APP_VERSION.
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (!TextUtils.isEmpty(info.versionName)) {
                    return info.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // fall back to the built-in version
            }
        }
        return APP_VERSION;
    }

    /**
     * The id the news feed knows this device by: the device id. Works with a null context.
     */
    public static String getScreenId(Context context) {
        return getDeviceId();
    }

    /**
     * The mobile operator code (SystemUtil.getOperatorCode), e.g. "46000"; "" when it cannot be
     * read. Works with a null context.
     */
    public static String getCategoryId(Context context) {
        // A null context falls back to the application context before SystemUtil is asked; a null
        // answer becomes "".
        String operator = SystemUtil.getOperatorCode(context != null ? context : BdjApplication.appContext);
        return operator == null ? "" : operator;
    }

    /**
     * 1 when the system shows the night (dark) theme, else 0. Works with a null context.
     */
    public static int getNightMode(Context context) {
        Context source = context != null ? context : BdjApplication.appContext;
        if (source == null) {
            return 0;
        }
        // Keeps only the night bits of uiMode, so UI_MODE_NIGHT_YES gives 1 and NIGHT_NO or
        // NIGHT_UNDEFINED give 0.
        int nightMask = source.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMask == Configuration.UI_MODE_NIGHT_YES ? 1 : 0;
    }

    /**
     * The Android release, e.g. "9".
     */
    public static String getPhoneVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The industrial design name of the device, e.g. "blueline".
     */
    public static String getDeviceName() {
        return Build.DEVICE;
    }

    /**
     * The end-user model name, e.g. "Pixel 3".
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * The BSSID of the Wi-Fi access point in use; "" when not on Wi-Fi or not allowed to read it.
     */
    public static String getIdController() {
        WifiInfo info = getWifiInfo();
        String bssid = info == null ? null : info.getBSSID();
        // A null BSSID, as when Wi-Fi is not connected, becomes "".
        return bssid == null ? "" : bssid;
    }

    /**
     * The signal strength of the Wi-Fi connection in dBm, e.g. "-55"; "" when not on Wi-Fi.
     */
    public static String getAdMate() {
        WifiInfo info = getWifiInfo();
        // A null BSSID is treated as no Wi-Fi connection, so no RSSI is reported.
        return info == null || info.getBSSID() == null ? "" : String.valueOf(info.getRssi());
    }

    /**
     * The identifier this app has on this device (its ANDROID_ID, or the udid without one).
     */
    public static String getIdfv() {
        return getDeviceId();
    }

    /**
     * The text with each occurrence of highlight drawn in the given colour.
     */
    public static CharSequence getHighlightText(int color, String text, String highlight) {
        // text must not be null; an empty or null highlight returns the text with no colour.
        SpannableString spannable = new SpannableString(text);
        if (!TextUtils.isEmpty(highlight)) {
            // The search resumes after each match, so matches never overlap; for example, "aa" in
            // "aaa" is coloured once, at index 0.
            for (int start = text.indexOf(highlight); start >= 0; start = text.indexOf(highlight, start + highlight.length())) {
                // Each match needs its own span object, because setting one span again moves it
                // instead of adding a second range.
                spannable.setSpan(new ForegroundColorSpan(color), start, start + highlight.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    private static WifiInfo getWifiInfo() {
        Context context = BdjApplication.appContext;
        if (context == null) {
            return null;
        }
        try {
            // Looked up on the application context. A RuntimeException from the service call gives
            // null, as does a missing service.
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager == null ? null : manager.getConnectionInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
