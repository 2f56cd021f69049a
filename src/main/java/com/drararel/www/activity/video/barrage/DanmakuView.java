/*
 * Keeps its danmakus in one list sorted by start time and redraws on every animation frame while
 * the clock runs. Each frame caches a StaticLayout for a danmaku when it first appears, computes
 * its x from elapsed time, gives new danmakus a line, and draws them through the context's
 * DanmakuDrawer. The clock comes from SystemClock.uptimeMillis together with clockStart and
 * stoppedTime, so pausing needs no timer. Touches reuse the same position and line arithmetic to
 * find the tapped danmaku.
 */
package com.drararel.www.activity.video.barrage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drararel.www.activity.video.barrage.danmaku.model.Danmaku;
import com.drararel.www.activity.video.barrage.danmaku.model.android.DanmakuContext;
import com.drararel.www.activity.video.barrage.danmaku.model.android.DanmakuDisplay;
import com.drararel.www.activity.video.barrage.danmaku.model.android.DanmakuDrawer;
import com.drararel.www.activity.video.barrage.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The layer over a video on which the barrage comments (danmakus) fly from right to left.
 * <p>
 * prepare() reads the parser's danmakus and then calls Callback.prepared(); start() runs the
 * danmaku clock (getCurrentTime(), in ms) and pause()/resume() stop and continue it. Each danmaku
 * crosses the view during its duration on one of the lines the context allows. A tap on a
 * danmaku goes to the OnDanmakuClickListener; a tap elsewhere is an ordinary click of the view.
 */
public class DanmakuView extends View {

    /** Told when the view has read its danmakus and can start. */
    public interface Callback {
        void prepared();
    }

    /** Told when the user taps a danmaku. */
    public interface OnDanmakuClickListener {
        void onDanmakuClick(Danmaku danmaku);
    }

    /**
     * Ascending start time; the sort in prepare and the binary search in addDanmaku both rely on
     * this same order, so the list stays sorted.
     */
    private static final Comparator<Danmaku> BY_TIME = new Comparator<Danmaku>() {
        @Override
        public int compare(Danmaku first, Danmaku second) {
            return first.time < second.time ? -1 : (first.time == second.time ? 0 : 1);
        }
    };

