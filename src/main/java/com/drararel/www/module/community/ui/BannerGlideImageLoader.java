/*
 * Adapts the banner library's image-loading callback to Glide, so each banner page loads whatever
 * path object it is given into its ImageView.
 */
package com.drararel.www.module.community.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class BannerGlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .into(imageView);
    }
}
