/*
 * A MediaController subclass that the package's VideoView attaches itself to through attachTo; it
 * stores a pixel size and applies it to that view's layout params, chooses the auto-hide timeout,
 * and relays the view's prepared and completion events to a StartPlayListener. The size and the
 * listener may be set before or after attaching, because setVideoSize and attachTo both call
 * applyVideoSize.
 */
package com.drararel.www.activity.video;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.MediaController;

import com.drararel.www.bean.ListItemObject;

/**
 * The play controls over the video of the barrage screen. It sizes the video view, can put the
 * window into full screen, and tells the StartPlayListener when the video starts and ends.
 */
public class VideoMediaController extends MediaController {

    /** How long the controls stay after a tap, in ms; shorter on the barrage screen. */
    private static final int SHOW_TIMEOUT_MS = 3000;
    private static final int BARRAGE_SHOW_TIMEOUT_MS = 1500;

    private final Context context;
    private final ListItemObject video;
    /**
     * When set, this is the activity whose window goes full screen; otherwise the constructor's
     * context is used if it is an Activity.
     */
    private Activity topContext;
    private boolean barrageFullScreen;
    private int videoWidth;
    private int videoHeight;
    private String wid;
    private StartPlayListener startPlayListener;
    private VideoView videoView;

    public VideoMediaController(Context context, ListItemObject video) {
        super(context);
        this.context = context;
        this.video = video;
    }

    /** Full screen hides the status bar of the screen's window. */
    public void setFullScreen(boolean fullScreen) {
        // Example: built with an application context and no top context, there is no Activity, so
        // the call does nothing.
        Activity activity = topContext != null ? topContext
                : context instanceof Activity ? (Activity) context : null;
        if (activity == null) {
            return;
        }
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** On the barrage screen the controls give way to the barrages sooner. */
    public void setBarrageFullScreen(boolean barrageFullScreen) {
        this.barrageFullScreen = barrageFullScreen;
    }

    /** The screen whose window full screen applies to. */
    public void setTopContext(Activity topContext) {
        this.topContext = topContext;
    }

    /** The size, in pixels, the video view gets. */
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        applyVideoSize();
    }

    /** The id of the post whose video plays. */
    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getWid() {
        // An explicitly set wid wins; otherwise the item's own wid is used, and null when there is
        // no item.
        return wid != null ? wid : video == null ? null : video.getWid();
    }

    public void setStartPlayAndPlayScheduleListener(StartPlayListener listener) {
        this.startPlayListener = listener;
    }

    /** Shows the controls; persistent keeps them until hidden, otherwise they hide by themselves. */
    public void showController(boolean persistent) {
        // Nothing shows before a video view has attached, since the anchor is set only in
        // attachTo.
        if (videoView == null) {
            return;
        }
        // A timeout of 0 keeps the controls shown; otherwise they hide after 1500 ms on the
        // barrage screen and after 3000 ms elsewhere.
        show(persistent ? 0 : barrageFullScreen ? BARRAGE_SHOW_TIMEOUT_MS : SHOW_TIMEOUT_MS);
    }

    /** Called by the video view this controller was given to. */
    final void attachTo(VideoView view) {
        this.videoView = view;
        // The video view is also the anchor the controls are laid out against.
        setAnchorView(view);
        applyVideoSize();
    }

    final void onStarted() {
        if (startPlayListener != null) {
            startPlayListener.onStartPlay();
        }
    }

    final void onCompleted() {
        if (startPlayListener != null) {
            startPlayListener.onPlayComplete();
        }
    }

    private void applyVideoSize() {
        // A size of zero or less on either side, or no view yet, leaves the layout untouched.
        if (videoView == null || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        if (params != null) {
            params.width = videoWidth;
            params.height = videoHeight;
            videoView.setLayoutParams(params);
        }
    }
}
