// Stand-in for Banner (com.youth.banner): loads one banner image into the ImageView the banner shows.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads the image of one banner entry; the app extends it with its own image library.
 */
public abstract class ImageLoader {

    /**
     * Banner's ImageLoader also has createImageView, which this one lacks.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
