/*
 * Binds the activity's layout views into its fields and routes clicks on the publish, cancel,
 * album and delete views to onClickView through debouncing listeners. The constructor looks up
 * each view by id and fails with the given field description when a required view is missing or
 * has the wrong type. unbind reverses every step and can run only once.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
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

public class PublishCommentAct_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a second unbind finds it null and throws.
   */
  private PublishCommentAct target;

  /**
   * The four clickable views are kept only so that unbind can detach their listeners.
   */
  private View publishCommentView;

  private View cancelEditorView;

  private View albumImageView;

  private View deleteImageView;

  @UiThread
  public PublishCommentAct_ViewBinding(final PublishCommentAct target, View source) {
    this.target = target;

    View view;
    target.comment_edit_text = Utils.findRequiredViewAsType(source, R.id.comment_edit_text, "field 'comment_edit_text'", ParseTagEditText.class);
    target.preview_layout = Utils.findRequiredViewAsType(source, R.id.preview_layout, "field 'preview_layout'", RelativeLayout.class);
    target.preview_image_view = Utils.findRequiredViewAsType(source, R.id.preview_image_view, "field 'preview_image_view'", ImageView.class);
    target.iv_video_player = Utils.findRequiredViewAsType(source, R.id.iv_video_player, "field 'iv_video_player'", ImageView.class);
    // tv_publish_comment is both a bound field and a click source, so it is looked up once, cast
    // for the field and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_publish_comment, "field 'tv_publish_comment' and method 'onClickView'");
    target.tv_publish_comment = Utils.castView(view, R.id.tv_publish_comment, "field 'tv_publish_comment'", TextView.class);
    publishCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    target.ll_video_compress_progress_layout = Utils.findRequiredViewAsType(source, R.id.ll_video_compress_progress_layout, "field 'll_video_compress_progress_layout'", LinearLayout.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    // Cancel, album and delete only take clicks, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.tv_cancel_editor, "method 'onClickView'");
    cancelEditorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_image_view, "method 'onClickView'");
    albumImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_image_view, "method 'onClickView'");
    deleteImageView = view;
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
    PublishCommentAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so any later unbind fails at once.
    this.target = null;

    // Nulling the fields is what the activity's guards on comment_edit_text being null, in
    // initData and hideKeyboard, depend on.
    target.comment_edit_text = null;
    target.preview_layout = null;
    target.preview_image_view = null;
    target.iv_video_player = null;
    target.tv_publish_comment = null;
    target.loadingView = null;
    target.ll_video_compress_progress_layout = null;
    target.tv_progress = null;

    // Listeners are removed so the views no longer hold the activity.
    publishCommentView.setOnClickListener(null);
    publishCommentView = null;
    cancelEditorView.setOnClickListener(null);
    cancelEditorView = null;
    albumImageView.setOnClickListener(null);
    albumImageView = null;
    deleteImageView.setOnClickListener(null);
    deleteImageView = null;
  }
}
