/*
 * Static holder read across the SDK: one ImageLoader made when the class loads, and a context that
 * only SdkInitializer in this package sets.
 */
package com.cmcm.orion.adsdk;

import android.content.Context;

/**
 * The ad SDK's shared state: the application context given to SdkInitializer, and the picture
 * loader.
 */
public final class AdSdk {

    private static Context context;
    private static final ImageLoader imageLoader = new ImageLoader();

    private AdSdk() {
    }

    /** The application context, or null before SdkInitializer.initialize. */
    public static Context getContext() {
        return context;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Package-private, so only code in this package can replace the context.
     */
    static void setContext(Context appContext) {
        context = appContext;
    }
}
