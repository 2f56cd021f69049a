/*
 * Builds the bubble in code as a horizontal row of icon and time text, and acts as its own click
 * listener. A click compares the bubble's path with the shared player's current path to choose
 * between stop and play. CacheData.currentAudioLayout tracks which bubble is marked selected, so
 * only one shows as playing.
 */
package com.drararel.www.activity.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararel.www.util.CacheData;
import com.drararel.www.util.MediaPlayerHandler;

/**
 * The voice bubble of a voice comment: a speaker icon and the length in seconds. A click plays
 * the comment's sound on the shared player (or stops it when it is already playing); the bubble
 * that plays is kept in CacheData.currentAudioLayout.
 */
public class AudioLayout extends LinearLayout implements View.OnClickListener {

    private final ImageView speakerIcon;
    private final TextView timeText;
    private String playPath;

    public AudioLayout(Context context) {
        this(context, null);
    }

    public AudioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp, so 16 px at density 2; the vertical padding is half of that.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);

        speakerIcon = new ImageView(context);
        speakerIcon.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        addView(speakerIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        timeText = new TextView(context);
        timeText.setPadding(padding, 0, 0, 0);
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(this);
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    /** Shows the length of the sound; seconds is the value the server sends, e.g. "12". */
    public void setAudioTime(String seconds) {
        // For example, "12" shows as 12" and an empty or null value shows nothing.
        timeText.setText(TextUtils.isEmpty(seconds) ? "" : seconds + "\"");
    }

    /** Sets the bubble's background drawable; 0 (a theme value not set) keeps the current one. */
    public void setBg(int resId) {
        if (resId != 0) {
            setBackgroundResource(resId);
        }
    }

    @Override
    public void onClick(View v) {
        // A bubble without a path ignores clicks.
        if (TextUtils.isEmpty(playPath)) {
            return;
        }
        MediaPlayerHandler player = MediaPlayerHandler.createSingleInstanceMediaPlayerHandler(getContext());
        // Playback stops only when the player already holds this bubble's path and it is playing
        // or getPlayState() is true.
        if (playPath.equals(player.getUrlPath()) && (player.isPlaying() || player.getPlayState())) {
            player.stop();
            setSelected(false);
            CacheData.currentAudioLayout = null;
            return;
        }
        // The previously playing bubble is unmarked before this one takes its place.
        if (CacheData.currentAudioLayout != null) {
            CacheData.currentAudioLayout.setSelected(false);
        }
        // Pending requests queued in CacheData are cleared before playback starts.
        CacheData.getInstance().clearHttpHandlerQueue();
        player.setUrlPath(playPath);
        player.play(playPath);
        setSelected(true);
        // Recorded so that a later click on another bubble can unselect this one.
        CacheData.currentAudioLayout = this;
    }
}
