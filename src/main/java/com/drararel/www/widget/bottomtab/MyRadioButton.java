package com.drararel.www.widget.bottomtab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.drararel.www.utils.DensityUtil;
import com.drararel.www.widget.R;

public class MyRadioButton extends AppCompatRadioButton {

    private Context context;
    //指示器的图片
    private Bitmap noNumBitmap;
    private Bitmap singleDigitBitmap;
    private Bitmap doubleDigitBitmap;
    private Bitmap moreBitmap;
    //指示器图片的id
    private int noNumResId;
    //指示器的文字内容的Paint

    private Paint paint;
    private boolean redTagVisible = false;
    private int redTagCount;

    public MyRadioButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 初始化图片、画笔
     */
    private void init() {
        // Any failure here leaves bitmaps or paint null; onDraw's null checks then skip the badge
        // instead of crashing.
        try {
            noNumResId = R.drawable.red_point_no_num_ff6666;
            paint = new Paint();
            noNumBitmap = BitmapFactory.decodeResource(getResources(), noNumResId);
            singleDigitBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.red_point_single_digit_ff6666);
            doubleDigitBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.red_point_double_digit_ff6666);
            moreBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.red_point_more_ff6666);
            //开启文字抗锯齿功能
            paint.setAntiAlias(true);
            paint.setColor(getResources().getColor(R.color.white));
            // Text size goes through pxToDp, so the 12 is converted rather than used as raw
            // pixels.
            paint.setTextSize(DensityUtil.pxToDp(getContext(), 12));
        } catch (Throwable t) {
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The plain dot takes precedence: while redTagVisible is true the count badge is never
        // drawn, whatever redTagCount holds.
        if (redTagVisible && noNumBitmap != null && !noNumBitmap.isRecycled()) {
            //将画板状态进行保存，此处为第一次保存
            canvas.save();
            //得到指示器图片的宽、高
            int bitmapWidth = noNumBitmap.getWidth();
            int bitmapHeight = noNumBitmap.getHeight();
            //计算指示器在画板上显示的位置
            final float initX = this.getWidth() * 3 / 4 - DensityUtil.pxToDp(this.getContext(), 5) - bitmapWidth;
            final float initY = bitmapHeight - DensityUtil.pxToDp(context, 7);
            //将指示器显示在指定位置上
            canvas.drawBitmap(noNumBitmap, initX, initY, paint);
            //将画板状态回复到第一次保存时的状态
            canvas.restore();
        } else if (redTagCount > 0 && doubleDigitBitmap != null && !doubleDigitBitmap.isRecycled()) {
            //将画板状态进行保存，此处为第一次保存
            final int paddingTop = DensityUtil.pxToDp(this.getContext(), 0);
            canvas.save();
            int bitmapWidth;
            int bitmapHeight;
            int degree = redTagCount;
            // Counts above 99 draw the wide "more" bitmap with fixed text "99+", so the badge
            // never grows past three characters.
            if (degree > 99) {
                bitmapWidth = moreBitmap.getWidth();
                bitmapHeight = moreBitmap.getHeight();
                // The badge is centered on the point 5 units left of the three-quarter mark,
                // unlike the dot, which sits wholly left of it.
                float initX = this.getWidth() * 3 / 4 - DensityUtil.pxToDp(this.getContext(), 5) - bitmapWidth / 2;
                float initY = paddingTop;
                //将指示器显示在指定位置上
                canvas.drawBitmap(moreBitmap, initX, initY, paint);
                //显示指示器的文本内容（直接将所要显示的文本内容显示在画板上）
                float textWidth = paint.measureText(degree + "");
                float textPosX = this.getWidth() * 3 / 4 - DensityUtil.pxToDp(this.getContext(), 5) - bitmapWidth / 2 + (bitmapWidth - textWidth) / 2.0f - 1.0f;
                drawRedTagText(canvas, "99+", textPosX, initY + bitmapHeight - paint.getTextSize() + 10);
            } else {
                bitmapWidth = singleDigitBitmap.getWidth();
                bitmapHeight = singleDigitBitmap.getHeight();
                // Counts 1 to 9 use the single-digit bitmap; 10 to 99 switch to the double-digit
                // one and overwrite the measured size used for the text.
                if (degree < 10) {
                    float initX = this.getWidth() * 3 / 4 - DensityUtil.pxToDp(this.getContext(), 5) - bitmapWidth / 2;
                    float initY = paddingTop;
                    //将指示器显示在指定位置上
                    canvas.drawBitmap(singleDigitBitmap, initX, initY, paint);
                } else {
                    bitmapWidth = doubleDigitBitmap.getWidth();
                    bitmapHeight = doubleDigitBitmap.getHeight();
                    //计算指示器在画板上显示的位置
                    float initX = this.getWidth() * 3 / 4 - DensityUtil.pxToDp(this.getContext(), 5) - bitmapWidth / 2;
                    float initY = paddingTop;
                    //将指示器显示在指定位置上
                    canvas.drawBitmap(doubleDigitBitmap, initX, initY, paint);

                }
                //显示指示器的文本内容（直接将所要显示的文本内容显示在画板上）
                float textWidth = paint.measureText(degree + "");
                // Centers the text inside the bitmap then nudges it 1 pixel left; e.g. bitmap 30,
                // text 14 gives an inset of 8-1 = 7.
                float textPosX = this.getWidth() * 3 / 4 - DensityUtil.pxToDp(this.getContext(), 5) - bitmapWidth / 2 + (bitmapWidth - textWidth) / 2.0f - 1.0f;
                drawRedTagText(canvas, degree + "", textPosX, paddingTop + bitmapHeight - paint.getTextSize() + 10);
            }

            canvas.restore();
        }
    }

    public void setRedTagVisibility(boolean visibility) {
        redTagVisible = visibility;
        invalidate();
    }

    /**
     * Sets the count badge, not visibility; zero or negative hides it.
     */
    public void setRedTagVisibility(int visibility) {
        redTagCount = visibility;
        invalidate();
    }


    public void drawRedTagText(Canvas canvas, String text, float startX, float startY) {
        // 获取Paint的FontMetrics, 后面计算baseline需要用到
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // baseline = (bottom - top) / 2 - bottom
        float baseline = startY + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        canvas.drawText(text, startX, baseline, paint);
    }


}
