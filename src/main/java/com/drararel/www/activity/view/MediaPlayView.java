/*
 * A click either stops this bar's own sound or takes over the shared player. Taking over records
 * this bar's url in the player, shows the spinner, and starts a download whose listener hands the
 * cached file to playDownloaded. The player's url path marks which bar owns the player, and
 * waitingToPlay makes sure a download starts playback at most once. While playing, progressUpdater
 * polls the player every half second, and every other state change resets or stops that loop.
 */
package com.drararel.www.activity.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drararel.www.BdjApplication;
import com.drararel.www.interfaces.OnMediaPlayerStateListener;
import com.drararel.www.util.CacheData;
import com.drararel.www.util.DownLoadFileUtil;
import com.drararel.www.util.MediaPlayerHandler;

/**
 * The play bar of a voice post: a play/pause button, a loading spinner, the play progress and
 * the time. All bars share the one player of MediaPlayerHandler; a click downloads the sound
 * into the sound cache (DownLoadFileUtil) and plays the local copy. The player's state comes
 * back through onStart/onReset/onFinish (a MediaPlayerStateImp forwards them), and a bar that is
 * rebound in a list row is brought in line with the player through setSyncPlay,
 * setSyncLoadingState or resetViewState.
 */
public class MediaPlayView extends LinearLayout implements View.OnClickListener {

    /** Told when this bar's sound starts and when it stops. */
    public interface PlayingListener {
        void onStart();

        void onEnd();
    }

    /** Progress of the download of a sound into the cache. */
    public interface DownLoadSoundListner {
        void onStart();

        void onLoading(String url, String path, long count, long current);

        void onSuccess(String url, String path);

        void onFailure();

        void onError();
    }

    private static final int HEIGHT_DP = 44;
    /**
     * Progress and time refresh every 500 ms, so the shown position can lag the sound by about
     * half a second.
     */
    private static final int PROGRESS_INTERVAL_MS = 500;

    private final ImageView playButton;
    private final ProgressBar loadingBar;
    private final ProgressBar progressBar;
    private final TextView timeText;

    /**
     * The sound's url. It is compared with the player's url path to tell whether the player is on
     * this bar's sound, and an empty or null value makes clicks do nothing.
     */
    private String playPath;
    /**
     * In milliseconds; it is the progress maximum and the time shown while idle.
     */
    private int serverTime;
    private String dataId;
    private PlayingListener playingListener;
    private OnMediaPlayerStateListener mediaPlayerStateListener;
    /**
     * Gates progressUpdater: once this is false, the loop ends at its next tick even if its
     * callback is still queued.
     */
    private boolean playing;
    /** True from a click until the sound has been handed to the player, so it is played once. */
    private boolean waitingToPlay;

