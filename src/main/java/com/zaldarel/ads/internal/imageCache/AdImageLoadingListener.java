/*
 * Connects Universal Image Loader callbacks to the ad views and adds GIF playback. The final
 * three-argument onLoadingComplete checks the uri, opens the disk-cached file as a GifDrawable and
 * passes it to the four-argument version that subclasses implement. The other callbacks do nothing
 * unless a subclass overrides them.
 */
package com.zaldarel.ads.internal.imageCache;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zaldarel.ads.internal.log.ADLog;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Image loading callbacks of the ad views. A ".gif" creative is played: once it has loaded, the
 * cached file is opened as a GifDrawable, set on the ImageView and passed to onLoadingComplete.
 */
public abstract class AdImageLoadingListener implements ImageLoadingListener {

    /**
     * gifDrawable is null unless the uri ends with ".gif" and the cached file is a playable GIF.
     */
    public abstract void onLoadingComplete(String imageUri, View view, Bitmap loadedImage, GifDrawable gifDrawable);

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        GifDrawable gifDrawable = null;
        // The lower-casing also matches ".GIF". The uri's ending decides, not the file's content.
        if (imageUri != null && imageUri.toLowerCase(Locale.US).endsWith(".gif")) {
            // The file comes from the disk cache, so it is only found when the image was cached on
            // disk, as AdImageLoader's default options do.
            File file = AdImageLoader.getInstance().getDiskCache().get(imageUri);
            if (file != null && file.exists()) {
                try {
                    gifDrawable = new GifDrawable(file);
                    // A view that is not an ImageView gets no drawable set, but the drawable still
                    // reaches the callback.
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageDrawable(gifDrawable);
                    }
                } catch (IOException e) {
                    // Not a playable GIF: the still bitmap stays.
                    ADLog.d("gif not playable, showing still image: " + imageUri);
                }
            }
        }
        // Always called; gifDrawable is null for still images or when the GIF could not be opened.
        onLoadingComplete(imageUri, view, loadedImage, gifDrawable);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
