/*
 * Keeps one Universal Image Loader instance for ad images and configures it lazily. getInstance
 * creates the instance and, on any call that finds it uninitialized, initializes it with
 * SpriteAD's context and the memory-and-disk options. Later calls return it unchanged.
 */
package com.zaldarel.ads.internal.imageCache;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zaldarel.ads.SpriteAD;

/**
 * The SDK's own image loader (Universal Image Loader), kept apart from any loader of the app.
 * Its images are cached in memory and on disk.
 */
public class AdImageLoader extends ImageLoader {

    private static AdImageLoader instance;

    protected AdImageLoader() {
    }

    /**
     * The shared loader, configured on first use with the context given to SpriteAD; throws
     * IllegalStateException when SpriteAD has no context yet.
     */
    public static synchronized AdImageLoader getInstance() {
        // Creation and initialization are checked separately, so after a call throws for a missing
        // context the instance still exists for a later call to initialize.
        if (instance == null) {
            instance = new AdImageLoader();
        }
        // Synchronization on the method keeps two threads from both running init.
        if (!instance.isInited()) {
            Context context = SpriteAD.getContext();
            if (context == null) {
                throw new IllegalStateException("SpriteAD.init must run before ad images are loaded");
            }
            // The builder's context comes from SpriteAD, so SpriteAD must have a context before
            // any ad view loads a picture.
            instance.init(new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(instance.SpritedisplayImageOptions())
                    .build());
        }
        return instance;
    }

    /** Options for ad creatives: cached in memory and on disk. */
    public DisplayImageOptions SpritedisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
