/*
 * Plays an animated GIF decoded as an android.graphics.Movie, scaled to the measured size and
 * centred in the view. When no movie was decoded, it instead draws a bitmap resource stretched
 * over the view. The constructor decodes the movie from the gif attribute. onMeasure then works
 * out the scale factors and scaled size, onLayout turns them into centring offsets, and onDraw
 * chooses a frame from elapsed uptime and draws it through drawFrame. Each draw that is not paused
 * asks for the next frame through scheduleNextFrame, so the animation loops only while the view is
 * marked visible.
 */
package com.cmcm.orion.picks.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cmcm.orion.adsdk.AdSdk;
import com.cmcm.orion.adsdk.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GifMovieView extends View implements View.OnTouchListener {

    /**
     * Stays null when no gif attribute was given; every branch in onMeasure and onDraw then takes
     * the bitmap fallback path.
     */
    private Movie movie;
    private Context context = null;
    private int currentTime = 0;
    private long startTime;
    private int gifResId;
    private double widthStandard;
    protected int resId = 0;
    protected Bitmap bitmap = null;
    protected Rect bounds = new Rect(0, 0, 0, 0);
    protected Paint paint = null;
    private volatile boolean paused = false;
    private boolean clickToStop;

    public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Movie drawing is not supported on hardware-accelerated canvases, so the view is forced
        // onto a software layer where layer types exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.GifMoviewView, defStyle,
                R.style.Widget_GifMoviewView);
        // A result of -1 means the attribute is absent, and the decode below is skipped.
        gifResId = t.getResourceId(R.styleable.GifMoviewView_gif, -1);
        paused = t.getBoolean(R.styleable.GifMoviewView_paused, false);
        t.recycle();
        if (gifResId != -1) {
            movie = Movie.decodeStream(getResources().openRawResource(gifResId));
        }
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        this(context, attrs, R.styleable.CustomTheme_gifMoviewViewStyle);
        this.context = context;
    }

    /**
     * The touch listener is installed even when false is passed; onTouch then only checks
     * clickToStop and changes nothing.
     */
    public void setClickStop(boolean b) {
        this.clickToStop = b;
        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            float scaleW;
            float scaleH;
            int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);
            int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
            scaleW = 1f;
            // A width spec that is not UNSPECIFIED sets the horizontal scale to spec size over
            // movie width. For example, a 300px spec over a 100px-wide GIF gives scaleW 3.
            if (measureModeWidth != MeasureSpec.UNSPECIFIED) {
                scaleW = (float) maximumWidth / (float) movieWidth;
            }
            scaleH = 1f;
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                scaleH = (float) maximumHeight / (float) movieHeight;
            }
            // A nonzero widthStandard ignores the height spec and derives scaleY from the width
            // spec. For example, standard 0.5, width 600 and movie height 100 give scaleY 3, so
            // the measured height is 300. The two axes can then scale differently.
            if (widthStandard != 0) {
                scaleX = scaleW;
                scaleY = (float) (widthStandard * maximumWidth / movieHeight);
            } else {
                scaleX = scaleW;
                scaleY = scaleH;
            }
            // The casts truncate, so a fractional scaled size rounds down.
            scaledWidth = (int) (movieWidth * scaleX);
            scaledHeight = (int) (movieHeight * scaleY);
            this.setMeasuredDimension(scaledWidth, scaledHeight);
        } else {

            // Without a movie, the default View measurement is used, and bounds covers the spec
            // sizes so the fallback bitmap fills them.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            bounds.set(0, 0, measuredWidth, measuredHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // These offsets are in view pixels and can be negative when the scaled movie is larger
        // than the view; drawFrame divides them by the scale because it draws on a scaled canvas.
        offsetX = (this.getWidth() - scaledWidth) / 2.0f;
        offsetY = (this.getHeight() - scaledHeight) / 2.0f;
        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!paused) {
                long now = SystemClock.uptimeMillis();
                // A startTime of zero marks the first animated draw, so that moment becomes frame
                // zero of the loop.
                if (startTime == 0L) {
                    startTime = now;
                }
                int duration = movie.duration();
                // A duration of zero is replaced by 1000 ms so the modulo below never divides by
                // zero.
                if (duration == 0) {
                    duration = 1000;
                }
                // The elapsed time wraps around the duration; for example, 2500 ms elapsed with a
                // 1000 ms GIF gives frame time 500.
                currentTime = (int) ((now - startTime) % duration);
                drawFrame(canvas);
                scheduleNextFrame();
            } else {
                // When paused, the stored frame is redrawn without asking for another, so the
                // animation stops on it; after a touch-stop that is frame zero.
                drawFrame(canvas);
            }
        } else {
            // The fallback bitmap is decoded once, on the first draw that needs it; a resId of 0
            // means there is nothing to draw.
            if (bitmap == null && resId != 0) {
                bitmap = BitmapFactory.decodeResource(AdSdk.getContext().getResources(), resId);
            }
            if (paint == null) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
                paint.setColor(Color.WHITE);
                paint.setTextAlign(Paint.Align.CENTER);
            }
            if (bitmap != null && paint != null) {
                canvas.drawBitmap(bitmap, null, bounds, paint);
            }
        }
    }

    private boolean visible = true;

    /**
     * Each call requests one more draw, and that draw calls back here, which keeps the loop going.
     * On API 16 and up the request goes through postInvalidateOnAnimation, looked up by
     * reflection; a reflection failure is only logged, and no further frame is requested.
     */
    private void scheduleNextFrame() {
        if (visible == true) {
            if (Build.VERSION.SDK_INT >= 16) {
                try {
                    Method m = View.class.getMethod("postInvalidateOnAnimation");
                    try {
                        m.invoke(this);
                    } catch (IllegalArgumentException e) {
                        Log.e("stacktrace_tag", "stackerror:", e);
                    } catch (IllegalAccessException e) {
                        Log.e("stacktrace_tag", "stackerror:", e);
                    } catch (InvocationTargetException e) {
                        Log.e("stacktrace_tag", "stackerror:", e);
                    }
                } catch (NoSuchMethodException e) {
                    Log.e("stacktrace_tag", "stackerror:", e);
                }
            } else {
                invalidate();
            }
        }
    }

    private void drawFrame(Canvas canvas) {
        movie.setTime(currentTime);
        // The save and restore pair keeps the scale from carrying over to anything drawn on the
        // canvas afterwards.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(scaleX, scaleY);
        movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
        canvas.restore();
    }

    private float scaleX;
    private float scaleY;
    private int scaledWidth;
    private int scaledHeight;
    private float offsetX;
    private float offsetY;

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible again restarts the frame loop stopped in scheduleNextFrame.
        visible = visibility == View.VISIBLE;
        scheduleNextFrame();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == View.VISIBLE;
        scheduleNextFrame();
    }

    public void setUseWidthStandard(double standard) {
        this.widthStandard = standard;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (clickToStop) {
                    paused = true;
                    currentTime = 0;
                }
                break;
        }
        return false;
    }
}
