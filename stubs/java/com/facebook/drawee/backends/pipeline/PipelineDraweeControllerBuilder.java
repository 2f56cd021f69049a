// Stand-in for Fresco (com.facebook.drawee): builds a controller for one image URI and listener.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class PipelineDraweeControllerBuilder {
    private Uri uri;
    private BaseControllerListener<? super ImageInfo> controllerListener;

    PipelineDraweeControllerBuilder() {
    }

    public PipelineDraweeControllerBuilder setControllerListener(
            BaseControllerListener<? super ImageInfo> controllerListener) {
        this.controllerListener = controllerListener;
        return this;
    }

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Fresco's builder returns a PipelineDraweeController; this stub builds one from only the URI
     * and listener.
     */
    public AbstractDraweeController build() {
        return new AbstractDraweeController(uri, controllerListener);
    }
}
