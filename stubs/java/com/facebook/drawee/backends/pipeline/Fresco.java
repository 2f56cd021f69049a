// Stand-in for Fresco (com.facebook.drawee): entry point handing out controller builders.
package com.facebook.drawee.backends.pipeline;

public final class Fresco {
    private Fresco() {
    }

    /**
     * Works without Fresco.initialize, which the library needs first.
     */
    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
