/*
 * Runs an idle check on the main thread: start schedules it, and each time it runs it either waits
 * one more period while a client is bound or a download is running, or tells the listener. Bind
 * state comes from onBound and onUnbound. Without a listener the check ends without rescheduling.
 */
package com.cmcm.orion.picks.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.orion.picks.down.PicksDownloader;

/**
 * Idle timer of the download service: once started it tells its listener after five minutes in
 * which no client was bound and no download was running, so the service can stop itself. While a
 * client is bound or a download runs, it waits another period.
 */
public final class ServiceTimer {

    /** Called on the main thread when the service has been idle for a whole period. */
    public interface TimerListener {
        void onTimer();
    }

    /**
     * Five minutes in milliseconds.
     */
    static final long IDLE_PERIOD_MS = 5 * 60 * 1000L;

    private static final ServiceTimer INSTANCE = new ServiceTimer();

    /**
     * Bound to the main looper, so the check and onTimer always run on the main thread whichever
     * thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            onPeriodEnded();
        }
    };
    private TimerListener listener;
    private boolean bound;

    private ServiceTimer() {
    }

    public static ServiceTimer getInstance() {
        return INSTANCE;
    }

    /** Sets who is told; without a listener (timer disabled) the timer never fires. */
    public synchronized void init(TimerListener listener, Context context) {
        // context is not kept; only the listener is stored.
        this.listener = listener;
    }

    /** Starts (or restarts) the idle period. */
    public synchronized void start() {
        // Removing the pending check first keeps at most one check in the queue, so restarting
        // moves the deadline out rather than adding a second one.
        handler.removeCallbacks(check);
        handler.postDelayed(check, IDLE_PERIOD_MS);
    }

    public synchronized void onBound() {
        // Nothing is cancelled here; a period that ends while bound just posts another one.
        bound = true;
    }

    /** The last client left: the idle period starts again from now. */
    public synchronized void onUnbound() {
        bound = false;
        // Restarts the full period, so the service gets another five minutes after the last client
        // leaves.
        start();
    }

    private void onPeriodEnded() {
        TimerListener target;
        synchronized (this) {
            if (listener == null) {
                return;
            }
            // For example, with a start at 0 and a download running at minute 5, the check runs
            // again at 10 and tells the listener if things are idle by then.
            if (bound || PicksDownloader.hasRunningTasks()) {
                handler.postDelayed(check, IDLE_PERIOD_MS);
                return;
            }
            target = listener;
        }
        // Called outside the lock, so the listener does not run while this timer's monitor is
        // held.
        target.onTimer();
    }
}
