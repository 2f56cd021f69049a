/*
 * Checks runtime permissions and handles the result of a permission request made with request code
 * 100. If any permission is refused and showSettingsDialog is true, it shows a reused dialog whose
 * positive button opens this app's system settings page. Otherwise it reports through the
 * IPermissionsResult callback. One shared instance keeps the callback and the dialog between
 * calls, so a request and its result go through the same object.
 */
package com.drararel.www.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class PermissionUtil {
    /* 请求权限返回码 */
    private final int requestCode = 100;
    private static PermissionUtil instance;

    /**
     * Notified only from onRequestPermissionsResult. A denial reaches it only when
     * showSettingsDialog is false.
     */
    private IPermissionsResult callback;
    AlertDialog dialog;

    /**
     * Static, so it switches between the settings dialog and the onDenied callback for every
     * caller at once.
     */
    public static boolean showSettingsDialog = true;

    /**
     * 判断某项权限是否被拒绝
     *
     * @param permission 需要判断的权限
     * @return 如果被拒绝，则返回true
     */
    private static boolean isPermissionDenied(Context context, String permission) {
        try {
            // If the check throws, false is returned, so the permission is treated as not denied.
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否有某些权限没有被允许
     *
     * @param permissions 需要判断的权限
     * @return 如果有其中之一没有被允许，则返回true
     */
    public static boolean hasDeniedPermission(Context context, String[] permissions) {
        // Stops at the first denied permission. An empty array returns false.
        for (String permission : permissions) {
            if (isPermissionDenied(context, permission)) {
                Log.w("TAG",  "-------没有开启权限");
                return true;
            }
        }
        Log.w("TAG",  "-------权限已开启");
        return false;
    }

    private PermissionUtil() {
    }

    public static PermissionUtil getInstance() {
        if (instance == null) {
            instance = new PermissionUtil();
        }
        return instance;
    }

    /**
     * 请求码处理
     *
     * @param requestCode  请求码
     * @param permissions  权限字符串描述
     * @param grantResults 用户选择结果
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Matches the value of the requestCode field. Results for any other code are ignored.
        if (100 == requestCode) {
            boolean isDenied = false;
            // Any single denied entry marks the whole request as denied. An empty grantResults
            // array leaves isDenied false, so onGranted is called.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isDenied = true;
                }
            }
            if (isDenied) {
                //未授权
                if (showSettingsDialog)
                    showPermissionDialog(activity);
                else if (callback != null)
                    callback.onDenied();
            } else {
                //已授权
                if (callback != null)
                    callback.onGranted();
            }
        }
    }


    /**
     * 处理选择结果的回调
     */
    public interface IPermissionsResult {
        void onGranted();

        void onDenied();
    }


    /**
     * 显示提示对话框
     */
    private void showPermissionDialog(Activity activity) {
        // Read into a final local so the click listener can use it after this method returns.
        final String packageName = activity.getPackageName();
        // The dialog is built once and reused until it is cancelled or a button clears it. Its buttons keep the
        // activity it was first built with.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialog();
                            // A package: URI with ACTION_APPLICATION_DETAILS_SETTINGS opens the
                            // system details screen for this app.
                            Uri packageURI = Uri.parse("package:" + packageName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            activity.startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialog();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Back presses or outside touches cancel the dialog. Clearing the
                            // field here makes the next call build a new dialog with the current
                            // activity.
                            PermissionUtil.this.dialog = null;
                        }
                    })
                    .create();
        }
        dialog.show();
        Window window = dialog.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes();// 获取对话框当前的参数值
        // Widens the dialog to 95% of the display width: a 1080 px display gives (int) 1026.0 =
        // 1026 px.
        p.width = (int) (d.getWidth() * 0.95);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
    }

    /**
     * cancel() also runs the OnCancelListener, which clears the field as well. The explicit null
     * assignment gives the same result either way.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }
}
