/*
 * An ImageView whose onDraw catches any exception thrown by the platform drawing and logs a fixed
 * message, so one failed draw does not propagate out of the view's draw pass.
 */
package com.drararel.www.utils.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drararel.www.net.util.LogUtil;

@SuppressLint("AppCompatCustomView")
public class MyImageView extends ImageView {

    public static String TAG = "MyImageView";

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception ex) {
            LogUtil.info(TAG,"MyImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
        }
    }
}
