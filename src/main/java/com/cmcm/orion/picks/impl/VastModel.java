/*
 * Holds one video ad as immutable data and picks, for a given screen, the encoding to play. The
 * choice goes to the nearest known width. getVideoUrl and getVideoSize make the same choice, so
 * the address and the size they return always belong to the same encoding. Only the impression
 * flag changes after construction.
 */
package com.cmcm.orion.picks.impl;

import android.content.Context;

import com.cmcm.orion.picks.api.Constants;
import com.cmcm.orion.picks.internal.loader.Ad;
import com.cmcm.orion.utils.Logger;

import java.util.Collections;
import java.util.List;

/**
 * A video ad: its ad record, the video in one or more sizes, a cover picture, the page a click
 * opens, and the half-screen pictures offered after the video.
 */
public class VastModel {

    /** Width and height of a video, in pixels. */
    public static class VideoSize {
        /**
         * Pixels; 0 or less means the width or height is not known.
         */
        private final int width;
        private final int height;

        public VideoSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /** One encoding of the video: its address and size (0 x 0 when unknown). */
    public static class MediaFile {
        /**
         * Read directly by VastModel through media.url, since there is no getter.
         */
        private final String url;
        private final VideoSize size;

        public MediaFile(String url, int width, int height) {
            this.url = url;
            this.size = new VideoSize(width, height);
        }
    }

    /** A picture ad of the given size, offered in one or more copies. */
    public static class HalfScreenAd {
        private final int width;
        private final int height;
        private final List<String> imageUrls;

        public HalfScreenAd(int width, int height, List<String> imageUrls) {
            this.width = width;
            this.height = height;
            this.imageUrls = imageUrls;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public List<String> getImageUrls() {
            return imageUrls;
        }
    }

    private final Ad ad;
    /**
     * Never null, because the constructor puts an empty list in place of null, so chooseMediaFile
     * can call isEmpty straight away.
     */
    private final List<MediaFile> mediaFiles;
    private final String imageUrl;
    private final String clickThroughUrl;
    /**
     * Stored as given and may be null, so callers must check it.
     */
    private final List<HalfScreenAd> halfScreenAds;
    /**
     * Set on the first reportShow, so later calls log nothing.
     */
    private boolean shown;

    public VastModel(Ad ad, List<MediaFile> mediaFiles, String imageUrl, String clickThroughUrl,
                     List<HalfScreenAd> halfScreenAds) {
        this.ad = ad;
        // An empty list stands in for null.
        this.mediaFiles = mediaFiles == null ? Collections.<MediaFile>emptyList() : mediaFiles;
        this.imageUrl = imageUrl;
        this.clickThroughUrl = clickThroughUrl;
        this.halfScreenAds = halfScreenAds;
    }

    public Ad getAd() {
        return ad;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public List<HalfScreenAd> getHalfScreenAds() {
        return halfScreenAds;
    }

    /** Address of the encoding that suits the screen of context best; null without any video. */
    public String getVideoUrl(Context context) {
        MediaFile media = chooseMediaFile(context);
        return media == null ? null : media.url;
    }

    /** Size of the encoding getVideoUrl chooses; null when it is not known. */
    public VideoSize getVideoSize(Context context) {
        // Chosen the same way as in getVideoUrl, so the size matches the address that will be
        // played.
        MediaFile media = chooseMediaFile(context);
        // An encoding with 0 x 0 size gives null even when its address is usable.
        if (media == null || media.size.getWidth() <= 0 || media.size.getHeight() <= 0) {
            return null;
        }
        return media.size;
    }

    /** Records the impression of this ad, once. There is no report service, so it is logged. */
    public void reportShow() {
        if (!shown) {
            shown = true;
            Logger.debug(Constants.TAG, "impression: " + (ad == null ? "" : ad.getTitle()));
        }
    }

    /** The encoding whose width is nearest the screen width; the first one when no width is known. */
    private MediaFile chooseMediaFile(Context context) {
        // Without any encoding there is nothing to choose, and both public callers return null.
        if (mediaFiles.isEmpty()) {
            return null;
        }
        // The screen width in pixels; it changes with rotation, so the choice can differ between
        // orientations.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        MediaFile best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (MediaFile media : mediaFiles) {
            // Encodings of unknown width are skipped here but can still be chosen by the fallback
            // below.
            if (media.size.getWidth() <= 0) {
                continue;
            }
            int distance = Math.abs(media.size.getWidth() - screenWidth);
            // The strict < keeps the earlier one on a tie. For example, with a screen of 1080 and
            // widths 640 and 1280, the distances are 440 and 200, so 1280 wins.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = media;
            }
        }
        // When no width is known, the first encoding in the list is used.
        return best != null ? best : mediaFiles.get(0);
    }
}
