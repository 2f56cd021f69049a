/*
 * Works out where a video address would be cached and returns that file's path when it exists, or
 * the address itself otherwise. It only reads: nothing here downloads or writes files.
 */
package com.cmcm.orion.picks.impl;

import android.content.Context;

import com.cmcm.orion.adsdk.AdSdk;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where video ads are kept once downloaded: the cache folder orion_video, one file per address,
 * named by the MD5 of the address.
 */
public final class VideoCache {

    private static final String FOLDER = "orion_video";

    private VideoCache() {
    }

    /** Path of the cached copy of url, or url itself (played as a stream) when there is none. */
    public static String getCachedPath(String url) {
        Context context = AdSdk.getContext();
        // Without an SDK context or an address there is no cache to look in, and the input comes
        // back unchanged.
        if (context == null || url == null) {
            return url;
        }
        File file = new File(new File(context.getCacheDir(), FOLDER), md5(url));
        // isFile is false for a missing file or for a folder, and both cases fall back to the
        // address.
        return file.isFile() ? file.getAbsolutePath() : url;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zeros, so %032x pads the name back to 32 hex digits, and
            // each address always maps to the same name.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
