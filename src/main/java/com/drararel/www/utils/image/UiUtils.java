package com.drararel.www.utils.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.utils.DensityUtil;

/**
 * Shared scale state for the image viewers; isTallImage is a static, so it is only valid right
 * after computeImageScale runs on the same thread.
 */
public class UiUtils {
    static boolean isTallImage;
    //屏幕得宽高
    private static int screenWidth = DensityUtil.getScreenSize(BdjApplication.appContext)[0];
    /**
     * screenHeight holds the screen height, which the height tests below compare against.
     */
    private static int screenHeight = DensityUtil.getScreenSize(BdjApplication.appContext)[1];
    /**
     * Three quarters of the screen height, e.g. 1920 gives 1440.
     */
    private static int maxImageHeight =   DensityUtil.getScreenSize(BdjApplication.appContext)[1] * 3/4;
    private static int videoIcon = R.drawable.video_icon;
    private static int videoIconFallback = R.drawable.video_icon;
    public static Context getContext(){
        return BdjApplication.getInstance();
    }
    public static Resources getResources2(){
        return getContext().getResources();
    }

    public static float  computeImageScale(String imageUrl) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size, without decoding pixels. If the file can't be read, outWidth stays
        // 0 and the integer division below throws ArithmeticException.
        options.inJustDecodeBounds = true;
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
        // Every branch below also yields screenWidth/imageWidth, so the result is 1.0 only when
        // the width equals the screen width or one side equals its screen limit exactly; e.g. 540
        // wide on 1080 gives 2.0.
        scal1 =((imageWidth > screenWidth) && (imageHeight <= screenHeight)) ? (screenWidth * 1.0f) / imageWidth : 1.0f;
        if((imageWidth <= screenWidth) && (imageHeight > screenHeight)) scal1 = (screenWidth * 1.0f) / imageWidth ;
        if((imageWidth < screenWidth) && (imageHeight < screenHeight))
            scal1 = (screenWidth * 1.0f) / imageWidth ;
        if((imageWidth > screenWidth) && (imageHeight > screenHeight))
            scal1 = (screenWidth * 1.0f) / imageWidth ;
        System.gc();
        return scal1;
    }

}
