package com.drararel.www.utils.image;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.ViewGroup;

import com.drararel.www.BdjApplication;
import com.drararel.www.utils.DensityUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

final
class  UiUtils$3 implements Runnable {

    String url;

    SimpleDraweeView view;

    int width ;

    @Override
    public void run() {
        // The same LayoutParams object is changed in place and set back once the size is known.
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>(){

            @Override
            public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(s, imageInfo, animatable);

                // With no image info the view keeps its current size.
                if (imageInfo == null) return;
                int imageHeight = imageInfo.getHeight();
                int imageWidth =  imageInfo.getWidth();
                // ✅ 根据图片比例调整高度
                params.width = width;
                // Height keeps the image aspect ratio at the given width, e.g. width 500 with a
                // 800x1200 image gives 750. A zero image width gives infinity, which the int cast
                // turns into Integer.MAX_VALUE.
                params.height = (int)((float)(width * imageHeight) /imageWidth);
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
        // 3. 构建 Controller
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)        // 设置监听
                .setUri(Uri.parse(url))               // 设置图片 URL
                .build();

        // 4. 绑定到视图
        view.setController(controller);

    }
}