    private final List<Danmaku> danmakus = new ArrayList<Danmaku>();
    /**
     * A StaticLayout for each danmaku on screen; layoutOf fills it and each frame empties it of
     * danmakus that are off screen, so lineHeight looks only at visible ones.
     */
    private final Map<Danmaku, StaticLayout> layouts = new HashMap<Danmaku, StaticLayout>();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DanmakuContext danmakuContext;
    private Callback callback;
    private OnDanmakuClickListener onDanmakuClickListener;
    private boolean prepared;
    private boolean running;
    private boolean showDebugInfo;
    /** Uptime at which the clock read 0, while it runs. */
    private long clockStart;
    /** The clock's reading while it is stopped. */
    private long stoppedTime;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        debugPaint.setColor(Color.WHITE);
        debugPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.onDanmakuClickListener = listener;
    }

    /** Draws the number of danmakus on screen and the clock in a corner. */
    public void setShowDebugInfo(boolean show) {
        this.showDebugInfo = show;
    }

    /** Keeps a drawing cache of the view between frames. */
    public void setUseDrawingCache(boolean use) {
        setDrawingCacheEnabled(use);
    }

    /** Reads the parser's danmakus with the context's settings, then tells the callback. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        this.danmakuContext = context;
        // The display carries the screen density and is handed to the parser before parse is
        // called.
        parser.setDisplay(new DanmakuDisplay(getResources().getDisplayMetrics().density));
        // Preparing again discards earlier danmakus and cached layouts.
        danmakus.clear();
        layouts.clear();
        List<Danmaku> parsed = parser.parse();
        if (parsed != null) {
            for (Danmaku danmaku : parsed) {
                // Text size is multiplied only here, so a danmaku added through addDanmaku is not
                // scaled by getTextScale.
                danmaku.textSize *= context.getTextScale();
                danmakus.add(danmaku);
            }
        }
        Collections.sort(danmakus, BY_TIME);
        prepared = true;
        if (callback != null) {
            callback.prepared();
        }
    }

    /** Starts the clock from 0. */
    public void start() {
        // Zeroing stoppedTime before resume makes the clock read 0; if the clock is already
        // running, resume returns at once and start does not restart it.
        stoppedTime = 0;
        resume();
    }

    /** Stops the clock; the danmakus stay where they are. */
    public void pause() {
        if (running) {
            // Freezes the reading; e.g. started at uptime 5000 and paused at 8200, stoppedTime
            // becomes 3200.
            stoppedTime = SystemClock.uptimeMillis() - clockStart;
            running = false;
        }
    }

    /** Runs the clock on from where it stopped. */
    public void resume() {
        if (!prepared || running) {
            return;
        }
        // Backdating clockStart by stoppedTime continues the count; resumed at uptime 9000 after
        // stopping at 3200, clockStart is 5800 and the clock reads 3200 again.
        clockStart = SystemClock.uptimeMillis() - stoppedTime;
        running = true;
        postInvalidateOnAnimation();
    }

    /** The danmaku clock in milliseconds. */
    public long getCurrentTime() {
        return running ? SystemClock.uptimeMillis() - clockStart : stoppedTime;
    }

    /** Adds a danmaku (e.g. one the user just wrote) in time order. */
    public void addDanmaku(Danmaku danmaku) {
        // binarySearch returns -(insertion point)-1 when no equal time exists, e.g. -3 becomes
        // index 2; with an equal time it inserts at that match.
        int index = Collections.binarySearch(danmakus, danmaku, BY_TIME);
        danmakus.add(index < 0 ? -index - 1 : index, danmaku);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || danmakuContext == null) {
            return;
        }
        long now = getCurrentTime();
        int shown = 0;
        // Line ends are rebuilt every frame; each entry holds the rightmost right edge of the
        // danmakus drawn on that line so far in this frame.
        float[] lineEnds = new float[danmakuContext.getMaximumLines(Danmaku.TYPE_SCROLL_RL)];
        for (Danmaku danmaku : danmakus) {
            // A danmaku that is off screen loses its cached layout, so one that returns later is
            // measured again.
            if (!danmaku.isShownAt(now)) {
                layouts.remove(danmaku);
                continue;
            }
            StaticLayout layout = layoutOf(danmaku);
            float x = positionOf(danmaku, now);
            // A line is chosen once, in the first frame a danmaku is drawn, and kept in
            // danmaku.line after that; a negative line means unassigned.
            if (danmaku.line < 0) {
                danmaku.line = chooseLine(lineEnds);
            }
            int line = danmaku.line % lineEnds.length;
            lineEnds[line] = Math.max(lineEnds[line], x + danmaku.paintWidth);
            // The top is the line number times the tallest cached danmaku height, so lines shift
            // when a taller danmaku appears or leaves.
            float top = line * lineHeight();
            DanmakuDrawer drawer = danmakuContext.getDrawer();
            drawer.drawBackground(danmaku, canvas, x, top);
            for (int i = 0; i < layout.getLineCount(); i++) {
                String lineText = danmaku.text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
                drawer.drawText(danmaku, lineText, canvas, x + danmaku.padding,
                        top + danmaku.padding + layout.getLineBaseline(i), textPaint);
            }
            // The StaticLayout itself is then drawn, translated to the padded origin; save and
            // restore keep the translation from affecting later danmakus.
            canvas.save();
            canvas.translate(x + danmaku.padding, top + danmaku.padding);
            textPaint.setColor(danmaku.textColor);
            layout.draw(canvas);
            canvas.restore();
            shown++;
        }
        if (showDebugInfo) {
            canvas.drawText("danmaku " + shown + "  " + now + "ms", 10, getHeight() - 10, debugPaint);
        }
        // Only a running clock schedules the next frame, so a paused view draws once and stops.
        if (running) {
            postInvalidateOnAnimation();
        }
    }

    private StaticLayout layoutOf(Danmaku danmaku) {
        StaticLayout layout = layouts.get(danmaku);
        if (layout == null) {
            if (danmaku.text == null) {
                danmaku.text = "";
            }
            danmakuContext.getDrawer().measure(danmaku, textPaint);
            // The layout width is the measured width less both paddings, rounded up plus one
            // pixel; e.g. paintWidth 120.3 and padding 10 give 102.
            int width = (int) Math.ceil(danmaku.paintWidth - 2 * danmaku.padding) + 1;
            layout = new StaticLayout(danmaku.text, new TextPaint(textPaint), Math.max(width, 1),
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            layouts.put(danmaku, layout);
        }
        return layout;
    }

    /** Left edge of a danmaku at the given time: from the right edge to fully out on the left. */
    private float positionOf(Danmaku danmaku, long now) {
        // Progress runs from 0 at the danmaku's time to 1 once its duration divided by the speed
        // factor has passed; e.g. duration 4000, factor 1 and 2000 ms elapsed give 0.5.
        float progress = (now - danmaku.time) * danmakuContext.getScrollSpeedFactor() / (float) danmaku.duration.value;
        // x goes from the view width down to minus the danmaku width; with width 1000, paintWidth
        // 200 and progress 0.5, x is 1000 - 600 = 400.
        return getWidth() - progress * (getWidth() + danmaku.paintWidth);
    }

    /** The first line whose last danmaku has fully entered the view, else the least full one. */
    private int chooseLine(float[] lineEnds) {
        int best = 0;
        for (int i = 0; i < lineEnds.length; i++) {
            // A line whose rightmost edge lies left of the view's right edge has room; an
            // untouched line holds 0 and is taken first.
            if (lineEnds[i] < getWidth()) {
                return i;
            }
            // Otherwise the line that ends furthest left is remembered, the first one on ties.
            if (lineEnds[i] < lineEnds[best]) {
                best = i;
            }
        }
        return best;
    }

    private float lineHeight() {
        float tallest = 0;
        for (Danmaku danmaku : layouts.keySet()) {
            tallest = Math.max(tallest, danmaku.paintHeight);
        }
        // With no cached layout, lines fall back to 30 dp.
        return tallest > 0 ? tallest : 30 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lifting of a finger is checked, and only once both a listener and a context
        // exist.
        if (event.getAction() == MotionEvent.ACTION_UP && onDanmakuClickListener != null && danmakuContext != null) {
            long now = getCurrentTime();
            float lineHeight = lineHeight();
            int lines = danmakuContext.getMaximumLines(Danmaku.TYPE_SCROLL_RL);
            for (Danmaku danmaku : danmakus) {
                // A danmaku that was never drawn has no line yet and cannot be hit.
                if (!danmaku.isShownAt(now) || danmaku.line < 0) {
                    continue;
                }
                float left = positionOf(danmaku, now);
                float top = (danmaku.line % lines) * lineHeight;
                // The hit box uses the same x and line top as onDraw; the first match in time
                // order wins and consumes the event.
                if (event.getX() >= left && event.getX() <= left + danmaku.paintWidth
                        && event.getY() >= top && event.getY() <= top + danmaku.paintHeight) {
                    onDanmakuClickListener.onDanmakuClick(danmaku);
                    return true;
                }
            }
        }
        // Other touches, and taps that miss, go to View's own handling, which produces the
        // ordinary click.
        return super.onTouchEvent(event);
    }
}
