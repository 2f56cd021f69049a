/*
 * Shows short, long, resource-string and custom-layout toasts from the application context. The
 * first three share one static Toast, so a new message replaces the visible text instead of
 * stacking. showCustom builds a new toast on each call.
 */
package com.drararel.www.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drararel.www.BdjApplication;

public class ToastUtil {
    /**
     * Its duration is fixed when it is first created, so showLong after showShort reuses the short
     * duration and only swaps the text.
     */
    private static Toast toast;

    public static void showShort(String tip) {
        try {
            // Null or empty text is ignored and leaves any current toast untouched.
            if (TextUtils.isEmpty(tip)) {
                return;
            }
            if (toast == null) {
                toast = Toast.makeText(BdjApplication.appContext, tip, Toast.LENGTH_SHORT);
            } else {
                toast.setText(tip);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLong(String tip) {
        try {
            if (TextUtils.isEmpty(tip)) {
                return;
            }
            if (toast == null) {
                toast = Toast.makeText(BdjApplication.appContext, tip, Toast.LENGTH_LONG);
            } else {
                toast.setText(tip);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showShortResId(int res_id) {
        try {
            // Unlike the string variants, this does not skip an empty resource string; it shows an
            // empty toast.
            String tip = BdjApplication.appContext.getString(res_id);
            if (toast == null) {
                toast = Toast.makeText(BdjApplication.appContext, BdjApplication.appContext.getString(res_id), Toast.LENGTH_SHORT);
            } else {
                toast.setText(TextUtils.isEmpty(tip) ? "" : tip);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCustom(String tip, int duration) {
        try {
            if (TextUtils.isEmpty(tip)) {
                return;
            }
            View toastView = View.inflate(BdjApplication.appContext, R.layout.layout_custom_toast, null);
            TextView tv_msg = (TextView) toastView.findViewById(R.id.tv_msg);
            tv_msg.setText(tip);
            Toast toast_custom = new Toast(BdjApplication.appContext);
            // Centered with a 12 by 20 pixel offset; a duration of 0 maps to LENGTH_SHORT.
            toast_custom.setGravity(Gravity.CENTER, 12, 20);
            toast_custom.setDuration(duration == 0 ? Toast.LENGTH_SHORT : duration);
            toast_custom.setView(toastView);
            toast_custom.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
