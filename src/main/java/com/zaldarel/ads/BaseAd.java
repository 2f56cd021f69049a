/*
 * Fields only, left null here; nothing in this class sets them.
 */
package com.zaldarel.ads;

import android.app.Activity;
import android.os.Handler;

/**
 * State shared by the ad kinds that load through an {@link AdRequest}.
 */
public abstract class BaseAd {
    protected Activity mActivity;
    protected AdRequest adRequest;
    /** A handler on the main looper, for callbacks to the UI thread. */
    protected Handler mainHandler;
}
