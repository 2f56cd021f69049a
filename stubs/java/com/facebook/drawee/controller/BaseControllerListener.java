// Stand-in for Fresco (com.facebook.drawee): listener of a drawee controller's load, with empty defaults.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public class BaseControllerListener<INFO> {

    /** The image is loaded and shown; animatable is null (no animated images here). */
    public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {
    }

    /** The image could not be loaded. */
    public void onFailure(String id, Throwable throwable) {
    }
}