    /**
     * Re-posts itself while playing. Progress and maximum share one scale, so the bar is full when
     * the position reaches serverTime.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            MediaPlayerHandler player = getPlayer();
            progressBar.setProgress(player.getCurrentPosition());
            timeText.setText(MediaPlayerHandler.getFormatTime(player.getCurrentPosition()));
            postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public MediaPlayView(Context context) {
        this(context, null);
    }

    public MediaPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(6);
        setPadding(padding, 0, padding, 0);

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        addView(playButton, new LayoutParams(dp(32), dp(32)));

        loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loadingBar.setVisibility(View.GONE);
        addView(loadingBar, new LayoutParams(dp(20), dp(20)));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Zero width with weight 1 lets the progress bar take all the room left by the button,
        // spinner and time.
        LayoutParams progressParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        progressParams.leftMargin = padding;
        progressParams.rightMargin = padding;
        addView(progressBar, progressParams);

        timeText = new TextView(context);
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The bar and the button both lead to onClick, so a tap anywhere on the bar toggles play.
        setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 6dp at density 2.75 is 16.5, plus 0.5 gives 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private MediaPlayerHandler getPlayer() {
        // Looked up on each use; no bar holds its own reference.
        return MediaPlayerHandler.createSingleInstanceMediaPlayerHandler(getContext());
    }

    /** Full width of the row and the bar's fixed height, for the vertical LinearLayout it sits in. */
    public LayoutParams getParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, dp(HEIGHT_DP));
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    /** The length of the sound in milliseconds, as the server gives it. */
    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
        // Kept at least 1, so a length of 0 still gives the bar a range.
        progressBar.setMax(Math.max(serverTime, 1));
        // While playing, progressUpdater owns the time text.
        if (!playing) {
            timeText.setText(MediaPlayerHandler.getFormatTime(serverTime));
        }
    }

    /** The id of the post this bar plays. */
    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setPlayingListener(PlayingListener playingListener) {
        this.playingListener = playingListener;
    }

    public void setOnMediaPlayerStateListener(OnMediaPlayerStateListener listener) {
        this.mediaPlayerStateListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(playPath)) {
            return;
        }
        MediaPlayerHandler player = getPlayer();
        boolean mine = playPath.equals(player.getUrlPath());
        // A tap on this bar's own active sound stops it; isPlaying or getPlayState being true both
        // count as active.
        if (mine && (player.isPlaying() || player.getPlayState())) {
            player.stop();
            resetViewState();
            if (playingListener != null) {
                playingListener.onEnd();
            }
            return;
        }
        // Another bar's sound (or its download) stops before this one starts.
        CacheData.getInstance().clearHttpHandlerQueue();
        if (player.isPlaying() || player.getPlayState()) {
            player.stop();
        }
        // Claiming the player before the download starts makes playDownloaded accept this bar's
        // file and reject one that an earlier bar is still fetching.
        player.setUrlPath(playPath);
        player.setPrepared(false);
        if (mediaPlayerStateListener != null) {
            // When this bar has no listener, the player keeps whichever listener it was given
            // before.
            player.setOnMediaPlayerStateListener(mediaPlayerStateListener);
        }
        setSyncLoadingState();
        // Set before the download starts, so its completion callbacks find it true.
        waitingToPlay = true;
        // Keeping the handlers in CacheData lets a later click's clearHttpHandlerQueue reach this
        // download.
        CacheData.getInstance().setHttpHandlers(DownLoadFileUtil.downLoadSoundResource(playPath,
                mediaPlayerStateListener, new SoundDownloadListener(), getContext()));
    }

    /** Plays the cached copy once, and only if no other bar has taken the player meanwhile. */
    final void playDownloaded(String url, String path) {
        MediaPlayerHandler player = getPlayer();
        // Both onLoading at full size and onSuccess can arrive for one file: the first clears
        // waitingToPlay and plays, and the second returns here. A url that no longer matches means
        // another bar took the player.
        if (!waitingToPlay || !url.equals(player.getUrlPath())) {
            return;
        }
        waitingToPlay = false;
        player.playlocal(path);
    }

    /** The player has started this bar's sound. */
    public void onStart() {
        setSyncPlay();
        reportStatus(BdjApplication.Status.start);
        if (playingListener != null) {
            playingListener.onStart();
        }
    }

    /** The player was reset before the sound ended. */
    public void onReset() {
        resetViewState();
        reportStatus(BdjApplication.Status.stop);
        if (playingListener != null) {
            playingListener.onEnd();
        }
    }

    /** The sound has played to its end. */
    public void onFinish(int duration) {
        resetViewState();
        // onReset reports stop and this reports end, so status listeners can tell an interrupted
        // sound from a finished one.
        reportStatus(BdjApplication.Status.end);
        if (playingListener != null) {
            playingListener.onEnd();
        }
    }

    /** Lets the application tell its status listeners what the shared player is doing. */
    private void reportStatus(BdjApplication.Status status) {
        // Nothing is reported when the application is not a BdjApplication.
        if (getContext().getApplicationContext() instanceof BdjApplication) {
            ((BdjApplication) getContext().getApplicationContext()).setStatus(status);
        }
    }

    /** Shows the playing state and follows the shared player's position. */
    public void setSyncPlay() {
        playing = true;
        loadingBar.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        // Removing first keeps repeated calls from running two updater loops at once.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
    }

    /** Shows the spinner while the sound is being fetched or prepared. */
    public void setSyncLoadingState() {
        playing = false;
        // The progress and time keep their values while the spinner shows.
        removeCallbacks(progressUpdater);
        playButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /** Back to the idle state: play button, empty progress and the full length. */
    public void resetViewState() {
        playing = false;
        // Clearing this means a download that finishes after a stop or failure does not start
        // playback.
        waitingToPlay = false;
        removeCallbacks(progressUpdater);
        loadingBar.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        progressBar.setProgress(0);
        timeText.setText(MediaPlayerHandler.getFormatTime(serverTime));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops polling for a detached row. playing is left as it is, so only setSyncPlay restarts
        // the loop.
        removeCallbacks(progressUpdater);
        super.onDetachedFromWindow();
    }

    /** Plays the sound once the cache holds all of it. */
    private class SoundDownloadListener implements DownLoadSoundListner {

        @Override
        public void onStart() {
            setSyncLoadingState();
        }

        @Override
        public void onLoading(String url, String path, long count, long current) {
            // A count of 0 or less never plays here; with count 1000, play starts once current
            // reaches 1000.
            if (count > 0 && current >= count) {
                playDownloaded(url, path);
            }
        }

        @Override
        public void onSuccess(String url, String path) {
            playDownloaded(url, path);
        }

        @Override
        public void onFailure() {
            // Failure and error both return to idle, which also clears waitingToPlay.
            resetViewState();
        }

        @Override
        public void onError() {
            resetViewState();
        }
    }
}
