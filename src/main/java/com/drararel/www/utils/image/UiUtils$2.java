package com.drararel.www.utils.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

final
/**
 * 简单的 Target 实现（只处理 Drawable）
 */
class  UiUtils$2 extends SimpleTarget {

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
        // Assumes a BitmapDrawable; other drawable types such as animated ones throw
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        final float heightDivideWidth = height / (float) width;
        // The view is updated in a post so the change runs on the UI thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Images more than 1.5 times taller than wide, e.g. 1000x1600, are cropped to fill
                // the view; the rest fit whole.
                if (heightDivideWidth > 1.5) {
                    view.setScaleType(  ImageView.ScaleType.CENTER_CROP);
                } else {
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                view.setImageDrawable(drawable);
            }
        });
    }

    ImageView view;
}
