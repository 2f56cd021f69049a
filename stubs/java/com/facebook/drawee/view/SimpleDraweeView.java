// Stand-in for Fresco (com.facebook.drawee): ImageView that shows what its controller loads.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.controller.AbstractDraweeController;

public class SimpleDraweeView extends ImageView {
    private AbstractDraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Replaces the controller (the old one's pending result is dropped) and starts its load. */
    public void setController(AbstractDraweeController controller) {
        if (this.controller != null) {
            this.controller.onDetach();
        }
        this.controller = controller;
        // Starts loading at once, while Fresco's view waits until it is attached to a window.
        if (controller != null) {
            controller.onAttach(this);
        }
    }
}
