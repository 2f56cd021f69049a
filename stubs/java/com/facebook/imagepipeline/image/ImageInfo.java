// Stand-in for Fresco (com.facebook.imagepipeline): size of the image a drawee controller has loaded.
package com.facebook.imagepipeline.image;

public interface ImageInfo {
    int getWidth();

    int getHeight();
}
