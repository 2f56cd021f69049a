/*
 * Supplies sizing and decoration for each danmaku. measure sets the paint's text size and writes
 * paintWidth and paintHeight back into the danmaku. drawBackground draws its frame from that size,
 * so measure must run before drawBackground.
 */
package com.drararel.www.activity.video.barrage.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;

import com.drararel.www.activity.video.barrage.danmaku.model.Danmaku;

/**
 * Measures and decorates danmakus. The view draws each danmaku's text itself (pictures in the
 * text included); around that it asks the drawer for the background and for each line's
 * outline. Subclasses change the look by overriding these.
 */
public class DanmakuDrawer {

    /** Sets the paint to the danmaku's size and stores the danmaku's measured size in it. */
    public void measure(Danmaku danmaku, TextPaint paint) {
        // The size is set first because the font metrics and the width below depend on it.
        paint.setTextSize(danmaku.textSize);
        // Null text measures as empty, which leaves a width of just twice the padding.
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // For example, text 200 px wide with padding 6 gives a paintWidth of 212.
        danmaku.paintWidth = Layout.getDesiredWidth(text, paint) + 2 * danmaku.padding;
        danmaku.paintHeight = (metrics.descent - metrics.ascent) + 2 * danmaku.padding;
    }

    /**
     * Draws the outline of one line of text when the danmaku has an outline colour; left and top
     * are the text's baseline origin.
     */
    public void drawText(Danmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        if (danmaku.shadowColor == 0) {
            return;
        }
        // Drawing with a copy leaves the caller's fill paint unchanged; the outline is 3 px wide.
        Paint stroke = new Paint(paint);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(3f);
        stroke.setColor(danmaku.shadowColor);
        canvas.drawText(lineText, left, top, stroke);
    }

    /** Draws behind the danmaku; left and top are its corner. Only a frame colour draws here. */
    public void drawBackground(Danmaku danmaku, Canvas canvas, float left, float top) {
        if (danmaku.borderColor == 0) {
            return;
        }
        Paint frame = new Paint();
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(danmaku.borderColor);
        canvas.drawRect(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight, frame);
    }
}
