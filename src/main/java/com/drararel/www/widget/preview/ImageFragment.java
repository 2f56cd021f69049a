/*
 * Full-screen preview page for a single media item passed in as a Serializable argument. initView
 * reads the screen size and the item, then picks a viewer by type. Still images are downloaded to
 * a file through GlideUtil and shown in a SubsamplingScaleImageView whose zoom limits come from
 * computeMaxScale, while GIFs load into a non-zoomable PhotoView. A shared progress bar shows
 * during loading, and a download button requests storage permissions before handing the item to
 * MediaDownloadUtil.
 */
package com.drararel.www.widget.preview;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.drararel.www.base.BaseFrg;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.DensityUtil;
import com.drararel.www.utils.DialogUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.utils.download.MediaDownloadUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class ImageFragment extends BaseFrg {
    @BindView(com.drararel.www.R.id.pv_image)
    PhotoView photoView;
    @BindView(com.drararel.www.R.id.iv_img_large)
    SubsamplingScaleImageView largeImageView;
    @BindView(com.drararel.www.R.id.pb_loading)
    ProgressBar pb_loading;
    /**
     * Screen dimensions in pixels, filled in by initView and used by computeMaxScale.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Set as a side effect of computeMaxScale and read right after it in showImage.
     */
    private boolean tallImage;
    /**
     * Null until initView reads the arguments; the download button does nothing while it is null.
     */
    private MediaItem mediaItem;//图片

    @Override
    protected Object getLayoutId() {
        return com.drararel.www.R.layout.frg_photo_preview;
    }

    /**
     * The item must be Serializable to go into the bundle, and initView reads it back under the
     * same key.
     */
    public static ImageFragment newInstance(MediaItem mediaItem) {
        ImageFragment ins = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("media", mediaItem);
        ins.setArguments(bundle);
        return ins;
    }

    @OnClick({com.drararel.www.R.id.iv_back_preview, com.drararel.www.R.id.iv_preview_download})
    public void onClickView(View v) {
        // Both buttons are debounced for 1500 ms; the download branch is checked in its own case
        // instead, through the same helper.
        if (v.getId() != com.drararel.www.R.id.iv_preview_download && ViewUtils.isFastClickWithin(1500)) {
            return;
        }
        switch (v.getId()) {
            case com.drararel.www.R.id.iv_back_preview:
                getActivity().onBackPressed();
                break;
            case com.drararel.www.R.id.iv_preview_download:
                // The download case runs the fast-click check here, having skipped the shared
                // check above, so each click calls the helper exactly once.
                if (ViewUtils.isFastClickWithin(1500)) {
                    return;
                }
                if (mediaItem == null) return;
                checkPermissionAndDownload();
                break;
        }
    }

    /**
     * 检查权限并下载
     */
    private void checkPermissionAndDownload() {
        final String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // The request emits one Boolean, which is true only when both permissions are granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(permissions)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onPermissionResult((Boolean) o);
                    }

                    public void onPermissionResult(Boolean granted)
                            throws Exception {
                        if (granted) {
                            // mediaItem was checked for null before the permission request was
                            // made.
                            MediaDownloadUtil.getInstance().download(context, mediaItem.url, mediaItem.mediaType, null);
                        } else {
                            // On denial, a dialog is shown listing the same permission array.
                            DialogUtil.showPermissionDialog(getActivity(), null, permissions);
                        }
                    }
                });
    }

    @Override
    protected void initView(View view, ViewGroup savedInstanceState, Bundle bundle) {
        if (getArguments() == null) {
            return;
        }
        // Index 0 of the returned array is used as the width and index 1 as the height.
        screenHeight = DensityUtil.getScreenSize(context)[1];
        screenWidth = DensityUtil.getScreenSize(context)[0];
        mediaItem = (MediaItem) getArguments().getSerializable("media");
        if (mediaItem == null) {
            return;
        }
        // For types other than IMAGE and GIF, both viewers keep their layout state and nothing is
        // loaded.
        switch (mediaItem.mediaType) {
            case IMAGE:
                loadLargeImage();
                break;
            case GIF:
                loadGif();
                break;
            default:
                break;
        }
    }

    // 下载图片文件后用SubsamplingScaleImageView展示
    private void loadLargeImage() {
        // Only one of the two viewers is visible at a time, and the progress bar follows the
        // download target's callbacks.
        largeImageView.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);
        GlideUtil.downloadFile(context, mediaItem.url,
                new SimpleTarget<File>() {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        pb_loading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        pb_loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        showImage(resource, transition);
                    }

                    public void showImage(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        // computeMaxScale must run first because it sets tallImage, which picks
                        // the minimum scale type on the next line: 4 for tall images, 2 otherwise.
                        float result = computeMaxScale(resource.getAbsolutePath());
                        largeImageView.setMaxScale(result);
                        largeImageView.setMinimumScaleType(tallImage ? 4 : 2);
                        largeImageView.setImage(ImageSource.uri(resource.getAbsolutePath()));
                        pb_loading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 计算最大放大倍数
     */
    public float computeMaxScale(String path) {
        // This default is returned when no branch below matches.
        float rate = 1;
        // Any exception below is swallowed and the method returns 1; one example is integer
        // division by zero if the width reads as 0.
        try {
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            // Decodes only the header to fill outWidth and outHeight, without allocating pixels.
            options2.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options2);
            int dw = options2.outWidth;
            int dh = options2.outHeight;
            // This is the height the image would have when scaled to the screen width. For a
            // 540x2000 image on a 1080x1920 screen, 2000*1080/540 = 4000, which is more than 1920,
            // so the image counts as tall.
            int vHeight = dh * screenWidth / dw;
            tallImage = vHeight > screenHeight;
            LogUtil.errorWithTag("ImageFragment", "dw = " + dw + "  dh" + dh + "  screenHeight = " + screenHeight + "  vHeight=" + vHeight);
            // All four branches assign the same screenWidth/dw, for example 2.0 for a 540-wide
            // image on a 1080 screen and 0.5 for a 2160-wide one. rate stays 1 only when dw equals
            // screenWidth, where the ratio is 1 anyway, or when dw is below screenWidth and dh
            // equals screenHeight.
            if (dw > screenWidth && dh <= screenHeight) {
                rate = 1.0f * screenWidth / dw;
            }
            if (dw <= screenWidth && dh > screenHeight) {
                rate = 1.0f * screenWidth / dw;
            }
            if (dw < screenWidth && dh < screenHeight) {
                rate = 1.0f * screenWidth / dw;
            }
            if (dw > screenWidth && dh > screenHeight) {
                rate = 1.0f * screenWidth / dw;
            }
            System.gc();
        } catch (Exception e) {
        }
        return rate;
    }

    private void loadGif() {
        largeImageView.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);
        // Zoom is turned off for GIFs, unlike the large-image path.
        photoView.setZoomable(false);
        pb_loading.setVisibility(View.VISIBLE);
        GlideUtil.loadImageWithPlaceholder(context, mediaItem.url,
                com.drararel.www.widget.R.color.color_000000, photoView, new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        pb_loading.setVisibility(View.GONE);
                        // Returning false lets Glide carry on with its normal handling, so the
                        // loaded GIF or the fallback still reaches photoView; this listener only
                        // hides the progress bar.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        pb_loading.setVisibility(View.GONE);
                        return false;
                    }
                });
    }
}
