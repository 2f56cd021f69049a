/*
 * Static helpers for the recording screen. openCamera checks the device policy and then opens
 * through CameraHolder; showError shows a dialog that ends the screen. getOptimalPreviewSize picks
 * a preview size, getDisplayRotation and getDisplayOrientation turn the screen rotation into
 * degrees and into the preview angle, and the last two helpers prepare the window's brightness and
 * full-screen flags.
 */
package com.drararel.www.activity.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

/**
 * Camera helpers of the video recording screen.
 */
public class CameraUtil {

    /** Opens the camera unless the device policy forbids it. */
    public static Camera openCamera(Activity activity, int cameraId)
            throws CameraHardwareException, CameraDisabledException {
        // Passing null to getCameraDisabled asks whether any active admin disables the camera.
        DevicePolicyManager policyManager = (DevicePolicyManager) activity
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        // A missing policy service is treated as allowing the camera.
        if (policyManager != null && policyManager.getCameraDisabled(null)) {
            throw new CameraDisabledException();
        }
        return CameraHolder.instance().open(cameraId);
    }

    /** Shows the message in a dialog whose button closes the screen. */
    public static void showError(final Activity activity, int messageId) {
        // No dialog is shown for a screen that is already finishing.
        if (activity.isFinishing()) {
            return;
        }
        // setCancelable(false) leaves the OK button, which finishes the screen, as the only way to
        // close the dialog.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * The preview size whose aspect ratio is closest to width:height, preferring, among equal
     * ratios, the one whose height is closest to height. Null for an empty list.
     */
    public static Camera.Size getOptimalPreviewSize(Activity activity, List<Camera.Size> sizes,
            int width, int height) {
        // Null or empty input gives null, so the caller must check before using the size.
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        double targetRatio = (double) width / height;
        Camera.Size best = null;
        double bestRatioDiff = Double.MAX_VALUE;
        int bestHeightDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratioDiff = Math.abs((double) size.width / size.height - targetRatio);
            int heightDiff = Math.abs(size.height - height);
            // The first size always beats MAX_VALUE. Ratios within 0.001 count as equal, and the
            // closer height then wins; e.g. for 1280x720 the target is 1.778, so 1920x1080 and
            // 1280x720 both differ by 0 and 1280x720 wins with a height difference of 0 against
            // 360, while 640x480, with a difference of 0.444, loses.
            if (ratioDiff < bestRatioDiff - 0.001
                    || (Math.abs(ratioDiff - bestRatioDiff) <= 0.001 && heightDiff < bestHeightDiff)) {
                best = size;
                bestRatioDiff = ratioDiff;
                bestHeightDiff = heightDiff;
            }
        }
        return best;
    }

    /** The rotation of the screen in degrees: 0, 90, 180 or 270. */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            // Any other value, including ROTATION_0, maps to 0.
            default:
                return 0;
        }
    }

    /**
     * The clockwise rotation to give the preview of a camera so it shows upright on a screen
     * rotated by degrees; a front camera's preview is mirrored, so its angle is counted the other
     * way.
     */
    public static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's angle is added and then negated to undo the mirroring: sensor
            // orientation 270 with the screen at 0 gives 270, then (360 - 270) % 360 = 90.
            int result = (info.orientation + degrees) % 360;
            return (360 - result) % 360;
        }
        // Adding 360 keeps the result non-negative: sensor 90 with the screen at 270 gives (90 -
        // 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }

    /** Gives the window the brightness set for the system, so the preview is not dimmed. */
    public static void initScreenBrightness(Window window, ContentResolver resolver) {
        try {
            // The system value runs from 0 to 255 and is scaled to the 0-to-1 range of
            // screenBrightness; max with 1 keeps it above zero, so 0 gives about 0.004 and 128
            // about 0.50.
            int brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
            WindowManager.LayoutParams params = window.getAttributes();
            params.screenBrightness = Math.max(brightness, 1) / 255f;
            window.setAttributes(params);
        } catch (Settings.SettingNotFoundException e) {
            // The window keeps the default brightness.
        }
    }

    /** A full-screen window without a title; it must run before setContentView. */
    public static void setupWindow(Window window) {
        // requestFeature throws an AndroidRuntimeException once content has been added to the
        // window.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
