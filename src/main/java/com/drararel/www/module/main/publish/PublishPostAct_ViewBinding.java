/*
 * Wires the views of PublishPostAct. The constructor looks up each view by id in the source view
 * and stores it in the activity's fields. For 18 of them it also attaches a debouncing listener
 * that forwards the clicked view to target.onClickView. Each of those 18 views is kept in a
 * private field here, because unbind must reach them after the activity's fields are cleared;
 * iv_video_small has no activity field at all. The constructor runs on the UI thread against an
 * inflated layout, and unbind reverses it once: it nulls the 33 activity fields and then removes
 * every listener.
 */
package com.drararel.www.module.main.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drararel.www.R;
import com.drararel.www.widget.LoadingView;
import com.drararel.www.widget.ParseTagEditText;

/**
 * Binds PublishPostAct's views and routes every bound click to target.onClickView. The clickable
 * views are also kept here so unbind() can detach their listeners.
 */
public class PublishPostAct_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind; that null is what makes a second unbind
   * throw.
   */
  private PublishPostAct target;

  /**
   * Holds the clickable view apart from the target's typed field, so its listener can still be
   * removed after the target fields are nulled.
   */
  private View imgCancelView;

  private View tvPublishView;

  private View tvSelectPlateView;

  private View ivCancelLinkView;

  private View rlLinkVideoThumbnailPreviewLayoutView;

  private View ivCancelVideoPreviewView;

  private View flPictureVideoPreviewLayoutView;

  private View ivCancelPictureVideoView;

  private View ivPictureVideoSmallView;

  private View ivLinkSmallView;

  private View ivHideKeyboardView;

  private View rlVideoBigView;

  private View rlPictureVideoBigView;

  private View rlLinkBigView;

  private View rlCancelAddLinkView;

  private View tvAddLinkView;

  private View ivClearInputLinkView;

  /**
   * The activity has no field for iv_video_small, so this is the only reference used to detach its
   * listener.
   */
  private View ivVideoSmallView;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong class, with the
   * description string in the error. A bad layout therefore fails here rather than leaving a null
   * field behind.
   */
  @UiThread
  public PublishPostAct_ViewBinding(final PublishPostAct target, View source) {
    this.target = target;

    View view;
    // Clickable views are found first as a plain View and then cast, because the same untyped View
    // is needed for the listener and for the saved field.
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'imgCancel' and method 'onClickView'");
    target.imgCancel = Utils.castView(view, R.id.img_cancel, "field 'imgCancel'", ImageView.class);
    imgCancelView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks. It captures the final constructor
    // parameter target, so it keeps calling the activity until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // Publish taps go through the same onClickView as every other clickable view here, and the
    // clicked view is its only argument.
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tv_publish' and method 'onClickView'");
    target.tv_publish = Utils.castView(view, R.id.tv_publish, "field 'tv_publish'", TextView.class);
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The text editor is bound without a listener, so it is not among the views that unbind
    // detaches.
    target.comment_edit_text = Utils.findRequiredViewAsType(source, R.id.comment_edit_text, "field 'comment_edit_text'", ParseTagEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_select_plate, "field 'tv_select_plate' and method 'onClickView'");
    target.tv_select_plate = Utils.castView(view, R.id.tv_select_plate, "field 'tv_select_plate'", TextView.class);
    tvSelectPlateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The link area and its status text are display-only; only the cancel icon bound next is
    // clickable.
    target.fl_link_layout = Utils.findRequiredViewAsType(source, R.id.fl_link_layout, "field 'fl_link_layout'", FrameLayout.class);
    target.tv_link_status = Utils.findRequiredViewAsType(source, R.id.tv_link_status, "field 'tv_link_status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel_link, "field 'iv_cancel_link' and method 'onClickView'");
    target.iv_cancel_link = Utils.castView(view, R.id.iv_cancel_link, "field 'iv_cancel_link'", ImageView.class);
    ivCancelLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The thumbnail layout and its image get fields only, while the preview layout bound after
    // them takes clicks.
    target.rl_link_video_thumbnail_layout = Utils.findRequiredViewAsType(source, R.id.rl_link_video_thumbnail_layout, "field 'rl_link_video_thumbnail_layout'", RelativeLayout.class);
    target.iv_link_video_thumbnail_preview = Utils.findRequiredViewAsType(source, R.id.iv_link_video_thumbnail_preview, "field 'iv_link_video_thumbnail_preview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_link_video_thumbnail_preview_layout, "field 'rl_link_video_thumbnail_preview_layout' and method 'onClickView'");
    target.rl_link_video_thumbnail_preview_layout = Utils.castView(view, R.id.rl_link_video_thumbnail_preview_layout, "field 'rl_link_video_thumbnail_preview_layout'", RelativeLayout.class);
    rlLinkVideoThumbnailPreviewLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The cancel icon for the video preview gets both a typed field and a saved view for later
    // detaching.
    view = Utils.findRequiredView(source, R.id.iv_cancel_video_preview, "field 'iv_cancel_video_preview' and method 'onClickView'");
    target.iv_cancel_video_preview = Utils.castView(view, R.id.iv_cancel_video_preview, "field 'iv_cancel_video_preview'", ImageView.class);
    ivCancelVideoPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The picture/video preview layout is itself clickable, so a tap anywhere on it that no child
    // consumes reaches onClickView.
    view = Utils.findRequiredView(source, R.id.fl_picture_video_preview_layout, "field 'fl_picture_video_preview_layout' and method 'onClickView'");
    target.fl_picture_video_preview_layout = Utils.castView(view, R.id.fl_picture_video_preview_layout, "field 'fl_picture_video_preview_layout'", FrameLayout.class);
    flPictureVideoPreviewLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The preview image and player overlay get fields only; clearing those fields in unbind is all
    // the cleanup they need.
    target.iv_picture_video_preview = Utils.findRequiredViewAsType(source, R.id.iv_picture_video_preview, "field 'iv_picture_video_preview'", ImageView.class);
    target.iv_picture_video_preview_player = Utils.findRequiredViewAsType(source, R.id.iv_picture_video_preview_player, "field 'iv_picture_video_preview_player'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel_picture_video, "field 'iv_cancel_picture_video' and method 'onClickView'");
    target.iv_cancel_picture_video = Utils.castView(view, R.id.iv_cancel_picture_video, "field 'iv_cancel_picture_video'", ImageView.class);
    ivCancelPictureVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // This container gets no listener, unlike the icons bound right after it.
    target.bottom_layout_small = Utils.findRequiredViewAsType(source, R.id.bottom_layout_small, "field 'bottom_layout_small'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_picture_video_small, "field 'iv_picture_video_small' and method 'onClickView'");
    target.iv_picture_video_small = Utils.castView(view, R.id.iv_picture_video_small, "field 'iv_picture_video_small'", ImageView.class);
    ivPictureVideoSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The small link icon is stored both typed on the activity and untyped here, like every
    // clickable view with a field.
    view = Utils.findRequiredView(source, R.id.iv_link_small, "field 'iv_link_small' and method 'onClickView'");
    target.iv_link_small = Utils.castView(view, R.id.iv_link_small, "field 'iv_link_small'", ImageView.class);
    ivLinkSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The hide-keyboard icon is routed through onClickView like the rest, and is not handled
    // separately.
    view = Utils.findRequiredView(source, R.id.iv_hide_keyboard, "field 'iv_hide_keyboard' and method 'onClickView'");
    target.iv_hide_keyboard = Utils.castView(view, R.id.iv_hide_keyboard, "field 'iv_hide_keyboard'", ImageView.class);
    ivHideKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The large bottom layout and the hint text are display-only.
    target.bottom_layout_big = Utils.findRequiredViewAsType(source, R.id.bottom_layout_big, "field 'bottom_layout_big'", LinearLayout.class);
    target.tv_convention_hint = Utils.findRequiredViewAsType(source, R.id.tv_convention_hint, "field 'tv_convention_hint'", TextView.class);
    // The large video, picture/video and link rows each forward to onClickView, in the same way as
    // the small icons.
    view = Utils.findRequiredView(source, R.id.rl_video_big, "field 'rl_video_big' and method 'onClickView'");
    target.rl_video_big = Utils.castView(view, R.id.rl_video_big, "field 'rl_video_big'", RelativeLayout.class);
    rlVideoBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_picture_video_big, "field 'rl_picture_video_big' and method 'onClickView'");
    target.rl_picture_video_big = Utils.castView(view, R.id.rl_picture_video_big, "field 'rl_picture_video_big'", RelativeLayout.class);
    rlPictureVideoBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_link_big, "field 'rl_link_big' and method 'onClickView'");
    target.rl_link_big = Utils.castView(view, R.id.rl_link_big, "field 'rl_link_big'", RelativeLayout.class);
    rlLinkBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // No cast is done here, so any view class with this id is accepted into divide_line.
    target.divide_line = Utils.findRequiredView(source, R.id.divide_line, "field 'divide_line'");
    // In the add-link panel, the panel and the input field are display-only, while cancel, add and
    // clear each get a listener.
    target.rl_add_link_layout = Utils.findRequiredViewAsType(source, R.id.rl_add_link_layout, "field 'rl_add_link_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_cancel_add_link, "field 'rl_cancel_add_link' and method 'onClickView'");
    target.rl_cancel_add_link = Utils.castView(view, R.id.rl_cancel_add_link, "field 'rl_cancel_add_link'", RelativeLayout.class);
    rlCancelAddLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_link, "field 'tv_add_link' and method 'onClickView'");
    target.tv_add_link = Utils.castView(view, R.id.tv_add_link, "field 'tv_add_link'", TextView.class);
    tvAddLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The link input field is bound without a listener, so any typing is handled by the activity,
    // not by this binding.
    target.et_input_link = Utils.findRequiredViewAsType(source, R.id.et_input_link, "field 'et_input_link'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_input_link, "field 'iv_clear_input_link' and method 'onClickView'");
    target.iv_clear_input_link = Utils.castView(view, R.id.iv_clear_input_link, "field 'iv_clear_input_link'", ImageView.class);
    ivClearInputLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The loading and video-compress progress views get fields only.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    target.ll_video_compress_progress_layout = Utils.findRequiredViewAsType(source, R.id.ll_video_compress_progress_layout, "field 'll_video_compress_progress_layout'", LinearLayout.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    // The description names only the method, since nothing is stored on the activity for this
    // view.
    view = Utils.findRequiredView(source, R.id.iv_video_small, "method 'onClickView'");
    ivVideoSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  /**
   * Order matters here: target is copied to a local and nulled first, so a repeated call fails
   * before anything else is touched. Then the fields are cleared, then the listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    PublishPostAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the 33 fields the constructor assigned, so after unbind the activity holds
    // none of these views.
    target.imgCancel = null;
    target.tv_publish = null;
    target.comment_edit_text = null;
    target.tv_select_plate = null;
    target.fl_link_layout = null;
    target.tv_link_status = null;
    target.iv_cancel_link = null;
    target.rl_link_video_thumbnail_layout = null;
    target.iv_link_video_thumbnail_preview = null;
    target.rl_link_video_thumbnail_preview_layout = null;
    target.iv_cancel_video_preview = null;
    target.fl_picture_video_preview_layout = null;
    target.iv_picture_video_preview = null;
    target.iv_picture_video_preview_player = null;
    target.iv_cancel_picture_video = null;
    target.bottom_layout_small = null;
    target.iv_picture_video_small = null;
    target.iv_link_small = null;
    target.iv_hide_keyboard = null;
    target.bottom_layout_big = null;
    target.tv_convention_hint = null;
    target.rl_video_big = null;
    target.rl_picture_video_big = null;
    target.rl_link_big = null;
    target.divide_line = null;
    target.rl_add_link_layout = null;
    target.rl_cancel_add_link = null;
    target.tv_add_link = null;
    target.et_input_link = null;
    target.iv_clear_input_link = null;
    target.loadingView = null;
    target.ll_video_compress_progress_layout = null;
    target.tv_progress = null;

    // Listeners are removed because each one captured target; left in place, a click after unbind
    // would still call onClickView. The saved views are then dropped, so this binding holds no
    // views either.
    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
    tvSelectPlateView.setOnClickListener(null);
    tvSelectPlateView = null;
    ivCancelLinkView.setOnClickListener(null);
    ivCancelLinkView = null;
    rlLinkVideoThumbnailPreviewLayoutView.setOnClickListener(null);
    rlLinkVideoThumbnailPreviewLayoutView = null;
    ivCancelVideoPreviewView.setOnClickListener(null);
    ivCancelVideoPreviewView = null;
    flPictureVideoPreviewLayoutView.setOnClickListener(null);
    flPictureVideoPreviewLayoutView = null;
    ivCancelPictureVideoView.setOnClickListener(null);
    ivCancelPictureVideoView = null;
    ivPictureVideoSmallView.setOnClickListener(null);
    ivPictureVideoSmallView = null;
    ivLinkSmallView.setOnClickListener(null);
    ivLinkSmallView = null;
    ivHideKeyboardView.setOnClickListener(null);
    ivHideKeyboardView = null;
    rlVideoBigView.setOnClickListener(null);
    rlVideoBigView = null;
    rlPictureVideoBigView.setOnClickListener(null);
    rlPictureVideoBigView = null;
    rlLinkBigView.setOnClickListener(null);
    rlLinkBigView = null;
    rlCancelAddLinkView.setOnClickListener(null);
    rlCancelAddLinkView = null;
    tvAddLinkView.setOnClickListener(null);
    tvAddLinkView = null;
    ivClearInputLinkView.setOnClickListener(null);
    ivClearInputLinkView = null;
    ivVideoSmallView.setOnClickListener(null);
    ivVideoSmallView = null;
  }
}
