/*
 * Keeps one video ad's playback state (position, mute, pause, pending resume, finished, chosen
 * picture ad) in one place that all its screens share, and logs tracking events. report drops
 * repeats of the once-only events by remembering each one the first time it is seen. Every other
 * event is logged on each call.
 */
package com.cmcm.orion.picks.impl;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.orion.picks.api.Constants;
import com.cmcm.orion.picks.webview.PicksBrowser;
import com.cmcm.orion.utils.Logger;

import java.util.EnumSet;
import java.util.Set;

/**
 * Playback state of one video ad across its screens (position, mute, pause, finished) and its
 * tracking events. There is no tracking service here, so an event is logged; the start, the
 * quartiles and the completion are reported once each, the others every time.
 */
public class VideoAdController {

    public enum TrackingEvent {
        CREATE_VIEW, FULL_SCREEN, START, FIRSTQUARTILE, MIDPOINT, THIRDQUARTILE, COMPLETE,
        PAUSE, RESUME, MUTE, UNMUTE, CLICK_TRACKING, ERROR
    }

    /**
     * Besides the start, the quartiles and COMPLETE, this set also holds CREATE_VIEW and
     * FULL_SCREEN. PAUSE, RESUME, MUTE, UNMUTE, CLICK_TRACKING and ERROR are left out and log
     * every time.
     */
    private static final Set<TrackingEvent> ONCE_ONLY = EnumSet.of(TrackingEvent.CREATE_VIEW,
            TrackingEvent.FULL_SCREEN, TrackingEvent.START, TrackingEvent.FIRSTQUARTILE, TrackingEvent.MIDPOINT,
            TrackingEvent.THIRDQUARTILE, TrackingEvent.COMPLETE);

    private final VastModel vastModel;
    /**
     * Once-only events already logged by this controller; each new controller starts empty.
     */
    private final Set<TrackingEvent> reported = EnumSet.noneOf(TrackingEvent.class);
    private VastModel.HalfScreenAd halfScreenAd;
    private boolean muted;
    private boolean paused;
    private boolean pendingResume;
    private boolean finished;
    private int playPosition;

    public VideoAdController(VastModel vastModel) {
        this.vastModel = vastModel;
    }

    public VastModel getVastModel() {
        return vastModel;
    }

    /** Reports event at position of duration (both in milliseconds). */
    public void report(TrackingEvent event, int duration, int position) {
        // add returns false when the event is already in the set, so a second START or COMPLETE
        // returns here without logging.
        if (ONCE_ONLY.contains(event) && !reported.add(event)) {
            return;
        }
        Logger.debug(Constants.TAG, "tracking " + event + " at " + position + "/" + duration);
    }

    public void reportPlayStart(int duration, int position) {
        report(TrackingEvent.START, duration, position);
    }

    /** Reports that the video of model could not be played. */
    public static void reportPlayError(VastModel model) {
        // Static and outside the reported set, so it logs on every call, with an empty title when
        // the model or its ad is missing.
        String title = model == null || model.getAd() == null ? "" : model.getAd().getTitle();
        Logger.debug(Constants.TAG, "tracking " + TrackingEvent.ERROR + " for " + title);
    }

    /**
     * The video has ended.
     *
     * @param completed      whether it played to its end
     * @param reportComplete whether the completion is reported
     */
    public void onPlayComplete(boolean completed, int duration, boolean reportComplete) {
        finished = true;
        // A video that did not play to its end keeps its last saved position instead of jumping to
        // the duration.
        playPosition = completed ? duration : playPosition;
        // COMPLETE is reported only when both flags are true, and still only once, because it is
        // once-only.
        if (completed && reportComplete) {
            report(TrackingEvent.COMPLETE, duration, duration);
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /** Opens the ad's page in the in-app browser. */
    public void handleClick(Context context) {
        String url = vastModel == null ? null : vastModel.getClickThroughUrl();
        // An empty or missing address makes the click do nothing.
        if (!TextUtils.isEmpty(url)) {
            PicksBrowser.openUrl(context, url);
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public VastModel.HalfScreenAd getHalfScreenAd() {
        return halfScreenAd;
    }

    /** The picture ad chosen for the page shown after the video. */
    public void setHalfScreenAd(VastModel.HalfScreenAd halfScreenAd) {
        this.halfScreenAd = halfScreenAd;
    }

    /** Whether the video screen has started; only logged. */
    public void setActivityStarted(boolean activityStarted) {
        Logger.debug(Constants.TAG, "video screen started: " + activityStarted);
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** True after a pause whose RESUME has not been reported yet. */
    public boolean hasPendingResume() {
        return pendingResume;
    }

    public void setPendingResume(boolean pendingResume) {
        this.pendingResume = pendingResume;
    }

    /** Where playback continues, in milliseconds. */
    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }
}
