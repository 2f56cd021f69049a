/*
 * Binds ImageFragment's three view fields and sends clicks on the back and download buttons to
 * onClickView through Butter Knife's DebouncingOnClickListener. The constructor does the binding,
 * and unbind reverses it once.
 */
package com.drararel.www.widget.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import uk.co.senab.photoview.PhotoView;

public class ImageFragment_ViewBinding implements Unbinder {
  private ImageFragment target;

  private View viewBackPreview;

  private View viewPreviewDownload;

  @UiThread
  public ImageFragment_ViewBinding(final ImageFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is missing or is not of the given class.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.pv_image, "field 'photoView'", PhotoView.class);
    target.largeImageView = Utils.findRequiredViewAsType(source, R.id.iv_img_large, "field 'largeImageView'", SubsamplingScaleImageView.class);
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_back_preview, "method 'onClickView'");
    // The button views are kept so that unbind can remove their listeners.
    viewBackPreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_preview_download, "method 'onClickView'");
    viewPreviewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageFragment target = this.target;
    // A second unbind fails fast, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields and detaches the click listeners, so neither side keeps
    // references to the other's views.
    target.photoView = null;
    target.largeImageView = null;
    target.pb_loading = null;

    viewBackPreview.setOnClickListener(null);
    viewBackPreview = null;
    viewPreviewDownload.setOnClickListener(null);
    viewPreviewDownload = null;
  }
}
