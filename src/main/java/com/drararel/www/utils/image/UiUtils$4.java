package com.drararel.www.utils.image;

import android.graphics.drawable.Animatable;
import android.view.ViewGroup;

import com.drararel.www.BdjApplication;
import com.drararel.www.utils.DensityUtil;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

final
class  UiUtils$4 extends BaseControllerListener<ImageInfo> {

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
        // Both sides are three times the ratio-based size, e.g. width 100 with a 200x300 image
        // gives 300x450, before the half-screen cap.
        params.height = (int)((float)(width * imageHeight) /imageWidth)*3;
        // 超过屏幕高度一半时，改为屏幕宽度、半屏高度
        if(params.height >DensityUtil.getScreenSize(BdjApplication.appContext)[1]/2) {
            params.width =(int)(DensityUtil.getScreenSize(BdjApplication.appContext)[0]);
            params.height = (int)(DensityUtil.getScreenSize(BdjApplication.appContext)[1]/2f);
        }
        view.setLayoutParams(params);
    }

    @Override
    public void onFailure(String s, Throwable throwable) {
        super.onFailure(s, throwable);
    }
};
