/*
 * ImageLoader calls exactly one of these once for each loadBitmap request.
 */
package com.cmcm.orion.adsdk;

import android.graphics.Bitmap;

/**
 * Outcome of loading a picture, told on the main thread.
 */
public interface BitmapLoadListener {

    void onBitmapLoaded(Bitmap bitmap);

    void onError(InternalAdError error);
}
