// Stand-in for PictureSelector (com.luck.picture.lib): options of one gallery request, started by forResult.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * The system picker is used (ACTION_GET_CONTENT, falling back to ACTION_PICK), so only the media
 * kind and single/multiple selection take effect; the display, camera, crop, compress and video
 * length options are accepted and have no effect.
 */
public final class PictureSelectionModel {
    private static final String TAG = "PictureSelector";

    private final Activity activity;
    private final int mimeType;
    private int maxSelectNum = 1;
    private int selectionMode = PictureConfig.SINGLE;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enabled) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enabled) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enabled) {
        return this;
    }

    public PictureSelectionModel imageFormat(String suffix) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enabled) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float multiplier) {
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String path) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enabled) {
        return this;
    }

    public PictureSelectionModel compress(boolean enabled) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int ratioX, int ratioY) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hidden) {
        return this;
    }

    public PictureSelectionModel isGif(boolean enabled) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean enabled) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean shown) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean shown) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean enabled) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean enabled) {
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kilobytes) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synchronous) {
        return this;
    }

    public PictureSelectionModel cropWH(int width, int height) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel videoQuality(int quality) {
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel videoMinSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean enabled) {
        return this;
    }

    /** Starts the system picker for result; the answer comes to onActivityResult(requestCode). */
    public void forResult(int requestCode) {
        String type = mimeTypeFilter();
        // maxSelectNum only switches multiple selection on. The system picker sets no upper count,
        // so more than maxSelectNum items can come back, whereas PictureSelector stops the user at
        // the maximum. Mode SINGLE, or a maximum of 1 or less, gives one item.
        boolean multiple = selectionMode != PictureConfig.SINGLE && maxSelectNum > 1;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        if (mimeType == PictureMimeType.ofAll()) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(mimeType == PictureMimeType.ofVideo()
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, type);
            try {
                activity.startActivityForResult(pick, requestCode);
            } catch (ActivityNotFoundException notFound) {
                // If neither intent finds an app, nothing starts and onActivityResult is never
                // called for requestCode. PictureSelector always opens its own gallery activity.
                Log.w(TAG, "no gallery app to pick " + type, notFound);
            }
        }
    }

    private String mimeTypeFilter() {
        if (mimeType == PictureMimeType.ofImage()) {
            return "image/*";
        }
        if (mimeType == PictureMimeType.ofVideo()) {
            return "video/*";
        }
        return "*/*";
    }
}
