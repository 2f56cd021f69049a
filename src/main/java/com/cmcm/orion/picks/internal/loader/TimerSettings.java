package com.cmcm.orion.picks.internal.loader;

import android.content.Context;

/**
 * Settings of the download service's idle timer.
 */
public final class TimerSettings {

    private static final String PREFERENCES = "picks_settings";
    private static final String KEY_TIMER_DISABLED = "timer_disabled";

    private TimerSettings() {
    }

    /**
     * Whether the service should keep running when idle instead of stopping itself; off unless
     * the preference "timer_disabled" of "picks_settings" is set.
     */
    public static boolean isTimerDisabled(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_TIMER_DISABLED, false);
    }
}
