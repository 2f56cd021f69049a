package com.drararel.www.utils.image;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

final
/**
 * 自定义 Target 处理 File 资源
 */
class  UiUtils$1 extends SimpleTarget {

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        // The resource is assumed to be a File; any other type throws ClassCastException.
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
        // isTallImage was just set by computeImageScale on this thread, so this call must stay
        // after that one.
        if (UiUtils.isTallImage) {
            minimumScaleType = 4;
        }
        view.setMinimumScaleType(minimumScaleType);
        // 2. 设置图片数据源
        view.setImage(ImageSource.uri(file.getAbsolutePath()));
    }

    /**
     * Must be set before the load finishes; if it is null, displayFile throws a
     * NullPointerException.
     */
    SubsamplingScaleImageView view;

}
