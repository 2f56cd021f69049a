/*
 * Sizes and displays images against the screen, whose width and height are read once from the
 * application context when the class loads. computeImageScale reads only an image file's bounds,
 * returns a scale, and also sets the shared static isTallImage, which ScaleImageFileTarget reads
 * right afterwards, so that call must come first. The two Glide targets put a downloaded File into
 * a SubsamplingScaleImageView or a BitmapDrawable into an ImageView. SizedImageLoad and
 * TripleSizeListener resize a Fresco SimpleDraweeView to the loaded image's aspect ratio, capped
 * at half the screen height. None of the nested classes has a constructor, so their
 * package-private fields must be assigned before use.
 */
package com.drararel.www.utils.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.utils.DensityUtil;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import java.io.File;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.ViewGroup;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class UiUtils {
    static boolean isTallImage;
    //屏幕得宽高
    private static int screenWidth = DensityUtil.getScreenSize(BdjApplication.appContext)[0];
    /**
     * screenHeight holds the screen height, which the height tests below compare against.
     */
    private static int screenHeight = DensityUtil.getScreenSize(BdjApplication.appContext)[1];
    /**
     * The integer arithmetic runs left to right, e.g. 1920 * 3 = 5760, then / 4 = 1440.
     */
    private static int maxImageHeight =   DensityUtil.getScreenSize(BdjApplication.appContext)[1] * 3/4;
    private static int videoIcon = R.drawable.video_icon;
    private static int videoIconFallback = R.drawable.video_icon;
    public static Context getContext(){
        return BdjApplication.getInstance();
    }
    public static Resources getResources(){
        return getContext().getResources();
    }

    /**
     * On a 1080x1920 screen, 2000x1000 gives 1080/2000 = 0.54, 500x800 gives 2.16 and 800x3000
     * gives 1.35. In every branch the result is screenWidth / imageWidth, except that an image
     * narrower than the screen whose height equals the screen height exactly keeps 1.0.
     */
    public static float  computeImageScale(String imageUrl) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
        // bitmap, so no pixel memory is allocated.
        BitmapFactory.decodeFile(imageUrl, options);
        float scal1;
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        // Tall means the height at full screen width exceeds screenHeight, e.g. 1080*3000/1000 =
        // 3240 > 1920.
        if(screenWidth*imageHeight/imageWidth>screenHeight){
            isTallImage = true;
        }else
            isTallImage = false;
        scal1 =((imageWidth > screenWidth) && (imageHeight <= screenHeight)) ? (screenWidth * 1.0f) / imageWidth : 1.0f;
        if((imageWidth <= screenWidth) && (imageHeight > screenHeight)) scal1 = (screenWidth * 1.0f) / imageWidth ;
        if((imageWidth < screenWidth) && (imageHeight < screenHeight))
            scal1 = (screenWidth * 1.0f) / imageWidth ;
        if((imageWidth > screenWidth) && (imageHeight > screenHeight))
            scal1 = (screenWidth * 1.0f) / imageWidth ;
        System.gc();
        return scal1;
    }

    /**
     * 自定义 Target 处理 File 资源
     */
    static final class ScaleImageFileTarget extends SimpleTarget {

        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
            // The cast assumes the request delivered a File, as a download-only load does. Any
            // other resource type throws ClassCastException.
            final File file = (File) resource;
            displayFile(file, transition);
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            super.onLoadStarted(placeholder);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
        }

        /**
         * 处理文件
         */
        public void displayFile(@NonNull File file, @Nullable Transition<? super File> transition) {
            // 计算缩放
            float scale = UiUtils.computeImageScale(file.getAbsolutePath());

            // 设置最大缩放倍数
            view.setMaxScale(scale);

            // 设置最小缩放类型：长图为 4，否则为 2
            int minimumScaleType = 2;
            // isTallImage was set by the computeImageScale call at the top of this method, so this
            // test must stay after that call.
            if (UiUtils.isTallImage) {
                minimumScaleType = 4;
            }
            view.setMinimumScaleType(minimumScaleType);
            // 2. 设置图片数据源
            view.setImage(ImageSource.uri(file.getAbsolutePath()));
        }

        /**
         * This field must be assigned before Glide delivers the file, because displayFile
         * dereferences it with no check.
         */
        SubsamplingScaleImageView view;

    }

    /**
     * 简单的 Target 实现（只处理 Drawable）
     */
    static final class ImageDrawableTarget extends SimpleTarget {

        /**
         * 【关键方法】图片加载成功后会回调这里
         */
        @Override
        public void onResourceReady(Object resource, Transition transition) {

            // 参数 resource 就是加载好的图片
            // 强制类型转换
            final Drawable drawable = (Drawable) resource;
            displayDrawable(drawable,transition);
        }
        public void displayDrawable(Drawable drawable, Transition<? super Drawable> transition) {
            // Only a BitmapDrawable is accepted here; any other Drawable subclass makes this cast
            // throw.
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // For example, 1000x2000 gives 2.0 > 1.5 and therefore center-crop, while 1000x1200
            // gives 1.2 and therefore fit-center.
            final float heightDivideWidth = height / (float) width;
            // The scale type and the drawable are set in a posted Runnable, so they reach the view
            // on its UI thread after any work already queued there.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (heightDivideWidth > 1.5) {
                        view.setScaleType(  ImageView.ScaleType.CENTER_CROP);
                    } else {
                        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    view.setImageDrawable(drawable);
                }
            });
        }

        /**
         * This field must be assigned before the resource arrives, because displayDrawable uses it
         * with no check.
         */
        ImageView view;
    }

    static final class SizedImageLoad implements Runnable {

        String url;

        SimpleDraweeView view;

        int width ;

        @Override
        public void run() {
            // params is read before the load and changed later in the listener, so the view must
            // already have layout params when run is called.
            final ViewGroup.LayoutParams params = view.getLayoutParams();
            BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>(){

                @Override
                public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(s, imageInfo, animatable);

                    if (imageInfo == null) return;
                    int imageHeight = imageInfo.getHeight();
                    int imageWidth =  imageInfo.getWidth();
                    // ✅ 根据图片比例调整高度
                    params.width = width;
                    // The product width * imageHeight is formed as an int before the float cast,
                    // e.g. width 540 with a 1000x800 image gives 432.
                    params.height = (int)((float)(width * imageHeight) /imageWidth);
                    // 超过屏幕高度一半时，改为屏幕宽度、半屏高度
                    if(params.height >DensityUtil.getScreenSize(BdjApplication.appContext)[1]/2) {
                        params.width =DensityUtil.getScreenSize(BdjApplication.appContext)[0];
                        params.height = (int)(DensityUtil.getScreenSize(BdjApplication.appContext)[1]/2f);
                    }
                    view.setLayoutParams(params);
                }

                @Override
                public void onFailure(String s, Throwable throwable) {
                    // On failure the view's layout params stay as they were.
                    super.onFailure(s, throwable);
                }
            };
            // 3. 构建 Controller
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)        // 设置监听
                    .setUri(Uri.parse(url))               // 设置图片 URL
                    .build();

            // 4. 绑定到视图
            view.setController(controller);

        }
    }

    static final class TripleSizeListener extends BaseControllerListener<ImageInfo> {

           SimpleDraweeView view;
           int width;
          ViewGroup.LayoutParams params;

        @Override
        public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
            super.onFinalImageSet(s, imageInfo, animatable);

            if (imageInfo == null) return;
            int imageHeight = imageInfo.getHeight();
            int imageWidth =  imageInfo.getWidth();
            // ✅ 根据图片比例调整高度
            params.width = width*3;
            // The height is truncated to int before the factor 3 is applied, e.g. width 200 with a
            // 1000x800 image gives 160 and then 480, with width 600.
            params.height = (int)((float)(width * imageHeight) /imageWidth)*3;
            // 超过屏幕高度一半时，改为屏幕宽度、半屏高度
            if(params.height >DensityUtil.getScreenSize(BdjApplication.appContext)[1]/2) {
                params.width =DensityUtil.getScreenSize(BdjApplication.appContext)[0];
                params.height = (int)(DensityUtil.getScreenSize(BdjApplication.appContext)[1]/2f);
            }
            view.setLayoutParams(params);
        }

        @Override
        public void onFailure(String s, Throwable throwable) {
            super.onFailure(s, throwable);
        }
    }
}
