/*
 * An ImageSpan that centres its drawable on the text line. getSize reshapes the line's font
 * metrics around the drawable's middle, and draw translates the canvas so the drawable sits midway
 * between the line's top and bottom.
 */
package com.drararel.www.module.homepage.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect bounds = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // 获取字体的高度，用于计算图片的位置，使图片跟文字垂直居中对齐
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int yCenter = (bounds.bottom - bounds.top) / 2;
            int offset = fontHeight / 4;
            // With a font from top -40 to bottom 10 (height 50) and a 40-pixel-tall drawable,
            // yCenter is 20 and offset 12, giving descent 8 and ascent -32.
            int targetDescent = yCenter - offset;
            int targetAscent = -(yCenter + offset);
            fm.top = targetAscent;
            fm.ascent = targetAscent;
            fm.bottom = targetDescent;
            fm.descent = targetDescent;
        }
        // The span's width is the drawable's right bound.
        return bounds.right;
    }

    /**
     * Protected, so only subclasses or same-package code create it.
     */
    protected VerticalImageSpan(){
        super((Bitmap) null);
    }
    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int transY = 0;
        // 获取行的高度，用于计算图片的位置，使图片跟文字垂直居中对齐
        transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
        // 绘制图片位置
        canvas.translate(x, transY);

        b.draw(canvas);
        canvas.restore();
    }
}
