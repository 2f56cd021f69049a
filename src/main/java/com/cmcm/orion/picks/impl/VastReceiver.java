/*
 * Registers one shared receiver for screen, unlock and volume broadcasts, and fans each one out to
 * the listeners that were added. Registrations are counted: the first register creates and
 * registers the receiver, and the unregister that brings the count back to zero removes it.
 * Listeners are kept separately from the count, and all shared state is guarded by the class lock.
 */
package com.cmcm.orion.picks.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.cmcm.vast.receiver.VastReceiverListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes screen off/on, user-present and volume-change broadcasts to the listening video
 * screens. register and unregister come in pairs; the receiver is registered while at least one
 * pair is open.
 */
public final class VastReceiver {

    /**
     * The volume change action, which the Intent class has no constant for.
     */
    private static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";

    /**
     * Keeps insertion order with no duplicates; it is read under the class lock and copied before
     * delivery.
     */
    private static final List<VastReceiverListener> listeners = new ArrayList<>();
    private static BroadcastReceiver receiver;
    private static Context registeredContext;
    /**
     * Open register calls; it never drops below zero.
     */
    private static int registrations;

    private VastReceiver() {
    }

    public static synchronized void register(Context context) {
        // Counted even when the receiver already exists, so each register needs its own
        // unregister.
        registrations++;
        if (receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(ACTION_VOLUME_CHANGED);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dispatch(intent);
            }
        };
        // The application context is preferred, so the receiver does not keep an activity alive;
        // unregister uses this same context.
        registeredContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // From API 33 a receiver flag must be given; EXPORTED is used so the system's broadcasts
        // still arrive.
        if (Build.VERSION.SDK_INT >= 33) {
            registeredContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registeredContext.registerReceiver(receiver, filter);
        }
    }

    public static synchronized void unregister(Context context) {
        // Extra unregister calls are ignored instead of driving the count negative.
        if (registrations > 0) {
            registrations--;
        }
        // The receiver is removed only when the last open pair closes.
        if (registrations == 0 && receiver != null) {
            registeredContext.unregisterReceiver(receiver);
            receiver = null;
            registeredContext = null;
        }
    }

    public static synchronized void addListener(VastReceiverListener listener) {
        // Adding the same listener twice has no effect, so it is called only once per broadcast.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(VastReceiverListener listener) {
        listeners.remove(listener);
    }

    private static void dispatch(Intent intent) {
        String action = intent.getAction();
        List<VastReceiverListener> targets;
        synchronized (VastReceiver.class) {
            // Copied under the lock and delivered outside it, so a listener may add or remove
            // listeners during its callback without a concurrent-modification error.
            targets = new ArrayList<>(listeners);
        }
        for (VastReceiverListener listener : targets) {
            // Any other action is ignored; the filter only lets these four through.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff(intent);
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn(intent);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent(intent);
            } else if (ACTION_VOLUME_CHANGED.equals(action)) {
                listener.onVolumeChanged(intent);
            }
        }
    }
}
